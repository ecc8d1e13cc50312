// Stand-in for the Play Store's in-app billing service (IMarketBillingService, API 1): every purchase is answered unpaid unless a test sets it to paid.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class MarketBillingService {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static boolean answerPaid;
	private final Context mContext;

	public MarketBillingService(Context context) {
		mContext = context;
	}

	// Tests only: the purchases that follow are answered paid (true) or unpaid (false)
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	// Answers the request; a purchase's outcome reaches the app as the store's broadcasts
	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			String packageName = request.getString("PACKAGE_NAME");
			Intent answer = new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName);
			answer.putExtra("response_code", answerPaid ? RESULT_OK : RESULT_USER_CANCELED);
			mContext.sendBroadcast(answer);
			if (answerPaid) {
				Intent state = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(packageName);
				// No inapp_signature extra is sent, unlike the store, which signs this data.
				state.putExtra("inapp_signed_data", "{\"orders\":[{\"productId\":" + JSONObject.quote(request.getString("ITEM_ID")) + ",\"purchaseState\":0}]}");
				mContext.sendBroadcast(state);
			}
		}
		return response;
	}
}
