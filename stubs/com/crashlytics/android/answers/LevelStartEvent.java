package com.crashlytics.android.answers;

/** Stand-in for the Answers level-start event (analytics, not served by any registry). */
public class LevelStartEvent {
}
