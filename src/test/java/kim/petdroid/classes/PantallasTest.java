/*
 * Walks a new game through its screens, home, bag, shop, games list, the first listed game and the
 * RPG activity, while System.out is captured, then fails if any captured line tells of a missing
 * image.
 */
package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.R;
import kim.petdroid.RPGActivity;
import kim.petdroid.pet.classes.BotonJuego;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	@Test
	public void cadaPantallaSeAbreSinFaltarDibujos() throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		// Autoflush, and the original stream comes back in finally, so a failed assertion does not
		// leave later tests printing into the buffer.
		System.setOut(new PrintStream(salida, true));
		try {
			Dispositivo.partidaNueva();
			MainActivity act = Dispositivo.arrancar().get();
			Dispositivo.romperHuevo(act, "Pipo");
			Dispositivo.dibujar(act, 20);
			assertEquals("inicio", GlobalVar.pantallaActual);
			assertNotNull(CanvasView.spritePetB);

			abrir(act, 1, "mochilaAbierta");
			abrir(act, 2, "tiendaAbierta");
			abrir(act, 0, "juegosAbierto");
			CanvasView juego = Dispositivo.juego(act);
			// The first shown game button is expected to open the 4x4 pairs game, checked through
			// GlobalVar.juegoParejas4.
			BotonJuego parejas = juego.pantallaJuego.pantallaSeleccionJuego.botonesMostrados.get(0);
			Dispositivo.tocar(act, parejas.xPos + parejas.width / 2, parejas.yPos + parejas.height / 2);
			Dispositivo.tocar(act, juego.pantallaJuego.pantallaSeleccionJuego.pantallaSeleccionJuegoJugar.btnJugar);
			Dispositivo.dibujar(act, 20);
			assertEquals("jugando", GlobalVar.pantallaActual);
			assertNotNull(GlobalVar.juegoParejas4);

			act.findViewById(R.id.btnLibgdx).performClick();
			Intent rpg = shadowOf(act).getNextStartedActivity();
			assertEquals(RPGActivity.class.getName(), rpg.getComponent().getClassName());
			Dispositivo.dibujar(Dispositivo.lanzar(rpg), 10);
		} finally {
			System.setOut(original);
		}
		// Un dibujo que falta deja un Bitmap nulo, y su primer uso lanza NullPointerException.
		StringBuilder faltan = new StringBuilder();
		for (String linea : salida.toString().split("\n")) {
			// Matches the helpful NullPointerException message that quotes a Bitmap method, and
			// resource lookups that were not found.
			if (linea.contains("\"android.graphics.Bitmap.") || linea.contains("NotFoundException")) {
				faltan.append(linea).append('\n');
			}
		}
		assertEquals("", faltan.toString());
	}

	/** Toca el botón n del menú de abajo, dibuja la pantalla que abre y vuelve con Atrás. */
	private void abrir(MainActivity act, int n, String pantalla) {
		Dispositivo.tocarMenu(act, n);
		assertEquals(pantalla, GlobalVar.pantallaActual);
		Dispositivo.dibujar(act, 20);
		// The games list is left open so the caller can pick a game from it; every other screen is
		// closed with Back.
		if (!pantalla.equals("juegosAbierto")) {
			act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}
}
