/*
 * Measures the display into Constants, loads the sounds, music and saved character bytes once, and
 * hides the splash after three seconds, setting Constants.SPLASH to 1. Every resume reloads
 * settings, coins, unlocks and item digits from the default preferences and records the network
 * state in Constants.INTERNET. It then restarts the music and, 2.5 seconds later, starts
 * BillingService and gives BillingHelper a completion handler built by PlayActivity. Facebook
 * lifecycle calls go to FacebookPlugin, and Back steps through the menu's screens before
 * finishing.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tapjoy.TapjoyConnect;

import java.io.FileInputStream;
import java.util.ArrayList;

//The launcher: splash, then the menu drawn by MainMenuSurfaceView; loads the saved state the other screens write
public class MainMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		Constants.mainMenuActivity = this;
		ArrayList<String> permission = new ArrayList<String>();
		permission.add("publish_actions");
		permission.add("publish_stream");
		FacebookPlugin.onCreate(permission, savedInstanceState, this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Constants.screenHeight = displaymetrics.heightPixels;
		Constants.screenWidth = displaymetrics.widthPixels;
		// density is the display scale, for example 1.0 on mdpi and 2.0 on xhdpi screens.
		Constants.dpi = displaymetrics.density;

		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		SoundManager.loadCharactersSound();
		Constants.loadMediaPlayer(getAssets());
		readCharactersStatus();

		final LinearLayout linearSplashScreen = (LinearLayout) findViewById(R.id.linearSplashScreen);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				linearSplashScreen.setVisibility(View.GONE);
				Constants.SPLASH = 1;
			}
		}, 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.mainMenuActivity = this;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		Constants.checkSound = shared.getBoolean("FSSound", true);
		Constants.Vibrate_Status = shared.getBoolean("FSVibrate", true);
		// Read again on each resume so coins written while the menu was hidden, such as the
		// earn-coins video reward, are shown.
		Constants.TOTALCOINS = shared.getInt("TotalCoins", 0);
		Constants.unlockSawMode = shared.getBoolean("SawModeUnlocked", false);
		Constants.unlockWrecklessMode = shared.getBoolean("WrecklessModeUnlocked", false);
		Constants.unlockFingooMode = shared.getBoolean("FingooModeUnlocked", false);
		// An empty saved string leaves the array as it was.
		readStatus(shared.getString("HelmetStatus", ""), Constants.helmetStatusChk);
		readStatus(shared.getString("ExtraLifeStatus", ""), Constants.lifeStatusChk);

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 0 for connected, 1 otherwise; showAds runs only at 0.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected())
			Constants.INTERNET = 0;
		else
			Constants.INTERNET = 1;

		if (Constants.checkSound)
			Constants.startSound(this);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Creating the service runs BillingService.onCreate, which hands BillingHelper its
				// connection.
				startService(new Intent(MainMenu.this, BillingService.class));
				BillingHelper.setCompletedHandler(PlayActivity.transactionHandler(MainMenu.this));
			}
		}, 2500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constants.showMenuScreen = 0;
		if (Constants.checkSound)
			Constants.stopSound(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FacebookPlugin.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookPlugin.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookPlugin.onActivityResult(requestCode, resultCode, data);
	}

	/* charactersstatus.txt: one byte a character, as NewItems and Weapons write it */
	private void readCharactersStatus() {
		try {
			// A missing file throws and is caught, leaving the defaults. read returns -1 past the
			// end, so a file shorter than 21 bytes sets the remaining slots to -1.
			FileInputStream fis = openFileInput("charactersstatus.txt");
			for (int i = 0; i < Constants.btnStatusTag.length; i++)
				Constants.btnStatusTag[i] = fis.read();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* "HelmetStatus" and "ExtraLifeStatus": one digit an item */
	private void readStatus(String saved, int[] status) {
		// Stops at the shorter of the string and the array. "1010" fills four slots with 1, 0, 1,
		// 0, and a longer string's extra digits are ignored. getNumericValue gives -1 for a
		// character that is neither digit nor letter.
		for (int i = 0; i < saved.length() && i < status.length; i++)
			status[i] = Character.getNumericValue(saved.charAt(i));
	}

	public void loadTpaJoy(Context context) {
		TapjoyConnect.requestTapjoyConnect(context, "FINGER_SLAYER_TAPJOY_APP_ID", "FINGER_SLAYER_TAPJOY_SECRET_KEY");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Screen 0 finishes; any other screen steps back through changeScreen. Returning true
			// keeps the system from handling Back as well.
			if (MainMenuSurfaceView.screen == 0)
				finish();
			else
				MainMenuSurfaceView.changeScreen();
			Constants.showMenuScreen = 0;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
