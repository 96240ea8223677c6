/*
 * Opens the shop of a new game with a hatched pet and buys the first Salud item, the Potion at 50
 * coins, three times with the coins set directly. 500 becomes 450 and exactly 50 becomes 0, each
 * adding one potion; 49 is refused with a toast and leaves coins and potions unchanged.
 */
package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.R;
import kim.petdroid.pet.classes.BotonTienda;
import kim.petdroid.pet.classes.ItemMochila;

@RunWith(RobolectricTestRunner.class)
public class TiendaTest {

	MainActivity act;

	@Test
	public void comprarCuestaSuPrecioYSoloSiLasMonedasLlegan() {
		Dispositivo.partidaNueva();
		act = Dispositivo.arrancar().get();
		Dispositivo.romperHuevo(act, "Pipo");
		Dispositivo.tocarMenu(act, 2);
		assertEquals("tiendaAbierta", GlobalVar.pantallaActual);
		// La primera fila de Salud es la Poción, de 50 monedas; en la mochila ya hay 2.
		assertEquals(2, pocionesEnLaMochila());

		GlobalVar.monedas = 500;
		comprarPocion();
		assertEquals(450, GlobalVar.monedas);
		assertEquals(3, pocionesEnLaMochila());

		GlobalVar.monedas = 50;
		comprarPocion();
		assertEquals(0, GlobalVar.monedas);
		assertEquals(4, pocionesEnLaMochila());

		GlobalVar.monedas = 49;
		comprarPocion();
		assertEquals(act.getString(R.string.tienda_notienesdinero), ShadowToast.getTextOfLatestToast());
		assertEquals(49, GlobalVar.monedas);
		assertEquals(4, pocionesEnLaMochila());
	}

	private void comprarPocion() {
		BotonTienda pocion = Dispositivo.juego(act).pantallaTienda.botonesMostrados.get(0);
		Dispositivo.tocar(act, pocion.xPos + pocion.width / 2, pocion.yPos + pocion.height / 2);
		int wr = GlobalVar.widthReferencia;
		// The buy button sits 1.625 reference widths right of the sub-menu's left edge, with
		// integer division; e.g. screen 480, background 400 wide and wr 64 give x = 240 - 200 + 64
		// + 32 + 8 = 144 and y = 64 + 400 - 64 - 10 = 390, so the tap lands at (208, 422).
		int x = GlobalVar.screenWidth / 2 - CanvasView.bmBackSubMenus.getWidth() / 2 + wr + wr / 2 + wr / 8;
		int y = wr + CanvasView.bmBackSubMenus.getWidth() - wr - wr / 6;
		Dispositivo.tocar(act, x + wr, y + wr / 2);
	}

	private int pocionesEnLaMochila() {
		// Found by name among the health items; 0 if there is none.
		for (ItemMochila i : GlobalVar.mochila.itemsSalud) {
			if (i.nombre.equals("Poción")) {
				return i.cantidad;
			}
		}
		return 0;
	}
}
