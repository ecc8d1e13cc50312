package com.briletia.fingerslayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

//Keeps the connection to the store's billing service while a store or game screen is open
public class BillingService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, BillingHelper has no connection.
		BillingHelper.instantiateHelper(this, new MarketBillingService(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		// Cleared before stopping, so later calls find no service.
		BillingHelper.instantiateHelper(null, null);
		super.onDestroy();
	}
}
