package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkInfoHelperTest {

	@Test
	public void listaLasAppsLanzablesConSuNombreYPaquete() {
		Context ctx = RuntimeEnvironment.getApplication();
		instalar(ctx, "com.ejemplo.reloj", "Reloj", true);
		instalar(ctx, "com.ejemplo.oculta", "Oculta", false);

		Map<String, String> apps = new HashMap<String, String>();
		for (ApkInfo app : new ApkInfoHelper(ctx).getApps()) {
			apps.put(app.appname, app.pname);
		}

		assertEquals("com.ejemplo.reloj", apps.get("Reloj"));
		assertEquals("kim.petdroid", apps.get("PetDroid"));
		assertEquals(null, apps.get("Oculta"));
	}

	static void instalar(Context ctx, String paquete, String nombre, boolean lanzable) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = paquete;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = paquete;
		pi.applicationInfo.nonLocalizedLabel = nombre;
		shadowOf(ctx.getPackageManager()).installPackage(pi);
		if (lanzable) {
			ComponentName cn = new ComponentName(paquete, paquete + ".Principal");
			shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(cn);
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(cn, f);
		}
	}
}
