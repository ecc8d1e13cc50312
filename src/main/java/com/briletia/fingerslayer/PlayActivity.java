/*
 * Hosts the play screen for modes 1 and 2, picking its layout from MainMenuSurfaceView.MODE and
 * wiring sound, the Facebook helper, billing, ads, connectivity and analytics into the activity
 * lifecycle. onCreate registers with Constants and FacebookPlugin, and 2.5 seconds later starts
 * the billing service and hands it mTransactionHandler. That handler applies a completed purchase
 * to the shared unlock flags and preferences. onResume restarts sound and schedules the
 * connectivity and ad checks; onPause and onDestroy reset the shared Constants game state.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends Activity {

	Dialog dialog;
	Timer timer = null;
	

	/**
	 * Built at construction, so it already exists when the delayed billing setup registers it.
	 */
	public Handler mTransactionHandler = transactionHandler(this);

	//The unlock dialog's billing answer, on this screen or the menu: unlocks the mode Constants.modeUnlocking names
	@SuppressLint("HandlerLeak")
	static Handler transactionHandler(final Activity activity) {
		return new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Also update UI here
			if (BillingHelper.latestPurchase.isPurchased() && BillingHelper.latestPurchase.productId.equals(BillingHelper.requestedProductId)) {
				Constants.unlockSawMode=true;
				SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(activity);
				final SharedPreferences.Editor edit = mprefs.edit();
				// modeUnlocking 1 switches MODE to 2, saves that saw mode is unlocked and opens a
				// fresh play screen in that mode; 2 and 3 both unlock the other two modes
				// together.
				if(Constants.modeUnlocking==1)
				{
				MainMenuSurfaceView.MODE=2;		
				edit.putBoolean("SawModeUnlocked", true);
				edit.commit();
				Constants.unlockSawMode=true;
				activity.startActivity(new Intent(activity, PlayActivity.class));	
				}
				else if(Constants.modeUnlocking==2||Constants.modeUnlocking==3)
				{				
				edit.putBoolean("WrecklessModeUnlocked", true);
				edit.putBoolean("FingooModeUnlocked", true);
				edit.putBoolean("FingooModeUnlocked", true);
				Constants.unlockWrecklessMode=true;
				Constants.unlockFingooMode=true;
				edit.commit();
				}

				// An ADInApp of 0 makes onResume in both play activities skip ads after any
				// successful purchase.
				edit.putInt("ADInApp", 0);
				edit.commit();
			}
			// Checked separately from the purchase, so the toast can appear even when a purchase
			// was applied.
			if (BillingReceiver.checkResponse == false) {
				Toast.makeText(activity.getApplicationContext(), "RESULT_SERVICE_UNAVAILABLE & RESULT_ERROR !", Toast.LENGTH_LONG).show();
			}
		}
		};
	}
	int allowClick = 0;
	boolean dialogShown = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MainMenuSurfaceView.MODE == 1) {
			setContentView(R.layout.guillitone);
		}

		if (MainMenuSurfaceView.MODE == 2) {
			setContentView(R.layout.saw);
		}

		/* Loading Sound Manager and Setting up UI Variables.. */
		AssetManager assetManager = getAssets();
		Constants.loadMediaPlayer(assetManager);
		Constants.playActivityContext = this;
		Constants.playActivity = PlayActivity.this;
		ArrayList<String> permission = new ArrayList<String>();
		permission.add("publish_actions");
		permission.add("publish_stream");
		FacebookPlugin.onCreate(permission, savedInstanceState, this);

		// Runs on the main thread 2500 ms after creation; a failure to start billing is only
		// logged.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					startService(new Intent(PlayActivity.this, BillingService.class));
					BillingHelper.setCompletedHandler(mTransactionHandler);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}, 2500);

	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true); // enable reporting location
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");

	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();

		if (Constants.checkSound) {
			Log.e("Finger Slayer", "Checking Condition");
			Constants.startSound(PlayActivity.this);
		}

		if (MainMenuSurfaceView.MODE == 2) {
			timer = new Timer();
			// In mode 2 this plays sound 11 after 5 seconds and then every 15 seconds while sound
			// is on; it runs on the timer's own thread, and errors are ignored.
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					try {					

						if (Constants.checkSound) {
							SoundManager.playSound(11, 1);
						}

					}

					catch (Exception ex) {
					}

				}
			}, 5000, 15000);
		}

		new Handler().postDelayed(new Runnable() {

			public void run() {
				try {
					// checkInternetConnection returns 0 when connected, so INTERNET 0 means
					// online; if the check throws, INTERNET is set to 1.
					int out = checkInternetConnection();
					if (out == 0) {
						Constants.INTERNET = 0;
					} else {
						Constants.INTERNET = 1;
					}
				} catch (Exception e) {
					Constants.INTERNET = 1;
				}

			}
		}, 1000);

		new Handler().postDelayed(new Runnable() {

			public void run() {
				SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				// Ads show unless a purchase stored ADInApp as 0; a missing key defaults to 1.
				if (mprefs.getInt("ADInApp", 1) != 0) {

					Constants.showAds(PlayActivity.this);

				}

			}
		}, 500);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Constants.SOCIALTAP = 0;
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onPause() {
		super.onPause();
		try {

			if (Constants.checkSound) {
				Constants.stopSound(PlayActivity.this);
			}

		} catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}

		try {

			if (Constants.checkSound) {
				SoundManager.stopSound(SoundManager.stopLoop);

			}

		} catch (Exception ex) {
		}

		if (Constants.status == "three" || Constants.status == "two" || Constants.status == "one") {
			Constants.status = "playagain";
			Constants.outsideTouch = 6;
		}
		Constants.fresh = 1;
		if (Constants.outsideTouch == 10) {

			finish();
		}

		// The catch also covers the case where no timer was ever created because mode 2 was not
		// entered.
		try {
			timer.cancel();
			timer.purge();
		} catch (Exception ex) {
		}

		

		Constants.SOCIALTAP = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
		FacebookPlugin.onStop();
		try {
			BillingHelper.stopService();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared game state and MODE to 0 so the next play screen starts from initial
		// values.
		Constants.status = "load";
		Constants.outsideTouch = 0;
		Constants.fresh = 0;
		Constants.videoLife = 0;
		MainMenuSurfaceView.MODE = 0;
		FacebookPlugin.setOnWallPostListener(null);
		finish();
	}

	/**
	 * Back finishes this screen and starts MainMenu; any other key is reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(PlayActivity.this, MainMenu.class));
			handled = true;
		}
		return handled;
	}

	// Function to check internet connectivity...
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

	// Function to test....
	public void test() {
		try {
			Constants.status = "load";
			Constants.outsideTouch = 1;

			Constants.videoLife++;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
