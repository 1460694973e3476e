// Stand-in for the ad SDK's banner view (the ad service is not rebuilt here): a plain placeholder
// that the layouts inflate, and that AdManager also puts in the exit dialog's native-ad slot. It loads
// nothing from anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows a plain placeholder where the ad would be.
    public void loadAd(AdRequest request) {
        // Shows the placeholder at once, within the call; the SDK's loadAd fetches the ad and
        // fills the view later.
        setText("Ad");
        setBackgroundColor(Color.GRAY);
        setVisibility(VISIBLE);
    }

    // Called by MainActivity when the panel that holds the banner closes: the banner is dropped.
    public void destroy() {
        setVisibility(GONE);
    }
}
