package com.crashlytics.android.answers;

/** Stand-in for the Answers share event (analytics, not served by any registry). */
public class ShareEvent {
}
