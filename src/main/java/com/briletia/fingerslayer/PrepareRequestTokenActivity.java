/*
 * Does the Twitter token exchange on a background thread and stores the token and secret under the
 * keys TwitterUtils.isAuthenticated checks. It tweets the passed message only when one was given.
 * The result toasts and the closing of the screen are posted back to the main thread.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import twitter4j.AccessToken;
import twitter4j.Twitter;

//Old Twitter sign-in: gets the access token, keeps it in the prefs, sends the "tweet_msg" extra and closes
public class PrepareRequestTokenActivity extends Activity {

	/**
	 * Created with the activity on the main thread, so everything posted to it runs there.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String msg = getIntent().getStringExtra("tweet_msg");
		new Thread() {
			public void run() {
				try {
					Twitter twitter = new Twitter(TwitterUtils.CONSUMER_KEY, TwitterUtils.CONSUMER_SECRET);
					// These are network calls, which is why the exchange runs off the main thread.
					AccessToken accessToken = twitter.getOAuthAccessToken(twitter.getOAuthRequestToken());
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("oauth_token", accessToken.getToken());
					edit.putString("oauth_token_secret", accessToken.getTokenSecret());
					edit.commit();
					if (msg != null) {
						TwitterUtils.sendTweet(prefs, msg);
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "Tweet sent !", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "Tweet not sent !", Toast.LENGTH_LONG).show();
						}
					});
				}
				// Posted after the try, so the screen closes both on success and after any caught
				// exception.
				handler.post(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}.start();
	}
}
