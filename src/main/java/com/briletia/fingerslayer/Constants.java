/*
 * Gathers the process-wide static state that every screen reads and writes: screen size and scale,
 * the game's status string and counters, settings and unlocks loaded from preferences, ad
 * settings, and references to the live screens. It also owns the one looping background-music
 * player that startSound and stopSound share. Helpers cover vibration, random blade speed and wait
 * time, alert dialogs, the unlock dialog and the full-page ad.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Random;

//Shared state of the game: screen scale, game status, saved flags, and the static helpers every screen uses
public class Constants {

	/* Screen: laid out for 640x960, scaled to the device */
	public static int screenWidth, screenHeight;
	/**
	 * Start at 1 so any size multiplied by them is unchanged until real values are set; MainMenu
	 * replaces dpi with the display density.
	 */
	public static float dpi = 1f, scaleX = 1f, scaleY = 1f;

	/* Game state */
	public static String status = "load";
	public static String lastScreen = "quit";
	public static int outsideTouch, fresh, FRESH, videoLife, SOCIALTAP, SPLASH, showMenuScreen, allowFinish, modeUnlocking;
	/**
	 * 0 means MainMenu found a connected network on its last resume, and 1 means it found none.
	 * Starting at 1 makes showAds do nothing until that check has run.
	 */
	public static int INTERNET = 1;
	public static boolean allowBackButton = true;

	/* Saved settings and progress, loaded by MainMenu */
	public static boolean checkSound = true, Vibrate_Status = true, vibrate = true;
	public static int TOTALCOINS;
	public static boolean unlockSawMode, unlockWrecklessMode, unlockFingooMode;
	public static int unlockSawScore = 500, unlockWreclessScore = 1000, unlockFingooScore = 1000;
	/**
	 * One entry for each of the 21 characters; these defaults stand until
	 * MainMenu.readCharactersStatus overwrites them from the saved file.
	 */
	public static int[] btnStatusTag = {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Four slots each, filled digit by digit from the saved helmet and extra-life strings.
	 */
	public static int[] helmetStatusChk = new int[4], lifeStatusChk = new int[4];
	public static boolean allowInApp = false;

	/* Ads: ADVERTISE[1] allows the earn-coins video; the full-page ad shows every FULLADCOUNT retries */
	public static int[] ADVERTISE = {1, 1};
	public static Drawable FULLADIMG;
	public static String FULLADSTR = "market://details?id=com.briletia.fingerslayer";
	public static int FULLADCOUNT = 5;

	/* Links posted on Facebook and Twitter */
	public static String twLink = "http://bit.ly/FingerSlayer";
	public static String fbImageLink = "http://www.briletia.com/fingerslayer/images/";
	public static String fbImageLinkGuillitone = fbImageLink + "guillotine.png";
	public static String fbImageLinkSaw = fbImageLink + "saw.png";
	public static String fbImageLinkWreckless = fbImageLink + "wreckless.png";
	public static String fbImageLinkSurvival = fbImageLink + "survival.png";
	public static String fbImageLinkRapidForce = fbImageLink + "rapidforce.png";
	public static String fbImageLinkTransformer = fbImageLink + "transformer.png";
	public static String fbImageLinkBeAKiler = fbImageLink + "beakiller.png";

	/* Screens handed around */
	public static MainMenu mainMenuActivity;
	public static PlayActivity playActivity;
	public static Context playActivityContext;
	public static PlayWidFingoActivity playWidFingooActivity;
	public static WrecklessActivity wrecklessActivity;
	public static NewItems newItemsActivity;
	public static TextView txtBalance;
	public static ImageView[] imgPager;

	/**
	 * Created on first use by loadMediaPlayer and reused afterwards, so the music resumes where it
	 * paused instead of starting over.
	 */
	static MediaPlayer mediaPlayer;

	/* Background music */
	public static void loadMediaPlayer(AssetManager assetManager) {
		if (mediaPlayer == null)
			mediaPlayer = loopingPlayer(assetManager, "Sounds/FS-Background.mp3");
	}

	/* A player that loops a music asset, prepared */
	static MediaPlayer loopingPlayer(AssetManager assetManager, String file) {
		MediaPlayer player = new MediaPlayer();
		try {
			// Any failure here, such as a missing asset, is logged and the unprepared player is
			// still returned. The callers' start then fails inside their own try.
			AssetFileDescriptor afd = assetManager.openFd(file);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(true);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return player;
	}

	public static void startSound(Context context) {
		loadMediaPlayer(context.getAssets());
		try {
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopSound(Context context) {
		try {
			// Pausing rather than stopping keeps the player prepared for the next startSound. If
			// no player was loaded yet, the null access is caught and logged.
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void vibrate(int time) {
		// Prefers the menu activity and falls back to the game's context; if both are null, the
		// exception is caught and nothing vibrates.
		try {
			((Vibrator) (mainMenuActivity != null ? mainMenuActivity : playActivityContext).getSystemService(Context.VIBRATOR_SERVICE)).vibrate(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Blade speed of a round: a random speed between min and max, in pixels a frame on a 960 high screen */
	public static int bladeSpeedFun(int max, int min) {
		// nextInt(max - min + 1) + min gives min to max inclusive, then integer division by 10.
		// With max 120 and min 80 the result is 8 to 12. If max is below min, nextInt throws.
		return (new Random().nextInt(max - min + 1) + min) / 10;
	}

	/* Wait before the blade falls, in tenths of a second: 1 to range seconds */
	public static int playTime(int range) {
		// nextInt(range - 9) + 10 spans 10 to range, so range 50 gives 10 to 50 tenths, or 1 to 5
		// seconds. range must be at least 10.
		return new Random().nextInt(range - 9) + 10;
	}

	public static void sendLogToFlurry(String eventName, String eventKey, String eventValue) {
		NewItems.sendLogToFlurry(eventName, eventKey, eventValue);
	}

	public static void showConnectionError(Context context) {
		showMessage(context, "Connection Error!", "Please check your internet connection and try again.");
	}

	public static void showAlertDialog(Context context) {
		showMessage(context, "Facebook", "Message Successfully Posted");
	}

	private static void showMessage(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(title).setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.gc();
			}
		});
		builder.create().show();
	}

	public static void showLockDialog(Activity activity, int mode) {
		modeUnlocking = mode;
		new UnlockDialog(activity, mode).show();
	}

	/* The interstitial shown on entering a game: the house full-page ad */
	public static void showAds(Activity activity) {
		// Shows only when online: MainMenu sets INTERNET to 0 for a connected network.
		if (INTERNET != 0)
			return;
		try {
			// Decoded from the assets once and cached in FULLADIMG for later ads.
			if (FULLADIMG == null) {
				InputStream is = activity.getAssets().open("fullpagead.png");
				FULLADIMG = Drawable.createFromStream(is, null);
				is.close();
			}
			fullpageAdBanner(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void fullpageAdBanner(final Context context) {
		try {
			final Dialog dialog = new Dialog(context, R.style.MyTheme1);
			dialog.setContentView(R.layout.fullpagead);
			final Animation selectorDown = AnimationUtils.loadAnimation(context, R.anim.selectordown);
			final Animation selectorUp = AnimationUtils.loadAnimation(context, R.anim.selectorup);
			FrameLayout fullpageadParent = (FrameLayout) dialog.findViewById(R.id.fullpageadParent);
			fullpageadParent.setBackgroundDrawable(FULLADIMG);
			final ImageView btnClose = (ImageView) dialog.findViewById(R.id.fullpageclose);
			// The close button is 90 by 120 on the 640x960 layout, scaled by scaleX and scaleY.
			btnClose.getLayoutParams().width = (int) (90 * scaleX);
			btnClose.getLayoutParams().height = (int) (120 * scaleY);
			dialog.show();
			fullpageadParent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (checkSound)
						SoundManager.playSound(1, 1);
					Intent goToAppstore = new Intent(Intent.ACTION_VIEW, Uri.parse(FULLADSTR));
					// Needed because context may not be an activity, and a plain Context can only
					// start activities in a new task.
					goToAppstore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(goToAppstore);
				}
			});
			btnClose.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Release plays the up animation and dismisses 300 ms later so the animation
					// is seen; press plays the down animation and the click sound. Returning true
					// for every event keeps the view receiving the rest of the gesture, including
					// the release.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnClose.startAnimation(selectorUp);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
								System.gc();
							}
						}, 300);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						btnClose.startAnimation(selectorDown);
						if (checkSound)
							SoundManager.playSound(1, 1);
					}
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
