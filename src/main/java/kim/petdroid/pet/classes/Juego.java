/*
 * A plain record for a game entry: id, resource name, locked and activated flags stored as ints,
 * and names and descriptions in two languages.
 */
package kim.petdroid.pet.classes;

public class Juego {
	public int id;
	public String nombre;
	public String nombreEN;
	public String descripcion;
	public String descripcionEN;
	public int locked;
	public int activado;
	public String resName;
	
	/**
	 * The parameter order differs from the field order (name, id, resName, activado, desc,
	 * locked…), so call sites must follow it.
	 */
	public Juego(String _nombre,int _id,String _resName,int _act, String _desc,int  _locked, String _nomEN, String _descEN){
		locked = _locked;
		descripcion = _desc;
		resName = _resName;
		id = _id;
		nombre = _nombre;
		activado = _act;
		nombreEN = _nomEN;
		descripcionEN = _descEN;
		
	}

}
