// Stands in for the Facebook SDK 3 WebDialog: the feed dialog completes on the main looper with a post id made from what was posted; no network.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, parameters, listener);
		}
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(Context context, Session session, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// No web page loads, unlike the SDK's feed dialog: the listener gets a post id derived
		// from the parameters, or an error if the session is closed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (session == null || !session.isOpened()) {
					listener.onComplete(null, new FacebookException("Session is not open"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("post_id", Request.postId(parameters));
				listener.onComplete(values, null);
			}
		});
	}
}
