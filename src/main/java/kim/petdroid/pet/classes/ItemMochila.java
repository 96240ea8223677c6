/*
 * A plain record for a bag or shop item, holding its type, count, price, effect, resource name,
 * and names and descriptions in two languages.
 */
package kim.petdroid.pet.classes;

public class ItemMochila {
	public int id;
	public String nombre;
	public String nombreEn;
	public String tipo;
	public int cantidad;
	public int precio;
	public String precioStr;
	public int efecto;
	public String resourceName;
	public String descripcion;
	public String descripcionEn;
	
	public ItemMochila(String nom,String _tipo, int _cant,int _precio,int _efecto,String _resourceName, int _id, String desc, String nomEN, String descEN){
		// precioStr starts as the decimal text of the price, so 150 becomes "150". BotonTienda
		// shows this field instead of precio for "dollar" items.
		precioStr = String.valueOf(_precio);
		id = _id;
		resourceName = _resourceName;
		nombre = nom;
		tipo = _tipo;
		cantidad = _cant;
		precio = _precio;
		efecto = _efecto;
		descripcion = desc;
		nombreEn = nomEN;
		descripcionEn = descEN;
	}

}
