package kim.petdroid;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kim.petdroid.classes.BaseDatosHelper;
import kim.petdroid.classes.Monster;
import kim.petdroid.classes.Pet;
import kim.petdroid.juegos.Arbol;
import kim.petdroid.juegos.Asteroids;
import kim.petdroid.juegos.Mates;
import kim.petdroid.juegos.Parejas4;
import kim.petdroid.juegos.Parejas45;
import kim.petdroid.juegos.Parejas56;
import kim.petdroid.juegos.Parejas6;
import kim.petdroid.juegos.Pesca;
import kim.petdroid.juegos.Pizarra;
import kim.petdroid.juegos.Skier;
import kim.petdroid.pet.classes.ItemCogido;
import kim.petdroid.pet.classes.Mochila;

import org.osmdroid.util.GeoPoint;

/**
 * Process-wide static state shared by activities, games and the service; fields are read and
 * written from the timer thread without synchronization.
 */
public class GlobalVar {
	
	public static boolean debug							= false;
	
	// IDENTIFICADOR UNICO DEL MOVIL
	public static String android_id;
	
	public static boolean cambia_estilo						= false;
	/**
	 * Raised by the service; code that saves the game is expected to consume and reset it.
	 */
	public static boolean guardarPartida					= false;
	public static String estilo;
	
	
	//ITEM PICKED
	public static ItemCogido itemCogido						= null; // item actual cogido
	
	
	
	// ZONAS DE PANTALLA
	public static LinearLayout layoutMenu					= null;
	public static LinearLayout layoutPubli					= null;
	public static int widthReferencia; // para redimensionar
	public static int screenWidth;
	public static int screenHeight;

	
	
	
	public static boolean cargando							= true;
	public static boolean publicidadActiva					= false; // por defecto no se va a mostrar publicidad
	public static boolean outOfMap							= true; //para mapa (si esta fuera del mapa)
	public static boolean outOfBattle						= true; //para battle (si NO esta en una batalla osea no en pelea)
	
	public static int rpg_width_tile						= 32; //tamaño tile de la pantala (32x32 default)
	public static int rpg_height_tile						= 32; //tamaño tile de la pantala (32x32 default)
	public static String rpg_pantalla_actual				= "mundo"; //mundo=caminar y tal , batalla=pantalla de batalla
	
	
	// POSICION ACTUAL DEL PERSONAJE
	private static GeoPoint miPosicionActual					= new GeoPoint(0.0, 0.0);
	
	
	// en una batalla
	public static String batalla_animacion					= "null";
	public static String batalla_animacion_ataque			= "null";
	public static boolean batalla_mi_turno					= false;
	public static boolean batalla_preparada					= false;
	public static boolean batalla_cargar_canvas				= false;
	public static String batalla_info_text;
	
	// batalla online
	public static String batalla_kien_invita; // id jugador
	public static String batalla_aid_amfitrion; // id device jugadores
	public static String batalla_aid_invitado;
	public static String	android_aid_contrincante; // id contrincante
	public static Pet batalla_pet_contrincante				= null;
	
	
	
	
	
	
	public static BaseDatosHelper miBBDDHelper				= null;
	public static String pantallaActual						= "inicio";
	public static int contadorSinComer						= 0;
	public static int contadorSinJugar						= 0;
	public static boolean petEvoluciona						= false;
	public static boolean	petEvolving						= false;
	public static int hora									= 0; //HORA ACTUAL
	/**
	 * Sleep window runs from 20:00 to 10:00, wrapping past midnight.
	 */
	public static int horaDormir							= 20; //HORA CUANDO EMPIEZA A DORMIR
	public static int horaDespertar							= 10; //HORA DESPERTAR
	public static boolean durmiendo							= false; //si esta durmiendo no gasta barras
	public static String idioma;

	
	public static ArrayList<Pet> pets						= null;
	public static ArrayList<Monster> monsters				= null;
	public static Pet pet									= null;
	
	public static String	juegoActual; // nombre de clase del juego actual
	public static Parejas4 juegoParejas4					= null;
	public static Parejas45 juegoParejas45					= null;
	public static Parejas56 juegoParejas56					= null;
	public static Parejas6 juegoParejas6					= null;
	public static Pizarra juegoPizarra						= null;
	public static Arbol juegoMilFrutas						= null;
	public static Pesca	juegoPesca							= null;
	public static Mates juegoMaths							= null;	
	public static Asteroids juegoAsteroids					= null;
	public static Skier juegoSkier							= null;
	
