package com.facebook.ads;

/** Stand-in for the Audience Network interstitial listener (ads are not rebuilt here). */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
