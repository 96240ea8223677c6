/*
 * Holds a contact's name, id and phone number, set once by the constructor and then only read back
 * through getters.
 */
package kim.petdroid.classes;

public class ContactoTlf {

	private String nom, id, numero;
	
	public ContactoTlf(String name, String i, String num) {
		this.nom = name;
		this.id = i;
		this.numero = num;
	}
	
	public String getName() {
		return nom;
	}

	public String getID() {
		return id;
	}
	
	public String getNumber() {
		return numero;
	}
	
}
