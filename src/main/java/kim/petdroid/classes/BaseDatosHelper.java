/*
 * Copies a prebuilt SQLite file from the app's assets into a private folder the first time it is
 * needed. It then reads and writes game state through that file: pets, monster templates, attacks,
 * backpack and shop items, and key/value settings in the statuser table. Most data methods open
 * the shared myDataBase connection through GlobalVar.miBBDDHelper, run their queries and close it
 * again. They query this object's own field, so they expect GlobalVar.miBBDDHelper to be this same
 * instance. crearDataBase must have run first so the file exists. Stats are stored and read back
 * as strings.
 */
package kim.petdroid.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.pet.classes.Ataque;
import kim.petdroid.pet.classes.ItemMochila;

/**
 * Extends SQLiteOpenHelper only for its lifecycle. The real data lives in the copied asset file,
 * which is opened directly by path rather than through the helper's own database.
 */
public class BaseDatosHelper extends SQLiteOpenHelper{
 
	/**
	 * Static and overwritten by every constructor call, so all instances share the path built from
	 * the most recently passed context.
	 */
	private static String DB_PATH; //Ubicación de la base de datos
 
	/**
	 * Serves as the asset file name, the name of the copied file on disk and the name handed to
	 * SQLiteOpenHelper.
	 */
	private static String DB_NAME= "petdroidbd";
	/**
	 * Replaced by each abrirBaseDatos or abrirBaseDatosWRITE call and released by close(). If an
	 * open fails, the field keeps its previous connection.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;
 
	  //Constructor
	 
	public BaseDatosHelper(Context contexto) {
		 
		// Version 1 with empty onCreate and onUpgrade, so the helper never builds or migrates a
		// schema. All tables must already exist in the copied asset.
		super(contexto, DB_NAME, null, 1);
		this.myContext = contexto;
		// The hidden ".databases" folder differs from the platform's default databases folder, so
		// the file copied here is separate from any database SQLiteOpenHelper manages itself.
		BaseDatosHelper.DB_PATH = "/data/data/" + contexto.getPackageName() + "/.databases/"; 
	 }	
	 
	   /**
	   * Crea una base de datos vacía en el sistema y la reescribe con tu propia base de datos.
		* */
		public void crearDataBase() throws IOException {
	 
			// Existence is judged by file presence alone, so a copy that stopped halfway still
			// counts as existing and is never copied again.
			boolean dbExist = comprobarBaseDatos();
			if(dbExist){
				Log.d("Al crearDataBase BD", "la bd existe");
			}else{Log.d("Al crearDataBase BD", "la bd no existe, copiamos");
				// Opens or creates the helper's own database at the platform default location
				// before the copy runs. The asset copy itself goes to DB_PATH.
				this.getReadableDatabase();
				try {
					copiarBaseDatos();
				} catch (IOException e) {
					throw new Error("crearDataBase() Error al copiar la Base de Datos " + e.toString());
	 	        }
		    }
		}

		/**
		 * Returns false both when the file is absent and when checking it throws.
		 */
		private boolean comprobarBaseDatos() {
			boolean existe = false;
			try{			
		 		File dbFile = new File(DB_PATH + DB_NAME);
		 		existe = dbFile.exists();
			}catch(Exception e){
				Log.d("Al comprobar BD", "El error es: " +e.toString());	
			}
	 		return existe;
		}

	    /**
	     * Copia tu base de datos desde la carpeta assets hacia la base de datos recién creada.
	     * */
	    private void copiarBaseDatos() throws IOException{
	    	  
	    	// All failures in the copy are logged and swallowed here, so crearDataBase carries on
	    	// as if the copy succeeded.
	    	try{
					File f = new File(DB_PATH);
			        // mkdir creates only the last folder, so the package's data folder must
			        // already exist.
			        if (!f.exists()) {f.mkdir();}
			        InputStream myInput = myContext.getAssets().open(DB_NAME);
			        String outFileName = DB_PATH + DB_NAME;
					OutputStream myOutput = new FileOutputStream(outFileName);
			        // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
			        // loop.
			        byte[] buffer = new byte[1024];
			        int length;
			        while ((length = myInput.read(buffer))>0){
			            myOutput.write(buffer, 0, length);
			        }
			        myOutput.flush();
			        myOutput.close();
			        myInput.close();
			        // This check only logs. It does not compare sizes, so a truncated copy is also
			        // reported as copied.
			        File fi = new File(DB_PATH + DB_NAME);
			        if (fi.exists()){
			        	Log.d("Al copiar BD", "bd copiada!!");
			        }else{Log.d("Al copiar BD", "bd NO copiada");}
		        
	    	}catch (Exception e){Log.d("Al copiar BD", "El error es: " +e.toString());}
	    }
	 
	    /**
	     * A read-only connection: any insert, update or delete run through it throws.
	     */
	    public void abrirBaseDatos() throws SQLException {
	    	try{
	    		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	    	}catch(SQLException e){
	    		Log.d("Al abrir", "El error es: " + e.toString());
	    	}
	    }
	    /**
	     * Every write method calls this first and close() afterwards, so each statement runs on
	     * its own freshly opened connection.
	     */
	    public void abrirBaseDatosWRITE() throws SQLException {
	    	try{
	    		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	    	}catch(SQLException e){
	    		Log.d("Al abrir", "El error es: " + e.toString());
	    	}
	    }
	    @Override
		public synchronized void close() {
	    	    if(myDataBase != null){myDataBase.close();}
	    	    super.close();
		}
		@Override
		public void onCreate(SQLiteDatabase db) {}
	    @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	        
	    /**
	     * Deletes every row whose name matches, not just one. It returns true even when no row
	     * matched, and false only if opening or deleting throws.
	     */
	    public boolean DeletePet(String nom){
	    		  System.out.println("////////Pdelete/////// ");
	    		boolean ok = false;
	    		try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
	    		String table_name = "petdroid"; 
	    		// The name is bound as a parameter, so quotes in a pet name cannot break the
	    		// statement.
	    		String where = "name = ?"; 
	    		String[] whereArgs = new String[]{nom}; 
	    		GlobalVar.miBBDDHelper.myDataBase.delete(table_name, where, whereArgs);
	    		GlobalVar.miBBDDHelper.close();
		    		ok = true;
		    	}catch(Exception e){
		    		System.out.println("ERRRO DELETE:"+e.toString());
		    		GlobalVar.miBBDDHelper.close();
		    		ok = false;} 
		    	return ok;
	    }	  
	    
