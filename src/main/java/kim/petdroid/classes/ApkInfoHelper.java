/*
 * Queries the package manager in the constructor and turns each matching launcher activity into an
 * ApkInfo; getApps then returns that same list, so callers share the snapshot taken when the
 * helper was built.
 */
package kim.petdroid.classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * Lists the installed apps that the launcher can open, once, when it is built.
 */
public class ApkInfoHelper {

	private ArrayList<ApkInfo> apps = new ArrayList<ApkInfo>();

	public ApkInfoHelper(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent lanzables = new Intent(Intent.ACTION_MAIN);
		lanzables.addCategory(Intent.CATEGORY_LAUNCHER);
		// Each matching activity gives its own entry, so a package with two launcher activities is
		// listed twice.
		for (ResolveInfo ri : pm.queryIntentActivities(lanzables, 0)) {
			apps.add(new ApkInfo(ri.loadLabel(pm).toString(), ri.activityInfo.packageName));
		}
	}

	public ArrayList<ApkInfo> getApps() {
		return apps;
	}
}
