package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric crash-report and analytics SDK, which no registry serves: it starts
 * nothing and only logs the kits it is given.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "stand-in kit " + kit.getClass().getSimpleName());
        }
    }
}
