package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Audience Network stand-in (ads are not rebuilt here): a test ad with no network that
 * loads at once, on the main thread, and can be shown once per load until it is destroyed.
 */
abstract class TestAd<L extends AdListener> implements Ad {

    L listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean destroyed;

    public void setAdListener(L listener) {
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

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Takes the loaded ad for showing; false when there is none. */
    boolean takeForShow() {
        if (!loaded || destroyed)
            return false;
        loaded = false;
        return true;
    }
}
