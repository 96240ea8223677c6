/*
 * Holds the pet's inventory and the shop's stock, each split into the categories salud, comida and
 * especial, plus a dollar shop list, along with a fixed catalogue of mini-games. The constructor
 * fills the inventory and shop lists from GlobalVar.miBBDDHelper and stores the coin count in
 * GlobalVar.monedas. The submenu strings act as shared UI state: the lookup methods read them from
 * the global GlobalVar.mochila instance, not from this object, to decide which category list to
 * search. Buying goes through sumarUno, which copies a shop entry into the inventory, while
 * restarUno consumes one unit and drops entries that run out.
 */
package kim.petdroid.pet.classes;

import java.util.ArrayList;

import kim.petdroid.GlobalVar;

public class Mochila {
	/**
	 * Category searched by getItemMochilaById; it handles salud, comida and especial, and any
	 * other value makes that lookup return null.
	 */
	public String submenuMochila = "salud";
	/**
	 * Shop category read by getItemTiendaById and getItemTiendaByIdGetIMochila; besides the three
	 * inventory categories it also accepts dollar.
	 */
	public String submenuTienda = "salud";
	public boolean resetItems = false;
	public boolean resetItemsTienda = false;
	public boolean resetItemsJuegos = true;
	public String submenuJuegos = "seleccion";
	public ArrayList<ItemMochila> itemsSalud;
	public ArrayList<ItemMochila> itemsComida;
	public ArrayList<ItemMochila> itemsEspecial;
	public ArrayList<ItemMochila> itemsTiendaSalud;
	public ArrayList<ItemMochila> itemsTiendaComida;
	public ArrayList<ItemMochila> itemsTiendaEspecial;
	/**
	 * The only shop list with no empty default, so it stays null if the database load throws
	 * before it is assigned.
	 */
	public ArrayList<ItemMochila> itemsTiendaDollar;
	public ArrayList<Juego> todosLosJuegos;
	
