package com.briletia.fingerslayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

//Receives the store's answers: the response code of a request, then the purchase state of a paid one
public class BillingReceiver extends BroadcastReceiver {

	/**
	 * Outcome of the last response code: true only for RESULT_OK.
	 */
	public static boolean checkResponse;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// A missing extra reads as -1, a failure.
			checkResponse = intent.getIntExtra("response_code", -1) == BillingHelper.RESULT_OK;
			if (!checkResponse) {
				// A failed request brings no purchase state, so the handler is told now; a success
				// waits for the state.
				BillingHelper.purchaseCompleted();
			}
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			try {
				BillingHelper.purchaseStateChanged(intent.getStringExtra("inapp_signed_data"));
			} catch (JSONException e) {
				// With unreadable data the handler is not told.
				e.printStackTrace();
			}
		}
	}
}
