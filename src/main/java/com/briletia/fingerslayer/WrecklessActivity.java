/*
 * Runs the wreckless game mode screen and keeps its state in step with shared static fields in
 * Constants. onCreate loads media, sets Constants.FRESH to 0 and registers this activity. onPause
 * moves FRESH from 0 or 1 to 2. When FRESH is 2, onResume has a new MySurfaceviewWreckless handle
 * the pause. HandlePause shows a pause dialog: its Resume button sets FRESH to 1, and its Quit
 * button returns to MainMenu with FRESH 3. Sound, the analytics session and the social plugin
 * callbacks start and stop with the activity lifecycle.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class WrecklessActivity extends Activity {
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Gate shared by both pause-dialog buttons: 0 lets a touch act, and the first ACTION_UP sets
	 * it to 1, so a second tap on either button before the dialog closes does nothing.
	 */
	int allowClick = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.newmode);
		AssetManager am = getAssets();
		Constants.loadMediaPlayer(am);
		// FRESH 0 marks a fresh start; onPause treats 0 like 1, which means running, and turns it
		// into 2, which means paused.
		Constants.FRESH = 0;

		Constants.wrecklessActivity = WrecklessActivity.this;

		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("basic_info");
		permissions.add("publish_actions");
		permissions.add("publish_stream");
		// The permission list and the saved state go to FacebookPlugin, which also receives
		// onActivityResult, onSaveInstanceState and onStop from this activity.
		FacebookPlugin.onCreate(permissions, arg0, this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setReportLocation(true);
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.onStartSession(getApplicationContext(),
				"FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();

		final SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(WrecklessActivity.this);

		// A value of 2 means the game was paused while playing, so on return the game opens its
		// pause handling instead of resuming at once.
		if (Constants.FRESH == 2) {
			MySurfaceviewWreckless mysurfacew = new MySurfaceviewWreckless(
					WrecklessActivity.this);
			mysurfacew.HandlePause();
		}

		// Sound defaults to on when the FSSound preference was never written; checkSound carries
		// that choice for the rest of the class.
		if (shared.getBoolean("FSSound", true)) {
			Constants.startSound(this);
			Constants.checkSound = true;
		} else {
			Constants.checkSound = false;
		}
		// after a short delay, check connectivity and show ads
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					// checkInternetConnection returns 0 when an active network is available and
					// connected, so INTERNET becomes 0 in that case and 1 otherwise, including
					// when the lookup throws.
					if (checkInternetConnection() == 0) {
						Constants.INTERNET = 0;
					} else {
						Constants.INTERNET = 1;
					}
				} catch (Exception e) {
					Constants.INTERNET = 1;
				}

				// Ads show unless ADInApp has been stored as 0; a missing key counts as 1.
				if (shared.getInt("ADInApp", 1) != 0) {
					Constants.showAds(WrecklessActivity.this);
				}
			}
		}, 1000);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				Intent intent = new Intent(this, MainMenu.class);
				startActivity(intent);
				// FRESH 3 tells onPause, which runs as this activity leaves, to finish it and
				// reset the main menu mode.
				Constants.FRESH = 3;
				MainMenuSurfaceView.MODE = 0;
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
		return false;
	}

	protected void onPause() {
		super.onPause();

		try {
			Constants.stopSound(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The looping sound is stopped only when sound was active; checkSound is cleared at the
		// end so onResume reads it again from preferences.
		if (Constants.checkSound) {
			SoundManager.stopSound(SoundManager.stopLoop);
		}

		if (Constants.FRESH == 1 || Constants.FRESH == 0)
			Constants.FRESH = 2;

		Constants.SOCIALTAP = 0;

		try {
			// The dialog is a static field of the surface view and may be null or not showing; any
			// exception is caught and logged so the rest of pausing still runs.
			MySurfaceviewWreckless.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (Constants.FRESH == 3) {
			finish();
			MainMenuSurfaceView.MODE = 0;
		}
		Constants.checkSound = false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		FacebookPlugin.setOnWallPostListener(null);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
		FacebookPlugin.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Constants.SOCIALTAP = 0;
	}

	public int checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when no network is active, so it is checked before
		// the other two tests.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return 0;
		} else {
			return 1;
		}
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

	public void HandlePause() {

		// Setting FRESH to 2 and resetting allowClick here lets the new dialog accept exactly one
		// button release.
		Constants.FRESH = 2;
		allowClick = 0;

		final Animation animationDown = AnimationUtils.loadAnimation(this,
				R.anim.selectordown);
		final Animation animationUp = AnimationUtils.loadAnimation(this,
				R.anim.selectorup);
		// Turn off soundloop
		try {
			if (Constants.checkSound) {

				// Plays effect 1 once and then stops the loop; checkSound becomes false, so
				// onPause does not stop the loop again.
				SoundManager.playSound(1, 1);
				SoundManager.stopSound(SoundManager.stopLoop);
				Constants.checkSound = false;
			}
		} catch (Exception e) {
		}

		try {
			final Dialog dialog = new Dialog(WrecklessActivity.this,
					R.style.MyTheme1);
			dialog.setContentView(R.layout.pausedialog);
			// The dialog cannot be cancelled, so the back key does not close it; only Resume or
			// Quit dismisses it.
			dialog.setCancelable(false);

			dialog.show();
			allowClick = 0;

			final Button btnResume = (Button) dialog
					.findViewById(R.id.btn_resume);
			btnResume.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {

						if (allowClick == 0) {
							btnResume.startAnimation(animationDown);
							// On press, the sound flag is read again from FSSound, so the click
							// effect on release follows the stored preference.
							SharedPreferences shared_sound = PreferenceManager
									.getDefaultSharedPreferences(WrecklessActivity.this);
							final boolean sound = shared_sound.getBoolean(
									"FSSound", true);
							if (sound)
								Constants.checkSound = true;
						}
					}
					if (action == MotionEvent.ACTION_UP) {

						if (allowClick == 0) {
							allowClick = 1;
							btnResume.startAnimation(animationUp);
							try {
								if (Constants.checkSound)
									SoundManager.playSound(1, 1);
							} catch (Exception e) {
							}
							// The 200 ms delay lets the release animation play before the dialog
							// closes and FRESH becomes 1, meaning running.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
									Constants.FRESH = 1;

									System.gc();

								}
							}, 200);

						}
					}
					// Returning false leaves the event unconsumed, so the button's normal touch
					// handling still runs.
					return false;
				}
			});

			final Button btnQuit = (Button) dialog.findViewById(R.id.btn_quit);

			btnQuit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {

						if (allowClick == 0) {
							btnQuit.startAnimation(animationDown);
						}
					}
					if (action == MotionEvent.ACTION_UP) {

						if (allowClick == 0) {
							allowClick = 1;
							btnQuit.startAnimation(animationUp);
							SharedPreferences shared_sound = PreferenceManager
									.getDefaultSharedPreferences(WrecklessActivity.this);
							final boolean sound = shared_sound.getBoolean(
									"FSSound", true);
							if (sound)
								Constants.checkSound = true;
							if (Constants.checkSound)
								SoundManager.playSound(1, 1);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
									Intent intent = new Intent(
											WrecklessActivity.this,
											MainMenu.class);
									// CLEAR_TOP reuses an existing MainMenu in the task, if there
									// is one, and closes the activities above it; FRESH 3 then
									// makes onPause finish this activity.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									startActivity(intent);
									Constants.FRESH = 3;
									System.gc();
								}
							}, 200);

						}
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
