/*
 * Robolectric tests of the home screen's status panels. Each test starts MainActivity, often
 * through home, which first fixes the storage and memory figures. It then drives the activity with
 * system broadcasts or shadow service state and checks texts, visibility and the drawable resource
 * each icon shows. Waiting is done by idling the main looper, so animation and timer steps run on
 * the test's clock.
 */
package com.welrovan.jarvislauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.jarvislauncher.activity.MainActivity;
import com.welrovan.jarvislauncher.sysinfo.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Home screen on a 10 GB data partition with 2.5 GB free and 1 of 4 GB of RAM free. */
    private MainActivity home() {
        // At the shadow's 4 KiB block size, 2,621,440 blocks are 10 GiB, and 655,360 free and
        // available blocks are 2.5 GiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 655360, 655360);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB.
        mem.totalMem = 4L << 30;
        mem.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        return Launch.home();
    }

    private void send(Intent intent, long ms) {
        app.sendBroadcast(intent);
        // Idling after the send runs the receivers and any work they post up to ms milliseconds
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity a, int id) {
        // Compares icons by the resource id the drawable was loaded from, so a test checks which
        // R.drawable was chosen rather than pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clockShowsTimeAndDateAndTicks() {
        MainActivity a = Launch.controller().pause().resume().get();
        // Back on the home screen, the tick still has one receiver.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        ((TextView) a.findViewById(R.id.tv_time)).setText("");
        send(new Intent(Intent.ACTION_TIME_TICK), 0);
        assertEquals(new SimpleDateFormat("h:mm").format(new Date()), text(a, R.id.tv_time));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(a, R.id.tv_date));
    }

    @Test
    public void hudLightShowsThenHides() {
        MainActivity a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_light).getVisibility());
        // Half a second of idling is enough for the light's timed hiding to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, a.findViewById(R.id.iv_light).getVisibility());
    }

    @Test
    public void deviceStatusTexts() {
        MainActivity a = home();
        // CPU use depends on the host, so only the form is checked: digits and a percent sign.
        assertTrue(text(a, R.id.tv_cpu_usage).matches("\\d+%"));
        // Memory use is (4 - 1) / 4 GiB, which is 75 %. Internal storage shows used over total, 10
        // - 2.5 = 7.5 of 10.0. No removable card is registered, hence N/A.
        assertEquals("75%", text(a, R.id.tv_memory_usage));
        assertEquals("7.5/10.0", text(a, R.id.tv_internal_memory));
        assertEquals("N/A", text(a, R.id.tv_sd_card));
    }

    @Test
    public void sdCardPathsSkipAnEjectedVolume() {
        File card = new File("/storage/1a2b-3c4d/Android/data/x/files");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        Activity a = new Activity() {
            @Override
            public File[] getExternalFilesDirs(String type) {
                // The platform returns a null entry for a volume that is not mounted; the result
                // keeps only the card.
                return new File[] {card, null};
            }
        };
        // The card's files path is cut before /Android, giving the volume root.
        assertArrayEquals(new String[] {"/storage/1a2b-3c4d"}, DeviceInfo.getExternalStoragePaths(a));
    }

    @Test
    public void storagePanelAnimatesForItsShare() {
        MainActivity a = home();
        a.findViewById(R.id.iv_cpu).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_storage_layout).getVisibility());
        AnimationDrawable internal = (AnimationDrawable) ((ImageView) a.findViewById(R.id.iv_internal_memory)).getDrawable();
        AnimationDrawable cpu = (AnimationDrawable) ((ImageView) a.findViewById(R.id.iv_cpu_usage)).getDrawable();
        // The panel slides in for 300 ms; internal storage is 75 % used of an 800 ms cycle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(internal.isRunning());
        // By the figures above, the internal run takes 600 ms from the end of the slide at 300 ms,
        // so at 1400 ms it has stopped; the CPU animation is checked to have stopped as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(internal.isRunning());
        assertFalse(cpu.isRunning());
    }

    @Test
    public void wifiToggleAndIcons() {
        MainActivity a = home();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean was = wifi.isWifiEnabled();
        a.findViewById(R.id.iv_wifi).performClick();
        // Holds either way round: the click flips whatever state the shadow started with.
        assertEquals(!was, wifi.isWifiEnabled());
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)), 0);
        assertEquals(R.drawable.iv_wifi_on, icon(a, R.id.iv_wifi));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_wifiText).getVisibility());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        // The RSSI change makes the launcher read the connection info set above, and -50 dBm gives
        // the wifi_4 icon.
        send(new Intent(WifiManager.RSSI_CHANGED_ACTION), 0);
        assertEquals(R.drawable.wifi_4, icon(a, R.id.iv_wifiInfo));
    }

    @Test
    public void batteryLevelChargingAndSoundOncePerPlugIn() {
        MainActivity a = home();
        // Status 3 is BatteryManager.BATTERY_STATUS_DISCHARGING, so the plain battery label shows;
        // 2, sent next, is BATTERY_STATUS_CHARGING.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 3).putExtra("level", 47), 0);
        assertEquals(R.drawable.battery_10, icon(a, R.id.iv_batteryInfo));
        assertEquals(R.drawable.battery, icon(a, R.id.iv_batteryText));
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("level", 47), 0);
        assertEquals(R.drawable.charging, icon(a, R.id.iv_batteryText));
        // The sound has played and waits for the next unplugging.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPlayChargingSound", true));
    }

    @Test
    public void signalIconFollowsGsmStrength() {
        MainActivity a = home();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(-97).build())).build());
        // Setting the signal strength reaches the launcher's listener once the looper is idled,
        // and an RSSI of -97 gives the signal_3 icon.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.signal_3, icon(a, R.id.iv_gsmSignalInfo));
    }

    @Test
    public void packageAddedReloadsGrid() {
        MainActivity a = home();
        DrawerTest.app("com.example.fresh/.Main", "Fresh");
        // The host registers the manifest receiver by its actions only, so the intent carries no data.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED), 0);
        // Reads MainActivity's app list directly: the Fresh entry is there only if the broadcast
        // caused a reload.
        assertTrue(a.appList.stream().anyMatch(i -> "Fresh".equals(i.label)));
    }
}