	public static int	monedas								= 0;
	public static boolean justWin							= false;
	public static Mochila mochila							= null;
	
	
			
	
	
	
	public static GeoPoint getMiPosicionActual() {
		return miPosicionActual;
	}

	public static void setMiPosicionActual(GeoPoint miPosicionActual) {
		GlobalVar.miPosicionActual = miPosicionActual;
	}
	
	public static Long getMiPosicionActualLat() {
		// E6 coordinates divided by 1E6 give degrees, then the cast truncates toward zero; e.g.
		// 41_385_064 becomes 41.385064 then 41.
		return (long)(miPosicionActual.getLatitudeE6()/1E6);
	}
	
	public static Long getMiPosicionActualLong() {
		return (long)(miPosicionActual.getLongitudeE6()/1E6);
	}
		
	DisplayMetrics displayMetrics;
		
	/**
	 * 
	 * @param nombre
	 * @return cogemos todos los datos del monster a traves de su nombre
	 */
	public static Monster getMonsterByPet(String nombre){
		// Linear search by name; returns the first match, or null when none matches. Throws if
		// monsters is still null.
		for(int x=0; x<GlobalVar.monsters.size(); x++){
			if(GlobalVar.monsters.get(x).nombre.equals(nombre)){
				return GlobalVar.monsters.get(x);
			}
		}
		return null;
	}
		
	/**
	 * Removes the active pet and makes the first remaining pet active, then reorders. If it was
	 * the last pet, get(0) throws.
	 */
	public static void deletePet(){
		for(int x=0; x<GlobalVar.pets.size(); x++){
			System.out.println("inipets buska si" + x + GlobalVar.pets.get(x).getNombre());
			if(GlobalVar.pets.get(x).getNombre().equals(GlobalVar.pet.getNombre())){				
				GlobalVar.pet = null;
				GlobalVar.pets.remove(x);
				// After removal the list has shifted, so index 0 is whichever pet followed or
				// preceded it.
				GlobalVar.pets.get(0).usando = "si";
				break;
			}
		}
		iniPets();
	}
	
	/**
	 * Rebuilds pets with the single pet marked "si" first, followed by all "no" pets; entries with
	 * any other usando value are dropped. Also sets pet and marks it dead when health is zero or
	 * below.
	 */
	public static void iniPets(){
		ArrayList<Pet> petsAux = new ArrayList<Pet>();
		//ordenar los pets , el usando primero
		try{
			for(int x=0; x<GlobalVar.pets.size(); x++){
				System.out.println("inipets buska si" + x + GlobalVar.pets.get(x).getNombre());
				if(GlobalVar.pets.get(x).getUsando().equals("si")){				
					GlobalVar.pet = GlobalVar.pets.get(x);
					if(GlobalVar.pet.getPuntosVidaInt()<=0){
						GlobalVar.pet.muerto = true;
					}
					petsAux.add(GlobalVar.pets.get(x));
					// Only the first "si" pet is kept; any further "si" entries are dropped from
					// the list.
					break;
				}
			}
			for(int x=0; x<GlobalVar.pets.size(); x++){
				System.out.println("inipets buska no" + x + GlobalVar.pets.get(x).getNombre());
				if(GlobalVar.pets.get(x).getUsando().equals("no")){	
					petsAux.add(GlobalVar.pets.get(x));
				}
			}
			GlobalVar.pets = petsAux;	
			
			for(int x=0; x<GlobalVar.pets.size(); x++){
				System.out.println("inipets " + x + GlobalVar.pets.get(x).getNombre());
			}
			
		}catch(Exception e){System.out.println("ERROR INIPETS: " + e.toString());}
	}
	
	
	public static boolean getLoadingStatus(){
		return GlobalVar.cargando;
	}
		
	/**
	 * Toggles rather than sets, so paired calls are needed to return to the prior state.
	 */
	public static void changeLoadingStatus(){
		GlobalVar.cargando = !GlobalVar.cargando;
	}



	  private static GlobalVar instance;

	  /** Crea el objeto singleton si aun no existe. */
	  public static void initInstance() {
	    if (instance == null)	{
	      instance = new GlobalVar();

	    }
	  }
	  
	  /** Devuelve el objeto singleton, o null si no se ha llamado a <code>initInstance()</code>. */
	  public static GlobalVar getInstance() {
	    return instance;
	  }

	  private GlobalVar()
	  { }

	  public void customSingletonMethod()
	  { }

	  
	  
	  
	
}
