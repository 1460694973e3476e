/*
 * Only inflates activity_privacy: the text and its scrolling live in that layout, and the activity
 * keeps no state and handles no input.
 */
package com.welrovan.jarvislauncher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.jarvislauncher.R;

/** Shows the app's terms and privacy policy as plain scrolling text. */
public class TCPrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
	}
}
