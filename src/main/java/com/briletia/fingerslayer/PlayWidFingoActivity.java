/*
 * Hosts the play screens for modes 3 to 6, choosing the layout from MainMenuSurfaceView.MODE. It
 * registers with Constants and with FacebookPlugin, using a permission list that also asks for
 * basic_info. On resume it starts sound; a second later it records connectivity in
 * Constants.INTERNET and shows ads unless a purchase stored ADInApp as 0. Pausing turns sound and
 * vibration off, resets MODE to 0 and finishes the activity, so leaving the screen in any way ends
 * it.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class PlayWidFingoActivity extends Activity {

	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MainMenuSurfaceView.MODE == 3) {
			setContentView(R.layout.playscreen);
		}
		if (MainMenuSurfaceView.MODE == 4) {
			setContentView(R.layout.doubbleblade);
		}
		if (MainMenuSurfaceView.MODE == 5) {
			setContentView(R.layout.beakiller);
		}
		if (MainMenuSurfaceView.MODE == 6) {
			setContentView(R.layout.transformer);
		}
		Constants.playWidFingooActivity = PlayWidFingoActivity.this;
		ArrayList<String> permission = new ArrayList<String>();
		permission.add("basic_info");
		permission.add("publish_actions");
		permission.add("publish_stream");
		FacebookPlugin.onCreate(permission, savedInstanceState, this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true); // enable reporting location
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");

	}
	@Override
	protected void onResume() {
		super.onResume();

		

		// A zero delay still defers the call until onResume has returned and the current message
		// is done.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (Constants.checkSound) {
					Constants.startSound(PlayWidFingoActivity.this);
				}
			}
		}, 0);

		final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);

		new Handler().postDelayed(new Runnable() {

			public void run() {
				try {
					int out = checkInternetConnection();
					if (out == 0) {
						Constants.INTERNET = 0;
					} else {
						Constants.INTERNET = 1;
					}
				} catch (Exception e) {
					Constants.INTERNET = 1;
				}
				// Ads show unless ADInApp is 0; a missing key defaults to 1.
				if (shared.getInt("ADInApp", 1) != 0) {

					Constants.showAds(PlayWidFingoActivity.this);

				}
			}
		}, 1000);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only starts MainMenu; onPause, which runs as the menu takes over, is what
			// finishes this activity. Errors while starting the menu are ignored.
			try {
				startActivity((new Intent(PlayWidFingoActivity.this, MainMenu.class)));
			} catch (Exception e) {
			}
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// These are shared flags, so sound and vibration stay off for other screens until
		// something sets them again.
		Constants.checkSound = false;
		Constants.Vibrate_Status = false;
		
		try {
			Constants.stopSound(this);
			

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Sound Prob" + ex, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}

		// With MODE reset to 0 and the activity finished, a paused game screen is never resumed.
		MainMenuSurfaceView.MODE=0;
		finish();
		Constants.SOCIALTAP = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
		FacebookPlugin.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookPlugin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookPlugin.onSaveInstanceState(outState);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Constants.SOCIALTAP = 0;
	}

	/**
	 * Returns 0 when connected and 1 otherwise, the same convention PlayActivity uses for
	 * Constants.INTERNET.
	 */
	public int checkInternetConnection() {

		int out;
		// check for Internet status
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			out = 0;
		} else {
			out = 1;
		}
		return out;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the wall-post listener so posting results are not delivered after this screen is
		// gone.
		FacebookPlugin.setOnWallPostListener(null);
	
	}

}