	public Mochila() { 
		System.out.println("MOCHILA CREADA");
		// An exception from any load skips the remaining loads and is only printed. Later lists
		// keep their earlier value: an empty list, or null for shop lists not yet created.
		try{
			GlobalVar.monedas=GlobalVar.miBBDDHelper.getMonedas();
			itemsSalud = new ArrayList<ItemMochila>();
			itemsComida = new ArrayList<ItemMochila>();
			itemsEspecial=new ArrayList<ItemMochila>();
			itemsSalud=GlobalVar.miBBDDHelper.GetMochilaTipo("salud");
			itemsComida=GlobalVar.miBBDDHelper.GetMochilaTipo("comida");
			itemsEspecial=GlobalVar.miBBDDHelper.GetMochilaTipo("especial");
				
				for(int x=0; x<itemsEspecial.size(); x++){
					System.out.println("items especiales: "+itemsEspecial.get(x).resourceName);
				}
				itemsTiendaSalud = new ArrayList<ItemMochila>();
				itemsTiendaComida = new ArrayList<ItemMochila>();
				itemsTiendaEspecial = new ArrayList<ItemMochila>();
				itemsTiendaSalud=GlobalVar.miBBDDHelper.GetTiendaTipo("salud");
				itemsTiendaComida=GlobalVar.miBBDDHelper.GetTiendaTipo("comida");
				itemsTiendaEspecial=GlobalVar.miBBDDHelper.GetTiendaTipo("especial");
				itemsTiendaDollar=GlobalVar.miBBDDHelper.GetTiendaTipo("dollar");
					
					for(int x=0; x<itemsTiendaEspecial.size(); x++){
						System.out.println("itemsTienda especiales: "+itemsTiendaEspecial.get(x).resourceName);
					}
		}catch(Exception e){
			System.out.println("ERR MOCHILA BD"+e.toString());	
		}
		// Built outside the try so the game catalogue exists even when the database loads fail.
		// Several entries share the juegoparejas resource and differ only in the grid size in
		// their labels, each with Spanish and English texts.
		todosLosJuegos=new ArrayList<Juego>();
		todosLosJuegos.add(new Juego("Parejas 4x4", 1, "juegoparejas", 1, "Encuentra todas las parejas antes de que termine el tiempo!",5, "Doubles 4x4", "Find all the pairs before time runs out!"));
		todosLosJuegos.add(new Juego("Pizarra", 2, "juegopizarra", 1, "Construye todas las palabras que puedas antes de que termine el tiempo!",6, "Slate", "Build all the words you can before time runs out!"));
		todosLosJuegos.add(new Juego("Pesca", 3, "juegopesca", 1, "Inclina el telefono para mover el anzuelo y sacudelo cuando piquen los peces! Cuidado con los cangrejos!!",7, "Fishing", "Tilt the phone to move and shake the hook when the fish bite! Watch out for crabs!"));
		todosLosJuegos.add(new Juego("Parejas 4x5", 4, "juegoparejas", 1, "Encuentra todas las parejas antes de que termine el tiempo!", 8, "Doubles 4x5", "Find all the pairs before time runs out!"));
		todosLosJuegos.add(new Juego("Mil Frutas!", 5, "juegofrutas", 1, "Coje todas las frutas que puedas! Cuidado con la bola metalica!",9, "1000 Fruits", "Grabs all fruits as you can! Beware the metal ball!"));
		todosLosJuegos.add(new Juego("Maths", 6, "juegomates", 1, "Responde a todas las preguntas que puedas antes de que termine el tiempo!",10, "Maths", "Answer all the questions as you can before time runs out!"));
		todosLosJuegos.add(new Juego("Parejas 5x6", 7, "juegoparejas", 1, "Encuentra todas las parejas antes de que termine el tiempo!",11, "Doubles 5x6", "Find all the pairs before time runs out!"));
		todosLosJuegos.add(new Juego("Asteroids", 8, "juegoasteroides", 1, "Has entrado en una nube de asteroides! Sal con vida!",12, "Asteroids", "You have entered a cloud of asteroids! Keep alive!"));
		todosLosJuegos.add(new Juego("Parejas 6x6", 9, "juegoparejas", 1, "Encuentra todas las parejas antes de que termine el tiempo!",13, "Doubles 6x6", "Find all the pairs before time runs out!"));
		todosLosJuegos.add(new Juego("Esquiador", 10, "juegoskier", 1, "Salva a los pandas!",14, "Skier", "Save the pandas!"));
	}
	
