package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network rewarded video (ads are not rebuilt here): a test ad with no
 * network. loadAd() loads it at once, show() plays it to the end, destroy() ends it.
 */
public class RewardedVideoAd extends TestAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void show() {
        if (!takeForShow() || listener == null)
            return;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
