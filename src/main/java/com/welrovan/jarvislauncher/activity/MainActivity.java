/*
 * Runs a launcher home screen with readouts for clock, wifi, battery, signal, weather and storage,
 * a grid of launchable apps, two changeable shortcut buttons and a settings panel. onCreate binds
 * the views, loads the app list into AppsAdapter, starts the signal listener and sends a weather
 * request. onResume then registers AppEventReceiver, which refreshes the app list, clock, wifi and
 * battery views as broadcasts arrive. Taps go through one onClick switch that opens or closes the
 * all-apps, weather, storage and settings overlays, and onBackPressed closes whichever is open.
 * Results from the uninstall screen and the app picker come back through onActivityResult by
 * request code.
 */
package com.welrovan.jarvislauncher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.welrovan.jarvislauncher.R;
import com.welrovan.jarvislauncher.adapter.AppsAdapter;
import com.welrovan.jarvislauncher.data.AppInfo;
import com.welrovan.jarvislauncher.data.location.LocationTracker;
import com.welrovan.jarvislauncher.install.AppInstallPrompt;
import com.welrovan.jarvislauncher.shortcut.Shortcut;
import com.welrovan.jarvislauncher.shortcut.ShortcutRepository;
import com.welrovan.jarvislauncher.sysinfo.CustomAnimationDrawable;
import com.welrovan.jarvislauncher.sysinfo.DeviceInfo;
import com.welrovan.jarvislauncher.sysinfo.PackageActions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own clicks and long clicks, so every view registered in onCreate routes to onClick
 * or onLongClick below.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener,
		OnLongClickListener {
		
		
	/**
	 * Default shared preferences; the keys used here are AppIntro, isSoundEnabled, msg_pkg,
	 * adCount and isCelsius.
	 */
	SharedPreferences prefs;
	/**
	 * One editor is reused for every write, and each write in this class is followed by apply.
	 */
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Created in onCreate and released in onDestroy; the play methods skip a player that is null
	 * because creation failed.
	 */
	MediaPlayer openingPlayer, clickPlayer, chargingPlayer;
	/**
	 * Frame animations for the storage gauges; sdCardAnimation stays null without an external
	 * card, and cpuAnimation stays null until the storage panel first finishes opening.
	 */
	AnimationDrawable ramAnimation, internalAnimation, sdCardAnimation,cpuAnimation;
	ImageView cpuUsageIcon, cpuIcon;
	/**
	 * Cancelled and cleared by hideStorage when set.
	 */
	Timer clockTimer;
	TimerTask clockTask;
	private TextView timeText, dateText;
	TextView cpuUsageText,memoryUsageText;
	private TextView tempText, locationText, weatherConditionText;
	private ImageView weatherIcon, signalIcon, batteryInfoIcon,
			weatherIcon1,wifiTextIcon, wifiInfoIcon, batteryTextIcon;
	private RelativeLayout allAppsLayout, weatherDetailsLayout, storageLayout;
	private LinearLayout settingsLayout;
	private LocationTracker locationTracker;

	/**
	 * Package chosen for uninstall, held until the uninstall result comes back.
	 */
	String pendingUninstallPackage;
	private AppsAdapter appAdapter;
	private ImageView lightImage, whatsappIcon, facebookIcon;
	private CustomAnimationDrawable lightAnimation;
	private ShortcutRepository shortcutRepository;
	/**
	 * Cached copy of the repository's shortcuts, reloaded by refreshSocialShortcuts.
	 */
	private List<Shortcut> shortcutList;
	/**
	 * Shared with AppsAdapter and the popups; it is refilled in place and never replaced after the
	 * first load.
	 */
	public ArrayList<AppInfo> appList;
	public int adCount=0;
	/**
	 * Created on the first weather request and reused afterwards.
	 */
	private RequestQueue requestQueue;
	AdManager adManager;
	/**
	 * Holds the banner of whichever panel, weather or storage, opened last; the matching hide
	 * method destroys it.
	 */
	AdView adView;

	/**
	 * Fallback for the messages button. From KitKat on it sends an empty plain-text ACTION_SEND,
	 * pinned to the default SMS package when one is set; below KitKat it views an "sms:" URI. A
	 * missing handler shows a toast instead of crashing.
	 */
	private void openSmsApp() {
		try {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		      String myPackage = Telephony.Sms.getDefaultSmsPackage(this);
		      Intent smsIntent = new Intent(Intent.ACTION_SEND);
		      smsIntent.setType("text/plain");
		      if (myPackage != null) {
		       smsIntent.setPackage(myPackage);
		      }
		      startActivity(smsIntent);
		     }else{
		     Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		     sendIntent.setData(Uri.parse("sms:"));
		     startActivity(sendIntent);
		     }
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Messaging app not found", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Replays the opening sound from the start; skipped when the player failed to load or
	 * isSoundEnabled is false (it defaults to true).
	 */
	private void playOpeningSound() {
		if (openingPlayer != null) {
			if (prefs.getBoolean("isSoundEnabled", true)) {
				openingPlayer.seekTo(0);
				openingPlayer.start();
			}
		}
	}

	/**
	 * Same rules as playOpeningSound, for the click sound used by most buttons.
	 */
	private void playClickSound() {
		if (clickPlayer != null) {
			if (prefs.getBoolean("isSoundEnabled", true)) {
				clickPlayer.seekTo(0);
				clickPlayer.start();
			}
		}
	}

	/**
	 * Only builds clockTask; nothing here schedules it. A TimerTask runs on the Timer's background
	 * thread, so it hands updateClock to the UI thread before the views are touched.
	 */
	final void startClockTask() {
		clockTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						updateClock();

					}
				});

			}
		};
	}

	/**
	 * Fetches weather 6000 ms later on the UI thread, only when the tracker reports a location;
	 * the tracker is created here if it does not exist yet.
	 */
	private void requestWeatherLater() {
		if(locationTracker==null){
			locationTracker=new LocationTracker(this);
		}
		if (locationTracker
				.canGetLocation()) {
			int delay = 6000;
			weatherIcon1.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Coordinates are read when the delayed task runs, not when it is posted.
					requestWeather(locationTracker.getLatitude(),
							locationTracker.getLongitude());
				}
			}, delay);
		}

	}
	/**
	 * Reloads shortcuts from the repository and repaints the shortcut icons when a "whatsapp" or
	 * "facebook" entry exists; showShortcutIcons paints both buttons itself, so running it once
	 * per match gives the same result.
	 */
	private void refreshSocialShortcuts(){
		shortcutList = shortcutRepository.getShortcuts();
		if (shortcutList.size() > 0) {
			for(int i=0;i<shortcutList.size();i++){
				switch(shortcutList.get(i).name){
				case "whatsapp":
				case "facebook":
					showShortcutIcons();
					break;
				}
			}
		}
		
	}
	/**
	 * "h" is a 12-hour field with no AM/PM marker, so 14:05 shows as 2:05; the date is
	 * day/month/year with zero padding.
	 */
	private void updateClock() {

		String FORMAT = "h:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
		timeText.setText(sdf.format(new Date()));
		String FORMAT2 = "dd/MM/yyyy";
		SimpleDateFormat sdf2 = new SimpleDateFormat(FORMAT2);
		dateText.setText(sdf2.format(new Date()));

	}

	/**
	 * Plays one storage gauge for a share of its full length. Full length is frame count times the
	 * first frame's duration, so 20 frames of 50 ms give 1000 ms, and percentage 45 stops it after
	 * 450 ms. which must be "ram", "internal", "sd_card" or "cpu", and the matching drawable must
	 * be non-null.
	 */
	private void startStorageAnimation(int percentage, String which) {
		int animTime = 0;
		AnimationDrawable named = null;
		switch (which) {
		case "ram":
			named = ramAnimation;
			animTime = ramAnimation.getNumberOfFrames()
					* ramAnimation.getDuration(0);
			break;
		case "internal":
			named = internalAnimation;
			animTime = internalAnimation.getNumberOfFrames()
					* internalAnimation.getDuration(0);
			break;
		case "sd_card":
			named = sdCardAnimation;
			animTime = sdCardAnimation.getNumberOfFrames()
					* sdCardAnimation.getDuration(0);
			break;
		case "cpu":
			named = cpuAnimation;
			animTime = cpuAnimation.getNumberOfFrames()
			* cpuAnimation.getDuration(0);
			break;
		}

		// Held in a final local so the timer callback can stop it.
		final AnimationDrawable anim = named;
		anim.start();
		// Only onFinish matters; the 1000 ms tick interval does nothing, and stop leaves the gauge
		// on the frame reached.
		new CountDownTimer(animTime * percentage / 100, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				anim.stop();
			}
		}.start();
	}

	/**
	 * Maps a system package intent to one of the app's own actions: package added or install
	 * become ACTION_APP_ADDED, any other action becomes ACTION_APP_REMOVED. While registered,
	 * AppEventReceiver gets the rebroadcast and reloads the app grid.
	 */
	public static void sendPackageBroadcast(Context context, Intent intent) {

		Intent packageIntent;
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
				|| intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
			packageIntent = new Intent(PackageActions.ACTION_APP_ADDED);
		} else {
			packageIntent = new Intent(PackageActions.ACTION_APP_REMOVED);
		}
		context.sendBroadcast(packageIntent);
	}

	// broad cast receiver to receive installation, uninstallation, clock,
	// wifi and battery status changes
	private class AppEventReceiver extends BroadcastReceiver {

		/**
		 * Each action is tested on its own. The blocks use appAdapter, findViewById and the icon
		 * fields, so the receiver must not get broadcasts before onCreate has bound them, which is
		 * why onResume registers it.
		 */
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(PackageActions.ACTION_APP_ADDED)) {

				// loadLaunchableApps refills the same list instance that AppsAdapter was built on,
				// so notifyDataSetChanged is enough to redraw the grid.
				loadLaunchableApps();
				appAdapter.notifyDataSetChanged();

			}

			if (intent.getAction().equals(PackageActions.ACTION_APP_REMOVED)) {

				loadLaunchableApps();
				appAdapter.notifyDataSetChanged();

			}
			// ACTION_TIME_TICK arrives once a minute, which keeps the clock current without a
			// timer.
			if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
				updateClock();

			}
			if (intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				// Connected: the toggle shows on and the wifi text icon appears. Disconnected: the
				// toggle shows off, the text icon leaves the layout and the strength icon resets
				// to wifi_0.
				if (DeviceInfo
						.isConnectedFromIntent(intent)) {
					((ImageView) findViewById(R.id.iv_wifi))
							.setImageResource(R.drawable.iv_wifi_on);
					wifiTextIcon.setVisibility(View.VISIBLE);

				} else {
					((ImageView) findViewById(R.id.iv_wifi))
							.setImageResource(R.drawable.iv_wifi_off);
					wifiTextIcon.setVisibility(View.GONE);
					wifiInfoIcon.setImageResource(R.drawable.wifi_0);

				}

			}
			if (intent.getAction().matches(
					WifiManager.RSSI_CHANGED_ACTION)) {
				// Strength changes repaint the wifi strength icon through DeviceInfo.
				DeviceInfo
						.setWifiIcon(MainActivity.this, wifiInfoIcon);

			}
			if (intent.getAction().matches(
					Intent.ACTION_BATTERY_CHANGED)) {
				// Battery changes go to DeviceInfo together with both battery icons and the
				// preference objects.
				DeviceInfo.updateBatteryStatus(intent,
						MainActivity.this, batteryInfoIcon, batteryTextIcon,
						prefs, prefsEditor);

			}

		}
	}

	/**
	 * One receiver instance is kept so onDestroy unregisters the same object that onResume
	 * registered.
	 */
	private BroadcastReceiver appReceiver = new AppEventReceiver();
	/**
	 * Guards against registering twice when onResume runs again.
	 */
	private boolean appReceiverRegistered;
	/**
	 * Kept so onDestroy can detach the same listener with LISTEN_NONE.
	 */
	private PhoneStateListener signalStrengthListener;

	// initialising the phone state listener to listen for signal strength
	// changes
	private class SignalStrengthListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// Converts the GSM signal (0 to 31, or 99 for unknown) to dBm. For example, 0 gives
			// -113, 15 gives -83 and 31 gives -51. The value 99 counts as no signal, -113.
			int gsmSignal = signalStrength.getGsmSignalStrength() == 99 ? -113
					: 2 * signalStrength.getGsmSignalStrength() - 113;
			// Bands in dBm: -113 means no bars, then above -113 to -105, above -105 to -100, above
			// -100 to -95, above -95 to -90, -90 to -85, and above -84. Example: raw 14 gives -85,
			// the top of the signal_5 band; raw 15 gives -83, which shows signal_6.
			if (gsmSignal == -113) {

				signalIcon.setImageResource(R.drawable.signal_0);
			} else if (gsmSignal > -113 && gsmSignal <= -105) {
				signalIcon.setImageResource(R.drawable.signal_1);

			} else if (gsmSignal > -105 && gsmSignal <= -100) {
				signalIcon.setImageResource(R.drawable.signal_2);

			} else if (gsmSignal > -100 && gsmSignal <= -95) {
				signalIcon.setImageResource(R.drawable.signal_3);

			} else if (gsmSignal > -95 && gsmSignal <= -90) {
				signalIcon.setImageResource(R.drawable.signal_4);

			} else if (gsmSignal >= -90 && gsmSignal <= -85) {
				signalIcon.setImageResource(R.drawable.signal_5);

			} else if (gsmSignal > -84) {
				signalIcon.setImageResource(R.drawable.signal_6);
			}

		}
	}

	// initialising the shortcut icons for whatsapp and facebook with their
	// respective activity infos.
	private void setShortcutIcon(String pkgName, String activityInfo,
			ImageView shortcutIcon) {

		// The two fixed packages use bundled selector images with no mask or padding, and they
		// return before any package manager lookup, so their buttons are painted whether or not
		// the app is installed.
		if (pkgName.equals("com.whatsapp")) {
			shortcutIcon.setBackground(null);
			shortcutIcon.setPadding(0, 0, 0, 0);
			shortcutIcon.setImageResource(R.drawable.whatsapp_selector);

			return;
		} else if (pkgName.equals("com.facebook.katana")) {
			shortcutIcon.setBackground(null);
			shortcutIcon.setPadding(0, 0, 0, 0);
			shortcutIcon.setImageResource(R.drawable.fb_selector);

			return;
		}
		try {
			// With an activity name, that activity's icon is drawn over the round mask with 20 dp
			// padding on the left and bottom and 23 dp on the top and right; if getActivityInfo
			// finds nothing, the app icon is used. Without an activity name, the app icon is used
			// and the existing background and padding stay as they are.
			if (activityInfo != null && !activityInfo.isEmpty()) {
				ActivityInfo activity = DeviceInfo.getActivityInfo(this, pkgName,
						activityInfo);
				shortcutIcon.setBackground(getResources().getDrawable(
						R.drawable.round_icon_mask));
				int pad = (int) DeviceInfo.dpToPx(20, this);
				int smallPad = (int) DeviceInfo.dpToPx(23, this);
				shortcutIcon.setPadding(pad, smallPad, smallPad, pad);
				if (activity != null) {

					shortcutIcon.setImageBitmap(DeviceInfo.drawableToBitmap(this,
							activity.loadIcon(getPackageManager())));
				} else {
					shortcutIcon.setImageBitmap(DeviceInfo
							.drawableToBitmap(this,
									getPackageManager().getApplicationIcon(
											pkgName)));
				}

			} else {

				shortcutIcon.setImageBitmap(DeviceInfo.drawableToBitmap(this,
						getPackageManager().getApplicationIcon(pkgName)));

			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the button's image as it was.
			e.printStackTrace();
		}

	}

	/**
	 * Returns the index of the first shortcut whose name matches, or -1 when none matches or the
	 * list is empty; shortcutList must already be loaded, as onCreate does.
	 */
	private int indexOfShortcut(String shortcutName) {
		int index = -1;
		if (shortcutList.size() > 0) {
			for (int i = 0; i < shortcutList.size(); i++) {
				if (shortcutList.get(i).name.equals(shortcutName)) {
					index = i;
					break;
				}

			}
		}

		return index;

	}

	/**
	 * Opens a shortcut by name when the repository has one; otherwise it uses pkgName. A stored
	 * package with exactly two dot-separated parts (like "com.example") or without an activity
	 * name starts from its launch intent. One with more parts and an activity name (like
	 * "com.example.app") starts that component directly.
	 */
	private void launchAppByPackage(String shortcutName, String pkgName) {
		int shortcutIndex = indexOfShortcut(shortcutName);
		if (shortcutIndex != -1) {
			try {

				if (shortcutList.get(shortcutIndex).packageName.split("\\.").length == 2
						|| shortcutList.get(shortcutIndex).activityName == null || shortcutList.get(shortcutIndex).activityName.isEmpty()) {
					Intent launch = new Intent(getPackageManager()
							.getLaunchIntentForPackage(shortcutList
									.get(shortcutIndex).packageName));
					startActivity(launch);
				} else {
					Intent launch = new Intent();
					launch.setComponent(new ComponentName(shortcutList.get(
							shortcutIndex).packageName, shortcutList.get(shortcutIndex).activityName));
					startActivity(launch);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Used when no shortcut is stored. Any failure to launch pkgName, including the app
			// not being installed, shows the install prompt and then requests an interstitial; ad
			// errors are swallowed.
			try {
				Intent launch = new Intent(getApplicationContext()
						.getPackageManager().getLaunchIntentForPackage(pkgName));
				startActivity(launch);
			} catch (Exception e) {
			    new AppInstallPrompt(MainActivity.this, pkgName).show();
			    
			    try {
					if (adManager != null) {
						adManager.showInterstitialAd(getApplicationContext());
					}
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Asks the system to uninstall the package and return a result under request code 1243; on
	 * RESULT_OK, onActivityResult drops the app from the grid.
	 */
	final void uninstallPackage(String packageName) {
		Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
		uninstallIntent.setData(Uri.parse("package:" + packageName));
		uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
		startActivityForResult(uninstallIntent, 1243);
	}

	/**
	 * Paints each shortcut button from its stored entry; a button with no stored entry keeps its
	 * layout image.
	 */
	private void showShortcutIcons() {
		String packageName;
		String activityInfo;
		int index = indexOfShortcut("whatsapp");
		if (index != -1) {
			packageName = shortcutList.get(index).packageName;
			activityInfo = shortcutList.get(index).activityName;
			setShortcutIcon(packageName, activityInfo, whatsappIcon);
		}

		index = indexOfShortcut("facebook");
		if (index != -1) {
			packageName = shortcutList.get(index).packageName;
			activityInfo = shortcutList.get(index).activityName;
			setShortcutIcon(packageName, activityInfo, facebookIcon);
		}

	}

	/**
	 * Refills appList with one AppInfo per launcher activity. While msg_pkg is empty, the first
	 * package whose name contains "mms" or "messaging" is stored; apply updates the in-memory
	 * preferences at once, so later matches see the key set and are skipped. prefs and prefsEditor
	 * must already exist. A failure is logged and keeps whatever entries were added so far.
	 */
	private void loadLaunchableApps() {

		try {
			final PackageManager pm = getPackageManager();

			if (appList != null) {
				appList.clear();

			} else {
				appList = new ArrayList<AppInfo>();
			}

			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo ri : apps) {
				AppInfo app = new AppInfo();
				app.label = ri.loadLabel(pm).toString();
				app.packageName = ri.activityInfo.packageName;
				app.activityInfo = ri.activityInfo;
				appList.add(app);
				if ((ri.activityInfo.packageName.contains("mms") || ri.activityInfo.packageName
						.contains("messaging"))
						&& prefs.getString("msg_pkg", "").isEmpty()) {
					prefsEditor.putString("msg_pkg", ri.activityInfo.packageName);
					prefsEditor.apply();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// requests the current weather for the given coordinates
	public void requestWeather(double latitude, double longitude) {
		// The Volley queue is created on first use and reused for later requests.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// GET request for the given coordinates; WeatherResponseListener and WeatherErrorListener,
		// each given this activity, handle the reply.
		Request<String> weatherRequest = new StringRequest(Request.Method.GET,
				"https://api.openweathermap.org/data/2.5/weather?lat=" + latitude
						+ "&lon=" + longitude
						+ "&appid=YOUR_OPENWEATHERMAP_APP_ID",
				new WeatherResponseListener(this), new WeatherErrorListener(this));
		// Retry rules come from DeviceInfo.createRetryPolicy.
		weatherRequest.setRetryPolicy(DeviceInfo.createRetryPolicy());
		requestQueue.add(weatherRequest);
	}

	/**
	 * Request code 1243 comes from the uninstall screen (uninstallPackage) and 10 from the app
	 * picker (showShortcutPopup); other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		switch (requestCode) {
		case 1243:
			if (resultCode == Activity.RESULT_OK) {
				if (pendingUninstallPackage != null) {
					// remove(i--) steps back after a removal so the element that shifted into slot
					// i is checked too. For example, [a, x, x, b] with x pending ends as [a, b].
					for (int i = 0; i < appList.size(); i++) {
						if (appList.get(i).packageName
								.equals(pendingUninstallPackage)) {
							appList.remove(i--);
						}
						
					}
					appAdapter.notifyDataSetChanged();
					// Cleared so that a later uninstall result cannot reuse this package.
					pendingUninstallPackage = null;
				}
			}
			break;
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					// Deleting by name first lets the picked app replace any stored entry of the
					// same name before the icons are repainted.
					shortcutRepository.deleteShortcut(intent.getStringExtra("name"));
					shortcutRepository.addShortcut(
							intent.getStringExtra("name"),
							intent.getStringExtra("pkg"),
							intent.getStringExtra("activity_info"));
					refreshSocialShortcuts();

				}
			}
			break;
		}
		
	}

	/**
	 * Closes the first open overlay in the order all apps, storage, weather, settings, then
	 * replays the HUD light. With nothing open it returns without calling super, so Back never
	 * leaves the home screen.
	 */
	@Override
	public void onBackPressed() {

		if (allAppsLayout.getVisibility() == View.VISIBLE) {
			hideAllApps();
			// Closing all apps uses the opening sound; the other overlays use the click sound.
			playOpeningSound();
			showTopBar();
		} else if (storageLayout.getVisibility() == View.VISIBLE) {
			hideStorage();
			playClickSound();
			showTopBar();
		} else if (weatherDetailsLayout.getVisibility() == View.VISIBLE) {
			hideWeather();
			playClickSound();
			showTopBar();
		} else if (settingsLayout.getVisibility() == View.VISIBLE) {
			// Settings opens without hiding the top bar, so the top bar is not shown again here.
			hideSettings();
			playClickSound();
		} else {

			return;
		}
		startHudAnimation();
	}

	/**
	 * Starts image capture without asking for a result; with no camera app a toast is shown.
	 */
	private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivity(cameraIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * One click handler for every view registered in onCreate, keyed by view id. The overlay
	 * buttons toggle: tapping an open overlay closes it, brings back the top bar and replays the
	 * HUD light, while tapping a closed one opens it and hides the top bar. Tapping an overlay's
	 * own background closes it the same way.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_all_apps:
			if (allAppsLayout.getVisibility() == View.VISIBLE) {
				hideAllApps();
				showTopBar();
				startHudAnimation();
			} else {
				showAllApps();
				hideTopBar();
				
				try {
					if (adManager != null) {

						// nextInt(4) returns 0 to 3, so the all-apps ad is requested on about one
						// open in four.
						if (new Random().nextInt(4) == 2) {
							adManager.showAllAppsAd(getApplicationContext());
						}

					}
				} catch (Exception ex) {

				}
			}
			playOpeningSound();
			
			break;
		case R.id.iv_wifi:
			DeviceInfo.toggleWifi(this);
			playClickSound();
			break;
		case R.id.iv_gps:
			try {
				// Opens location settings; onResume refreshes the gps icon when the user comes
				// back.
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			playClickSound();

			break;
		case R.id.iv_gallery:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.gallery_not_found,
						Toast.LENGTH_SHORT).show();
			}
			playClickSound();
			
			break;

		case R.id.iv_settings:
			if (settingsLayout.getVisibility() == View.VISIBLE) {
				hideSettings();
				startHudAnimation();

			} else {
				
				showSettings();
			}
			playClickSound();

			break;
		case R.id.ll_settings_layout:
			hideSettings();
			
			playClickSound();
			startHudAnimation();

			break;
		case R.id.iv_camera:
        	openCamera();
        	playClickSound();
            break;
		case R.id.iv_messages:
			try {
				// Launches the stored messaging package, or a fixed default package when msg_pkg
				// is unset; any failure falls back to openSmsApp.
				Intent msgIntent = getApplicationContext()
						.getPackageManager()
						.getLaunchIntentForPackage(
								prefs.getString("msg_pkg",
										"com.google.android.apps.messaging"));
				startActivity(msgIntent);
			} catch (Exception e) {
				openSmsApp();

			}
			playClickSound();
			break;
		case R.id.iv_call:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "Telephone app not found",
						Toast.LENGTH_SHORT).show();
			}
			playClickSound();
			break;
		case R.id.iv_browser:
			try {
				// If the browser package cannot be launched, the install prompt for it is shown
				// instead.
				Intent chromeIntent = getApplicationContext()
						.getPackageManager().getLaunchIntentForPackage(
								"com.android.chrome");
				startActivity(new Intent(chromeIntent));
			} catch (Exception e) {
				new AppInstallPrompt(MainActivity.this,
						"com.android.chrome").show();
			}
			playClickSound();
			break;
		case R.id.ll_all_apps:
			hideAllApps();
			showTopBar();
			
			playClickSound();
			startHudAnimation();
			break;
		case R.id.iv_weather1:
			if (weatherDetailsLayout.getVisibility() == View.VISIBLE) {
				hideWeather();
				showTopBar();
				startHudAnimation();
			} else {
				showWeather();
				hideTopBar();
				
			}
			playClickSound();
			break;
		case R.id.iv_cpu:
			if (storageLayout.getVisibility() == View.VISIBLE) {
				hideStorage();
				showTopBar();
				startHudAnimation();
			} else {
				
				showStorage();
				hideTopBar();
				// Opening the panel refreshes the memory and CPU percentages, truncated to whole
				// numbers, so 63.8 shows as 63%.
				memoryUsageText
						.setText(String.valueOf((int) DeviceInfo.getMemoryUsagePercent(this)) + "%");
				cpuUsageText.setText(String
						.valueOf((int) DeviceInfo.getCpuUsagePercent()) + "%");

			}
			playClickSound();
			break;
		case R.id.ll_storage_layout:
			hideStorage();
			
			showTopBar();
			playClickSound();
			startHudAnimation();
			break;
		case R.id.ll_weather_details:
			hideWeather();
			showTopBar();
			playClickSound();
			startHudAnimation();
			break;
		case R.id.iv_whatsapp:

			launchAppByPackage("whatsapp", "com.whatsapp");
			playClickSound();

			break;
		case R.id.iv_facebook:
			launchAppByPackage("facebook", "com.facebook.katana");
			playClickSound();
			break;

		case R.id.tv_fahrenheit:
			// Subtracts 273 from the stored temperature, converts to Fahrenheit and rounds up:
			// 300.0 gives 27 × 1.8 + 32 = 80.6, shown as 81°F. The chosen label turns white and
			// the other grey, and the choice is saved as isCelsius.
			if (DeviceInfo.getWeatherData(this) != null) {
				tempText.setText(String
						.valueOf((int) Math
								.ceil((DeviceInfo
										.getWeatherData(this).getTemperature() - 273.0f)
										* (9f / 5f) + 32))
						+ "\u00b0F");
			}

			((TextView) findViewById(R.id.tv_fahrenheit)).setTextColor(Color
					.parseColor("#FFFFFF"));
			((TextView) findViewById(R.id.tv_celsius)).setTextColor(Color
					.parseColor("#888888"));
			prefsEditor.putBoolean("isCelsius", false);
			prefsEditor.apply();
			break;
		case R.id.tv_celsius:
			if (DeviceInfo.getWeatherData(this) != null) {
				// Celsius subtracts 273 and truncates, so 300.7 gives 27.7 and shows as 27°C; the
				// two units round in opposite directions.
				tempText.setText(String
						.valueOf((int) (DeviceInfo
								.getWeatherData(this).getTemperature() - 273))
						+ "\u00b0C");
			}
			((TextView) findViewById(R.id.tv_celsius)).setTextColor(Color
					.parseColor("#FFFFFF"));
			((TextView) findViewById(R.id.tv_fahrenheit)).setTextColor(Color
					.parseColor("#888888"));
			prefsEditor.putBoolean("isCelsius", true);
			prefsEditor.apply();
			break;
		case R.id.tv_settings:
			try {
				// Opens the main system settings, then closes the settings panel whether or not
				// that worked.
				Intent gpsIntent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(gpsIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "Settings not found", Toast.LENGTH_SHORT)
						.show();
			}
			hideSettings();
			
			playClickSound();
			startHudAnimation();
			break;
		case R.id.tv_close_app:
			
			showExitDialog();
			break;
		case R.id.tv_rate_us:
			try {
				// Tries the store app's market URI first and falls back to the web page for this
				// package when no app handles it.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ getApplication().getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplication().getPackageName())));

			}
			
			hideSettings();
			break;
		case R.id.tv_remove_ads:
			hideSettings();
			playClickSound();
			startActivity(new Intent(this, TCPrivacyPolicyActivity.class));
			break;
		case R.id.tv_disable_sound:
			// Toggles isSoundEnabled (default true) and swaps the row's icon and label to offer
			// the opposite action; turning sound back on also requests an interstitial, with ad
			// errors swallowed.
			if (prefs.getBoolean("isSoundEnabled", true)) {
				prefsEditor.putBoolean("isSoundEnabled", false);
				prefsEditor.apply();
				((TextView) findViewById(R.id.tv_disable_sound))
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mute,
								0, 0, 0);
				((TextView) findViewById(R.id.tv_disable_sound))
						.setText(R.string.enable_sound);
			} else {
				prefsEditor.putBoolean("isSoundEnabled", true);
				prefsEditor.apply();
				((TextView) findViewById(R.id.tv_disable_sound))
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound,
								0, 0, 0);
				((TextView) findViewById(R.id.tv_disable_sound))
						.setText(R.string.disable_sound);
				
				try {
					if (adManager != null) {
						adManager.showInterstitialAd(getApplicationContext());
					}
				} catch (Exception e) {

				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: loadLaunchableApps needs prefs and prefsEditor, startHudAnimation
		// needs lightImage, and AppsAdapter must be built on the appList that loadLaunchableApps
		// has already filled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Until the AppIntro flag is set, the intro activity is started and this one is finished.
		if(!prefs.getBoolean("AppIntro", false)){
			startActivity(new Intent(getApplicationContext(),TimerAppIntroActivity.class));
			finish();
		}
		locationTracker=new LocationTracker(this);
		// If the tracker cannot get a location it shows its settings alert; the weather request
		// below still uses whatever coordinates it returns.
		if (!locationTracker
				.canGetLocation()) {
			locationTracker.showSettingsAlert();
		}
		shortcutRepository = new ShortcutRepository(this);
		shortcutList = shortcutRepository.getShortcuts();

		Log.d("InAppPurchase", "Creating IAB helper.");

		prefsEditor = prefs.edit();
		adCount=prefs.getInt("adCount", 0);
		
		// setting opening, click, and charging sounds
		openingPlayer = MediaPlayer.create(this, R.raw.opening_menu);
		clickPlayer = MediaPlayer.create(this, R.raw.click_sound);
		chargingPlayer = MediaPlayer.create(this, R.raw.charging_sound);

		// Initializing views and shortcut icons
		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_date);
		cpuUsageText = (TextView) findViewById(R.id.tv_cpu_usage);
		memoryUsageText = (TextView) findViewById(R.id.tv_memory_usage);

		TextView internalMemoryText = (TextView) findViewById(R.id.tv_internal_memory);
		TextView sdCardText = (TextView) findViewById(R.id.tv_sd_card);

		ImageView ramIcon = (ImageView) findViewById(R.id.iv_ram_usage);
		ImageView internalMemoryIcon = (ImageView) findViewById(R.id.iv_internal_memory);
		ImageView sdCardIcon = (ImageView) findViewById(R.id.iv_sd_card);
		cpuUsageIcon = (ImageView) findViewById(R.id.iv_cpu_usage);
		lightImage = (ImageView) findViewById(R.id.iv_light);

		startHudAnimation();

		ramAnimation = (AnimationDrawable) ramIcon.getDrawable();
		ramAnimation.setVisible(true, false);

		internalAnimation = (AnimationDrawable) internalMemoryIcon
				.getDrawable();
		internalAnimation.setVisible(true, false);

		internalMemoryText
				.setText(DeviceInfo.getUsedInternalStorage()
						+ "/" + DeviceInfo.getTotalInternalStorage());

		// Shows N/A unless an external SD card is found; only then is sdCardAnimation built, and
		// the first path returned is the one measured.
		String sdCard = "N/A";
		if (DeviceInfo.hasExternalSdCard(this)) {
			sdCardIcon.setImageResource(R.drawable.anim_sd_card);
			sdCardAnimation = (AnimationDrawable) sdCardIcon.getDrawable();
			sdCardAnimation.setVisible(true, false);
			String[] sdCardPaths = DeviceInfo.getExternalStoragePaths(this);
			sdCard = DeviceInfo
					.getUsedStorage(sdCardPaths[0])
					+ "/"
					+ DeviceInfo.getTotalStorage(sdCardPaths[0]);
		}
		
		sdCardText.setText(sdCard);

		memoryUsageText
				.setText(String.valueOf((int) DeviceInfo.getMemoryUsagePercent(this)) + "%");
		cpuUsageText.setText(String
				.valueOf((int) DeviceInfo.getCpuUsagePercent()) + "%");
		timeText.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "digital.ttf"));
		dateText.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "elements.ttf"));
		updateClock();

		loadLaunchableApps();
		wifiInfoIcon = (ImageView) findViewById(R.id.iv_wifiInfo);
		wifiTextIcon = (ImageView) findViewById(R.id.iv_wifiText);
		batteryInfoIcon = (ImageView) findViewById(R.id.iv_batteryInfo);
		batteryTextIcon = (ImageView) findViewById(R.id.iv_batteryText);
		signalIcon = (ImageView) findViewById(R.id.iv_gsmSignalInfo);
		weatherIcon = (ImageView) findViewById(R.id.iv_weather);
		whatsappIcon = (ImageView) findViewById(R.id.iv_whatsapp);
		facebookIcon = (ImageView) findViewById(R.id.iv_facebook);
		tempText = (TextView) findViewById(R.id.tv_temp);
		locationText = (TextView) findViewById(R.id.tv_location);
		weatherConditionText = (TextView) findViewById(R.id.tv_weather_condition);
		allAppsLayout = (RelativeLayout) findViewById(R.id.ll_all_apps);
		weatherIcon1 = (ImageView) findViewById(R.id.iv_weather1);
		weatherDetailsLayout = (RelativeLayout) findViewById(R.id.ll_weather_details);
		cpuIcon = (ImageView) findViewById(R.id.iv_cpu);
		storageLayout = (RelativeLayout) findViewById(R.id.ll_storage_layout);
		settingsLayout = (LinearLayout) findViewById(R.id.ll_settings_layout);
		
		// initiating click listeners on icons
		findViewById(R.id.iv_settings).setOnClickListener(this);
		findViewById(R.id.iv_all_apps).setOnClickListener(this);
		findViewById(R.id.iv_wifi).setOnClickListener(this);
		findViewById(R.id.iv_browser).setOnClickListener(this);
		findViewById(R.id.iv_messages).setOnClickListener(this);
		findViewById(R.id.iv_call).setOnClickListener(this);
		findViewById(R.id.iv_camera).setOnClickListener(this);
		findViewById(R.id.iv_gallery).setOnClickListener(this);
		facebookIcon.setOnClickListener(this);
		whatsappIcon.setOnClickListener(this);
		findViewById(R.id.tv_fahrenheit).setOnClickListener(this);
		findViewById(R.id.tv_celsius).setOnClickListener(this);
		findViewById(R.id.iv_gps).setOnClickListener(this);
		findViewById(R.id.tv_settings).setOnClickListener(this);
		findViewById(R.id.tv_remove_ads).setOnClickListener(this);
		findViewById(R.id.tv_close_app).setOnClickListener(this);
		findViewById(R.id.tv_rate_us).setOnClickListener(this);
		findViewById(R.id.tv_disable_sound).setOnClickListener(this);
		allAppsLayout.setOnClickListener(this);
		weatherIcon1.setOnClickListener(this);
		weatherDetailsLayout.setOnClickListener(this);
		cpuIcon.setOnClickListener(this);
		storageLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);

		whatsappIcon.setOnLongClickListener(this);
		facebookIcon.setOnLongClickListener(this);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Signal updates start here and continue until onDestroy sends LISTEN_NONE.
		telephonyManager.listen(signalStrengthListener = new SignalStrengthListener(),
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		GridView allAppsGridView = (GridView) findViewById(R.id.gv_all_apps);

		// The adapter gets the same appList instance that loadLaunchableApps later refills.
		appAdapter = new AppsAdapter(this,
				appList);
		allAppsGridView.setAdapter(appAdapter);
		
		// Weather is requested once at startup; opening the weather panel schedules another
		// request.
		requestWeather(locationTracker.getLatitude(), locationTracker.getLongitude());
		refreshSocialShortcuts();

		adManager=new AdManager();
		adManager.initialize(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate and onResume set up: the receiver, the signal listener and the
		// three players. If the receiver was never registered, the IllegalArgumentException from
		// unregisterReceiver is only logged.
		super.onDestroy();

		try {
			unregisterReceiver(appReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalStrengthListener,
				PhoneStateListener.LISTEN_NONE);
		for (MediaPlayer player : new MediaPlayer[] {openingPlayer, clickPlayer, chargingPlayer}) {
			if (player != null) {
				player.release();
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {

		// Long presses on the two shortcut buttons open their popup; any other view does nothing.
		switch (view.getId()) {

		case R.id.iv_whatsapp:
			showShortcutPopup(view, "whatsapp", "com.whatsapp");
			break;
		case R.id.iv_facebook:
			showShortcutPopup(view, "facebook", "com.facebook.katana");
			break;
		}

		// The long press is consumed, so no click follows it on release.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Covers the app's own package actions, minute ticks, wifi state and strength, and battery
		// changes.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PackageActions.ACTION_APP_ADDED);
		intentFilter.addAction(PackageActions.ACTION_APP_REMOVED);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The receiver is registered on the first resume only and unregistered in onDestroy.
		if (!appReceiverRegistered) {
			registerReceiver(appReceiver, intentFilter);
			appReceiverRegistered = true;
		}

		// Checked on every resume, so returning from location settings shows the new GPS state.
		if(DeviceInfo.isGpsEnabled(this)){
			((ImageView)findViewById(R.id.iv_gps)).setImageResource(R.drawable.gps_on);
		}else{
			((ImageView)findViewById(R.id.iv_gps)).setImageResource(R.drawable.gps_off);
		}
		
	}

	public void closeApp() {

		// From Lollipop on, the task is also removed from the recents list; earlier versions only
		// finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAndRemoveTask();
		} else {
			finish();
		}

	}

	// manual attempt to launch all apps layout
	public void showAllApps() {

		// Made visible first so the slide animation has something to draw.
		allAppsLayout.setVisibility(View.VISIBLE);
		allAppsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_out));

	}

	// manual attempt to hide all apps layout
	public void hideAllApps() {
		// The layout stays visible while the slide plays and is set GONE 300 ms later; the other
		// hide methods follow the same pattern.
		allAppsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_in));

		allAppsLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				allAppsLayout.setVisibility(View.GONE);

			}
		}, 300);

	}

	// manual attempt to remove top bar
	public void hideTopBar() {
		// Fades rl_top out, then removes it from the layout after the same 300 ms delay.
		findViewById(R.id.rl_top).startAnimation(
				AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_out));
		findViewById(R.id.rl_top).postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.rl_top).setVisibility(View.GONE);

			}
		}, 300);

	}

	// manual attempt to show top bar
	public void showTopBar() {
		// Made visible before the fade-in starts.
		findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_top).startAnimation(
				AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.fade_in));

	}

	// manual attempt to show settings
	public void showSettings() {
		settingsLayout.setVisibility(View.VISIBLE);
		settingsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_out));

	}

	// manual attempt to hide settings
	public void hideSettings() {
		settingsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_in));
		settingsLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				settingsLayout.setVisibility(View.GONE);

			}
		}, 300);
	}

	// manual attempt to show weather details
	public void showWeather() {
		weatherDetailsLayout.setVisibility(View.VISIBLE);
		weatherDetailsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_out));
		// A weather refresh is scheduled only when there is a network connection; the panel's
		// banner is loaded into adView, which hideWeather later destroys.
		if (DeviceInfo
				.isNetworkConnected(MainActivity.this)) {
			requestWeatherLater();
		}
		adView=(AdView)findViewById(R.id.adView);
		adManager.loadBannerAd(adView);

	}

	// manual attempt to hide weather details
	public void hideWeather() {
		weatherDetailsLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_in));
		weatherDetailsLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				weatherDetailsLayout.setVisibility(View.GONE);

			}
		}, 300);
		
		// Destroys whichever banner adView last held; errors are ignored.
		try{
			if (adView != null) {
				adView.destroy();
			}
		}catch(Exception e){
			
		}
	}

	// manual attempt to open storage details layout
	public void showStorage() {

		storageLayout.setVisibility(View.VISIBLE);

		// The gauges start only when this slide animation ends, through the listener below.
		Animation leftToRight = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.left_out);
		storageLayout.startAnimation(leftToRight);

		leftToRight.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// cpuAnimation is read from the icon here, which is why it is null until this
				// panel has opened once.
				cpuAnimation = (AnimationDrawable) cpuUsageIcon.getDrawable();
				// Each gauge's percent is truncated to an int, formatted with at least two digits
				// and parsed back, so 45.7 gives 45 and 5.2 gives "05", which is 5. The internal
				// gauge uses 100 minus the free ratio in percent, so a ratio of 0.3 gives 70.
				startStorageAnimation(new DecimalFormat("#.00").format(
						DeviceInfo.getCpuUsagePercent())
						.equals("0.00") ? 0 : Integer.valueOf((new DecimalFormat("00")
						.format((int) DeviceInfo.getCpuUsagePercent()))), "cpu");
				startStorageAnimation(new DecimalFormat("#.00").format(
						(100 - (DeviceInfo.getFreeStorageRatio() * 100))).equals("0.00") ? 0 : Integer.valueOf((new DecimalFormat("00")
						.format((int) (100 - (DeviceInfo
								.getFreeStorageRatio() * 100))))), "internal");
				// The SD gauge runs only when onCreate found a card and built its animation, and
				// it uses the same storage ratio as the internal gauge.
				if (sdCardAnimation != null) {
					startStorageAnimation(new DecimalFormat("#.00").format(
							(100 - (DeviceInfo.getFreeStorageRatio() * 100))).equals("0.00") ? 0 : Integer.valueOf((new DecimalFormat("00")
							.format((int) (100 - (DeviceInfo
									.getFreeStorageRatio() * 100))))), "sd_card");
				}
				

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
		});
		// This panel has its own banner view, which takes over the adView field.
		adView=(AdView)findViewById(R.id.adView1);
		adManager.loadBannerAd(adView);
	}

	// manual attempt to hide storage details layout
	public void hideStorage() {

		storageLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.left_in));
		storageLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				storageLayout.setVisibility(View.GONE);
				
			}
		}, 300);

		// Stops the clock timer if one is set and clears the field, so a later hide skips this
		// step.
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTask.cancel();
			clockTimer = null;

		}
		
		try{
			if (adView != null) {
				adView.destroy();
			}
		}catch(Exception e){
			
		}
	}

	// dialog for app exit confirmation on launcher exit
	public void showExitDialog() {
		// Builds the exit dialog with a native ad in its container; closeButton ends the app
		// through closeApp, while stayButton only dismisses the dialog.
		final Dialog exitDialog = new Dialog(this);
		exitDialog.setContentView(R.layout.exit_dialog);
		ImageView closeButton = (ImageView) exitDialog.findViewById(R.id.n11);
		ImageView stayButton = (ImageView) exitDialog
				.findViewById(R.id.yess);

		RelativeLayout layout = (RelativeLayout) exitDialog.findViewById(R.id.native_container);
		adManager.loadNativeAd(this, layout,false);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeApp();
				exitDialog.dismiss();
			}
		});
		stayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}

	// starts the HUD light animation on the home screen
	public void startHudAnimation() {
		// Each call wraps the light image's current drawable in a new CustomAnimationDrawable and
		// installs it, so the finish listener set below belongs to this run and hides the light
		// when the run ends.
		lightAnimation = new CustomAnimationDrawable(
				(AnimationDrawable) lightImage.getDrawable());
		lightAnimation.setVisible(true, false);
		lightImage.setImageDrawable(lightAnimation);

		lightImage.setVisibility(View.VISIBLE);
		lightAnimation.start();
		lightAnimation
				.setOnAnimationFinishListener(new HudAnimationEndListener());

	}

	/**
	 * Needs lightAnimation from startHudAnimation; HudAnimationEndListener calls it when a run
	 * finishes.
	 */
	public void stopHudAnimation() {
		lightAnimation.stop();
		lightImage.setVisibility(View.GONE);
	}

	// hides the HUD light once its animation has finished
	class HudAnimationEndListener implements CustomAnimationDrawable.OnAnimationFinishListener {

		@Override
		public void onAnimationFinish() {
			stopHudAnimation();
		}
	}

	public void launchAppEntry(AppInfo app) {
		try {

			// Five labels get special handling: "Contacts", "Voice Search" and "Google" start
			// their exact activity, and "Dialler" and "Phone" open the dialer. Every other label
			// uses the package's launch intent. Labels must match exactly, and failures are only
			// logged.
			if (app.label.equals("Contacts")) {

				Intent intent = new Intent();
				intent.setComponent(new ComponentName(app.packageName, app.activityInfo.name));
				startActivity(intent);

			} else if (app.label.equals("Voice Search")) {

				Intent intent = new Intent();
				intent.setComponent(new ComponentName(app.packageName, app.activityInfo.name));
				startActivity(intent);
			} else if (app.label.equals("Google")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(app.packageName, app.activityInfo.name));
				startActivity(intent);
			} else if (app.label.equals("Dialler")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				startActivity(intent);
			} else if (app.label.equals("Phone")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				startActivity(intent);
			} else {
				Intent launch = new Intent(getPackageManager()
						.getLaunchIntentForPackage(app.packageName));
				startActivity(launch);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// pop up for options on long click
	public void showAppPopup(View v, final int position) {
		// position indexes appList, so the grid must be showing the same list in the same order.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.app_long_click_popup, null,
				false);

		// Width is 180 dp in pixels, for example 360 px at density 2; the last argument makes the
		// popup focusable.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						180, getResources().getDisplayMetrics()),
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_up_bg_drawable));

		RelativeLayout openLayout = (RelativeLayout) popupView
				.findViewById(R.id.rl_open);
		RelativeLayout uninstallLayout = (RelativeLayout) popupView
				.findViewById(R.id.rl_uninstall);
		RelativeLayout propertiesLayout = (RelativeLayout) popupView
				.findViewById(R.id.rl_properties);

		openLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchAppEntry(appList.get(position));
				popupWindow.dismiss();

			}
		});
		uninstallLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored before the uninstall screen opens, so onActivityResult can match it when
				// the result returns.
				pendingUninstallPackage = appList.get(position).packageName;
				uninstallPackage(pendingUninstallPackage);
				popupWindow.dismiss();
			}
		});

		propertiesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String PREFIX = "package:";
				Uri target = Uri.parse(PREFIX
						+ appList.get(position).packageName);
				// Opens this app's details screen, falling back to the main settings screen when
				// that screen is unavailable.
				Intent askSystemSettings = new Intent(Settings.ACTION_SETTINGS);
				Intent applicationInfo = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, target);
				try {
					startActivity(applicationInfo);
				} catch (ActivityNotFoundException exception) {
					startActivity(askSystemSettings);
				}
				popupWindow.dismiss();
			}
		});

		popupWindow.showAsDropDown(v);

	}

	public void showShortcutPopup(View view, final String shortcutName,
			final String pkgName) {
		// Reuses the app popup layout: the uninstall row is relabelled as "change app" and the
		// properties row is hidden.
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		View popUpView = layoutInflater.inflate(R.layout.app_long_click_popup,
				null, false);

		final PopupWindow popupWindow = new PopupWindow(popUpView,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						180, getResources().getDisplayMetrics()),
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_up_bg_drawable));

		RelativeLayout openLayout = (RelativeLayout) popUpView
				.findViewById(R.id.rl_open);
		RelativeLayout changeAppLayout = (RelativeLayout) popUpView
				.findViewById(R.id.rl_uninstall);
		RelativeLayout propertiesLayout = (RelativeLayout) popUpView
				.findViewById(R.id.rl_properties);
		((TextView) popUpView.findViewById(R.id.tv_uninstall))
				.setText(getString(R.string.change_app));
		propertiesLayout.setVisibility(View.GONE);
		openLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchAppByPackage(shortcutName, pkgName);
				popupWindow.dismiss();

			}
		});
		changeAppLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker gets the shortcut name and the whole app list and answers
						// under request code 10; onActivityResult then replaces the stored
						// shortcut and repaints the icons.
						Intent intent = new Intent(MainActivity.this,
								SelectAppActivity.class);
						intent.putExtra("shortcutName", shortcutName);
						intent.putExtra("appList", appList);
						startActivityForResult(intent, 10);
						popupWindow.dismiss();
					}
				});

		popupWindow.showAsDropDown(view);

	}

	public void playChargingSound() {
		// Same rules as the other play methods, for the charging sound.
		if (chargingPlayer != null) {
			if (prefs.getBoolean("isSoundEnabled", true)) {
				chargingPlayer.seekTo(0);
				chargingPlayer.start();
			}
		}
	}

	

}
