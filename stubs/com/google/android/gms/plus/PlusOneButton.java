// Stand-in for Google Play services' PlusOneButton: a plain view whose click hands its listener the +1 intent for the URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private String url;
	private int size;
	private int annotation;
	private OnPlusOneClickListener listener;

	public PlusOneButton(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && url != null)
					listener.onPlusOneClick(new Intent("com.google.android.gms.plus.action.PLUS_ONE", Uri.parse(url)));
			}
		});
	}

	/**
	 * The request code is ignored here; Play services uses it to start the +1 activity when no
	 * click listener is set.
	 */
	public void initialize(String url, int activityRequestCode) {
		this.url = url;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setAnnotation(int annotation) {
		this.annotation = annotation;
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}
}
