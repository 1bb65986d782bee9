package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Audience Network start-up (ads are not rebuilt here): no network, only a log line. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "stand-in test ads for " + context.getPackageName());
    }
}
