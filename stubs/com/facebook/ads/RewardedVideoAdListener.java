package com.facebook.ads;

/** Stand-in for the Audience Network rewarded video listener (ads are not rebuilt here). */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
