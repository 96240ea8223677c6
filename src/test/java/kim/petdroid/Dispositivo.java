package kim.petdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import kim.petdroid.classes.BaseDatosHelper;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.SpritePetBien;

/**
 * Does the device's part for the app under Robolectric, and no more: the app's data folder, media
 * that plays, the service that MainActivity binds, the process's fresh start, and the display
 * drawing the window.
 */
public class Dispositivo {

	public static final File DATOS = new File("/data/data/kim.petdroid");
	public static final File BBDD = new File(DATOS, ".databases/petdroidbd");
	/** El identificador del teléfono, y dónde está (latitud, longitud). */
	public static final String ID = System.getProperty("dispositivo.id", "358240051111110");
	public static final double LATITUD = 41.39, LONGITUD = 2.17;

	/**
	 * One service per simulated process; arrancar replaces it.
	 */
	private static ServiceController<MiServicio> servicio;

	/** Borra la partida guardada, así la próxima arrancada copia la base de datos del asset. */
	public static void partidaNueva() {
		BBDD.delete();
	}

	/**
	 * Guarda en la partida un pet de esa especie y nivel, con 100 de vida, hambre y felicidad
	 * máximas, la mitad de cada una y los ataques 1 y 2.
	 */
	public static void guardarPet(String nombre, String especie, int nivel, String usando) throws Exception {
		// Values go in as ? parameters, in order: name, level as text, usando, species.
		guardar("INSERT INTO petdroid (name, expganada, level, usando, maxhambre, maxfeliz, maximvida, puntoshambre,"
				+ " puntosfelicidad, puntosvida, personaje, atk, atkesp, def, defesp, speed, tipo1, tipo2, ataque1, ataque2,"
				+ " ataque3, ataque4, ataque5, ataque6, sexo) VALUES (?, '1', ?, ?, '100', '100', '100', '50', '50', '50',"
				+ " ?, '30', '30', '30', '30', '30', 'planta', 'nada', '1', '2', 'nada', 'nada', 'nada', 'nada', 'Macho')",
				nombre, String.valueOf(nivel), usando, especie);
	}

	/** Escribe en la partida guardada, que se crea del asset si aún no está. */
	public static void guardar(String sql, Object... valores) throws Exception {
		DATOS.mkdirs();
		// Creates the database from the asset when it is missing, so a save can be written before
		// the first start.
		new BaseDatosHelper(RuntimeEnvironment.getApplication()).crearDataBase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(BBDD.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, valores);
		db.close();
	}

	/** La posición que da ahora el GPS del teléfono. */
	public static Location posicion() {
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(LATITUD);
		gps.setLongitude(LONGITUD);
		gps.setTime(System.currentTimeMillis());
		return gps;
	}

	/** Arranca MainActivity como la arranca el lanzador, y espera a que acabe de cargar. */
	public static ActivityController<MainActivity> arrancar() {
		DATOS.mkdirs();
		// Every source plays as 1000 ms long and is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the start, so the app can read the phone id and location.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(ID);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(posicion());
		// El servicio del proceso anterior se acaba con él.
		if (servicio != null) {
			servicio.destroy();
		}
		servicio = Robolectric.buildService(MiServicio.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MiServicio.class),
				servicio.get().onBind(null));
		// Un proceso nuevo empieza con la carga pendiente, en la pantalla de inicio, a pie en el
		// mundo RPG y con los relojes del servicio a cero.
		GlobalVar.cargando = true;
		GlobalVar.pantallaActual = "inicio";
		GlobalVar.rpg_pantalla_actual = "mundo";
		GlobalVar.contadorSinComer = 0;
		GlobalVar.contadorSinJugar = 0;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits up to 60 s for loading; if loading never ends, it returns anyway, still loading.
		long fin = System.currentTimeMillis() + 60000;
		while (GlobalVar.getLoadingStatus() && System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One frame, so the first screen is drawn before the caller acts.
		dibujar(c.get(), 1);
		return c;
	}

	/** La vista del juego, que MainActivity pone en layout_top. */
	public static CanvasView juego(Activity act) {
		return (CanvasView) ((LinearLayout) act.findViewById(R.id.layout_top)).getChildAt(0);
	}

	/** Un dedo que toca la pantalla del juego en (x, y) y se levanta, con la pantalla dibujándose. */
	public static void tocar(Activity act, int x, int y) {
		tocar(act, juego(act), x, y);
	}

	/** Un dedo que toca la vista en (x, y) y se levanta, con la pantalla dibujándose. */
	public static void tocar(Activity act, View vista, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 80 ms apart, with frames between so the app handles each.
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		dibujar(act, 2);
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		dibujar(act, 3);
	}

