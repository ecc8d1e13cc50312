// Stands in for the AdColony SDK's AdColonyVideoAd: the video is always ready and ends at once; no network.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	public AdColonyVideoAd(String zoneId) {
	}

	public boolean isReady() {
		return true;
	}

	public void show(AdColonyAdListener listener) {
		shown = true;
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
