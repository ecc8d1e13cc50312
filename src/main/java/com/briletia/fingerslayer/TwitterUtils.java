package com.briletia.fingerslayer;

import android.content.SharedPreferences;

import twitter4j.AccessToken;
import twitter4j.Twitter;

//Old Twitter helpers of Main and SawSurfaceviewActivity: the access token is kept in the prefs as "oauth_token"/"oauth_token_secret"
public class TwitterUtils {

	static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both the token and the secret must be non-empty.
		return !prefs.getString("oauth_token", "").equals("") && !prefs.getString("oauth_token_secret", "").equals("");
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		Twitter twitter = new Twitter(CONSUMER_KEY, CONSUMER_SECRET);
		// Without a saved token empty strings are used, so isAuthenticated should be checked
		// first; failures go to the caller.
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString("oauth_token", ""), prefs.getString("oauth_token_secret", "")));
		twitter.updateStatus(msg);
	}
}
