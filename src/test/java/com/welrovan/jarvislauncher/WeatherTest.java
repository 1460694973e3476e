/*
 * Tests MainActivity's weather display against WeatherServer on a local port. A GPS fix leads to
 * one proxied HTTPS request, whose answer is saved under weather_response and shown, and the °C/°F
 * choice is stored as isCelsius. With no server, the failure is only logged; with no location
 * provider, an alert leads to location settings. tearDown stops any server and clears both proxy
 * properties, so the next test's Launch.offline() sets its own.
 */
package com.welrovan.jarvislauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.jarvislauncher.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Null in tests that start no server, hence the check in tearDown.
     */
    private WeatherServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static LocationManager locationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    @Test
    public void weatherForTheFixIsSavedShownAndConverted() throws Exception {
        server = WeatherServer.start("stubs/weather.json", 0);
        // Set before Launch.home(). Launch.offline() fills only an unset host, so it keeps this
        // port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        Location fix = new Location("gps");
        fix.setLatitude(38.5);
        fix.setLongitude(-9.25);
        shadowOf(locationManager()).setProviderEnabled("gps", true);
        shadowOf(locationManager()).setLastKnownLocation("gps", fix);
        // WeatherServer prints each request line to stdout, so stdout is captured while the
        // activity starts. The finally block restores it even if waiting fails.
        PrintStream stdout = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        System.setOut(new PrintStream(requests, true));
        MainActivity home;
        SharedPreferences saved;
        try {
            home = Launch.home();
            saved = home.getSharedPreferences("weather_response", 0);
            // The saved MyObject entry is the sign that the answer arrived and was handled.
            Launch.await(() -> saved.contains("MyObject"));
        } finally {
            System.setOut(stdout);
        }
        assertTrue(requests.toString(), requests.toString().contains("CONNECT api.openweathermap.org:443 "));
        // The fix's 38.5 and -9.25 appear verbatim in the query, which shows that the request uses
        // the last known location.
        assertTrue(requests.toString(), requests.toString().contains("weather?lat=38.5&lon=-9.25&appid="));
        assertTrue(saved.getString("MyObject", "").contains("Lisbon"));
        TextView temp = home.findViewById(R.id.tv_temp);
        assertEquals("27\u00b0C", temp.getText().toString());
        assertEquals("Lisbon", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("Clouds", ((TextView) home.findViewById(R.id.tv_weather_condition)).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        home.findViewById(R.id.tv_fahrenheit).performClick();
        assertEquals("83\u00b0F", temp.getText().toString());
        // The default is true, so false proves the tap wrote the preference. The Celsius check
        // below uses default false in the same way.
        assertFalse(prefs.getBoolean("isCelsius", true));
        home.findViewById(R.id.tv_celsius).performClick();
        assertEquals("27\u00b0C", temp.getText().toString());
        assertTrue(prefs.getBoolean("isCelsius", false));
    }

    // Launch points the proxy at a closed port when none is set
    @Test
    public void downStandInLeavesTheLauncherRunning() throws Exception {
        MainActivity home = Launch.home();
        TextView temp = home.findViewById(R.id.tv_temp);
        // Read before the request fails, so the later comparison shows that a failure leaves the
        // text unchanged.
        CharSequence before = temp.getText().toString();
        Launch.await(() -> !ShadowLog.getLogsForTag("Weather").isEmpty());
        // Repeated because await returns without failing when its time runs out.
        assertFalse(ShadowLog.getLogsForTag("Weather").isEmpty());
        assertFalse(home.isFinishing());
        assertEquals(before, temp.getText().toString());
        assertFalse(home.getSharedPreferences("weather_response", 0).contains("MyObject"));
    }

    @Test
    public void noLocationShowsSettingsAlertAndGpsIconFollowsState() {
        shadowOf(locationManager()).setProviderEnabled("gps", false);
        shadowOf(locationManager()).setProviderEnabled("network", false);
        // The controller is kept so the same activity can be paused and resumed at the end.
        ActivityController<MainActivity> controller = Launch.controller();
        MainActivity home = controller.get();
        ImageView gps = home.findViewById(R.id.iv_gps);
        assertEquals(R.drawable.gps_off, shadowOf(gps.getDrawable()).getCreatedFromResId());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through a message on the main looper, so the
        // settings intent exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        gps.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(locationManager()).setProviderEnabled("gps", true);
        // Once the provider is on, the icon is read again after a pause and resume.
        controller.pause().resume();
        assertEquals(R.drawable.gps_on, shadowOf(gps.getDrawable()).getCreatedFromResId());
    }
}
