package kim.petdroid.classes;

/**
 * An installed app that can be launched: its label as the launcher shows it, and its package.
 */
public class ApkInfo {

	public String appname;
	public String pname;

	public ApkInfo(String appname, String pname) {
		this.appname = appname;
		this.pname = pname;
	}

	@Override
	public String toString() {
		// Shown in lists as the label with the package in brackets, such as "Reloj
		// (com.ejemplo.reloj)".
		return appname + " (" + pname + ")";
	}
}
