/*
 * Lets Unity show and track a Google +1 button on top of the game activity through static methods.
 * initialize must run first, because every later method uses the stored activity and URL.
 * onCreated builds the GoogleApiClient and the button, onStarted connects the client and attaches
 * a click listener that hands the +1 intent to PlusOneLikeActivity, and onStopped disconnects it.
 * GooglePlusOneButtonShown places the button at a pixel offset, and removePlus discards it so the
 * next show rebuilds it. Failures in the Google calls are printed and swallowed, so a null button
 * makes later calls do nothing.
 */
package com.briletia.utilitypack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("InlinedApi")
public class PlusOne extends UnityPlayerActivity {

	static boolean showLog = false;
	static Activity activity;
	static PlusOneButton mPlusOneSmallButton = null;
	static String URL = "";
	static GoogleApiClient mGoogleApiClient;
	static GoogleApiClient.ConnectionCallbacks callbacks;
	static GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

	/**
	 * Initializes the button with the URL only once a client exists, so before onCreated the
	 * button stays uninitialized. A failed constructor leaves the previous button in place.
	 */
	public static void generatingPlusOneButton(String URL1) {

		try {
			mPlusOneSmallButton = new PlusOneButton(activity);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
		try {
			if (mGoogleApiClient != null && mPlusOneSmallButton != null) {
				mPlusOneSmallButton.initialize(URL1, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
	}

	public static void initialize(Activity act, String url, boolean log) {
		activity = act;
		URL = url;
		showLog = log;
	}

	/**
	 * Reads the flag that PlusOneLikeActivity toggles on each successful +1 result.
	 */
	public static boolean liked(Activity activity) {
		SharedPreferences bundleSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		return bundleSharedPreferences.getBoolean("Liked", false);
	}

	/**
	 * Maps caller codes to button values in reverse order: 1 gives 2 and 3 gives 0. Any other code
	 * leaves the annotation unchanged.
	 */
	private static void setAnnotation(int annotation) {
		switch (annotation) {
		case 1:
			mPlusOneSmallButton.setAnnotation(2);
			break;
		case 2:
			mPlusOneSmallButton.setAnnotation(1);
			break;
		case 3:
			mPlusOneSmallButton.setAnnotation(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps caller codes 1 to 4 to 0, 3, 1 and 2; other values keep the current size.
	 */
	private static void setSize(int size) {
		switch (size) {
		case 1:
			mPlusOneSmallButton.setSize(0);
			break;
		case 2:
			mPlusOneSmallButton.setSize(3);
			break;
		case 3:
			mPlusOneSmallButton.setSize(1);
			break;
		case 4:
			mPlusOneSmallButton.setSize(2);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public static void onCreated() {

		// The connection callbacks only log, and only when logging was enabled in initialize.
		callbacks = new GoogleApiClient.ConnectionCallbacks() {
			
			@Override
			public void onConnectionSuspended(int cause) {
				if (showLog)
					showLog("Google Plus One Disconnected");
			}
			
			@Override
			public void onConnected(android.os.Bundle connectionHint) {
				if (showLog)
					showLog("Google Plus One Connected");
			}
		};
		connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
			
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				if (showLog)
					showLog("Google Plus One Connection Failed: Error Code:  "+result.getErrorCode() + " Error : "+result.toString());
			}
		};
		try {
			if (mGoogleApiClient != null) {
				mGoogleApiClient = null;
			}
			mGoogleApiClient = new GoogleApiClient.Builder(activity)
	        .addApi(Plus.API, Plus.PlusOptions.builder().build())
	        .addScope(Plus.SCOPE_PLUS_LOGIN)
	        .addConnectionCallbacks(callbacks)
	        .addOnConnectionFailedListener(connectionFailedListener).build();	
			generatingPlusOneButton(URL);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
	}

	/**
	 * Re-initializing on the UI thread refreshes the button after the activity resumes.
	 */
	public static void onResumed() {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mPlusOneSmallButton != null)
						mPlusOneSmallButton
								.initialize(URL, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error er) {
					er.printStackTrace();
				}
			}
		});

	}

	public static void onStarted() {
		try {
			if (mGoogleApiClient != null)
				mGoogleApiClient.connect();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
		if (mPlusOneSmallButton != null)
			mPlusOneSmallButton
				.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {

					@Override
					public void onPlusOneClick(Intent intent) {
						// The intent carries the +1 flow, which PlusOneLikeActivity starts for a
						// result and records.
						if (intent != null && activity != null && intent != null) {
								Intent gplus = new Intent(activity, PlusOneLikeActivity.class);
								gplus.putExtra("intent",intent);
								activity.startActivity(gplus);
							}
						}
				});
	}

	public static void onStopped() {
		try {
			if (mGoogleApiClient != null)
				mGoogleApiClient.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
	}
 
	public static void removePlus(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPlusOneSmallButton != null) {
					mPlusOneSmallButton.removeAllViews();
				}
				// Nulling the field makes the next GooglePlusOneButtonShown build a fresh button.
				mPlusOneSmallButton = null;
			}
		});
	}
	public static void GooglePlusOneButtonShown(final float x,final float y, int Annotation, int Size) {
		// Builds the button on demand, for example after removePlus.
		if (mPlusOneSmallButton == null) {
			generatingPlusOneButton(URL);
		}
		if (mPlusOneSmallButton == null)
			return;
		setAnnotation(Annotation);
		setSize(Size);
		activity.runOnUiThread(new Runnable() {
			public void run() {
		if((activity)!= null && mPlusOneSmallButton != null){

			LinearLayout linear = new LinearLayout(activity);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			linear.setBackgroundColor(0x00000000);
			linear.setLayoutParams(linearParams);
			// A view can have only one parent, so the button is detached from any earlier wrapper
			// before it is added here.
			if (mPlusOneSmallButton.getParent() != null)
				((ViewGroup) mPlusOneSmallButton.getParent()).removeView(mPlusOneSmallButton);
			linear.addView(mPlusOneSmallButton);
			activity.addContentView(linear, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// After addView the button holds LinearLayout params, so the cast holds. For example,
			// x=120.9 gives a 120-pixel left margin.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlusOneSmallButton.getLayoutParams();
			params.setMargins((int)(x), (int)(y),0,0);
			mPlusOneSmallButton.setLayoutParams(params);}
			}
		});		
	}

	public static void showLog(String message) {
		if(showLog)
			Log.e("PlusOne", "Google Plus One Button: " + message);
	}

	/**
	 * Delivers the message to the Unity object GooglePlusOne, and logs it instead when the Unity
	 * native library is missing.
	 */
	public static void sendResponse(String methodName, String message) {
		try {
			UnityPlayer.UnitySendMessage("GooglePlusOne", methodName, message);
		} catch (UnsatisfiedLinkError e) {
			Log.e(methodName, message);
		}
	}
}
