package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.text.NumberFormat;

// The app's wrapper of the AdColony video ads: coins from the menu, a second chance at game over, a video between retries
public class AdColonyHelper {

	/**
	 * Every video of the helper, whatever it pays out, comes from this one zone.
	 */
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	static final int VIDEO_COINS = 5000;

	Context mContext;
	Activity mActivity;
	/**
	 * One ad object serves all three calls below.
	 */
	AdColonyVideoAd videoAd;

	public AdColonyHelper(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
		videoAd = new AdColonyVideoAd(ZONE_ID);
	}

	public boolean isAdReady() {
		return videoAd.isReady();
	}

	// menu: a watched video earns coins
	public void onEarnCoins() {
		videoAd.show(new AdColonyAdListener() {
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				if (ad.shown()) {
					SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
					// Adds to the saved total, not to Constants.TOTALCOINS: 100 saved becomes
					// 5100, and both the field and the prefs hold that.
					Constants.TOTALCOINS = shared.getInt("TotalCoins", 0) + VIDEO_COINS;
					SharedPreferences.Editor editor = shared.edit();
					editor.putInt("TotalCoins", Constants.TOTALCOINS);
					editor.commit();
					// Grouped by the default locale: "5,000" in English.
					Toast.makeText(mContext, "You have earned " + NumberFormat.getInstance().format(VIDEO_COINS) + " Coins", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// game over: a watched video gives the round one more try
	public void onSecondChance() {
		videoAd.show(new AdColonyAdListener() {
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				// Only a PlayActivity can be given the extra try; from any other screen a watched
				// video does nothing.
				if (ad.shown() && mActivity instanceof PlayActivity) {
					((PlayActivity) mActivity).test();
				}
			}
		});
	}

	// a video between retries, nothing to give after it
	public void onInBetween() {
		// No listener, so nothing is paid or restored after this video.
		videoAd.show(null);
	}
}
