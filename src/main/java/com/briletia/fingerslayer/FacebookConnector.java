/*
 * Wraps one Facebook client made from the app id, with the activity and permissions used to
 * authorize it. login authorizes only when no valid session exists and reports success through
 * SessionEvents. postMessageOnWall posts to the user's feed when the session is valid; otherwise
 * it starts login instead, and that message is not sent.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.SessionEvents;

import java.io.IOException;

//Old Facebook connection of Main and SawSurfaceviewActivity: login and posting on the user's wall
public class FacebookConnector {

	private Facebook facebook;
	private Activity activity;
	private String[] permissions;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.permissions = permissions;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void login() {
		if (!facebook.isSessionValid()) {
			facebook.authorize(activity, permissions, new Facebook.DialogListener() {
				public void onComplete(Bundle values) {
					SessionEvents.onLoginSuccess();
				}
			});
		}
	}

	public void postMessageOnWall(String msg) throws IOException {
		if (facebook.isSessionValid()) {
			Bundle parameters = new Bundle();
			parameters.putString("message", msg);
			facebook.request("me/feed", parameters, "POST");
		} else {
			login();
		}
	}
}
