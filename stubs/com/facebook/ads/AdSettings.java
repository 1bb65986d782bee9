package com.facebook.ads;

import android.util.Log;

/** Stand-in for the Audience Network settings (ads are not rebuilt here): it only logs them. */
public class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void addTestDevice(String deviceHash) {
        Log.i("AdSettings", "test device " + deviceHash);
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.i("AdSettings", "integration error mode " + mode);
    }
}
