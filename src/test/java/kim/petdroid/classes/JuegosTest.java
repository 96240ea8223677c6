package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.MainActivityTest;
import kim.petdroid.juegos.EndGame;
import kim.petdroid.juegos.ParejasCarta;
import kim.petdroid.pantallas.PantallaSeleccionJuego;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.BotonJuego;
import kim.petdroid.pet.classes.Juego;

@RunWith(RobolectricTestRunner.class)
public class JuegosTest {

	MainActivity act;

	@Before
	public void arrancar() throws Exception {
		// Un pet de nivel 14, que ya puede jugar a todos los juegos.
		Dispositivo.partidaNueva();
		Dispositivo.guardarPet("Pipo", "brotin", 14, "si");
		act = Dispositivo.arrancar().get();
	}

	@Test
	public void lasParejas4x4GanadasPaganMonedasYExperienciaYSeGuardan() throws Exception {
		// Un pet en el nivel 100 con la experiencia de sobra: saltarse la cuenta no sube más.
		GlobalVar.pet.setNivel(100);
		GlobalVar.pet.setExperiencia(41000000);
		int monedas = GlobalVar.monedas, experiencia = GlobalVar.pet.getExperiencialInt();
		Object juego = abrir("Parejas 4x4");
		@SuppressWarnings("unchecked")
		ArrayList<ParejasCarta> cartas = campo(juego, ArrayList.class);
		for (ParejasCarta a : cartas) {
			for (ParejasCarta b : cartas) {
				// Only distinct cards with the same picture are tried, at most 20 times, until the
				// first of them is laid down.
				for (int i = 0; i < 20 && a != b && a.resId == b.resId && !a.tumbada; i++) {
					Dispositivo.tocar(act, a.xPos + a.width / 2, a.yPos + a.height / 2);
					Dispositivo.tocar(act, b.xPos + b.width / 2, b.yPos + b.height / 2);
					Dispositivo.dibujar(act, 10);
				}
			}
		}
		// Veinte puntos la primera pareja y treinta cada una de las siete seguidas, más el tiempo
		// que sobra.
		acabar(juego);
		assertTrue(GlobalVar.monedas > monedas + 230);
		assertTrue(GlobalVar.pet.getExperiencialInt() > experiencia);
		assertEquals(100, GlobalVar.pet.getNivelInt());
		assertEquals(1, MainActivityTest.cuenta("SELECT count(*) FROM statuser WHERE nom = 'monedas' AND cantidad = '" + GlobalVar.monedas + "'"));
		assertEquals(1, MainActivityTest.cuenta("SELECT count(*) FROM petdroid WHERE expganada = '" + GlobalVar.pet.getExperiencialInt() + "'"));
	}

	@Test
	public void cadaJuegoSeAbreCuentaHastaElFinYSuPantallaFinalDaElPremio() throws Exception {
		String[] juegos = { "Parejas 4x5", "Parejas 5x6", "Parejas 6x6", "Pizarra", "Mil Frutas!", "Pesca", "Maths",
				"Asteroids", "Esquiador" };
		for (String nombre : juegos) {
			// Happiness is reset to 0 and hunger to 100 before each game, so the cost and the
			// prize can be read straight off.
			GlobalVar.pet.setFelizidadInt(0);
			GlobalVar.pet.setHambreInt(100);
			Object juego = abrir(nombre);
			int valor = GlobalVar.mochila.getJuegoById(id(nombre)).locked;
			// Opening a game takes locked * 1.5 of hunger, truncated; for example, locked 7 gives
			// 100 - 10.5 = 89.5, so the check expects 89.
			assertEquals(nombre, (int) (100 - valor * 1.5f), GlobalVar.pet.getPuntosHambreInt());
			BarraTiempo tiempo = campo(juego, BarraTiempo.class);
			for (int i = 0; i < 1000 && !tiempo.actualizar; i++) {
				Dispositivo.dibujar(act, 1);
			}
			assertTrue(nombre, tiempo.actualizar);
			// With no seconds left, the game ends by time-out.
			tiempo.segundosActuales = 0;
			acabar(juego);
			// Al acabar el tiempo las parejas se pierden y los demás juegos se ganan.
			assertEquals(nombre, valor * (nombre.startsWith("Parejas") ? 2 : 5), GlobalVar.pet.getPuntosFelizidadInt());
		}
	}