	/**
	 * Los dos dedos que quedan (ids 1 y 2) cuando de tres se levanta el primero, que se mueven por
	 * (x, y) y a 40 px a su derecha.
	 */
	public static void dosDedos(Activity act, View vista, int x, int y) {
		MotionEvent.PointerProperties[] dedos = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] puntos = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			dedos[i] = new MotionEvent.PointerProperties();
			dedos[i].id = i + 1;
			puntos[i] = new MotionEvent.PointerCoords();
			puntos[i].x = x + i * 40;
			puntos[i].y = y;
		}
		long t = SystemClock.uptimeMillis();
		// Pointers 1 and 2 with no pointer 0: at (20, 20) the fingers sit at (20, 20) and (60,
		// 20).
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, dedos, puntos, 0, 0, 1, 1, 0, 0, 0, 0));
		dibujar(act, 2);
	}

	/** Toca el centro de un botón del juego. */
	public static void tocar(Activity act, Boton b) {
		tocar(act, b.xPos + b.width / 2, b.yPos + b.height / 2);
	}

	/** Un punto de la mitad de abajo del pet, la que responde al dedo. */
	public static Point pet() {
		SpritePetBien pet = CanvasView.spritePetB;
		// Scans down from the sprite's top, 10 px in, to the first touchable row, then goes 5 px
		// lower.
		int x = pet.getXPos() + 10, y = pet.getYPos();
		while (!pet.isTouched(x, y)) {
			y++;
		}
		return new Point(x, y + 5);
	}

	/** Un dedo que se apoya en (x0, y0), espera un momento, se desliza hasta (x1, y1) y se levanta. */
	public static void arrastrar(Activity act, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		View vista = juego(act);
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// 25 frames move the looper clock on by 1 s, so the finger rests before sliding.
		dibujar(act, 25);
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x1, y1, 0));
		dibujar(act, 2);
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
		dibujar(act, 3);
	}

	/**
	 * Toca el botón n (0 Jugar, 1 Mochila, 2 Tienda, 3 Estilo) del menú de abajo del inicio, que
	 * CanvasView pone sobre la publicidad.
	 */
	public static void tocarMenu(Activity act, int n) {
		int wr = GlobalVar.widthReferencia;
		int y = GlobalVar.screenHeight - wr * 3 - wr / 2 - wr / 10;
		// With wr 100 and a 1000 px screen, y is 1000 − 300 − 50 − 10 = 640, and button 3's centre
		// is (16 + 360 + 50, 690) = (426, 690).
		tocar(act, wr / 6 + n * (wr + wr / 10 * 2) + wr / 2, y + wr / 2);
	}

	/** Toca el huevo hasta romperlo y da nombre al nuevo PetDroid en el diálogo. */
	public static void romperHuevo(Activity act, String nombre) {
		// Down events only, 80 of them; the 60 frames after let the name dialog show.
		for (int i = 0; i < 80; i++) {
			long t = SystemClock.uptimeMillis();
			juego(act).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
			dibujar(act, 1);
		}
		dibujar(act, 60);
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.editTextDialogUserInput)).setText(nombre);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dibujar(act, 2);
	}

	/**
	 * Instala otra app en el teléfono, con una actividad que responde a la acción y la categoría
	 * dadas (ninguna actividad si la acción es null).
	 */
	public static void instalar(String paquete, String nombre, String accion, String categoria) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo pi = new PackageInfo();
		pi.packageName = paquete;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = paquete;
		pi.applicationInfo.nonLocalizedLabel = nombre;
		shadowOf(pm).installPackage(pi);
		if (accion != null) {
			ComponentName cn = new ComponentName(paquete, paquete + ".Principal");
			// The activity's class name is the package plus ".Principal".
			shadowOf(pm).addActivityIfNotPresent(cn);
			IntentFilter f = new IntentFilter(accion);
			if (categoria != null) {
				f.addCategory(categoria);
			}
			shadowOf(pm).addIntentFilterForActivity(cn, f);
		}
	}

	/** Arranca la actividad que pide el intent, girando la pantalla si el manifiesto la quiere apaisada. */
	public static Activity lanzar(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation
				== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The landscape qualifier stays for the rest of the test.
			RuntimeEnvironment.setQualifiers("+land");
		}
		// The class must be on this test's class path, so only such activities can be launched.
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/**
	 * Dibuja los fotogramas de la ventana como la pantalla, con el looper principal corriendo, y
	 * deja un momento a los hilos de la app (la red) entre fotograma y fotograma.
	 */
	public static Bitmap dibujar(Activity act, int fotogramas) {
		View raiz = act.getWindow().getDecorView();
		// The bitmap has the window's size; a window with no size yet makes createBitmap throw.
		Bitmap bm = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas pantalla = new Canvas(bm);
		for (int i = 0; i < fotogramas; i++) {
			// Each frame moves the main looper clock on by 40 ms: 250 frames are 10 s, 75 are 3 s.
			ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
			raiz.draw(pantalla);
			try {
				// A real pause lets the app's own threads run.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Each frame is drawn over the last, so this holds the final one.
		return bm;
	}
}
