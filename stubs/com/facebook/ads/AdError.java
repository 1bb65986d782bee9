package com.facebook.ads;

/** Stand-in for the Audience Network ad error (ads are not rebuilt here); the test ads never fail. */
public class AdError {
}
