// Stands in for the Flurry analytics agent: sessions and events go to android.util.Log instead of Flurry's servers.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean logEvents;

	private FlurryAgent() {
	}

	public static void setLogEvents(boolean enabled) {
		logEvents = enabled;
	}

	/**
	 * Both flags are ignored in this stub, whereas Flurry applies them to location reporting and
	 * crash capture.
	 */
	public static void setReportLocation(boolean enabled) {
	}

	public static void setCaptureUncaughtExceptions(boolean enabled) {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey + " in " + context.getPackageName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session in " + context.getPackageName());
	}

	public static void onEvent(String eventName) {
		logEvent(eventName, null, false);
	}

	public static void logEvent(String eventName, boolean timed) {
		logEvent(eventName, null, timed);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		if (logEvents) {
			Log.i(TAG, "event " + eventName + (parameters == null ? "" : " " + parameters) + (timed ? " (timed)" : ""));
		}
	}
}
