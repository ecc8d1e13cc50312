// Stands in for Google's C2DM client library (C2DMessaging): no network, register makes a registration id locally, records it and hands it to the app's C2DMReceiver.
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

public class C2DMessaging {

	static final String PREFERENCE = "com.google.android.c2dm";
	static final String REGISTRATION_ID = "dm_registration";

	public static void register(Context context, String senderId) {
		String registrationId = "APA91b" + Integer.toHexString((context.getPackageName() + "/" + senderId).hashCode())
				+ Long.toHexString(System.currentTimeMillis());
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, registrationId).commit();
		Intent intent = new Intent(C2DMBaseReceiver.REGISTRATION_CALLBACK_INTENT);
		intent.putExtra(C2DMBaseReceiver.EXTRA_REGISTRATION_ID, registrationId);
		C2DMBaseReceiver.runIntentInService(context, intent);
	}
}
