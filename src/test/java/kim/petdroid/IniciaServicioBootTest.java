/*
 * Checks that the boot-completed broadcast starts MiServicio, and that the started service loads
 * the saved pet into GlobalVar and advances contadorSinComer on its own.
 */
package kim.petdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IniciaServicioBootTest {

	@Test
	public void alEncenderElTelefonoElServicioCuidaDelPetGuardado() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Una partida guardada con un pet.
		Dispositivo.partidaNueva();
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		// El teléfono recién encendido: un proceso nuevo, sin pet y sin dormir.
		GlobalVar.pet = null;
		GlobalVar.durmiendo = false;
		GlobalVar.contadorSinComer = 0;

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast's receiver started a service; resolveService confirms the intent points at
		// MiServicio.
		Intent arranque = shadowOf(app).getNextStartedService();
		assertEquals(MiServicio.class.getName(),
				app.getPackageManager().resolveService(arranque, 0).serviceInfo.name);

		Robolectric.buildService(MiServicio.class, arranque).create().startCommand(0, 1);
		assertEquals("Pipo", GlobalVar.pet.getNombre());
		long fin = System.currentTimeMillis() + 15000;
		// This polls real time for up to 15 s, because the counter is advanced by the service's
		// own timing, not by this test.
		while (GlobalVar.contadorSinComer == 0 && System.currentTimeMillis() < fin) {
			Thread.sleep(100);
		}
		assertTrue(GlobalVar.contadorSinComer > 0);
		assertEquals("Pipo", GlobalVar.pet.getNombre());
	}
}
