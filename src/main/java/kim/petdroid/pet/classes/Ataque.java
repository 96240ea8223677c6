/*
 * Holds one attack's id, its Spanish and English names, its type and its strength, all as strings
 * set once in the constructor.
 */
package kim.petdroid.pet.classes;

public class Ataque 
{
	public String fuerza;
	public String nombre, nombreEN;
	public String ID;
	public String tipo1;
	
	public Ataque(String id, String nom, String nomEN, String tipo, String fuerza) 
	{
		this.fuerza = fuerza;
		this.nombre = nom;
		this.nombreEN = nomEN;
		this.ID = id;
		this.tipo1 = tipo;
	}
}
