/*
 * Robolectric tests of the map screen against a game server started inside the JVM by
 * ServidorJuego. The HTTP proxy properties point at that server's port, so requests to the fixed
 * host in pedir reach it, and pedir plays the phone of a second player, OTRO. Each test starts
 * from a new game with a hatched pet called Pipo, and OTRO is registered at another position.
 * Asynchronous results are awaited by drawing frames in bounded loops, often 50 rounds of 5
 * frames, and then checked against the shared GlobalVar state.
 */
package kim.petdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorJuego;

@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest {

	/**
	 * Device id of the other player in every server request; it differs from Dispositivo.ID, so
	 * the map has two players to show.
	 */
	static final String OTRO = "490154203237518";
	HttpServer servidor;
	MainActivity main;

	@Before
	public void arrancar() throws Exception {
		// Port 0 lets the system pick a free port, which is read back on the next lines.
		servidor = ServidorJuego.arrancar(0);
		// With these properties, connections opened through java.net.URL go to the local server
		// whatever host they name, so they must be set before the first request.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
		// El otro jugador, desde su teléfono, lejos de este.
		pedir("set_user_xy.php?aid=" + OTRO + "&x=10.0&y=30.0&niv=7&nom=Rex");
		// Order matters: wipe the saved game, start MainActivity, then hatch the egg, so a pet
		// exists before the map opens.
		Dispositivo.partidaNueva();
		main = Dispositivo.arrancar().get();
		Dispositivo.romperHuevo(main, "Pipo");
	}

	@After
	public void parar() {
		servidor.stop(0);
		// Cleared so later test classes do not send requests through a proxy that is no longer
		// running.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void elMapaMuestraLosJugadoresYSeInvitaDesdeLaBurbuja() throws Exception {
		MapaActivity mapa = (MapaActivity) abrirMapa();
		MapView vista = (MapView) mapa.findViewById(R.id.openmapview);
		ItemizedOverlayWithBubble<?> marcas = null;
		// The marker overlay appears only after the players are loaded, so the overlays are
		// scanned again after each 5 drawn frames; if it never appears, marcas stays null and the
		// size check fails.
		for (int i = 0; i < 50 && marcas == null; i++) {
			Dispositivo.dibujar(mapa, 5);
			for (Overlay o : vista.getOverlays()) {
				if (o instanceof ItemizedOverlayWithBubble) {
					marcas = (ItemizedOverlayWithBubble<?>) o;
				}
			}
		}
		assertEquals(2, marcas.size());
		// The other player is item 0 and this device item 1, with its name in the sub-description.
		assertEquals(Dispositivo.ID, marcas.getItem(1).getTitle());
		ExtendedOverlayItem rex = (ExtendedOverlayItem) marcas.getItem(0);
		assertEquals(OTRO, rex.getTitle());
		assertEquals("Rex", rex.getSubDescription());

		// Both the marker and the map centre go to map pixels; their difference, added to the
		// middle of the view, gives the marker on screen, e.g. width 480 and p.x - centro.x = 30
		// gives x = 270, and the tap lands 10 px above that point.
		Point p = vista.getProjection().toMapPixels(rex.getPoint(), null);
		Point centro = vista.getProjection().toMapPixels(vista.getMapCenter(), null);
		Dispositivo.tocar(mapa, vista, vista.getWidth() / 2 + p.x - centro.x, vista.getHeight() / 2 + p.y - centro.y - 10);
		Button batalla = (Button) vista.findViewById(R.id.bubble_batalla);
		batalla.performClick();
		String invitaciones = "";
		for (int i = 0; i < 50 && invitaciones.isEmpty(); i++) {
			Dispositivo.dibujar(mapa, 5);
			// The separator is stripped, so one pending invitation leaves just the inviter's id
			// and none leaves an empty string.
			invitaciones = pedir("get_chat_battles.php?aid=" + OTRO).replace("::OHYEAHSEPARA::", "");
		}
		assertEquals(Dispositivo.ID, invitaciones);
		for (int i = 0; i < 50 && !mapa.getString(R.string.mapa_invitaok).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Dispositivo.dibujar(mapa, 5);
		}
		assertEquals(mapa.getString(R.string.mapa_invitaok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unaBatallaGanadaAcabaConLaVidaDelOtroACeroYDaSusMonedas() throws Exception {
		// OTRO invites this device before the map opens, so the map's polling finds the invitation
		// and shows a dialog.
		pedir("send_battles.php?aid=" + OTRO + "&aidinvitado=" + Dispositivo.ID);
		MapaActivity mapa = (MapaActivity) abrirMapa();
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
			Dispositivo.dibujar(mapa, 5);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the dialog starts BatallaActivity; its intent is polled and launched by hand.
		Intent siguiente = null;
		for (int i = 0; i < 50 && siguiente == null; i++) {
			Dispositivo.dibujar(mapa, 5);
			siguiente = shadowOf(mapa).getNextStartedActivity();
		}
		BatallaActivity batalla = (BatallaActivity) Dispositivo.lanzar(siguiente);
		// Opponent life as sent in each request, starting at the VIDA:60 of pet1.
		int vidaOtro = 60;
		// Shared query tail: Rex at level 7 with 60 life, OTRO as host and this device as guest.
		String pet = "&personaje1=chispin&nom1=Rex&pet1=LVL:7;VIDA:60;&aidamfitrion=" + OTRO + "&aidinvitado=" + Dispositivo.ID
				+ "&kieninvita=yo&vida2=unknown&personaje2=unknown&nom2=unknown&otropet1=unknown&otropet2=unknown&endok1=unknown&endok2=unknown&pet2=unknown";
		// ataque=unknown sends no attack yet, only the state that lets the battle get ready.
		pedir("batalla.php?vida1=60&ataque=unknown" + pet);
		for (int i = 0; i < 100 && !GlobalVar.batalla_preparada; i++) {
			Dispositivo.dibujar(batalla, 10);
		}
		int monedas = GlobalVar.monedas;
		// Each round OTRO attacks first, then this pet uses attack 1 from the options menu; each
		// round is counted as 40 damage, so 60 falls to 20 and then below zero, two rounds.
		while (vidaOtro > 0) {
			pedir("batalla.php?vida1=" + vidaOtro + "&ataque=5;fuego;1" + pet);
			esperarTurno(batalla);
			assertEquals("Rex used Ember", ShadowToast.getTextOfLatestToast());
			// The PopupMenu only supplies an empty Menu for the activity to fill.
			Menu menu = new PopupMenu(batalla, batalla.getWindow().getDecorView()).getMenu();
			batalla.onCreateOptionsMenu(menu);
			batalla.onOptionsItemSelected(menu.findItem(R.id.batalla_ataque1));
			for (int i = 0; i < 50 && GlobalVar.batalla_mi_turno; i++) {
				Dispositivo.dibujar(batalla, 5);
			}
			vidaOtro -= 40;
		}
		assertEquals(0, GlobalVar.batalla_pet_contrincante.getPuntosVidaInt());
		assertEquals("ganas", GlobalVar.batalla_animacion);

		// Un pet en el nivel 100 con la experiencia de sobra: saltarse la cuenta no sube más.
		GlobalVar.pet.setNivel(100);
		GlobalVar.pet.setExperiencia(41000000);
		View vista = batalla.getWindow().getDecorView();
		Dispositivo.dibujar(batalla, 10);
		// Two taps at the same point with 30 frames between them go through the end of the battle;
		// the reward then shows as 700 more coins.
		Dispositivo.tocar(batalla, vista, 352, 368);
		Dispositivo.dibujar(batalla, 30);
		Dispositivo.tocar(batalla, vista, 352, 368);
		assertEquals(monedas + 700, GlobalVar.monedas);
		assertEquals(100, GlobalVar.pet.getNivelInt());
	}

	@Test
	public void lasInvitacionesLleganAunqueAlAbrirNoHayaPosicionYAlSalirSeSueltaElGps() throws Exception {
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// El teléfono aún no sabe dónde está al abrir el mapa.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		main.findViewById(R.id.btnMapa).performClick();
		ActivityController<MapaActivity> c = Robolectric.buildActivity(MapaActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MapaActivity mapa = c.get();
		// 200 frames with no known position before anything else happens.
		Dispositivo.dibujar(mapa, 200);
		pedir("send_battles.php?aid=" + OTRO + "&aidinvitado=" + Dispositivo.ID);
		shadowOf(lm).simulateLocation(Dispositivo.posicion());
		// Con la posición llega la petición de batalla.
		ShadowDialog.reset();
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
			Dispositivo.dibujar(mapa, 5);
		}
		AlertDialog peticion = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(mapa.getString(R.string.mapa_batalla), shadowOf(peticion).getTitle().toString());
		// After pause, stop and destroy no location listener may remain registered.
		c.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void unTelefonoSinIdentificadorAbreElMapa() throws Exception {
		// With a null device id the map must still open and GlobalVar.android_id stays null.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		MapaActivity mapa = (MapaActivity) abrirMapa();
		Dispositivo.dibujar(mapa, 5);
		assertEquals(null, GlobalVar.android_id);
	}

	private void esperarTurno(BatallaActivity batalla) {
		// Up to 100 rounds of 10 frames, then the turn must have come.
		for (int i = 0; i < 100 && !GlobalVar.batalla_mi_turno; i++) {
			Dispositivo.dibujar(batalla, 10);
		}
		assertTrue(GlobalVar.batalla_mi_turno);
	}

	private android.app.Activity abrirMapa() throws Exception {
		main.findViewById(R.id.btnMapa).performClick();
		// The map button only starts an intent; Dispositivo.lanzar builds the activity from it.
		return Dispositivo.lanzar(shadowOf(main).getNextStartedActivity());
	}

	/** Una petición al servidor del juego, como la haría el teléfono del otro jugador. */
	static String pedir(String ruta) throws Exception {
		// The host is never looked up itself; the proxy properties send the request to the local
		// server.
		URL url = new URL("http://www.petserver.example/android/petdroid/" + ruta);
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		String texto = in.readLine();
		in.close();
		// Only the first line is returned, and a missing line becomes an empty string so callers
		// can test isEmpty.
		return texto == null ? "" : texto;
	}
}
