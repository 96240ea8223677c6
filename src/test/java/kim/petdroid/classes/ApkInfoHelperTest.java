/*
 * Installs one package with a launcher intent filter and one without, then checks that
 * ApkInfoHelper.getApps yields each launchable app with its name and package, the app itself
 * included as PetDroid, and leaves out the one without a launcher.
 */
package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kim.petdroid.Dispositivo;

@RunWith(RobolectricTestRunner.class)
public class ApkInfoHelperTest {

	@Test
	public void listaLasAppsLanzablesConSuNombreYPaquete() {
		Context ctx = RuntimeEnvironment.getApplication();
		Dispositivo.instalar("com.ejemplo.reloj", "Reloj", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		Dispositivo.instalar("com.ejemplo.oculta", "Oculta", null, null);

		// Keyed by app name, so two apps with the same name would keep only the last.
		Map<String, String> apps = new HashMap<String, String>();
		for (ApkInfo app : new ApkInfoHelper(ctx).getApps()) {
			apps.put(app.appname, app.pname);
		}

		assertEquals("com.ejemplo.reloj", apps.get("Reloj"));
		assertEquals("kim.petdroid", apps.get("PetDroid"));
		assertEquals(null, apps.get("Oculta"));
	}
}
