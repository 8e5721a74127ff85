package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the crash reporting SDK (an outside service, not rebuilt).
 */
public class Crashlytics {
}
