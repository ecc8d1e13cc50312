/*
 * Keeps the store connection and the latest purchase in static fields shared by BillingService,
 * BillingReceiver and the screens. BillingService hands in the connection, and requestPurchase
 * records the item and sends a REQUEST_PURCHASE bundle. The store's broadcasts come back through
 * BillingReceiver into purchaseStateChanged or purchaseCompleted. Both post an empty message to
 * the handler given to setCompletedHandler, which then reads latestPurchase.
 */
package com.briletia.fingerslayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//The app's side of in-app billing: sends requests to the store's billing service and hands each answer to the screen's handler
public class BillingHelper {

	static final int RESULT_OK = 0;
	/**
	 * Starts as an empty, unpurchased record so readers never see null before the first request.
	 */
	public static Purchase latestPurchase = new Purchase("", false);
	public static String requestedProductId = "";
	private static MarketBillingService mService;
	private static Context mContext;
	private static Handler mCompletedHandler;

	public static class Purchase {
		public String productId;
		private boolean purchased;

		Purchase(String productId, boolean purchased) {
			this.productId = productId;
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}

	//BillingService hands its connection to the store here (null when it stops)
	static void instantiateHelper(Context context, MarketBillingService service) {
		mContext = context;
		mService = service;
	}

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}

	public static boolean isBillingSupported() {
		if (mService == null) {
			return false;
		}
		// Returns false while there is no connection; otherwise a RESPONSE_CODE of 0 in the
		// store's reply means supported.
		return mService.sendBillingRequest(makeRequest("CHECK_BILLING_SUPPORTED")).getInt("RESPONSE_CODE") == RESULT_OK;
	}

	public static void requestPurchase(Context activityContext, String itemId) {
		// Reset to unpurchased before sending, so the handler reads false until a broadcast
		// reports state 0. mService must already have been set by BillingService.
		latestPurchase = new Purchase(itemId, false);
		requestedProductId = itemId;
		Bundle request = makeRequest("REQUEST_PURCHASE");
		request.putString("ITEM_ID", itemId);
		mService.sendBillingRequest(request);
	}

	public static void stopService() {
		if (mContext != null) {
			mContext.stopService(new Intent(mContext, BillingService.class));
		}
	}

	//The store's purchase state: its orders as JSON, state 0 = purchased
	static void purchaseStateChanged(String signedData) throws JSONException {
		JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			// Each order replaces the previous one, so only the last order of a notification is
			// kept. An empty array keeps the old record but still notifies the handler.
			latestPurchase = new Purchase(order.getString("productId"), order.getInt("purchaseState") == 0);
		}
		purchaseCompleted();
	}

	static void purchaseCompleted() {
		if (mCompletedHandler != null) {
			mCompletedHandler.sendEmptyMessage(0);
		}
	}

	private static Bundle makeRequest(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		// Needs mContext, so every request assumes BillingService has started.
		request.putString("PACKAGE_NAME", mContext.getPackageName());
		return request;
	}
}
