package kim.petdroid;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts PetDroid under Robolectric as a phone starts it, keeping the saved game between starts,
 * draws its window for a few seconds and saves the last frame to target/petdroid.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Arranque.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void arrancar() throws Exception {
		ActivityController<MainActivity> c = Dispositivo.arrancar();
		Bitmap frame = Dispositivo.dibujar(c.get(), 75);
		String png = "target/petdroid.png";
		FileOutputStream out = new FileOutputStream(png);
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		c.pause().stop().destroy();
		System.err.println("PetDroid: " + GlobalVar.pantallaActual + ", pantalla guardada en " + png);
	}
}
