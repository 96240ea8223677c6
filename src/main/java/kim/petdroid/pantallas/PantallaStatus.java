/*
 * Draws the status screen for the current pet on a canvas and handles its touches. The screen is a
 * translucent full-screen overlay with a panel bitmap, the pet's name, level, current/max health,
 * happiness and hunger, and three buttons. Touch-down is passed to every button, and touch-up runs
 * at most one action: close, open a detailed stats dialog, or confirm releasing the pet. All data
 * comes from shared static state in GlobalVar and CanvasView, and screen changes are made by
 * writing GlobalVar.pantallaActual. CanvasView.bmBackMenus must already be loaded before
 * construction, because it sets the panel size and is drawn as the panel.
 */
package kim.petdroid.pantallas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.SpritePetBien;

/**
 * Screen object whose position is fixed at construction and whose contents are read again from
 * GlobalVar.pet on every draw.
 */
public class PantallaStatus {
	/**
	 * Used for fonts, string resources, the dialogs and the toasts, so it must be able to show
	 * dialogs.
	 */
	public Context context;
	/**
	 * Top-left corner of the panel in canvas pixels; every text row and most button positions are
	 * offset from it.
	 */
	public int xPos;
	public int yPos;
	/**
	 * Copied from the panel bitmap, so the panel keeps that bitmap's size.
	 */
	public int width;
	public int height;
	public Boton btnClose;
	public Boton btnMoreStats;
	public Boton btnDelete;
	
	Typeface ttfHateComicSans;
    Paint paintHateComicSans;
    private Paint paintTransparente;
	
