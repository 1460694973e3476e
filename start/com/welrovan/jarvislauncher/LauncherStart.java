/*
 * Runs the launcher as a standalone program. main starts WeatherServer on a free port with the
 * given or default JSON, routes HTTPS through it, runs the start test with JUnitCore and exits
 * with 0 or 1. The test builds MainActivity directly and walks through the intro when a fresh
 * preference store sends it there. It then waits for the temperature, prints the home screen's
 * text fields and renders the window to a PNG. NATIVE graphics mode makes that drawing produce
 * real pixels.
 */
package com.welrovan.jarvislauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.welrovan.jarvislauncher.activity.MainActivity;
import com.welrovan.jarvislauncher.activity.TimerAppIntroActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import weatherstub.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher with Robolectric as its host, as Android starts a home screen, with the
 * weather stand-in answering its weather request. Writes a picture of the home screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    public static void main(String[] args) throws Exception {
        // start() also runs trust() before any HTTPS request in this JVM.
        int port = WeatherServer.start(args.length > 0 ? args[0] : "stubs/weather.json", 0).getPort();
        // Set before JUnitCore runs in the same JVM, so the test's request uses them; the test
        // itself never calls Launch.offline().
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        Result result = JUnitCore.runClasses(LauncherStart.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // System.exit also ends the per-connection server threads, which are not daemons.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null && TimerAppIntroActivity.class.getName().equals(next.getComponent().getClassName())) {
            // First start: the intro, gone through as a user would.
            Activity intro = Robolectric.buildActivity(TimerAppIntroActivity.class, next).setup().get();
            intro.findViewById(R.id.btn_intro_done).performClick();
            home = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        }
        TextView temp = home.findViewById(R.id.tv_temp);
        // Waits up to about 10 s. If no weather arrives, the rest still runs with an empty
        // temperature.
        Launch.await(() -> temp.getText().length() > 0);
        for (int id : new int[] {R.id.tv_time, R.id.tv_date, R.id.tv_cpu_usage, R.id.tv_memory_usage,
                R.id.tv_internal_memory, R.id.tv_sd_card, R.id.tv_temp, R.id.tv_location, R.id.tv_weather_condition}) {
            System.out.println(home.getResources().getResourceEntryName(id) + ": " + ((TextView) home.findViewById(id)).getText());
        }
        View screen = home.getWindow().getDecorView();
        // No window gives the view a size here, so it is measured and laid out at exactly
        // 1080×1920.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/ exists by now, because trust() created it for the keystore.
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png);
    }
}
