package com.welrovan.jarvislauncher;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welrovan.jarvislauncher.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the home screen as Android does, past the intro, with the app's sounds playable. */
public final class Launch {

    public static MainActivity home() {
        return controller().get();
    }

    public static ActivityController<MainActivity> controller() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AppIntro", true).commit();
        sounds(app);
        // Keeps the start's weather request on this machine: a test that wants an answer points
        // http.proxyPort at the weather stand-in.
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void sounds(Context app) {
        for (int id : new int[] {R.raw.opening_menu, R.raw.click_sound, R.raw.charging_sound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }
}
