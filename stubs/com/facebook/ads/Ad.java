package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad type (ads are not rebuilt here): the ad handed to a listener.
 */
public interface Ad {
}
