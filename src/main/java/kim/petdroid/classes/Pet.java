/*
 * Mutable state of one pet. Numeric values are kept as Strings; the *Int getters convert them with
 * Integer.valueOf and the int setters with String.valueOf. Attacks are learned by two paths, an
 * item (aprenderAtaquePorItem) and a level-up (aprenderAtaquePorNivel). Both first call
 * haySitioParaAprenderMovs. If a slot is free, aprenderMovimiento fills the first "nada" slot,
 * shows a toast and uses up the item. Otherwise dialogDemasiadosAtk asks whether to forget an
 * attack, and on yes dialogBorraAtake clears the chosen slot and then learns the new one. The type
 * checks, the toast names and the species lookup read GlobalVar.pet rather than this object, and
 * the attack names come from GlobalVar.miBBDDHelper.
 */
package kim.petdroid.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.pet.classes.ItemCogido;

public class Pet {

	private String id;
	private String nombre;
	/**
	 * Current points are stored as text, so the *Int getters throw NumberFormatException when a
	 * value is null or not numeric. For example, "abc" fails while "40" returns 40.
	 */
	private String puntos_vida;
	private String puntos_felizidad;
	private String puntos_hambre;
	/**
	 * Maximums are stored separately and this class never compares them with the current points,
	 * so current points above the maximum are not caught here.
	 */
	private String max_puntos_felizidad;
	private String max_puntos_hambre;
	private String max_puntos_vida;
	private String experiencia;
	/**
	 * aprenderAtaquePorNivel compares this String textually with the level part of each
	 * mov_x_nivel entry, so "05" would not match "5".
	 */
	private String nivel;
	/** indica si es el pet activo */
	public String usando;
	
	/** personaje del pet
	 */
	public String personaje;
	
	/** Ataque Especial */
	public String atkesp;
	/** Ataque */
	public String atk;
	/** Defensa Especial */
	public String defesp;
	/** Defensa */
	public String def;
	/** velocidad */
	public String speed;
	/** tipos */
	public String tipo1,tipo2;
	/** ataques1, 1 ... 6, en caso d no tener poner "nada" */
	public String ataque1, ataque2, ataque3, ataque4, ataque5, ataque6;
	/** sexo del pet */
	public String sexo;
	
	/**Si el pet esta muerto es true*/
	public boolean muerto = false;

	/**
	 * The constructor copies all 26 arguments as given, with no parsing or checks. Every ataque
	 * slot must be a non-null String, because the slot scans call equals on it.
	 */
	public Pet(String id, String nombre, String puntos_vida, String max_puntos_vida, String puntos_felizidad,String max_puntos_felizidad, String puntos_hambre, 
			String max_puntos_hambre, String usando, String nivel,String experiencia, String personaje,
			String atk,String atkesp, String def, String defesp, String speed, String tipo1, String tipo2,
			String ataque1, String ataque2,String ataque3,String ataque4, String ataque5, String ataque6, String sexo) {

		this.ataque1 = ataque1;
		this.ataque2 = ataque2;
		this.ataque3 = ataque3;
		this.ataque4 = ataque4;
		this.ataque5 = ataque5;
		this.ataque6 = ataque6;
		this.sexo = sexo;
		this.atk = atk;
		this.atkesp = atkesp;
		this.def = def;
		this.defesp = defesp;
		this.speed = speed;
		this.tipo1 = tipo1;
		this.tipo2 = tipo2;
		this.personaje = personaje;
		this.experiencia = experiencia;
		this.nivel = nivel;
		this.usando = usando;
		this.id = id;
		this.nombre = nombre;
		this.puntos_vida = puntos_vida;
		this.puntos_felizidad = puntos_felizidad;
		this.puntos_hambre = puntos_hambre;
		this.max_puntos_felizidad = max_puntos_felizidad;
		this.max_puntos_hambre = max_puntos_hambre;
		this.max_puntos_vida = max_puntos_vida;
	}
	/**retorna el nivell del pet*/
	public String getNivel(){
		return nivel;
	}
	/**retorna el nivell del pet*/
	public int getNivelInt(){
		// Integer.valueOf returns an Integer that is unboxed here. Non-numeric text throws
		// NumberFormatException.
		return Integer.valueOf(nivel);
	}
	/**asigna el nivell del pet en string*/
	public void setNivel(String i){
		this.nivel = i;
	}
	/**asigna el nivell del pet en int*/
	public void setNivel(int i){
		// setNivel(7) stores "7", the plain decimal form that the level lookup in
		// aprenderAtaquePorNivel expects.
		this.nivel = String.valueOf(i);
	}
	
