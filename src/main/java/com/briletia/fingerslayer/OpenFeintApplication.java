package com.briletia.fingerslayer;

import android.app.Activity;

import com.openfeint.api.ui.Dashboard;

//Old OpenFeint start of Main: the first time leaderboards/achievements are asked for, opens the OpenFeint dashboard
public class OpenFeintApplication {

	/**
	 * Keeps nothing; start only opens the dashboard.
	 */
	public OpenFeintApplication(Activity activity) {
	}

	public void start() {
		Dashboard.open();
	}
}
