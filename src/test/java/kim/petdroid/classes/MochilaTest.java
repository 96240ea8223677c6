package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.MainActivityTest;
import kim.petdroid.pantallas.PantallaMochila;
import kim.petdroid.pet.classes.BotonMochila;

@RunWith(RobolectricTestRunner.class)
public class MochilaTest {

	MainActivity act;

	@Test
	public void unaGalletaSoltadaEnElPetLoAlimentaYSoltadaFueraNo() throws Exception {
		Dispositivo.partidaNueva();
		// En la mochila de una partida nueva hay 3 galletas (id 3), que quitan 15 de hambre.
		arrancar();
		Point p = Dispositivo.pet();
		usar("comida", p.x, p.y);
		// Hunger goes from 50 to 50 + 15 = 65, and one of the 3 biscuits is used.
		assertEquals(65, GlobalVar.pet.getPuntosHambreInt());
		assertEquals(2, GlobalVar.mochila.getItemMochilaById(3).cantidad);

		// Dropped away from the pet, nothing is used and the screen returns to the start.
		usar("comida", 20, 20);
		assertEquals(65, GlobalVar.pet.getPuntosHambreInt());
		assertEquals(2, GlobalVar.mochila.getItemMochilaById(3).cantidad);
		assertEquals("inicio", GlobalVar.pantallaActual);
	}

	@Test
	public void losLevelUpSubenElNivelEnsenanSuAtaqueYElPetEvoluciona() throws Exception {
		// Brotin aprende el ataque 3 a nivel 7 y evoluciona a arbolin a nivel 12.
		Dispositivo.partidaNueva();
		// Adds 7 of item 6: one per level from 6 to 12, starting from level 5.
		Dispositivo.guardar("INSERT INTO mochila VALUES (?, ?)", "6", "7");
		arrancar();
		Point p = Dispositivo.pet();
		for (int nivel = 6; nivel <= 12; nivel++) {
			usar("especial", p.x, p.y);
			assertEquals(nivel, GlobalVar.pet.getNivelInt());
		}
		assertEquals("3", GlobalVar.pet.ataque3);
		Dispositivo.dibujar(act, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dispositivo.dibujar(act, 60);
		assertEquals("arbolin", GlobalVar.pet.personaje);
		assertEquals(1, MainActivityTest.cuenta("SELECT count(*) FROM petdroid WHERE personaje = 'arbolin' AND level = '12' AND ataque3 = '3'"));
	}

	/** Arranca la partida guardada con Pipo, un brotin de nivel 5 con 50 de hambre de 100. */
	private void arrancar() throws Exception {
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		act = Dispositivo.arrancar().get();
	}

	/** Abre la mochila en la página del tipo, mantiene pulsado su primer item y lo suelta en (x, y). */
	private void usar(String tipo, int x, int y) {
		Dispositivo.tocarMenu(act, 1);
		PantallaMochila mochila = Dispositivo.juego(act).pantallaMochila;
		// Changes page until the type shows; the type must exist or this never ends.
		while (!GlobalVar.mochila.submenuMochila.equals(tipo)) {
			Dispositivo.tocar(act, mochila.btnTituloRight);
		}
		// Only the "comida" and "especial" pages are handled; any other type takes the especial
		// list.
		BotonMochila b = (tipo.equals("comida") ? mochila.botonesComida : mochila.botonesEspecial).get(0);
		Dispositivo.arrastrar(act, b.xPos + b.width / 2, b.yPos + b.height / 2, x, y);
	}
}
