/*
 * The constructor takes the activity but keeps nothing, so a failure changes no view; the error
 * and its stack trace go to Logcat under the Weather tag.
 */
package com.welrovan.jarvislauncher.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed weather request leaves the screen as it was; it is only logged. */
public class WeatherErrorListener implements Response.ErrorListener {

	public WeatherErrorListener(MainActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("Weather", "Weather request failed", error);
	}
}