	/** Retorna la experiencia en string*/
	public String getExperiencia(){
		return experiencia;
	}
	/** Retorna la experiencia en int*/
	public int getExperiencialInt(){
		return Integer.valueOf(experiencia);
	}
	/**asigna la experiencia del pet en string*/
	public void setExperiencia(String i){
		this.experiencia = i;
	}
	/**asigna la experiencia del pet en int*/
	public void setExperiencia(int i){
		this.experiencia = String.valueOf(i);
	}
	/**retorna id int*/
	public int getIdInt(){
		// Parses the id the same way as the other *Int getters, so a non-numeric id throws.
		return Integer.valueOf(id);
	}
	/**retornia id String*/
	public String getId(){
		return id;
	}
	/**retorna usando*/
	public String getUsando(){
		return usando;
	}
	public String getNombre(){
		return nombre;
	}
	public String getPuntosVida(){
		return puntos_vida;
	}
	/** devuelve en int string puntos vida */
	public int getPuntosVidaInt(){
		return Integer.valueOf(puntos_vida);
	}
	public String getPuntosFelizidad(){
		return puntos_felizidad;
	}
	/** devuelve en int string puntos felizidad */
	public int getPuntosFelizidadInt(){
		return Integer.valueOf(puntos_felizidad);
	}
	public String getPuntosHambre(){
		return puntos_hambre;
	}
	/** devuelve en int string puntos hambre */
	public int getPuntosHambreInt(){
		return Integer.valueOf(puntos_hambre);
	}
	public String getMaxPuntosVida(){
		return max_puntos_vida;
	}
	/** devuelve en int string puntos max vida */
	public int getMaxPuntosVidaInt(){
		return Integer.valueOf(max_puntos_vida);
	}
	public String getMaxPuntosFelizidad(){
		return max_puntos_felizidad;
	}
	/** devuelve en int string puntos max felicidad */
	public int getMaxPuntosFelizidadInt(){
		return Integer.valueOf(max_puntos_felizidad);
	}
	public String getMaxPuntosHambre(){
		return max_puntos_hambre;
	}
	/** devuelve en int string puntos max hambre */
	public int getMaxPuntosHambreInt(){
		return Integer.valueOf(max_puntos_hambre);
	}
	/** establece el nombre**/
	public void setNombre(String s){
		this.nombre = s;
	}
	/** establece la vida en string**/
	public void setVida(String s){
		this.puntos_vida = s;
	}
	/** establece la vida en int**/
	public void setVidaInt(int s){
		this.puntos_vida = String.valueOf(s);
	}
	/** establece la felizidad en string**/
	public void setFelizidad(String s){
		this.puntos_felizidad = s;
	}
	/** establece la felizidad en int**/
	public void setFelizidadInt(int s){
		this.puntos_felizidad = String.valueOf(s);
	}
	/** establece el hambre en string**/
	public void setHambre(String s){
		this.puntos_hambre = s;
	}
	/** establece la hambre en int**/
	public void setHambreInt(int s){
		this.puntos_hambre = String.valueOf(s);
	}
	/** establece el max vida en string**/
	public void setMaxVida(String s){
		this.max_puntos_vida = s;
	}
	/** establece la max felizidad en string**/
	public void setMaxFelizidad(String s){
		this.max_puntos_felizidad = s;
	}
	/** establece el max hambre en string**/
	public void setMaxHambre(String s){
		this.max_puntos_hambre = s;
	}
	/** establece el max vida en int**/
	public void setMaxVidaInt(int s){
		this.max_puntos_vida = String.valueOf(s);
	}
	/** establece la max felizidad en int**/
	public void setMaxFelizidadInt(int s){
		this.max_puntos_felizidad = String.valueOf(s);
	}
	/** establece el max hambre en int**/
	public void setMaxHambreInt(int s){
		this.max_puntos_hambre = String.valueOf(s);
	}
	
