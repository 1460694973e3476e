/*
 * Drives MainActivity's intro, settings panel, sound switch, exit dialog, back key and banners by
 * clicking views. It checks the started intents, preferences and visibility. idle() moves the main
 * looper's clock 300 ms ahead, so delayed panel changes have run before panel() reads the settings
 * layout's visibility.
 */
package com.welrovan.jarvislauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.jarvislauncher.Launch;
import com.welrovan.jarvislauncher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroSettingsTest {

    private static void idle() {
        // idleFor advances the clock; a plain idle() would run only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void panel(MainActivity a, int visibility) {
        assertEquals(visibility, a.findViewById(R.id.ll_settings_layout).getVisibility());
    }

    @Test
    public void firstStartGoesThroughTheIntroOnce() {
        // Only offline() is used, not Launch.home(), so AppIntro is still unset and the intro is
        // reached.
        Launch.offline();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(TimerAppIntroActivity.class.getName(), intro.getComponent().getClassName());
        // MainActivity hands off to the intro and finishes itself instead of showing the home
        // screen.
        assertTrue(first.isFinishing());
        TimerAppIntroActivity screen = Robolectric.buildActivity(TimerAppIntroActivity.class, intro).setup().get();
        screen.findViewById(R.id.btn_intro_done).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("AppIntro", false));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A new MainActivity now stays open, because the saved flag is read on every start.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void settingsItemsOpenTheirTargets() {
        MainActivity a = Launch.home();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.iv_settings).performClick();
        panel(a, View.VISIBLE);
        a.findViewById(R.id.tv_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, s.getNextStartedActivity().getAction());
        idle();
        panel(a, View.GONE);
        a.findViewById(R.id.iv_settings).performClick();
        // Tapping the panel's own layout also closes it.
        a.findViewById(R.id.ll_settings_layout).performClick();
        idle();
        panel(a, View.GONE);

        a.findViewById(R.id.tv_remove_ads).performClick();
        assertEquals(TCPrivacyPolicyActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        // Only checks that the policy screen starts without throwing.
        Robolectric.buildActivity(TCPrivacyPolicyActivity.class).setup();

        a.findViewById(R.id.tv_rate_us).performClick();
        // By default Robolectric does not check whether an intent resolves, so the market intent
        // counts as started.
        assertEquals("market://details?id=" + a.getPackageName(), s.getNextStartedActivity().getDataString());
        // Without a market handler the web store page opens.
        shadowOf(a.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + a.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser for the web URL, so the fallback intent resolves instead of throwing
        // too.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        a.findViewById(R.id.tv_rate_us).performClick();
        assertEquals(web.getDataString(), s.getNextStartedActivity().getDataString());
    }

    @Test
    public void soundSwitchPersistsAndEverySoundObeysIt() {
        MainActivity a = Launch.home();
        TextView sound = a.findViewById(R.id.tv_disable_sound);
        sound.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("isSoundEnabled", true));
        assertEquals(a.getString(R.string.enable_sound), sound.getText().toString());
        a.findViewById(R.id.iv_all_apps).performClick();
        a.findViewById(R.id.iv_settings).performClick();
        // Opening both panels and the charging call are the sound triggers checked here; none may
        // play while sound is off.
        a.playChargingSound();
        assertFalse(a.openingPlayer.isPlaying() || a.clickPlayer.isPlaying() || a.chargingPlayer.isPlaying());
        sound.performClick();
        assertEquals(a.getString(R.string.disable_sound), sound.getText().toString());
        a.findViewById(R.id.iv_settings).performClick();
        // Once sound is back on, the settings icon plays clickPlayer.
        assertTrue(a.clickPlayer.isPlaying());
    }

    @Test
    public void exitDialogClosesOrStaysAndShowsItsNativeAd() {
        MainActivity a = Launch.home();
        a.findViewById(R.id.tv_close_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RelativeLayout slot = dialog.findViewById(R.id.native_container);
        // The last child of native_container is the placeholder view whose loadAd set its text to
        // Ad.
        assertEquals("Ad", ((TextView) slot.getChildAt(slot.getChildCount() - 1)).getText().toString());
        dialog.findViewById(R.id.yess).performClick();
        // yess closes the dialog and keeps the activity running; n11, below, finishes it.
        assertFalse(dialog.isShowing() || a.isFinishing());
        a.findViewById(R.id.tv_close_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.n11).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelsInOrderWithTheirSounds() {
        MainActivity a = Launch.home();
        a.findViewById(R.id.iv_all_apps).performClick();
        a.findViewById(R.id.iv_settings).performClick();
        idle();
        // With both panels open, back first closes all apps with the opening sound, then settings
        // with the click sound. A third back does not finish the home screen.
        a.onBackPressed();
        assertTrue(a.openingPlayer.isPlaying());
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_all_apps).getVisibility());
        panel(a, View.VISIBLE);
        a.onBackPressed();
        assertTrue(a.clickPlayer.isPlaying());
        idle();
        panel(a, View.GONE);
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void weatherAndStoragePanelsLoadTheirBanners() {
        MainActivity a = Launch.home();
        a.findViewById(R.id.iv_weather1).performClick();
        a.findViewById(R.id.iv_cpu).performClick();
        // Opening the weather and CPU panels loads one banner each; the text shown is the
        // placeholder's.
        for (int id : new int[] {R.id.adView, R.id.adView1}) {
            TextView banner = a.findViewById(id);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("Ad", banner.getText().toString());
        }
    }
}
