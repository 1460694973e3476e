/*
 * Gets the raw response body as a string and stores it. DeviceInfo then parses it back from
 * storage, and the temperature, place and condition views are refreshed from that parsed copy.
 */
package com.welrovan.jarvislauncher.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.sysinfo.DeviceInfo;
import com.welrovan.jarvislauncher.weather.model.WeatherResponse;

/** Saves the weather answer where DeviceInfo reads it back, and shows it. */
public class WeatherResponseListener implements Response.Listener<String> {
	private final MainActivity activity;

	public WeatherResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Stored before the read below: apply puts the value in memory at once, so getWeatherData
		// parses this response and not the previous one.
		activity.getSharedPreferences("weather_response", Context.MODE_PRIVATE).edit()
				.putString("MyObject", response).apply();
		WeatherResponse weather = DeviceInfo.getWeatherData(activity);
		// The unit handlers show the saved temperature in the unit that isCelsius holds.
		activity.onClick(activity.findViewById(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean("isCelsius", true) ? R.id.tv_celsius : R.id.tv_fahrenheit));
		((TextView) activity.findViewById(R.id.tv_location)).setText(weather.getName());
		((TextView) activity.findViewById(R.id.tv_weather_condition)).setText(weather.getCondition());
	}
}
