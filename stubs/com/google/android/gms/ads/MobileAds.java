// Stand-in for the ad SDK's start-up call (the ad service is not rebuilt here): there is nothing to
// set up, and it loads nothing from anywhere.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