	/** Aprende ataque por item**/
	public void aprenderAtaquePorItem(String atkID, Context context, ItemCogido item ){
		//solo puede aprender ataques de sus tipos o normales
		if(GlobalVar.miBBDDHelper.GetAtaqueByID(atkID).tipo1.equals(GlobalVar.pet.tipo1) || GlobalVar.miBBDDHelper.GetAtaqueByID(atkID).tipo1.equals(GlobalVar.pet.tipo2) || GlobalVar.miBBDDHelper.GetAtaqueByID(atkID).tipo1.equals("normal")){
			// The type test above is the only gate on the item path. It accepts the attack if the
			// attack's tipo1 equals either type of GlobalVar.pet or is "normal". With a free slot
			// the attack is learned at once; with all six slots full the user is asked to forget
			// one.
			if(this.haySitioParaAprenderMovs()){
				aprenderMovimiento(atkID, context,item);
			}else{
				dialogDemasiadosAtk(atkID, context,item);
			}
		}else{
			// In this rejected branch the item is not removed from the backpack.
			Toast.makeText(context, GlobalVar.pet.nombre+" "+context.getResources().getString(R.string.pet_no_puede_aprender_ese_tipo), Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/** funcion del pet aprende ataque x nivell*/
	public boolean aprenderAtaquePorNivel(Context context){
		// This flag never changes, so the method returns true whenever an entry matches, even if
		// the user later declines the forget dialog.
		boolean aprendido = true;
		// Each entry is split on ":" into level and attack ID. With nivel "10" and "5:12;10:20",
		// the second entry matches and attack 20 is learned. An entry without ":" throws
		// ArrayIndexOutOfBoundsException at aux[1].
		String[] movimientos_x_nivel = GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).mov_x_nivel.split(";");
		for(int x = 0;x<movimientos_x_nivel.length;x++){
			String[] aux = movimientos_x_nivel[x].split(":");
			String lvl = aux[0];
			String atakeID = aux[1];
			
			if(lvl.equals(nivel)){
				System.out.println("atk nuevo "+atakeID);
				if(this.haySitioParaAprenderMovs()){
					// Passes a null item, so aprenderMovimiento removes nothing from the backpack.
					this.aprenderMovimiento(atakeID, context,null);
				}else{
					dialogDemasiadosAtk(atakeID,context,null);
				}
				// The method stops at the first matching entry, so later entries for the same
				// level are ignored.
				return aprendido;
			}
		}
		// Reached only when no entry's level equals nivel.
		return false;
	}
	
	/** Esta funcion sirve para que el pet aprenda un movimiento concreto */
	private void aprenderMovimiento(String movimiento, Context context, ItemCogido item){
		
		// Slots are scanned in order 1 to 6 and the first "nada" slot takes the move. If none is
		// "nada", no slot changes, but the toast and the item removal below still run. That is why
		// both callers check for space first, or clear a slot first.
		if(this.ataque1.equals("nada")){
			this.ataque1 = movimiento;
		}else if(this.ataque2.equals("nada")){
			this.ataque2 = movimiento;
		}else if(this.ataque3.equals("nada")){
			this.ataque3 = movimiento;
		}else if(this.ataque4.equals("nada")){
			this.ataque4 = movimiento;
		}else if(this.ataque5.equals("nada")){
			this.ataque5 = movimiento;
		}else if(this.ataque6.equals("nada")){
			this.ataque6 = movimiento;
		}
		
		
			// Only the exact text "español" in GlobalVar.idioma selects the Spanish name (nombre).
			// Any other value shows English text and nombreEN.
			if(GlobalVar.idioma.equals("español")){
				Toast.makeText(context, GlobalVar.pet.nombre+" ha aprendido "+GlobalVar.miBBDDHelper.GetAtaqueByID(movimiento).nombre+"!", Toast.LENGTH_SHORT).show();
				
			}else{
				Toast.makeText(context, GlobalVar.pet.nombre+" has learnt "+GlobalVar.miBBDDHelper.GetAtaqueByID(movimiento).nombreEN+"!", Toast.LENGTH_SHORT).show();
				
			}
		
		//si viene del item lo reduzco de la mochila
		if(item!=null){GlobalVar.mochila.restarUno(item.itemId);}
		
	}
	
	/** comprueba si hay sitio para aprender movimientos*/
	private boolean haySitioParaAprenderMovs(){
		// Writes all six slots to standard output before the scan. It has no effect on the result.
		System.out.println("ATK1"+this.ataque1);
		System.out.println("ATK2"+this.ataque2);
		System.out.println("ATK3"+this.ataque3);
		System.out.println("ATK4"+this.ataque4);
		System.out.println("ATK5"+this.ataque5);
		System.out.println("ATK6"+this.ataque6);
		
		// Uses the same order and the same "nada" test as aprenderMovimiento, so a true result
		// means that method will find a slot.
		boolean haysitio = false;
		if(this.ataque1.equals("nada")){
			haysitio = true;
		}else if(this.ataque2.equals("nada")){
			haysitio = true;
		}else if(this.ataque3.equals("nada")){
			haysitio = true;
		}else if(this.ataque4.equals("nada")){
			haysitio = true;
		}else if(this.ataque5.equals("nada")){
			haysitio = true;
		}else if(this.ataque6.equals("nada")){
			haysitio = true;
		}
		
		return haysitio;
	}
	
	/** pregunta si olvidar un atk, si demasiados atk*/
	private void dialogDemasiadosAtk( final String atakeID,final Context context, final ItemCogido itemcogido){
		
		
		//pregunto si quiere olvidar un ataque para aprender el nuevo
		String nomAtk;
		// The attack name shown in the question is chosen by the same language rule as the toasts.
		if(GlobalVar.idioma.equals("español")){
			nomAtk = GlobalVar.miBBDDHelper.GetAtaqueByID(atakeID).nombre;
		}else{
			nomAtk = GlobalVar.miBBDDHelper.GetAtaqueByID(atakeID).nombreEN;
		}
		
		System.out.println("dialogEvolucion");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.pet_pregunta_nuevo_mov_tit));
		
		builder.setMessage(GlobalVar.pet.nombre+" "+context.getResources().getString(R.string.pet_pregunta_nuevo_mov1)+" "+nomAtk+" "+context.getResources().getString(R.string.pet_pregunta_nuevo_mov2)+" "+nomAtk+"?");
		// Yes opens the forget list. No only dismisses the dialog, so nothing is learned and the
		// item stays in the backpack.
		builder.setPositiveButton(context.getResources().getString(R.string.global_si), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogBorraAtake(atakeID,context,itemcogido);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.global_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		

		
	}
	
	/**
	 * Shows the six current attacks. The picked index maps to a slot (0 to ataque1 through 5 to
	 * ataque6), that slot is cleared, and the new attack is then learned into it.
	 */
	private void dialogBorraAtake(final String atakeID,final Context context, final ItemCogido itemcogido){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
			builder.setTitle(context.getResources().getString(R.string.pet_olvidar_mov_tit));
			// With cancel disabled, the back key cannot close the list, so the dialog ends only
			// when the user picks an attack.
			builder.setCancelable(false);
			
			// Indices 0 to 5 follow ataque1 to ataque6. GetAtaqueByID is called on every slot's ID
			// to build the labels.
			final String [] nombresContactos = new String[6];
			
			if(GlobalVar.idioma.equals("español")){
				nombresContactos[0] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque1).nombre;
				nombresContactos[1] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque2).nombre;
				nombresContactos[2] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque3).nombre;
				nombresContactos[3] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque4).nombre;
				nombresContactos[4] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque5).nombre;
				nombresContactos[5] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque6).nombre;
				
			}else{
				nombresContactos[0] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque1).nombreEN;
				nombresContactos[1] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque2).nombreEN;
				nombresContactos[2] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque3).nombreEN;
				nombresContactos[3] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque4).nombreEN;
				nombresContactos[4] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque5).nombreEN;
				nombresContactos[5] = GlobalVar.miBBDDHelper.GetAtaqueByID(ataque6).nombreEN;
				
			}
			
	
			builder.setItems(nombresContactos, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int item) {
			    	System.out.println("item elegido:"+nombresContactos[item]);
			        // Each case shows the toast before overwriting the slot with "nada", because
			        // the toast looks up the name from the old ID.
			        switch (item) {
					case 0:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque1).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque1).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque1="nada";
						break;
					case 1:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque2).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque2).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque2="nada";
						break;
					case 2:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque3).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque3).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque3="nada";
						break;
					case 3:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque4).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque4).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque4="nada";
						break;
					case 4:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque5).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque5).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque5="nada";
						break;
					case 5:
						if(GlobalVar.idioma.equals("español")){
							Toast.makeText(context, GlobalVar.pet.nombre+" ha olvidado "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque6).nombre, Toast.LENGTH_SHORT).show();
							
						}else{
							Toast.makeText(context, GlobalVar.pet.nombre+" has forgotten  "+GlobalVar.miBBDDHelper.GetAtaqueByID(ataque6).nombreEN, Toast.LENGTH_SHORT).show();
							
						}
						ataque6="nada";
						break;

					// Changes no slot. With six items, the list only reports indices 0 to 5.
					default:
						break;
					}
			        // This dialog is reached only when all six slots were full, so the slot just
			        // cleared is the only "nada" one and the new attack lands exactly there. For
			        // example, picking index 2 empties and then refills ataque3.
			        aprenderMovimiento(atakeID,context,itemcogido);
			    }
			
			});
			
			AlertDialog alert = builder.create();
			alert.show();
	}

}
