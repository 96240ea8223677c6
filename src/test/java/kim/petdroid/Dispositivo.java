package kim.petdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the device's part for the app under Robolectric, and no more: the app's data folder, media
 * that plays, the service that MainActivity binds, the process's fresh start, and the display
 * drawing the window.
 */
public class Dispositivo {

	public static final File DATOS = new File("/data/data/kim.petdroid");
	public static final File BBDD = new File(DATOS, ".databases/petdroidbd");

	/** Borra la partida guardada, así la próxima arrancada copia la base de datos del asset. */
	public static void partidaNueva() {
		BBDD.delete();
	}

	/** Arranca MainActivity como la arranca el lanzador, y espera a que acabe de cargar. */
	public static ActivityController<MainActivity> arrancar() {
		DATOS.mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		MiServicio servicio = Robolectric.buildService(MiServicio.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MiServicio.class),
				servicio.onBind(null));
		// Un proceso nuevo empieza con la carga pendiente y en la pantalla de inicio.
		GlobalVar.cargando = true;
		GlobalVar.pantallaActual = "inicio";
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		long fin = System.currentTimeMillis() + 60000;
		while (GlobalVar.getLoadingStatus() && System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		dibujar(c.get(), 1);
		return c;
	}

	/** Dibuja los fotogramas de la ventana como la pantalla, con el looper principal corriendo. */
	public static Bitmap dibujar(Activity act, int fotogramas) {
		View raiz = act.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(GlobalVar.screenWidth > 0 ? GlobalVar.screenWidth : 480,
				GlobalVar.screenHeight > 0 ? GlobalVar.screenHeight : 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < fotogramas; i++) {
			ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
			raiz.draw(new Canvas(bm));
		}
		return bm;
	}
}