	/**
	 * Linear search returning the first game whose id matches, or null when none does.
	 */
	public Juego getJuegoById(int id){
		for(int x=0; x<todosLosJuegos.size(); x++){
			if(todosLosJuegos.get(x).id==id){
				return todosLosJuegos.get(x);
			}
		}
		return null;
	}
	/**
	 * Picks the list from the global instance's submenuMochila and returns the first entry with
	 * the given id, or null. For example, with submenuMochila set to comida, id 3 is looked for
	 * only in itemsComida. The result is the list element itself, so changing it changes the
	 * inventory.
	 */
	public ItemMochila getItemMochilaById (int id){
		if(GlobalVar.mochila.submenuMochila.equals("salud")){
			ArrayList<ItemMochila> items=this.itemsSalud;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
		}else if(GlobalVar.mochila.submenuMochila.equals("comida")){
			ArrayList<ItemMochila> items=this.itemsComida;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
			return null;
		}else if(GlobalVar.mochila.submenuMochila.equals("especial")){
			ArrayList<ItemMochila> items=this.itemsEspecial;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
		}
		return null;
	}
	/**
	 * Same lookup over the shop lists chosen by submenuTienda, including the dollar list; it
	 * returns the stored shop entry, not a copy.
	 */
	public ItemMochila getItemTiendaById(int id){
		if(GlobalVar.mochila.submenuTienda.equals("salud")){
			ArrayList<ItemMochila> items=this.itemsTiendaSalud;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
		}else if(GlobalVar.mochila.submenuTienda.equals("comida")){
			ArrayList<ItemMochila> items=this.itemsTiendaComida;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
			return null;
		}else if(GlobalVar.mochila.submenuTienda.equals("especial")){
			ArrayList<ItemMochila> items=this.itemsTiendaEspecial;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
			return null;
		}else if(GlobalVar.mochila.submenuTienda.equals("dollar")){
			ArrayList<ItemMochila> items=this.itemsTiendaDollar;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return items.get(x);
				}
			}
		}
		return null;
	}
	/**
	 * Builds a fresh ItemMochila from the matching shop entry of the current submenuTienda, so
	 * later changes to its cantidad leave the shop item alone. Every field is copied as is, except
	 * that each itienda in resourceName becomes imochila. Returns null when no entry matches or
	 * the category is unknown.
	 */
	public ItemMochila getItemTiendaByIdGetIMochila(int id){
		if(GlobalVar.mochila.submenuTienda.equals("salud")){
			ArrayList<ItemMochila> items=this.itemsTiendaSalud;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					return new ItemMochila(items.get(x).nombre, items.get(x).tipo, items.get(x).cantidad
						, items.get(x).precio, items.get(x).efecto, items.get(x).resourceName.replace("itienda", "imochila")
						, items.get(x).id, items.get(x).descripcion, items.get(x).nombreEn, items.get(x).descripcionEn);
				}
			}
		}else if(GlobalVar.mochila.submenuTienda.equals("comida")){
			ArrayList<ItemMochila> items=this.itemsTiendaComida;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					ItemMochila mochila =  new ItemMochila(items.get(x).nombre, items.get(x).tipo, items.get(x).cantidad
						, items.get(x).precio, items.get(x).efecto, items.get(x).resourceName.replace("itienda", "imochila")
						, items.get(x).id, items.get(x).descripcion, items.get(x).nombreEn, items.get(x).descripcionEn);
					System.out.println("COMPRANDOOO: "+items.get(x).resourceName.replace("itienda", "imochila"));
					return mochila; 
				}
			}
			return null;
		}else if(GlobalVar.mochila.submenuTienda.equals("especial")){
			ArrayList<ItemMochila> items=this.itemsTiendaEspecial;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					ItemMochila mochila = new ItemMochila(items.get(x).nombre, items.get(x).tipo, items.get(x).cantidad
						, items.get(x).precio, items.get(x).efecto, items.get(x).resourceName.replace("itienda", "imochila")
						,  items.get(x).id,items.get(x).descripcion, items.get(x).nombreEn, items.get(x).descripcionEn);
					System.out.println("COMPRANDOOO: "+items.get(x).resourceName.replace("itienda", "imochila"));
					return mochila;
				}
			}
			return null;
		}else if(GlobalVar.mochila.submenuTienda.equals("dollar")){
			ArrayList<ItemMochila> items=this.itemsTiendaDollar;
			for(int x=0; x<items.size(); x++){
				if(items.get(x).id==id){
					ItemMochila mochila =  new ItemMochila(items.get(x).nombre, items.get(x).tipo, items.get(x).cantidad
						, items.get(x).precio, items.get(x).efecto, items.get(x).resourceName.replace("itienda", "imochila")
						,  items.get(x).id, items.get(x).descripcion, items.get(x).nombreEn, items.get(x).descripcionEn);
					System.out.println("COMPRANDOOO: "+items.get(x).resourceName.replace("itienda", "imochila"));
					return mochila;
				}
			}
		}
		return null;
	}
	/**
	 * Adds one unit of item id to the inventory list named by tipo and reports whether it fit. An
	 * entry already present just has its cantidad incremented. Otherwise a list holding 12 entries
	 * refuses with false, and a shorter one receives the copy from getItemTiendaByIdGetIMochila,
	 * found in the shop category selected by submenuTienda, not by tipo. The new entry keeps the
	 * shop item's cantidad. An unknown tipo or any exception returns false.
	 */
	public boolean sumarUno (int id, String tipo){
		try{
			if (tipo.equals("salud")){
				boolean itemEncontrado=false;
				for(int x=0; x<GlobalVar.mochila.itemsSalud.size(); x++){
					if(GlobalVar.mochila.itemsSalud.get(x).id==id){
						GlobalVar.mochila.itemsSalud.get(x).cantidad++;
						return true;
					}
				}
				if(!itemEncontrado){
					// Twelve distinct entries is the per-category capacity; stacking onto an entry
					// already present is not limited by it.
					if(GlobalVar.mochila.itemsSalud.size()==12){
						return false;
					}else{
						GlobalVar.mochila.itemsSalud.add(this.getItemTiendaByIdGetIMochila(id));
						return true;
					}
					
				}
			}else if(tipo.equals("comida")){
				boolean itemEncontrado=false;
				for(int x=0; x<GlobalVar.mochila.itemsComida.size(); x++){
					if(GlobalVar.mochila.itemsComida.get(x).id==id){
						GlobalVar.mochila.itemsComida.get(x).cantidad++;
						return true;
					}
				}
				if(!itemEncontrado){
					if(GlobalVar.mochila.itemsComida.size()==12){
						return false;
					}else{
						GlobalVar.mochila.itemsComida.add(this.getItemTiendaByIdGetIMochila(id));
						return true;
					}
				}
			}else if(tipo.equals("especial")){
				boolean itemEncontrado=false;
				for(int x=0; x<GlobalVar.mochila.itemsEspecial.size(); x++){
					if(GlobalVar.mochila.itemsEspecial.get(x).id==id){
						GlobalVar.mochila.itemsEspecial.get(x).cantidad++;
						return true;
					}
				}
				if(!itemEncontrado){
					if(GlobalVar.mochila.itemsEspecial.size()==12){
						return false;
					}else{
						GlobalVar.mochila.itemsEspecial.add(this.getItemTiendaByIdGetIMochila(id));
						return true;
					}
				}
			}
		}catch(Exception e){
			System.out.println("error sumaruno mochila!");
		}
		return false;
	}
	/**
	 * Removes one unit of item id from the inventory: an entry at cantidad 1 is deleted, others
	 * are decremented. The categories are searched in the order salud, comida, especial. The salud
	 * loop keeps scanning after a match, while the comida and especial loops return at their first
	 * match, so an id found in comida is never looked for in especial.
	 */
	public void restarUno (int id){
		for(int x=0; x<this.itemsSalud.size(); x++){
			if(this.itemsSalud.get(x).id==id){
				if(this.itemsSalud.get(x).cantidad==1){
					this.itemsSalud.remove(x);
				}else{
					this.itemsSalud.get(x).cantidad--;
				}
			}
		}
		for(int x=0; x<this.itemsComida.size(); x++){
			if(this.itemsComida.get(x).id==id){
				if(this.itemsComida.get(x).cantidad==1){
					this.itemsComida.remove(x);
				}else{
					this.itemsComida.get(x).cantidad--;
				}
				return;
			}
		}
		for(int x=0; x<this.itemsEspecial.size(); x++){
			if(this.itemsEspecial.get(x).id==id){
				if(this.itemsEspecial.get(x).cantidad==1){
					this.itemsEspecial.remove(x);
				}else{
					this.itemsEspecial.get(x).cantidad--;
				}
				return;
			}
		}
	}
	/**
	 * Deletes the first dollar-shop entry whose nombre equals Quitar Publi and stops; nothing
	 * changes if there is none.
	 */
	public void borrarItemPubli (){
		for(int x=0; x<this.itemsTiendaDollar.size(); x++){
			if(this.itemsTiendaDollar.get(x).nombre.equals("Quitar Publi")){
				this.itemsTiendaDollar.remove(x);
				return;
			}
		}
	}
}
