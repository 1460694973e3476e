/*
 * The flag is written before the home screen starts, and finish removes the intro, so Back from
 * MainActivity leaves the app rather than returning here.
 */
package com.welrovan.jarvislauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.jarvislauncher.R;

/**
 * Shown on the first start: one screen about the launcher. Its button marks the intro as seen
 * (AppIntro, which MainActivity checks) and opens the home screen.
 */
public class TimerAppIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		findViewById(R.id.btn_intro_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so MainActivity's check already sees true.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putBoolean("AppIntro", true).apply();
				startActivity(new Intent(TimerAppIntroActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
