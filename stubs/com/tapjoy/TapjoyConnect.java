// Stands in for the Tapjoy SDK: the offers wall is a toast, no network.
package com.tapjoy;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TapjoyConnect {

	private static TapjoyConnect instance;
	private final Context context;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "connect " + appId);
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Toast.makeText(context, "Tapjoy offers", Toast.LENGTH_SHORT).show();
	}
}