/**
 * Builds a new pet from the monster template at indexMonster, shifting each stat by a random
 * amount. It inserts the row, reads it back by name and returns the stored Pet, or null on a
 * database failure. Parsing a template value and indexing GlobalVar.monsters happen before the
 * try. A non-numeric stat or an out-of-range index therefore throws to the caller.
 */
public Pet InsertNuevoPet(String nom, int indexMonster){
	System.out.println("monsterssize:" + GlobalVar.monsters.size() + "   indezmonster:" +indexMonster);
	  String query = "";
	  Pet pet = null;
      // Seeded with the current millisecond, so two pets created within the same millisecond get
      // identical variations.
      Random r = new Random( System.currentTimeMillis() );
      // nextInt(30) - 15 yields -15 to 14. For example, a template hunger of 100 and a draw of 3
      // give 100 + (3 - 15) = 88. That value is both maximum and current hunger, so a new pet
      // starts full.
      int variacion = r.nextInt(30) - 15;
      String lvl = "5",
    		 exp = "1",
    		 usando = "si",
			 maxHambre = String.valueOf( Integer.valueOf(GlobalVar.monsters.get(indexMonster).puntos_hambre) + variacion),
    		 puntosHambre = maxHambre;
      // A fresh draw for each stat, so happiness, life, attack and the other stats vary
      // independently of hunger.
      variacion = r.nextInt(30) - 15;
    String  maxFeliz = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).puntos_felizidad) + variacion), 
    		 puntosFeliz= maxFeliz;
     variacion = r.nextInt(30) - 15;
    String maxVida = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).puntos_vida) + variacion),
    		puntosVida = maxVida;
    String personaje = GlobalVar.monsters.get(indexMonster).nombre;
    variacion = r.nextInt(30) - 15;
    String atk = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).atk) + variacion),
    		 atkesp = "";
    variacion = r.nextInt(30) - 15;
    atkesp = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).atkesp) + variacion);
    variacion = r.nextInt(30) - 15;
    String def = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).def) +variacion) , 
    				defesp = "";
    variacion = r.nextInt(30) - 15;
    defesp = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).defesp) + variacion);
    variacion = r.nextInt(30) - 15;
    String    speed = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(indexMonster).speed) + variacion),
    		 tipo1 = "",
    		 tipo2= "",
    		 ataque1= "",
    		 ataque2= "",
    		 ataque3= "",
    		 ataque4= "",
    		 ataque5= "",
    		 ataque6= "";
    tipo1 = GlobalVar.monsters.get(indexMonster).tipo1;
    tipo2 = GlobalVar.monsters.get(indexMonster).tipo2;
    
    ataque1 = GlobalVar.monsters.get(indexMonster).ataque1;
    ataque2= GlobalVar.monsters.get(indexMonster).ataque2;
    ataque3= GlobalVar.monsters.get(indexMonster).ataque3;
    ataque4= GlobalVar.monsters.get(indexMonster).ataque4;
    ataque5= GlobalVar.monsters.get(indexMonster).ataque5;
    ataque6= GlobalVar.monsters.get(indexMonster).ataque6;
    
    String sexo = GlobalVar.monsters.get(indexMonster).sexo;
    // The template's sexo field must hold an integer percentage; anything else throws before the
    // insert.
    int porcentajeSexoHembra = Integer.valueOf(sexo);
    
    // variacion is 0 to 99, so a percentage of 50 makes 50 of the 100 values "Hembra".
    variacion = r.nextInt(100);
    if(variacion < porcentajeSexoHembra){sexo = "Hembra";
    }else{sexo = "Macho";}
    
    	// A new pet always starts at level 5 with 1 experience and usando set to "si". Only the
    	// name is bound to the "?" placeholder; every other value is placed into the SQL text.
    	query = "INSERT INTO petdroid (name, expganada, level, usando,"
		+ "maxhambre,maxfeliz,maximvida,puntoshambre,puntosfelicidad,puntosvida,personaje,"
		+ "atk,atkesp,def,defesp,speed,tipo1,tipo2, ataque1,ataque2,ataque3,ataque4,ataque5,ataque6,sexo ) VALUES"
		+ "(?,'"+exp+"','"+lvl+"','"+usando+"','"+maxHambre+"','"+maxFeliz+"','"+maxVida+"','"
		+puntosHambre+"','"+puntosFeliz+"','"+puntosVida+"','"+personaje+"','"+atk+"','"+atkesp+"','"+
		def+"','"+defesp+"','"+speed+"','"+tipo1+"','"+tipo2+"','"+
		ataque1+"','"+ataque2+"','"+ataque3+"','"+ataque4+"','"+ataque5+"','"+ataque6+"','"+sexo+"')";
    	System.out.println("////////PET STATUS///////insert " + query);
		
		try{
		GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
		myDataBase.execSQL(query, new Object[]{nom});
		// Reads back by name, so if several pets share a name the loop leaves the last returned
		// row in pet.
		query = "SELECT name,puntosvida,maximvida,puntosfelicidad,maxfeliz,puntoshambre,maxhambre,_id,usando,level,expganada,"
				+ "personaje, atk, atkesp, def, defesp, speed, tipo1, tipo2, ataque1,ataque2," 
				+ "ataque3,ataque4,ataque5,ataque6,sexo"
				+ " FROM petdroid WHERE name = ?";
    	System.out.println("////////PET STATUS///////INSERT select " + query);
			Cursor c = myDataBase.rawQuery(query, new String[]{nom});
			c.moveToFirst();
			while (!c.isAfterLast()) {
				 // The Pet constructor takes _id (column 7) first, then columns 0 to 6, then
				 // columns 8 to 25 in select order. The same mapping is used in GuardarPartida and
				 // GetPetStatus.
				 pet = new Pet(c.getString(7), c.getString(0), c.getString(1), c.getString(2), 
						c.getString(3), c.getString(4), c.getString(5), c.getString(6),
						c.getString(8), c.getString(9), c.getString(10), 
						c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15),
						c.getString(16), c.getString(17), c.getString(18), c.getString(19), c.getString(20),
						c.getString(21), c.getString(22), c.getString(23), c.getString(24),c.getString(25));
    			System.out.println("////////PET STATUS///////insert");
				System.out.println("nom: " + c.getString(0));
				System.out.println("id: " + c.getString(8));
				System.out.println("puntos vida: " + c.getString(1));
				System.out.println("puntos MAXvida: " + c.getString(2));
				System.out.println("puntos feliz: " + c.getString(3));
				System.out.println("puntos MAXFeliz: " + c.getString(4));
				System.out.println("puntos hambre: " + c.getString(5));
				System.out.println("puntos vidaMAX Hambre: " + c.getString(6));
				System.out.println("lvl: " + c.getString(9));
				c.moveToNext();
			}
			c.close();
	    	GlobalVar.miBBDDHelper.close();

	      }catch(Exception e){
	    	  System.out.println("ERRRO NEW INSERT:"+e.toString());
	    	  System.out.println("ERRRO NEW INSERTquery:"+query);
	    	  Log.d("Errores", "El error es: " +e.toString());
	    	  // On failure the connection is closed and null is returned, so callers must check
	    	  // for null before using the new pet.
	    	  GlobalVar.miBBDDHelper.close();
	    	  pet = null;
	    	  }
		
		return pet;
	}
	    
	  
	/**
	 * Saves in two independent phases. The first rewrites the mochila table from the three
	 * in-memory backpack lists. A failure there shows an error toast but still lets the pet phase
	 * run. The second upserts each pet by name and writes the coin count. The return value
	 * reflects only the second phase: true when every pet was written, false on the first
	 * exception.
	 */
	public boolean GuardarPartida(boolean autoguardado){
			  String query = "";
			  
			  // Manual saves get a "saving" toast and autosaves stay silent until the end.
			  // myContext must be able to show toasts, which needs a UI thread.
			  if(!autoguardado){Toast.makeText(myContext, myContext.getResources().getString(R.string.archivo_BaseDatosHelper_guardando), Toast.LENGTH_SHORT).show();}
		try{
			  // Merges food, health and special items in that order into one list, so the table
			  // keeps that grouping.
			  ArrayList<ItemMochila> itemsMochila = new ArrayList<ItemMochila>();
				for(int x = 0; x < GlobalVar.mochila.itemsComida.size(); x++){
				itemsMochila.add(GlobalVar.mochila.itemsComida.get(x));}
				for(int x = 0; x < GlobalVar.mochila.itemsSalud.size(); x++){
				itemsMochila.add(GlobalVar.mochila.itemsSalud.get(x));}
				for(int x = 0; x < GlobalVar.mochila.itemsEspecial.size(); x++){
				itemsMochila.add(GlobalVar.mochila.itemsEspecial.get(x));	} 
					
				GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
				// All rows are deleted before any insert. If an insert throws partway, the table
				// holds only the items written before the failure.
				myDataBase.delete("mochila", null, null);
				GlobalVar.miBBDDHelper.close();	
				for( int x = 0; x < itemsMochila.size(); x++){
					GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
					System.out.println("mochila insert" + x + itemsMochila.get(x).nombre);
					// Stores only item id and quantity. GetMochilaTipo later rebuilds the other
					// details from the item table.
					query = "INSERT INTO mochila (item_id,cantidad) VALUES ('"+itemsMochila.get(x).id+"','"+itemsMochila.get(x).cantidad+"')";
					myDataBase.execSQL(query);
					GlobalVar.miBBDDHelper.close();	
				}
		}catch(Exception e){
			System.out.println("ERROR AL GRABAR ITEMS: "+e.toString());
			GlobalVar.miBBDDHelper.close();
			Toast.makeText(myContext, "Error", Toast.LENGTH_SHORT).show();
		}
		
		
		try{
			 // Pets are matched to rows by name, so two in-memory pets with the same name end up
			 // writing the same row.
			 for( int x = 0; x < GlobalVar.pets.size(); x++){
				 		 
				GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
				System.out.println("inipets grabar" + x + GlobalVar.pets.get(x).getNombre());
				String lvl = GlobalVar.pets.get(x).getNivel(),
			    exp = GlobalVar.pets.get(x).getExperiencia(),
			    usando = GlobalVar.pets.get(x).getUsando(),
				maxHambre = GlobalVar.pets.get(x).getMaxPuntosHambre(),
		  		maxFeliz = GlobalVar.pets.get(x).getMaxPuntosFelizidad(),
				maxVida = GlobalVar.pets.get(x).getMaxPuntosVida(),
				puntosHambre = GlobalVar.pets.get(x).getPuntosHambre(),
				puntosVida = GlobalVar.pets.get(x).getPuntosVida(),
				puntosFeliz= GlobalVar.pets.get(x).getPuntosFelizidad(),
				personaje = GlobalVar.pets.get(x).personaje,
				nom = GlobalVar.pets.get(x).getNombre(),
				atk = GlobalVar.pets.get(x).atk,
				atkesp = GlobalVar.pets.get(x).atkesp,
				def = GlobalVar.pets.get(x).def, 
				defesp = GlobalVar.pets.get(x).defesp,
				speed = GlobalVar.pets.get(x).speed,
				tipo1 = GlobalVar.pets.get(x).tipo1,
				tipo2 = GlobalVar.pets.get(x).tipo2,
				ataque1 = GlobalVar.pets.get(x).ataque1,
				ataque2 = GlobalVar.pets.get(x).ataque2, 
				ataque3 = GlobalVar.pets.get(x).ataque3, 
				ataque4 = GlobalVar.pets.get(x).ataque4,
				ataque5 = GlobalVar.pets.get(x).ataque5,
				ataque6 = GlobalVar.pets.get(x).ataque6,			
				sexo = GlobalVar.pets.get(x).sexo; 
				
				query ="SELECT name,puntosvida,maximvida,puntosfelicidad,maxfeliz,puntoshambre,maxhambre" +
				",_id,usando,level,expganada" +
				",personaje, atk, atkesp, def, defesp, speed, tipo1, tipo2 " +
				", ataque1,ataque2,ataque3,ataque4,ataque5,ataque6,sexo " +
				"  FROM petdroid WHERE name = ?";
				// This lookup only decides between UPDATE and INSERT; the Pet it builds is not
				// used otherwise.
				Cursor c = myDataBase.rawQuery(query, new String[]{nom});
				c.moveToFirst();
				Pet pet = null;
					while (!c.isAfterLast()) {
					pet = new Pet(c.getString(7), c.getString(0), c.getString(1), c.getString(2), 
					c.getString(3), c.getString(4), c.getString(5), c.getString(6),
					c.getString(8), c.getString(9), c.getString(10), 
					c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15),
					c.getString(16), c.getString(17), c.getString(18), c.getString(19), c.getString(20),
					c.getString(21), c.getString(22), c.getString(23), c.getString(24),c.getString(25));
    			System.out.println("////////PET STATUSgrabant///////");
				System.out.println("nom: " + c.getString(0));
				System.out.println("puntos vida: " + c.getString(1));
				System.out.println("puntos MAXvida: " + c.getString(2));
				System.out.println("puntos feliz: " + c.getString(3));
				System.out.println("puntos MAXFeliz: " + c.getString(4));
				System.out.println("puntos hambre: " + c.getString(5));
				System.out.println("puntos vidaMAX Hambre: " + c.getString(6));
				System.out.println("lvl: " + c.getString(9));
				c.moveToNext();}
				c.close();
				
				// The connection is closed and reopened between the lookup and the write. This
				// follows the same one-connection-per-step pattern as the rest of the class.
				GlobalVar.miBBDDHelper.close();
				GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
				// A non-null pet means a row with this name already exists, so its columns are
				// overwritten; otherwise a new row is inserted.
				if (pet != null){ 
					query = "UPDATE petdroid SET expganada = '"+exp+"' , level = '"+lvl+"', usando = '"+usando+"'" +
					", maxhambre = '"+maxHambre+"', maxfeliz= '"+maxFeliz+"', maximvida = '"+maxVida+"'" +
					", puntoshambre = '"+puntosHambre+"', puntosfelicidad = '"+puntosFeliz+"', puntosvida = '"+puntosVida+"'" +
					", personaje  = '"+personaje+"'," +
					" atk  = '"+atk+"'," +
					" atkesp  = '"+atkesp+"'," +
					" def  = '"+def+"'," +
					" defesp  = '"+defesp+"'," +
					" speed  = '"+speed+"'," +
					" tipo1  = '"+tipo1+"'," +
					" tipo2  = '"+tipo2+"'," +
					" ataque1  = '"+ataque1+"'," +
					" ataque2  = '"+ataque2+"'," +
					" ataque3  = '"+ataque3+"'," +
					" ataque4  = '"+ataque4+"'," +
					" ataque5  = '"+ataque5+"'," +
					" ataque6  = '"+ataque6+"'," +
					" sexo  = '"+sexo+"'" +
					" WHERE name = ?";
						
					myDataBase.execSQL(query, new Object[]{nom}); 
				}else{
					query = "INSERT INTO petdroid (name, expganada, level, usando,"
							+ "maxhambre,maxfeliz,maximvida,puntoshambre,puntosfelicidad,puntosvida,personaje,"
							+ "atk,atkesp,def,defesp,speed,tipo1,tipo2, ataque1,ataque2,ataque3,ataque4,ataque5,ataque6,sexo) VALUES"
							+ "(?,'"+exp+"','"+lvl+"','"+usando+"','"+maxHambre+"','"+maxFeliz+"','"+maxVida+"','"
							+puntosHambre+"','"+puntosFeliz+"','"+puntosVida+"','"+personaje+"','"+atk+"','"+atkesp+"','"+
							def+"','"+defesp+"','"+speed+"','"+tipo1+"','"+tipo2+"','"+
							ataque1+"','"+ataque2+"','"+ataque3+"','"+ataque4+"','"+ataque5+"','"+ataque6+"','"+sexo+"')";
					myDataBase.execSQL(query, new Object[]{nom});
				}
			   System.out.println("GRABAR BBDD QUERY:" + query); 	
			   GlobalVar.miBBDDHelper.close();
			   GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
			  // The coin update sits inside the pet loop, so it runs once per pet. When
			  // GlobalVar.pets is empty, the coin count is not written at all.
			  query = "UPDATE statuser SET cantidad = '"+GlobalVar.monedas+"' WHERE nom = 'monedas'";
			  myDataBase.execSQL(query);
			  GlobalVar.miBBDDHelper.close();	
			  		 }
			 
			   // The closing toast text differs between a manual save and an autosave.
			   if(!autoguardado){Toast.makeText(myContext,  myContext.getResources().getString(R.string.archivo_BaseDatosHelper_guardadoOK), Toast.LENGTH_SHORT).show();}
			else{Toast.makeText(myContext,  myContext.getResources().getString(R.string.archivo_BaseDatosHelper_autoguardadoOK), Toast.LENGTH_SHORT).show();}
			 return true;
			   }catch(Exception e){
					System.out.println("ERROR AL GRABAR pet: "+e.toString());
					GlobalVar.miBBDDHelper.close();
					Toast.makeText(myContext, "Error al guardar PetDroid Stats..", Toast.LENGTH_SHORT).show(); 
				return false;}	    	
			  
	}    
	    
	    
	    
	    /**
	     * Returns every pet row as a Pet. Unlike the other readers, it neither opens nor closes
	     * the connection. The caller must have an open myDataBase, and if it does not, the
	     * exception is logged and an empty list comes back.
	     */
	    public ArrayList<Pet> GetPetStatus(){
	    	
	    	ArrayList<Pet> totalPets = new ArrayList<Pet>();
	    	// A placeholder with zero stats and usando "no". It is returned only when the table
	    	// has no pets.
	    	Pet pet = new Pet("0", "0", "0", "0", 
    			"0", "0", "0", "0",
    			"no", "0", "0", 
    			"0", "0", "0", "0", "0",
    			"0", "0", "0", "0", "0",
    			"0", "0", "0", "0","0");
	    	
	    	try{
	    		String query = "SELECT name,puntosvida,maximvida,puntosfelicidad,maxfeliz" +
	    				",puntoshambre,maxhambre,_id,usando,level,expganada," +
	    				"personaje, atk, atkesp, def, defesp, speed, tipo1, tipo2 , " +
	    				"ataque1,ataque2,ataque3,ataque4,ataque5,ataque6,sexo " +
	    				"FROM petdroid";
	    		System.out.println("////////PET STATUS///////1" );
	    			Cursor c = myDataBase.rawQuery(query, null);
	    			int itotalpets = 0;
	    			c.moveToFirst();
	    			while (!c.isAfterLast()) {
	    				itotalpets++;
	    				
	    				pet = new Pet(c.getString(7), c.getString(0), c.getString(1), c.getString(2), 
	    						c.getString(3), c.getString(4), c.getString(5), c.getString(6),
	    						c.getString(8), c.getString(9), c.getString(10), 
	    						c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15),
	    						c.getString(16), c.getString(17), c.getString(18), c.getString(19), c.getString(20),
	    						c.getString(21), c.getString(22), c.getString(23), c.getString(24),c.getString(25));
	    				 totalPets.add(pet);
	    				 
	    				 
	    				 System.out.println("////////PET STATUS///////"+itotalpets);
	    				 System.out.println("nom: " + c.getString(0));
	    				 System.out.println("puntos vida: " + c.getString(1));
	    				 System.out.println("puntos MAXvida: " + c.getString(2));
	    				 System.out.println("puntos feliz: " + c.getString(3));
	    				 System.out.println("puntos MAXFeliz: " + c.getString(4));
	    				 System.out.println("puntos hambre: " + c.getString(5));
	    				 System.out.println("puntos vidaMAX Hambre: " + c.getString(6));
	    				 System.out.println("lvl: " + c.getString(9));
	    				 c.moveToNext();}
	    				c.close();
	    				
	    			// With zero rows, the list gets the placeholder marked muerto. A successful
	    			// call therefore never returns an empty list, and callers can treat a dead
	    			// placeholder as "no pet yet".
	    			if(itotalpets < 1 ){
		    			pet.muerto = true;
		    			totalPets.add(pet);}
	    	return totalPets;}
	    	catch(Exception e){
	    		Log.d("GetPetStatus error", "El error es: " +e.toString());}
	    	return totalPets;
	    }
	    
	    
	    
	    /**
	     * Loads every monster template for use as GlobalVar.monsters, which InsertNuevoPet reads
	     * by index. Row order decides which index each template gets. On failure it returns the
	     * templates read before the error.
	     */
	    public ArrayList<Monster> GetMonsters(){

	    	ArrayList<Monster> totalMonsters = new ArrayList<Monster>();
	    	String cod = "0",
	    			name = "name",
	    			tipo1 = "0",
	    			tipo2 = "0",
	    			vida = "0",
	    			atk = "0",
	    			feliz = "0",
	    			atkesp = "0",
	    			hambre = "0",
	    			def = "0",
	    			defesp = "0",
	    			speed = "0",
	    			ataque1 = "0",
	    			ataque2 = "0",
	    			ataque3 = "0",
	    			ataque4 = "0",
	    			ataque5 = "0",
	    			ataque6 = "0",
	    			sexo = "0",
	    			mov_x_lvl = "0",
	    			evoluciona_a= "0", 
	    			nivel_evolucion= "0",
	    			habla = "0";
	    	
	    	Monster pet = new Monster(cod, name, tipo1, tipo2, vida, 
	    			atk, feliz, atkesp, hambre,def, defesp, speed,
	    			ataque1, ataque2, ataque3, ataque4, ataque5, ataque6,
	    			sexo, /*puede_ser_huevo*/"0", mov_x_lvl,
	    			evoluciona_a, nivel_evolucion,habla);
	    	
	    	try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatos();

	    		String query = "SELECT _id,name,vida" +
	    				",hambre,feliz,tipo1,tipo2,atk,atkesp,def,defesp,speed," +
	    				" ataque1,ataque2,ataque3,ataque4,ataque5,ataque6," +
	    				"sexo,puede_ser_huevo,mov_x_nivel," +
	    				"evoluciona_a,nivel_evolucion,habla " +
	    				" FROM monsters";
	    		System.out.println("////////monster STATUS///////1" );
	    			Cursor c = myDataBase.rawQuery(query, null);
	    			int itotalpets = 0;
	    			c.moveToFirst();
	    			while (!c.isAfterLast()) {
	    				itotalpets++;
	    				
	    				// The Monster constructor order differs from the select order. For
	    				// example, tipo1 (column 5) and tipo2 (column 6) go in third and fourth,
	    				// before vida (column 2). puede_ser_huevo (column 19) is passed twentieth.
	    				pet = new Monster(c.getString(0), c.getString(1), c.getString(5), c.getString(6), c.getString(2), 
		    					c.getString(7), c.getString(4), c.getString(8), c.getString(3),c.getString(9), c.getString(10), c.getString(11),
		    							c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17),
		    							c.getString(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22), c.getString(23));
	    				 totalMonsters.add(pet);
	    				 
	    				 System.out.println("////////monster STATUS///////"+itotalpets);
	    				 System.out.println("nom: " + c.getString(0));
	    				 System.out.println("puntos vida: " + c.getString(1));
	    				 System.out.println("puntos MAXvida: " + c.getString(2));
	    				 System.out.println("puntos feliz: " + c.getString(3));
	    				 System.out.println("puntos MAXFeliz: " + c.getString(4));
	    				 System.out.println("puntos hambre: " + c.getString(5));
	    				 System.out.println("puntos vidaMAX Hambre: " + c.getString(6));
	    				 System.out.println("habla: " + c.getString(23));
	    				 System.out.println("lvl: " + c.getString(9));
	    				 c.moveToNext();}
	    				c.close();
	    				GlobalVar.miBBDDHelper.close();
	    			
	    			
	    	
	    	return totalMonsters;}
	    	catch(Exception e){
	    		Log.d("monsterstat error", "El error es: " +e.toString());
	    		GlobalVar.miBBDDHelper.close();}
	    	return totalMonsters;
	    }
	    
	   /**
	    * "nada" marks an empty attack slot and returns the placeholder (id "-1", empty texts,
	    * strength "0") without touching the database. The same placeholder is returned when no row
	    * matches or the query fails. If several rows match, the last one wins.
	    */
	   public Ataque GetAtaqueByID(String ataqueid){
	    	
	    	Ataque ataque = new Ataque("-1", 
	    			"", "", "", "0");
	    	
	    	if(!ataqueid.equals("nada")){
	    	try{
	    			GlobalVar.miBBDDHelper.abrirBaseDatos();
	    			// The id is compared as a quoted string, so "12" and "012" do not match the
	    			// same row unless the stored text is identical.
	    			String query = "SELECT _id,nombre,nombreen,tipo1,fuerza FROM ataques WHERE _id = '"+ataqueid+"'";
	    			System.out.println("////////atk STATUS///////1" );
	    			Cursor c = myDataBase.rawQuery(query, null);
	    			c.moveToFirst();
	    			while (!c.isAfterLast()) {
	    				ataque = new Ataque(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
	    				 System.out.println("////////atk STATUS///////");
	    				 System.out.println("id: " + c.getString(0));
	    				 System.out.println("nom: " + c.getString(1));
	    				 System.out.println("nomen: " + c.getString(2));
	    				 System.out.println("tipo: " + c.getString(3));
	    				 System.out.println("fuerza: " + c.getString(4));
	    				 
	    				 c.moveToNext();}
	    				c.close();
	    				GlobalVar.miBBDDHelper.close();
	    	return ataque;}
	    	catch(Exception e){
	    		Log.d("atakebyID error", "El error es: " +e.toString());
	    		GlobalVar.miBBDDHelper.close();}
	    	}
	    	return ataque;
	    }
	 
	   /**
	    * Same lookup as GetAtaqueByID but on the nombre column, with no shortcut for "nada". Such
	    * a name simply finds no row and yields the "-1" placeholder.
	    */
	   public Ataque GetAtaqueByName(String ataqueNom){
		   
		   Ataque ataque = new Ataque("-1", 
	    			"", "", "", "0");
		    	try{
		    			GlobalVar.miBBDDHelper.abrirBaseDatos();
		    			String query = "SELECT _id,nombre,nombreen,tipo1,fuerza FROM ataques WHERE nombre = '"+ataqueNom+"'";
		    			System.out.println("////////atk STATUS///////1" );
		    			Cursor c = myDataBase.rawQuery(query, null);
		    			c.moveToFirst();
		    			while (!c.isAfterLast()) {
		    				ataque = new Ataque(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
		    				 System.out.println("////////atk STATUS///////");
		    				 System.out.println("id: " + c.getString(0));
		    				 System.out.println("nom: " + c.getString(1));
		    				 System.out.println("nomen: " + c.getString(2));
		    				 System.out.println("tipo: " + c.getString(3));
		    				 System.out.println("fuerza: " + c.getString(4));
		    				 
		    				 c.moveToNext();}
		    				c.close();
		    				GlobalVar.miBBDDHelper.close();
		    	return ataque;}
		    	catch(Exception e){
		    		Log.d("atakebyID error", "El error es: " +e.toString());
		    		GlobalVar.miBBDDHelper.close();
		    		}
		   return ataque;
	   }
	    
	   
	    /**
	     * Reads the 'estilo' setting from the statuser key/value table. If the row is missing,
	     * getString on an empty cursor throws, and "fail" is returned instead of a style.
	     */
	    public String getStyle(){
	    	String estil = "";
	    	String query2 = "";
			
	    	try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatos();
		      	query2 = "SELECT nom,cantidad FROM statuser WHERE nom = 'estilo'";
	    			Cursor c2 = myDataBase.rawQuery(query2, null);
	    			c2.moveToFirst();
	    			estil = c2.getString(1);
	    			System.out.println("////////estilo///////" );
	    			System.out.println("estilo: " + c2.getString(1));
	    			c2.close();
		    		GlobalVar.miBBDDHelper.close();
	    	}catch(Exception e){
			GlobalVar.miBBDDHelper.close();
			System.out.println("ERR GET estilo BBDD" + e.toString());
			estil = "fail";}
	    	
	    	return estil;
	    }
		/**
		 * GlobalVar.estilo is updated only after the UPDATE succeeds, so the in-memory style and
		 * the stored one stay in step. If no 'estilo' row exists, the UPDATE changes nothing but
		 * the global is still set.
		 */
		public void setStyle(String estil){
			String query = "";
			
	    	try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
		    	query = "UPDATE statuser SET cantidad = '"+estil+"' WHERE nom = 'estilo'";
		    	myDataBase.execSQL(query);
			GlobalVar.miBBDDHelper.close();
			GlobalVar.estilo=estil;
			System.out.println("miBBDD setStyle " + estil);

	    	}catch(Exception e){
			GlobalVar.miBBDDHelper.close();
			System.out.println("ERR set estilo BBDD" + e.toString());}
		}
		
	    /**
	     * Same pattern as getStyle for the 'version' key, returning "fail" when the row is missing
	     * or the read throws.
	     */
	    public String getVersion(){
	    	String vers = "";
	    	String query2 = "";
			
	    	try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatos();
		      	query2 = "SELECT nom,cantidad FROM statuser WHERE nom = 'version'";
	    			Cursor c2 = myDataBase.rawQuery(query2, null);
	    			c2.moveToFirst();
	    			vers = c2.getString(1);
	    			System.out.println("////////vers///////" );
	    			System.out.println("vers: " + c2.getString(1));
	    			c2.close();
		    		GlobalVar.miBBDDHelper.close();
	    	}catch(Exception e){
			GlobalVar.miBBDDHelper.close();
			System.out.println("ERR GET MONEDAS BBDD" + e.toString());
			vers = "fail";}
	    	
	    	return vers;
	    }
		/**
		 * Only updates an existing 'version' row and never inserts one, so the row must already be
		 * in the copied asset.
		 */
		public void setVersion(String version){
			String query = "";
			
	    	try{GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
		    	query = "UPDATE statuser SET cantidad = '"+version+"' WHERE nom = 'version'";
		    	myDataBase.execSQL(query);
			GlobalVar.miBBDDHelper.close();
	    	}catch(Exception e){
			GlobalVar.miBBDDHelper.close();
			System.out.println("ERR set version BBDD" + e.toString());}
		}
	    	
		/**
		 * Runs caller-built SQL statements in list order, each on its own connection. The first
		 * failure stops the rest, and statements already run stay applied because nothing is
		 * rolled back.
		 */
		public void actualizarPet(ArrayList<String> queries){
	    	try{
	    		for(int x = 0; x < queries.size(); x++){
	    		GlobalVar.miBBDDHelper.abrirBaseDatosWRITE();
	    		String query = queries.get(x);
	    		myDataBase.execSQL(query);
				GlobalVar.miBBDDHelper.close();}
	        }catch(Exception e){
		    		GlobalVar.miBBDDHelper.close();
		    		System.out.println("ERR actualizarPet BBDD" + e.toString());}
	    }
		/**
		 * Returns the stored coin count as an int. A missing row or a non-numeric value gives 0,
		 * which cannot be told apart from a real balance of zero.
		 */
		public int getMonedas(){
			String monedas = "";
	    	String query2 = "";
			int x  = 0;
	    	try{
	    		GlobalVar.miBBDDHelper.abrirBaseDatos();
		      	query2 = "SELECT nom,cantidad FROM statuser WHERE nom = 'monedas'";
	    			Cursor c2 = myDataBase.rawQuery(query2, null);
	    			c2.moveToFirst();
	    			monedas = c2.getString(1);
	    			System.out.println("////////monedas///////" );
	    			System.out.println("monedas: " + c2.getString(1));
	    			x = Integer.valueOf(monedas);
		    		c2.close();
		    		GlobalVar.miBBDDHelper.close();
	    	}catch(Exception e){
			GlobalVar.miBBDDHelper.close();
			System.out.println("ERR GET MONEDAS BBDD" + e.toString());
			x = 0;}
	    	
	    	return x;
		}	
		
	    /**
	     * Works in two passes on one read-only connection. It first collects id and quantity for
	     * every backpack row. It then looks up each id in the item table and keeps only items
	     * whose tipo equals tipoItem. The result follows mochila row order, since sorting a
	     * single-id lookup cannot reorder it.
	     */
	    public ArrayList<ItemMochila> GetMochilaTipo(String tipoItem){
		    	
		    	ArrayList<ItemMochila> totalItems = new ArrayList<ItemMochila>();
		    	ArrayList<ItemMochila> itemsReturn = new ArrayList<ItemMochila>();
		    	
		    	try{
		    		GlobalVar.miBBDDHelper.abrirBaseDatos();
		    		String query = "SELECT item_id,cantidad FROM mochila";
		    		System.out.println("////////ItemMochila///////1" );
		    		Cursor c = myDataBase.rawQuery(query, null);
		    			c.moveToFirst();
		    			while (!c.isAfterLast()) {
		    				
		    				String itemId = c.getString(0),
		    					   itemCant = c.getString(1);
		    				System.out.println("////////ItemMochila///////" );
		   				 	System.out.println("nom: " + c.getString(0));
		   				 	System.out.println("puntos vida: " + c.getString(1));
		   				 	
		   				
		   				 	// A temporary item holding only the quantity and id; everything else
		   				 	// is filled in by the second pass.
		   				 	ItemMochila item = new ItemMochila("0", "0", Integer.valueOf(itemCant), 0, 0, "0", Integer.valueOf(itemId), "0", "0", "0");
		    				totalItems.add(item);
		    				 c.moveToNext();}
		    				  c.close();
		    				  
		    		
		    		for(int x = 0; x < totalItems.size(); x++){
		    		String query2 = "SELECT nombre,tipo,resname,descripcion,precio,efecto,nombreen,descripcionen FROM item WHERE _id = '"+totalItems.get(x).id+"' ORDER BY precio";
		    		Cursor c2 = myDataBase.rawQuery(query2, null);
		    		// If an id has no row in the item table, the cursor is empty and getString
		    		// throws. The method then returns only the matching items collected before
		    		// that id.
		    		c2.moveToFirst();
		    			
		    			String itemNom = c2.getString(0),
		    				   itemTipo = c2.getString(1),
		    				   itemResname = c2.getString(2),
		    				   itemDesc = c2.getString(3),
		    				   itemPrecio = c2.getString(4),
		    				   itemEfecto = c2.getString(5),
		    				   itemNomEN = c2.getString(6),
		    				   itemDescEN = c2.getString(7);
		    			
		    			ItemMochila item = new ItemMochila(itemNom, itemTipo, totalItems.get(x).cantidad, 
		    					Integer.valueOf(itemPrecio), Integer.valueOf(itemEfecto), itemResname, totalItems.get(x).id,itemDesc,itemNomEN,itemDescEN);
		    				 if (itemTipo.equals(tipoItem)){
		    				 itemsReturn.add(item);
		    				 }
		    			System.out.println("////////ItemMochila///////" );
		   				 System.out.println("nom: " + c2.getString(0));
		   				 System.out.println("puntos vida: " + c2.getString(1));
		   				 System.out.println("puntos MAXvida: " + c2.getString(2));
		   				 System.out.println("puntos feliz: " + c2.getString(3));
		   				 System.out.println("puntos MAXFeliz: " + c2.getString(4));
		   				 System.out.println("puntos hambre: " + c2.getString(5));
		   				c2.close();
		    		}
		    		
		    		GlobalVar.miBBDDHelper.close();		
		    	return itemsReturn;}
		    	catch(Exception e){
		    		GlobalVar.miBBDDHelper.close();
		    		Log.d("GetPetStatus error", "El error es: " +e.toString());}
		    	return itemsReturn;
		    }
	    
	    
	    /**
	     * Lists every catalog item of the given type as a shop entry with quantity 1, cheapest
	     * first. The resource name has "imochila" swapped for "itienda", so "imochila5" becomes
	     * "itienda5".
	     */
	    public ArrayList<ItemMochila> GetTiendaTipo(String tipoItem){
		    	
		    	ArrayList<ItemMochila> itemsReturn = new ArrayList<ItemMochila>();
		  
		    	try{
		    		GlobalVar.miBBDDHelper.abrirBaseDatos();
		    		// The CAST gives the text prices a numeric affinity in SQLite, so "50" sorts
		    		// before "120". Plain text order would put "120" first.
		    		String query = "SELECT nombre,tipo,resname,descripcion,precio,efecto,_id,nombreen,descripcionen FROM item ORDER BY CAST(precio as unsigned)";
		    		System.out.println("////////ItemTienda///////1" );
		    		Cursor c = myDataBase.rawQuery(query, null);
		    			c.moveToFirst();
		    			while (!c.isAfterLast()) {
		    				
		    				String itemNom = c.getString(0),
	    						   itemTipo = c.getString(1),
	    						   itemResname = c.getString(2).replace("imochila", "itienda"),
	    						   itemDesc = c.getString(3),
	    						   itemPrecio = c.getString(4),
	    						   itemEfecto= c.getString(5),
	    						   itemId = c.getString(6),
	    						   itemNomEN = c.getString(7),
	    						   itemDescEN = c.getString(8);
		    				System.out.println("////////ItemTienda///////" );
		   				 	System.out.println("nom: " + c.getString(0));
		   				 	System.out.println("puntos vida: " + c.getString(1));
		   				 	System.out.println("res name: " + c.getString(2));
		   				 	
		   				 	// Filtering happens in Java after reading every row, so the whole
		   				 	// catalog is scanned for each type requested.
		   				 	if (itemTipo.equals(tipoItem)){
		   				 	ItemMochila item = new ItemMochila(itemNom, itemTipo, 1, 
		   				 			Integer.valueOf(itemPrecio), 
		   				 			Integer.valueOf(itemEfecto), itemResname, Integer.valueOf(itemId),itemDesc,itemNomEN, itemDescEN);
		   				 	itemsReturn.add(item);
		   				 	}
		   				 	
		   				 
		   				 c.moveToNext();}
		   				  c.close();
		    		GlobalVar.miBBDDHelper.close();		
		    	return itemsReturn;}
		    	catch(Exception e){
		    		GlobalVar.miBBDDHelper.close();
		    		Log.d("GetPetStatus error", "El error es: " +e.toString());}
		    	return itemsReturn;
		    }
	    	
}
