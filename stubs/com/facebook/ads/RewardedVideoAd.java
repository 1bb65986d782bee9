package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network rewarded video (ads are not rebuilt here): a test ad with no
 * network. loadAd() loads it at once, show() plays it to the end, destroy() ends it.
 */
public class RewardedVideoAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (destroyed)
                return;
            loaded = true;
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }

    public void show() {
        if (!loaded || destroyed)
            return;
        loaded = false;
        RewardedVideoAdListener playing = listener;
        if (playing != null) {
            playing.onLoggingImpression(this);
            playing.onRewardedVideoCompleted();
            playing.onRewardedVideoClosed();
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
