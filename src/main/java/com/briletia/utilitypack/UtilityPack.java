/*
 * Gives a Unity game static entry points into Android: device facts read from display metrics,
 * telephony, settings and the time zone; typed reads of the default shared preferences; toasts and
 * one-, two- or three-button alert dialogs; and share or link intents. Most queries return
 * strings, so numbers come back as text. Toasts and dialogs are posted to the activity's UI
 * thread, and dialog button presses travel back to the game through sendResponse, which targets
 * one fixed receiver object. The class keeps no state of its own. Each call takes the activity it
 * needs, except isAppInstalled, which reads UnityPlayer.currentActivity.
 */
package com.briletia.utilitypack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

public class UtilityPack {
	
	
	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;

	}

	/**
	 * appName is parsed as a URI, so callers pass a full link or store URI rather than a bare
	 * name; when no installed activity can open it, the ActivityNotFoundException is printed and
	 * the call returns quietly.
	 */
	public static void showRateUs(String appName, Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(appName)));
		} catch (ActivityNotFoundException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads the default display's metrics into a fresh DisplayMetrics and returns the width in
	 * pixels as text, for example "1080"; getDeviceHeight does the same for the height.
	 */
	public static String getDeviceWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		return String.valueOf(widthPixels);
	}

	public static String getDeviceHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		return String.valueOf(heightPixels);

	}

	public static String getDeviceDpi(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// density is the logical scale factor rather than a dots-per-inch count, so a screen at
		// twice the baseline yields "2.0".
		float densityDpi = metrics.density;
		return String.valueOf(densityDpi);
	}

	public static String getCountryCode(Activity activity) {
		String countryId = GetCountryZipCode(activity);
		// An empty ISO code from the network is replaced by "0" so callers get a placeholder
		// instead of an empty string; a code such as "us" passes through unchanged.
		if (countryId.length() == 0) {
			countryId = "0";
		}
		return countryId;
	}

	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// getDisplayName gives the zone's long name in the default locale, not its ID.
		return tz.getDisplayName();
	}

	/**
	 * Package-private helper that returns the ISO country code of the current mobile network as
	 * reported by TelephonyManager.
	 */
	static String GetCountryZipCode(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkCountryIso();
	}

	/**
	 * Returns the Settings.Secure.ANDROID_ID value for this device.
	 */
	public static String GetDeviceID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/*
	 * SHARED PREFERENCE
	 */
	public static String GetSharedPreference(Activity activity, String key,
			int type) {
		SharedPreferences appSharedPrefs;
		appSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String returnStr = null;
		if (appSharedPrefs != null) {
			// type chooses the getter: 1 int, 2 float, 3 long, 4 string, 5 boolean; any other
			// value leaves the result null. A missing key yields the getter's default as text,
			// e.g. "0", "0.0" or "false", and for type 4 the text "null". If the stored value has
			// another type the getter throws, the exception is printed and null is returned.
			switch (type) {
			case 1:
				try {
					returnStr = String.valueOf(appSharedPrefs.getInt(key, 0));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 2:
				try {
					returnStr = String.valueOf(appSharedPrefs.getFloat(key,
							(float) 0.0));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 3:
				try {
					returnStr = String.valueOf(appSharedPrefs.getLong(key, 0));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 4:
				try {
					returnStr = String.valueOf(appSharedPrefs.getString(key,
							null));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 5:
				try {
					returnStr = String.valueOf(appSharedPrefs.getBoolean(key,
							false));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
		return returnStr;

	}

	/*
	 * CHECK IF APP ALREADY INSTALLED OR NOT
	 */
	public static boolean isAppInstalled(String packageName) {
		// Uses Unity's current activity rather than a parameter, so this depends on the Unity
		// player having an activity set.
		Application application = UnityPlayer.currentActivity.getApplication();
		Context context = application.getApplicationContext();
		List<ApplicationInfo> packages;
		try {
			PackageManager pm = context.getPackageManager();
			// Scans every installed application for an exact package-name match; any Error or
			// Exception from the package manager is printed and reported as not installed.
			packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packageName))
					return true;
			}
		} catch (Error er) {
			er.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;

	}

	/*
	 ****** TOAST MESSAGE
	 */
	@SuppressLint("RtlHardcoded")
	public static void showToast(final Activity activity,
			final String toastMsg, final int duration, final int gravity) {
		// The toast is built and shown on the UI thread, so this may be called from Unity's own
		// thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Toast toast = Toast.makeText(activity, toastMsg,
						Toast.LENGTH_LONG);
				toast.setText(toastMsg);
				// 1 means long and 2 short; any other value keeps the long duration already set by
				// makeText.
				switch (duration) {

				case 1:
					toast.setDuration(Toast.LENGTH_LONG);
					break;

				case 2:
					toast.setDuration(Toast.LENGTH_SHORT);
					break;
				}
				// gravity 1 to 9 picks a cell of a three-by-three grid read row by row from the
				// top left, so 6 places the toast at the right edge, centred vertically; 0 or any
				// other value keeps the system's default position.
				if (gravity != 0) {
					switch (gravity) {

					case 1:
						toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
						break;
					case 2:
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case 3:
						toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
						break;

					case 4:
						toast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
						break;

					case 5:
						toast.setGravity(Gravity.CENTER, 0, 0);
						break;

					case 6:
						toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
						break;

					case 7:
						toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
						break;

					case 8:
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;

					case 9:
						toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
						break;
					}
				}
				toast.show();
			}
		});
	}

	/*
	 * NATIVE POPUP WITH TRIPLE BUTTONS
	 */
	public static void showTripleButtonNativePopup(final Activity activity,
			final String title, final String msg, final String btnPositiveName,
			final String btnNegativeName, final String btnNeutralName,
			final boolean allowBackButton) {
		// The dialog is built and shown on the UI thread; allowBackButton controls whether the
		// back key can dismiss it, and such a dismissal sends no response to the game because no
		// cancel listener is set.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(msg);
				builder.setTitle(title);
				builder.setCancelable(allowBackButton);
				builder.setPositiveButton(btnPositiveName,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Each button reports its own callback name to the game before
								// closing the dialog; the double and single popups send the same
								// names for their positive and negative buttons.
								sendResponse("onPositiveButtonClicked",
										"Positive Button Clicked");
								dialog.cancel();
							}
						});
				builder.setNegativeButton(btnNegativeName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								sendResponse("onNegativeButtonClicked",
										"Negative Button Clicked");
								dialog.cancel();

							}
						});

				builder.setNeutralButton(btnNeutralName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								sendResponse("onNeutralButtonClicked",
										"Neutral Button Clicked");
								dialog.cancel();

							}

						});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});
	}

	/*
	 * TWITTER SHARE
	 */
	public static void twitterShareIntent(Activity mActivity, String tweetStr) {
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.putExtra(Intent.EXTRA_TEXT, tweetStr);
		tweetIntent.setType("text/plain");

		// Asks which activities accept a plain-text send and takes the first whose package name
		// starts with the client's package prefix, pinning the intent to that component so no
		// chooser appears.
		PackageManager packageManager = mActivity.getPackageManager();
		List<ResolveInfo> resolvedInfoList = packageManager
				.queryIntentActivities(tweetIntent,
						PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for (ResolveInfo resolveInfo : resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
				tweetIntent
						.setClassName(
								resolveInfo.activityInfo.packageName,
								resolveInfo.activityInfo.name);
				resolved = true;
				break;
			}
		}
		// Without a matching client the text is URL-encoded into the web intent address and opened
		// with ACTION_VIEW; neither branch catches ActivityNotFoundException, so it reaches the
		// caller.
		if (resolved) {
			mActivity.startActivity(tweetIntent);
		} else {
			String tweetUrl = "http://www.twitter.com/intent/tweet?text="
					+ Uri.encode(tweetStr);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(tweetUrl));
			mActivity.startActivity(i);
		}

	}

	/*
	 * FACEBOOK SHARING
	 */
	public static void ShareImageOnFacebook(Activity mActivity, String filePath) {

		/* Create the Intent */
		final Intent share = new Intent(Intent.ACTION_SEND);
		/* Set the MIME type */
		share.setType("image/*");
		// The path becomes a file URI passed as the stream extra; the chooser lists every app that
		// accepts an image send, not only one service.
		File photo = new File(filePath);
		Uri imageUri = Uri.fromFile(photo);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);

		/* Show the share chooser */
		mActivity.startActivity(Intent.createChooser(share, "Share"));

	}

	public static void sharingLinkOnFacebook(Activity mActivity,
			String urlToShare) {
		try {

			Intent intent1 = new Intent();

			// Targets a fixed component by package and class name; if that activity is missing,
			// startActivity throws and the catch opens the web sharer page instead, with the link
			// URL-encoded as its u parameter.
			intent1.setClassName("com.facebook.katana",

			"com.facebook.katana.activity.composer.ImplicitShareIntentHandler");

			intent1.setAction("android.intent.action.SEND");

			intent1.setType("text/plain");

			intent1.putExtra(Intent.EXTRA_TEXT, urlToShare);

			mActivity.startActivity(intent1);

		} catch (Exception e) {

			// If Facebook application is not installed, use this options

			Intent intent2 = new Intent(Intent.ACTION_SEND);

			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
					+ Uri.encode(urlToShare);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

			mActivity.startActivity(intent);

		}
	}

	/*
	 * NATIVE POPUP WITH DOUBLE BUTTON
	 */
	public static void showDoubleButtonNativePopup(final Activity activity,
			final String title, final String msg, final String btnPositiveName,
			final String btnNegativeName, final boolean allowBackButton) {
		// Same flow as the triple-button popup, without the neutral button.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setMessage(msg);
				builder.setTitle(title);
				builder.setCancelable(allowBackButton);
				builder.setPositiveButton(btnPositiveName,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								sendResponse("onPositiveButtonClicked",
										"Positive Button Clicked");
								dialog.cancel();

							}
						});

				builder.setNegativeButton(btnNegativeName,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								sendResponse("onNegativeButtonClicked",
										"Negative Button Clicked");
								dialog.cancel();

							}

						});
				AlertDialog alert = builder.create();
				alert.show();

			}

		});
	}

	/*
	 * NATIVE POP-UP WITH SINGLE BUTTON
	 */
	public static void showSingleButtonNativePopup(final Activity activity,
			final String title, final String msg,
			final String btnPositiveName, final boolean allowBackButton) {
		// Same flow as the other popups, with only a positive button.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setMessage(msg);
				builder.setTitle(title);
				builder.setCancelable(allowBackButton);
				builder.setPositiveButton(btnPositiveName,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								sendResponse("onPositiveButtonClicked",
										"Positive Button Clicked");
								dialog.cancel();

							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/*
	 * UNITY SEND RESPONSE
	 */
	public static void sendResponse(String functionname, String response) {
		// Calls into Unity's native messaging to invoke the method named functionname on the scene
		// object "UtilityPackManager" with response as its argument; if the native library is not
		// loaded, the UnsatisfiedLinkError is caught and the pair is logged with the function name
		// as the tag.
		try {
			// Unity Interaction
			UnityPlayer.UnitySendMessage("UtilityPackManager", functionname,
					response);
		} catch (UnsatisfiedLinkError e) {
			Log.e(functionname, response);
		}
	}

}
