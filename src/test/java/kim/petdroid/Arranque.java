package kim.petdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts PetDroid under Robolectric as a phone starts it, keeping the saved game between starts,
 * then does what the arguments say, as a person at the phone would:
 * "x,y" taps the screen there ("x,y*n" taps it n times), "aceptar" presses the OK button of the
 * dialog that is showing, "atras" presses Back, "menu=id" picks that item of the options menu,
 * "esperar" lets ten seconds pass, and a view id (such as btnMapa) clicks that view; an activity
 * that any of these starts is started in turn. Then it draws the window for a few seconds and saves
 * the last frame to target/petdroid.png, and leaves the app as a phone does: MainActivity is paused,
 * stopped and destroyed, so what the app saves then carries over to the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	public static void main(String[] args) {
		// JUnitCore passes no arguments to the test, so they travel in a system property that is
		// read below.
		System.setProperty("arranque.toques", String.join(" ", args));
		Result r = JUnitCore.runClasses(Arranque.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit status is 0 only when the test passed.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private static int id(Activity act, String nombre) {
		return act.getResources().getIdentifier(nombre, "id", act.getPackageName());
	}

	@Test
	public void arrancar() throws Exception {
		ActivityController<MainActivity> controlador = Dispositivo.arrancar();
		MainActivity main = controlador.get();
		Activity act = main;
		// Without the property nothing is tapped; the app just starts, draws and closes.
		for (String toque : System.getProperty("arranque.toques", "").trim().split("\\s+")) {
			if (toque.isEmpty()) {
				continue;
			} else if (toque.equals("aceptar")) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (toque.equals("atras")) {
				act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (toque.equals("esperar")) {
				Dispositivo.dibujar(act, 250);
			} else if (toque.startsWith("menu=")) {
				// Each "menu=" builds the options menu afresh into a PopupMenu's menu and picks
				// the item by its id name.
				Menu menu = new PopupMenu(act, act.getWindow().getDecorView()).getMenu();
				act.onCreateOptionsMenu(menu);
				act.onOptionsItemSelected(menu.findItem(id(act, toque.substring(5))));
			} else if (toque.matches("\\d+,\\d+(\\*\\d+)?")) {
				String[] p = toque.split("[,*]");
				// On MainActivity, taps go to the game view; on any other activity, to its window.
				View vista = act == main ? Dispositivo.juego(main) : act.getWindow().getDecorView();
				// "100,200*3" splits into 100, 200 and 3.
				for (int i = 0; i < (p.length > 2 ? Integer.parseInt(p[2]) : 1); i++) {
					Dispositivo.tocar(act, vista, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
				}
			} else {
				act.findViewById(id(act, toque)).performClick();
			}
			Dispositivo.dibujar(act, 60);
			// Only one started activity is followed per step.
			Intent siguiente = shadowOf(act).getNextStartedActivity();
			if (siguiente != null) {
				act = Dispositivo.lanzar(siguiente);
				Dispositivo.dibujar(act, 60);
			}
		}
		Bitmap frame = Dispositivo.dibujar(act, 75);
		String png = "target/petdroid.png";
		FileOutputStream out = new FileOutputStream(png);
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Closed after the frame is saved, so what the app writes on pause reaches the next start.
		controlador.pause().stop().destroy();
		System.err.println("PetDroid: " + GlobalVar.pantallaActual + ", pantalla guardada en " + png);
	}
}
