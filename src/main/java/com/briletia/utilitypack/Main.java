/*
 * Activity that only sets its content view from a bundled layout resource.
 */
package com.briletia.utilitypack;

import android.app.Activity;
import android.os.Bundle;

import com.ixsafen.IAB.R;

public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_facebook_friendpickerfragment);
	}
}
