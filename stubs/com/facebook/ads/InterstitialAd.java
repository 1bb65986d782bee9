package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Audience Network interstitial (ads are not rebuilt here): a test ad with no
 * network. loadAd() loads it at once, show() displays it and dismisses it, destroy() ends it.
 */
public class InterstitialAd extends TestAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        if (!takeForShow())
            return;
        Log.i("InterstitialAd", "test ad displayed");
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
