package kim.petdroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IniciaServicioBoot extends BroadcastReceiver{

	@Override public void onReceive(Context context, Intent intent) {
		System.out.println("BroadcastReceiver onReceive ");
        // Only reacts to boot completion; other broadcasts delivered here are ignored. A null
        // action would throw.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        	System.out.println("BroadcastReceiver ACTION_BOOT_COMPLETED");
            Bundle b = new Bundle();
            b.putBoolean("bootstart", true);
            Intent i = new Intent();
            i.putExtras(b);
            // Started by action string within this app's package, so the service must declare a
            // matching intent filter.
            i.setAction("kim.petdroid.MiServicio");
            i.setPackage(context.getPackageName());
            context.startService(i);
        }
    }
}
