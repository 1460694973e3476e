/*
 * Puts a Robolectric test at the launcher's home screen. controller() first marks the intro as
 * seen, registers the three sounds with ShadowMediaPlayer and keeps HTTPS on this machine. Only
 * then does it set up MainActivity, because the intro check and the weather request run during
 * setup. await() pumps the main looper for tests that wait on a network answer.
 */
package com.welrovan.jarvislauncher;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welrovan.jarvislauncher.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the home screen as Android does, past the intro, with the app's sounds playable. */
public final class Launch {

    public static MainActivity home() {
        return controller().get();
    }

    public static ActivityController<MainActivity> controller() {
        Context app = RuntimeEnvironment.getApplication();
        // Without AppIntro set, MainActivity starts TimerAppIntroActivity and finishes, as the
        // first test in IntroSettingsTest shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AppIntro", true).commit();
        sounds(app);
        offline();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Keeps the start's weather request on this machine: a test that wants an answer points
     * https.proxyPort at the weather stand-in first. The stand-in's certificate is trusted from the
     * first request on.
     */
    public static void offline() {
        try {
            WeatherServer.trust();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Only an unset host is filled, so a test that already pointed the proxy at WeatherServer
        // keeps its port. Otherwise the request goes to a port expected to refuse it, and it fails
        // locally.
        if (System.getProperty("https.proxyHost") == null) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "9");
        }
    }

    /** Runs the main looper until done holds, for at most about 10 s (Volley answers on it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of idle plus a 50 ms sleep make roughly 10 s. On timeout it returns quietly,
        // so callers assert the condition themselves afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static void sounds(Context app) {
        for (int id : new int[] {R.raw.opening_menu, R.raw.click_sound, R.raw.charging_sound}) {
            // ShadowMediaPlayer needs MediaInfo for every data source it is given. Each sound gets
            // a 100 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }
}
