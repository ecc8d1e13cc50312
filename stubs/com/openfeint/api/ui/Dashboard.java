// Stands in for OpenFeint's Dashboard (leaderboards and achievements): a plain stand-in, no network; it only notes which screen was asked for.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	public static void open() {
		Log.i("Dashboard", "open");
	}

	public static void openLeaderboards() {
		Log.i("Dashboard", "openLeaderboards");
	}

	public static void openAchievements() {
		Log.i("Dashboard", "openAchievements");
	}
}