	/**
	 * The font asset load and bitmap size reads happen here, so this should be built after assets
	 * and CanvasView bitmaps are ready, not once per frame.
	 */
	public PantallaStatus(int xPos,int yPos,Context context){
		this.context=context;
		
		String fontPath = "fonts/IHATECOMICSANS.TTF";   
		ttfHateComicSans = Typeface.createFromAsset(context.getAssets(), fontPath);    
		paintHateComicSans = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintHateComicSans.setTypeface(ttfHateComicSans);
		// Text size follows the reference unit, so widthReferencia 40 gives 20px text.
		paintHateComicSans.setTextSize(GlobalVar.widthReferencia/2);
	    int textColorId = context.getResources().getColor(R.color.Black);	  
	    this.paintHateComicSans.setColor(textColorId);	
	    
	    paintTransparente = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paintTransparente.setStrokeWidth(1 );
	    // Alpha 150 out of 255 makes the overlay about 59% opaque, so the screen behind stays
	    // partly visible.
	    paintTransparente.setColor( Color.argb(150, 248, 245, 227));
	    paintTransparente.setStyle(Paint.Style.FILL);
	    
	    System.out.println("New PanelStatus!");

	    this.xPos = xPos;
		this.yPos = yPos;
		
		System.out.println("New PanelStatus!1");
		
		//Skin del panel
		this.width = CanvasView.bmBackMenus.getWidth();
		this.height = CanvasView.bmBackMenus.getHeight();
		
		//Botones del panel
		System.out.println("New PanelStatus!2");
		// Close button x is the panel's right edge minus 1.625 reference units, using integer
		// division. With widthReferencia 40, width 400 and xPos 0 this is 400-40-20-5 = 335, and y
		// is yPos+20.
		this.btnClose = new Boton((this.width+xPos)-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/8, GlobalVar.widthReferencia/2+yPos, context, R.drawable.close, R.drawable.close);
		System.out.println("New PanelStatus!3");
		// Placed two units in from the right edge and 1.5 units down. With widthReferencia 40 and
		// width 400 this gives x=320+xPos and y=yPos+60.
		this.btnMoreStats = new Boton((this.width+xPos)-GlobalVar.widthReferencia*2, GlobalVar.widthReferencia+yPos+GlobalVar.widthReferencia/2, context, R.drawable.btnmas, R.drawable.btnmas);
		System.out.println("New PanelStatus!4");
		// The x coordinate here is absolute (5 units, 200 with widthReferencia 40) and does not
		// include xPos, while y does include yPos.
		this.btnDelete = new Boton(GlobalVar.widthReferencia*5, this.yPos+GlobalVar.widthReferencia*5, context, R.drawable.close, R.drawable.close);
		System.out.println("New PanelStatus!5");

	}
	/**
	 * Drawing order sets layering: overlay, then panel, then text, with buttons last so they sit
	 * on top.
	 */
	public void dibujar(Canvas canvas){
		canvas.drawRect( 0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);


		
		
		//Dibuja Panel
		canvas.drawBitmap(CanvasView.bmBackMenus, xPos, yPos, null);
		
		//Titulo
		String texto = "Pet Status";
		// Holds the measured width of the title, which breakText writes into index 0.
		float[] width = new float[1];
		// Measuring with maxWidth set to the panel width caps the measured width at the panel
		// width, so the centering below stays inside the panel.
		CanvasView.paintHateComicSansBigWhite.breakText(texto, false, CanvasView.bmBackMenus.getWidth(), width);
		Rect bounds = new Rect();
		// The height of a single "A" is used as the cap height, so the baseline is pushed down and
		// the title does not rise above the panel's top.
		CanvasView.paintHateComicSansBigWhite.getTextBounds("A", 0, 1, bounds);
		// Centers the title: with xPos 0, panel width 400 and text width 160, the text starts at
		// 200-80 = 120.
		int posTxtX = xPos + (CanvasView.bmBackMenus.getWidth()/2) - ((int)width[0]/2);
		int posTxtY = bounds.height() + this.yPos + (GlobalVar.widthReferencia/2);
		canvas.drawText(texto, posTxtX , posTxtY, CanvasView.paintHateComicSansBigWhite );
		
		// Text rows begin two units below the panel top and are spaced half a unit apart. Rows 0,
		// 1, 3, 4, 5, 6 and 8 are used, so rows 2 and 7 are blank gaps.
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_nombre)+" "+GlobalVar.pet.getNombre(), this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2, paintHateComicSans);
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_nivel)+" "+GlobalVar.pet.getNivel(), this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*1, paintHateComicSans);

		//Vida
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_vida)+" ", this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*3, paintHateComicSans);
		// Values go in a second column four units from the panel's left edge, drawn on the same
		// baseline as their label.
		canvas.drawText(GlobalVar.pet.getPuntosVida()+"/"+GlobalVar.pet.getMaxPuntosVida(),this.xPos+GlobalVar.widthReferencia*4 , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*3, paintHateComicSans);
				
		//Felicidad
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_felicidad)+" ", this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*4, paintHateComicSans);
		canvas.drawText(GlobalVar.pet.getPuntosFelizidad()+"/"+GlobalVar.pet.getMaxPuntosFelizidad(),this.xPos+GlobalVar.widthReferencia*4 , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*4, paintHateComicSans);
		
		//Hambre
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_hambre)+" ", this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*5, paintHateComicSans);
		canvas.drawText(GlobalVar.pet.getPuntosHambre()+"/"+GlobalVar.pet.getMaxPuntosHambre(),this.xPos+GlobalVar.widthReferencia*4 , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*5, paintHateComicSans);
	
		// personaje is concatenated directly, so a null value prints as "null".
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_petdroid)+" "+GlobalVar.pet.personaje, this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*6, paintHateComicSans);
        
		// With widthReferencia 40 this label's baseline is yPos+240, one unit below the delete
		// button's y of yPos+200.
		canvas.drawText( context.getResources().getString(R.string.pant_petstatus_soltar), this.xPos+GlobalVar.widthReferencia , this.yPos+GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)*8, paintHateComicSans);
        
		
		//Dibuja botones
		btnClose.dibujar(canvas);
		// Buttons are drawn after the text so their images cover any text they overlap.
		btnDelete.dibujar(canvas);
		btnMoreStats.dibujar(canvas);
	}
	
	/**
	 * Every button is notified so each can update its own pressed state. The result is ignored and
	 * this returns false in every case, so callers cannot use it to consume the touch.
	 */
	public boolean isTouched(int posX,int posY){
		btnClose.isTouched(posX, posY);
		btnMoreStats.isTouched(posX, posY);
		btnDelete.isTouched(posX, posY);

		return false;
	}
	

	
	/**
	 * The else-if chain checks close, then more stats, then delete, so only the first button that
	 * reports a release acts. Returns true only when one of them did.
	 */
	public boolean isTouchedUp(int posX,int posY){
		boolean touchedYN=false;
		
		if(btnClose.isTouchedUp(posX, posY)){
			touchedYN=true;
			// Leaving this screen is done only by changing the shared screen key, which other code
			// is expected to read on its next frame.
			GlobalVar.pantallaActual = "inicio";
		}else if(btnMoreStats.isTouchedUp(posX, posY)){
			touchedYN=true;
			infoDialog("masStats");
		}else if(btnDelete.isTouchedUp(posX, posY)){
			touchedYN=true;
			// The dialog cannot be cancelled with the back key, so it ends only through the Yes or
			// No buttons. Its message wraps the pet's name between two string resources.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
	        alt_bld.setMessage(context.getResources().getString(R.string.pant_petstatus_soltarseguro_un)+GlobalVar.pet.getNombre()+"? "+context.getResources().getString(R.string.pant_petstatus_soltarseguro_dos)).setCancelable(false)
	        .setPositiveButton(context.getResources().getString(R.string.global_si), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, 
	        int id) {
		        	// Releasing is refused when only one pet is in GlobalVar.pets; the user stays
		        	// on the status screen and sees the last-pet message.
		        	if(GlobalVar.pets.size()>1){
		        		// The database row is removed by name first, and the in-memory list is
		        		// touched only if that succeeds. The toast is built before
		        		// GlobalVar.deletePet(), so it still reads the released pet's name.
		        		if(GlobalVar.miBBDDHelper.DeletePet(GlobalVar.pet.getNombre())){
			            	Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.pant_petstatus_soltar_sefue), Toast.LENGTH_SHORT).show(); 
			            	GlobalVar.pantallaActual = "inicio";
			                GlobalVar.deletePet();
			                // Resets the shared pet sprite to the happy blinking frame after the
			                // current pet has changed.
			                CanvasView.spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_PESTANYEA1, true);
		        		}else{
		        			// When the database delete fails, nothing in memory is changed and the
		        			// screen is set back to this status panel.
		        			GlobalVar.pantallaActual = "petDroidStatus";
		                	Toast.makeText(context, context.getResources().getString(R.string.pant_petstatus_soltar_err1)+GlobalVar.pet.getNombre()+context.getResources().getString(R.string.pant_petstatus_soltar_err2), Toast.LENGTH_SHORT).show(); 
		        		}
	    		}else{
        			GlobalVar.pantallaActual = "petDroidStatus";
                	Toast.makeText(context, context.getResources().getString(R.string.pant_petstatus_soltar_errultimo), Toast.LENGTH_SHORT).show(); 
	    		}
	        }
	        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, 
	        int id) {
	        	        // Answering No restores the status screen that the line after show()
	        	        // replaced.
	        	        GlobalVar.pantallaActual = "petDroidStatus";
	                dialog.cancel();
	        }
	        });
	        // show() does not block. The next line switches to "inicio" right away, and the chosen
	        // button later overwrites that value with either "inicio" or "petDroidStatus".
	        AlertDialog alert = alt_bld.create();
	        alert.setTitle(context.getResources().getString(R.string.pant_petstatus_soltar));
	        alert.show();
	        GlobalVar.pantallaActual = "inicio";
		}
		

		return touchedYN;
	}
	
	/**
	 * Fills the info_dialog layout's TextView only when tipo is "masStats". Any other value shows
	 * the dialog with the layout's own text. Any exception, such as a null pet field or attack, is
	 * caught and printed, and no dialog is shown.
	 */
	private void infoDialog(String tipo) {
    	try{
	        Dialog dialog = new Dialog(context);
	        dialog.setContentView(R.layout.info_dialog);
	        TextView text = (TextView) dialog.findViewById(R.id.TextView01);
	
	        String sexoo;
	        // When the language is not exactly "español", the stored sex value is mapped: "Hembra"
	        // becomes "Female" and every other value becomes "Male".
	        if(GlobalVar.idioma.equals("español")){
	        	sexoo=GlobalVar.pet.sexo;
	        }else{
	        	if(GlobalVar.pet.sexo.equals("Hembra")){
	        		sexoo="Female";
	        	}else{
	        		sexoo="Male";
	        	}
	        }
	        
	        if(tipo.equals("masStats")){
	        	dialog.setTitle(GlobalVar.pet.getNombre()+" Stats");
	        	// Every "nada" substring is removed, so a pet without a second type shows an empty
	        	// value after the label.
	        	String tipus1=GlobalVar.pet.tipo1.replace("nada", "");
	        	String tipus2=GlobalVar.pet.tipo2.replace("nada", "");
	        	if(!GlobalVar.idioma.equals("español")){
	        			//inglés
	        		if(tipus1.equals("planta")){tipus1="grass";}else{if(tipus2.equals("planta")){tipus2="grass";}}
	        		if(tipus1.equals("acero")){tipus1="steel";}else{if(tipus2.equals("acero")){tipus2="steel";}}
	        		if(tipus1.equals("agua")){tipus1="water";}else{if(tipus2.equals("agua")){tipus2="water";}}
	        		if(tipus1.equals("bicho")){tipus1="bug";}else{if(tipus2.equals("bicho")){tipus2="bug";}}
	        		if(tipus1.equals("dragon")){tipus1="dragon";}else{if(tipus2.equals("dragon")){tipus2="dragon";}}
	        		if(tipus1.equals("electrico")){tipus1="electric";}else{if(tipus2.equals("electrico")){tipus2="electric";}}
	        		if(tipus1.equals("fantasma")){tipus1="ghost";}else{if(tipus2.equals("fantasma")){tipus2="ghost";}}
	        		if(tipus1.equals("fuego")){tipus1="fire";}else{if(tipus2.equals("fuego")){tipus2="fire";}}
	        		if(tipus1.equals("hielo")){tipus1="ice";}else{if(tipus2.equals("hielo")){tipus2="ice";}}
	        		if(tipus1.equals("lucha")){tipus1="fighting";}else{if(tipus2.equals("lucha")){tipus2="fighting";}}
	        		if(tipus1.equals("normal")){tipus1="normal";}else{if(tipus2.equals("normal")){tipus2="normal";}}
	        		if(tipus1.equals("psiquico")){tipus1="psychic";}else{if(tipus2.equals("psiquico")){tipus2="psychic";}}
	        		if(tipus1.equals("roca")){tipus1="rock";}else{if(tipus2.equals("roca")){tipus2="rock";}}
	        		if(tipus1.equals("siniestro")){tipus1="dark";}else{if(tipus2.equals("siniestro")){tipus2="dark";}}
	        		if(tipus1.equals("tierra")){tipus1="ground";}else{if(tipus2.equals("tierra")){tipus2="ground";}}
	        		if(tipus1.equals("veneno")){tipus1="poison";}else{if(tipus2.equals("veneno")){tipus2="poison";}}
	        		if(tipus1.equals("volador")){tipus1="flying";}else{if(tipus2.equals("volador")){tipus2="flying";}}
	        	}
	        	
	        	// Lines end with CRLF and start with three spaces. Health, hunger and happiness
	        	// show only their maximum values here, unlike the panel, which shows current/max.
	        	String petStats = "   "+context.getResources().getString(R.string.pant_petstatus_nombre)+" "+GlobalVar.pet.getNombre()+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_nivel)+" "+GlobalVar.pet.getNivel()+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_sexo)+" "+sexoo+"\r\n\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_vida)+" "+GlobalVar.pet.getMaxPuntosVida()+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_hambre)+" "+GlobalVar.pet.getMaxPuntosHambre()+"\r\n" 
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_felicidad)+" "+GlobalVar.pet.getMaxPuntosFelizidad()+"\r\n\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_ataque)+" "+GlobalVar.pet.atk+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_ataqueesp)+" "+GlobalVar.pet.atkesp+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_defensa)+" "+GlobalVar.pet.def+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_defensaesp)+" "+GlobalVar.pet.defesp+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_velocidad)+" "+GlobalVar.pet.speed+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.juegos_endgame_exp)+" "+GlobalVar.pet.getExperiencia()+"\r\n\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_tipo1)+" "+titleize(tipus1)+"\r\n"
	 	        +"   "+context.getResources().getString(R.string.pant_petstatus_tipo2)+" "+titleize(tipus2)+"\r\n\r\n\r\n";
    	
	 	        // Six database lookups, one for each attack slot. The Spanish name is used for
	 	        // "español" and nombreEN for every other language. A null result throws and is
	 	        // caught below.
	 	        if(GlobalVar.idioma.equals("español")){
	 	        	petStats += "   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 1: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque1).nombre+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 2: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque2).nombre+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 3: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque3).nombre+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 4: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque4).nombre+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 5: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque5).nombre+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 6: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque6).nombre+"\r\n"
		 	        +"\r\n";
	 	        }else{
	 	        	petStats += "   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 1: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque1).nombreEN+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 2: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque2).nombreEN+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 3: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque3).nombreEN+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 4: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque4).nombreEN+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 5: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque5).nombreEN+"\r\n"
		 	        +"   "+context.getResources().getString(R.string.pant_petstatus_atake)+" 6: "+GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque6).nombreEN+"\r\n"
		 	        +"\r\n";
	 	        }
	 	        
	 	        
            // Added after the attack list so it appears in every language.
            petStats += "   "+context.getResources().getString(R.string.pant_petstatus_petdroid)+" "+GlobalVar.pet.personaje+"\r\n";
                
            text.setText(petStats);
	        	
	        }
	
	        // Unlike the release confirmation, this dialog can be dismissed with the back key.
	        dialog.setCancelable(true);
	
	        dialog.show();
    	
    	}catch(Exception e){
    		// Errors are only printed to stdout, so the user sees no feedback when the dialog
    		// fails.
    		System.out.println("ERROR INFODIALOG"+e.toString());
    	}
	}
	
	// Upper-cases the first letter of each whitespace-separated word
	String titleize(String source) {
	    // cap starts true, so the first non-space character is capitalized. For example, "fire
	    // steel" becomes "Fire Steel", an empty string comes back empty, and a null source throws.
	    boolean cap = true;
	    char[] out = source.toCharArray();
	    int len = source.length();
	    for (int i = 0; i < len; i++) {
	        if (Character.isWhitespace(out[i])) {
	            cap = true;
	        } else if (cap) {
	            // Only the first letter of each word is changed; the remaining letters keep their
	            // original case.
	            out[i] = Character.toUpperCase(out[i]);
	            cap = false;
	        }
	    }
	    return new String(out);
	}
	
    /**
     * Resolves a drawable name to its resource id in this app's package. Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    public static int getResId(String variableName, Context context) {
         Resources res = context.getResources();
     int drawableResourceId = res.getIdentifier(variableName, "drawable", context.getPackageName());
     return drawableResourceId;
	}
}
