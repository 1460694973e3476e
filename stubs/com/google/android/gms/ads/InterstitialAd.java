// Stand-in for the ad SDK's full-screen ad (the ad service is not rebuilt here): showing it puts up a
// short "Ad" toast as a placeholder. It loads nothing from anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    public static void show(Context context) {
        // No full-screen ad activity opens, so the caller's activity stays in front.
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
    }
}
