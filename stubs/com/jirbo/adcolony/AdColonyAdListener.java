// Stands in for the AdColony SDK's AdColonyAdListener.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
