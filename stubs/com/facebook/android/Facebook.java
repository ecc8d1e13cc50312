// Stands in for the old Facebook Android SDK's Facebook class: no network, authorize opens a session made locally at once, a Graph request answers with an id made from what was sent.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.SecureRandom;

public class Facebook {

	private final String appId;
	private String accessToken = null;

	public interface DialogListener {
		public void onComplete(Bundle values);
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "|" + Long.toHexString(new SecureRandom().nextLong());
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * Ignores the result; the SDK finishes single sign-on from it.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		return "true";
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException {
		if (!isSessionValid()) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token must be used.\"}}";
		}
		int hash = (accessToken + graphPath + httpMethod + parameters.getString("message")).hashCode();
		return "{\"id\":\"" + Integer.toHexString(hash) + "\"}";
	}
}
