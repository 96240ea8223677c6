/*
 * Brings the item table from data version 1 to version 2. It collects INSERT statements for new
 * foods, a health item and two special moves, runs them through the shared database helper, then
 * records the new version. The inserts run only when the stored version string is exactly "1", so
 * calling actualizar again once the version is "2" adds nothing.
 */
package kim.petdroid.classes;

import java.util.ArrayList;

import kim.petdroid.GlobalVar;

public class Actualizacion {
	
	public void actualizar() {
		
		System.out.println("VERS ACTUAL " + GlobalVar.miBBDDHelper.getVersion());
		
		// ARRAYLIST WITH QUERY UPDATES
		ArrayList<String> UPDATE = new ArrayList<String>();

		// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		
		
		if(GlobalVar.miBBDDHelper.getVersion().equals("1")) {									// ACTUALIZAR A VERSION 2
			// Item: Pizza
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Pizza', 'comida','Pizza','imochilapizza','Pizza','Pizza','60','35')");
			// Each row gives the Spanish name, type, Spanish description, drawable resource name,
			// English name and description, price and effect value, in the order of the column
			// list.
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Ajo', 'salud','Propiedades regenerativas','imochilaall','Garlic','Regenerative properties','60','35')");
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Helado', 'comida','Helado de chocolate','imochilagelat','Ice Cream','Chocolate Ice Cream','90','40')");
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Queso', 'comida','Queso fresco','imochilaqueso','Cheese','Fresh cheese','10','10')");
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Manzana', 'comida','Nutritiva manzana','imochilapoma','Apple','Nutritive apple','25','22')");
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Aceituna', 'comida','Aceituna','imochilaolive','Olive','Olive','70','47')");
			
			// Move: Hoja mágica
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Hoja Mágica', 'especial','Ataque: Hoja Mágica Tipo: Planta','imochilamovplanta','Magical Leaf','Move: Magical Leaf Type: Plant','57000','60')");
			UPDATE.add("INSERT INTO item (nombre, tipo, descripcion, resname, nombreen, descripcionen, precio, efecto) VALUES ('Lluevehojas', 'especial','Ataque: Lluevehojas Tipo: Planta','imochilamovplanta','Leaf Storm','Move: Leaf Storm Type: Plant','140000','140')");
			
			// Runs all collected statements through the helper; the version is written only after
			// this call returns, so a failure here leaves the version at "1".
			GlobalVar.miBBDDHelper.actualizarPet(UPDATE);

			// MODIFY VERS: 2
			GlobalVar.miBBDDHelper.setVersion("2");		
			// Empties the list so that it holds no statements from this step.
			UPDATE.removeAll(UPDATE);			
		}

		// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		
		System.out.println("VERS updated" + GlobalVar.miBBDDHelper.getVersion());	
		
	}
	
}
