package com.welrovan.jarvislauncher.activity;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.weather.model.WeatherResponse;

/** Saves the weather answer where DeviceInfo reads it back, and shows it. */
public class WeatherResponseListener implements Response.Listener<String> {
	private final MainActivity activity;

	public WeatherResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.getSharedPreferences("weather_response", 0).edit()
				.putString("MyObject", response).apply();
		WeatherResponse weather = new Gson().fromJson(response, WeatherResponse.class);
		float kelvin = weather.getTemperature();
		TextView tempText = (TextView) activity.findViewById(R.id.tv_temp);
		// Same formulas as the tv_celsius / tv_fahrenheit handlers in MainActivity.
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isCelsius", true)) {
			tempText.setText(String.valueOf((int) (kelvin - 273)) + "\u00b0C");
		} else {
			tempText.setText(String.valueOf((int) Math.ceil((kelvin - 273.0f) * (9f / 5f) + 32))
					+ "\u00b0F");
		}
		((TextView) activity.findViewById(R.id.tv_location)).setText(weather.getName());
		((TextView) activity.findViewById(R.id.tv_weather_condition)).setText(weather.getCondition());
	}
}
