package kim.petdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kim.petdroid.classes.BaseDatosHelper;

@RunWith(RobolectricTestRunner.class)
public class IniciaServicioBootTest {

	@Test
	public void alEncenderElTelefonoElServicioCuidaDelPetGuardado() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Una partida guardada con un pet.
		Dispositivo.partidaNueva();
		Dispositivo.DATOS.mkdirs();
		new BaseDatosHelper(app).crearDataBase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Dispositivo.BBDD.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO petdroid (name, expganada, level, usando, maxhambre, maxfeliz, maximvida, puntoshambre,"
				+ " puntosfelicidad, puntosvida, personaje, atk, atkesp, def, defesp, speed, tipo1, tipo2, ataque1, ataque2,"
				+ " ataque3, ataque4, ataque5, ataque6, sexo) VALUES (?, '1', '5', 'si', '60', '60', '60', '50', '50', '50',"
				+ " 'brotin', '30', '30', '30', '30', '30', 'planta', 'nada', '1', '2', 'nada', 'nada', 'nada', 'nada', 'Macho')",
				new Object[] { "Pipo" });
		db.close();
		// El teléfono recién encendido: un proceso nuevo, sin pet y sin dormir.
		GlobalVar.pet = null;
		GlobalVar.durmiendo = false;
		GlobalVar.contadorSinComer = 0;

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent arranque = shadowOf(app).getNextStartedService();
		assertEquals(MiServicio.class.getName(),
				app.getPackageManager().resolveService(arranque, 0).serviceInfo.name);

		Robolectric.buildService(MiServicio.class, arranque).create().startCommand(0, 1);
		assertEquals("Pipo", GlobalVar.pet.getNombre());
		long fin = System.currentTimeMillis() + 15000;
		while (GlobalVar.contadorSinComer == 0 && System.currentTimeMillis() < fin) {
			Thread.sleep(100);
		}
		assertTrue(GlobalVar.contadorSinComer > 0);
		assertEquals("Pipo", GlobalVar.pet.getNombre());
	}
}
