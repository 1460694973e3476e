/*
 * Every call goes straight to the Mobile Ads classes and nothing is kept between calls. Each
 * banner or native load builds a new, empty AdRequest with no targeting or extras. Both
 * interstitial methods make the same show call and differ only in where the app calls them.
 */
package com.welrovan.jarvislauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The app's one way to the ad SDK: start-up, the panels' banners, the interstitials and the exit
 * dialog's native ad.
 */
public class AdManager {

	public void initialize(Context context) {
		MobileAds.initialize(context);
	}

	public void loadBannerAd(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitialAd(Context context) {
		InterstitialAd.show(context);
	}

	// Shown on some openings of the all-apps drawer.
	public void showAllAppsAd(Context context) {
		InterstitialAd.show(context);
	}

	// Fills the container with the native ad. The SDK stand-in has a single placeholder size, so
	// large changes nothing.
	public void loadNativeAd(Activity activity, RelativeLayout container, boolean large) {
		AdView nativeAd = new AdView(activity, null);
		// Each call adds another view, so calling this twice on one container leaves two ads in
		// it.
		container.addView(nativeAd);
		nativeAd.loadAd(new AdRequest.Builder().build());
	}
}