	@Test
	public void salirDeUnJuegoConAcelerometroDejaDeEscucharlo() throws Exception {
		SensorManager sm = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		for (String nombre : new String[] { "Mil Frutas!", "Pesca", "Asteroids", "Esquiador" }) {
			Object juego = abrir(nombre);
			assertTrue(nombre, shadowOf(sm).hasListener((SensorEventListener) juego));
			// Closing asks for confirmation, and the game only stops listening once that is
			// accepted.
			Dispositivo.tocar(act, (Boton) juego.getClass().getField("btnClose").get(juego));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Dispositivo.dibujar(act, 2);
			assertEquals("inicio", GlobalVar.pantallaActual);
			assertFalse(nombre, shadowOf(sm).hasListener((SensorEventListener) juego));
		}
	}

	/** Abre el juego desde la lista de juegos del menú de abajo y le da a Jugar. */
	private Object abrir(String nombre) throws Exception {
		Dispositivo.tocarMenu(act, 0);
		PantallaSeleccionJuego lista = Dispositivo.juego(act).pantallaJuego.pantallaSeleccionJuego;
		int id = id(nombre);
		BotonJuego boton = null;
		// The name must belong to some game in the mochila; otherwise the button is never found
		// and this loop never ends.
		while (boton == null) {
			for (BotonJuego b : lista.botonesMostrados) {
				if (b.idJuego == id) {
					boton = b;
				}
			}
			if (boton == null) {
				Dispositivo.tocar(act, lista.btnRight);
			}
		}
		Dispositivo.tocar(act, boton.xPos + boton.width / 2, boton.yPos + boton.height / 2);
		Dispositivo.tocar(act, lista.pantallaSeleccionJuegoJugar.btnJugar);
		assertEquals("jugando", GlobalVar.pantallaActual);
		// Returns the first non-null public static GlobalVar field whose type is in the games
		// package.
		for (Field f : GlobalVar.class.getFields()) {
			if (f.getType().getName().startsWith("kim.petdroid.juegos.") && f.get(null) != null) {
				return f.get(null);
			}
		}
		return null;
	}

	/** Espera la pantalla final del juego y la toca hasta volver al inicio. */
	private void acabar(Object juego) throws Exception {
		// Las esperas de los juegos van en tiempo real (las parejas esperan 1,3 s tras la última),
		// así que se dibuja hasta que salga, con un tope de 5 s o más.
		EndGame fin = null;
		// Polls up to 1000 frames until the game has created its end screen.
		for (int i = 0; i < 1000 && fin == null; i++) {
			Dispositivo.dibujar(act, 1);
			fin = campo(juego, EndGame.class);
		}
		// The end-screen button is tapped at most 20 times until the start screen is back.
		for (int i = 0; i < 20 && !GlobalVar.pantallaActual.equals("inicio"); i++) {
			Dispositivo.tocar(act, campo(fin, Boton.class));
			Dispositivo.dibujar(act, 5);
		}
		assertEquals("inicio", GlobalVar.pantallaActual);
	}

	private int id(String nombre) {
		for (Juego j : GlobalVar.mochila.todosLosJuegos) {
			if (j.nombre.equals(nombre)) {
				return j.id;
			}
		}
		// -1 when no game has that name.
		return -1;
	}

	/** El primer campo de ese tipo del objeto, aunque sea privado. */
	private static <T> T campo(Object o, Class<T> tipo) throws Exception {
		// Only fields declared on the object's own class are searched, not inherited ones; returns
		// null if none has that exact type.
		for (Field f : o.getClass().getDeclaredFields()) {
			if (f.getType() == tipo) {
				f.setAccessible(true);
				return tipo.cast(f.get(o));
			}
		}
		return null;
	}
}
