/*
 * Robolectric tests of the all-apps drawer and the quick buttons. Helpers register test activities
 * in the shadow package manager before Launch.home starts MainActivity. The tests then click views
 * and check the intent each click started. Started intents are taken in order from the activity's
 * shadow, and the main looper is idled so posted work, such as the grid's layout, runs before a
 * check.
 */
package com.welrovan.jarvislauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.jarvislauncher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Registers the component if missing, sets its label and adds the filter, so intent queries
     * resolve to it, and so does startActivity once checkActivities is on.
     */
    static void activity(String cls, String label, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName c = ComponentName.unflattenFromString(cls);
        pm.addActivityIfNotPresent(c).nonLocalizedLabel = label;
        pm.addIntentFilterForActivity(c, filter);
    }

    /**
     * Gives the activity the MAIN and LAUNCHER filter of a home-screen app.
     */
    static void app(String cls, String label) {
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        activity(cls, label, f);
    }

    /** The drawer's grid cell showing this label, or null. */
    static View cell(MainActivity a, String label) {
        // Idling first lets the grid lay out its children; only cells that exist as child views
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gv_all_apps);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tv_app_label)).getText().toString().equals(label)) {
                return cell;
            }
        }
        return null;
    }

    static void popupClick(int id) {
        // Clicks a row of the most recent popup window, the one the last long press opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Taps the install prompt's button and returns the address it opened. */
    static String installFromPrompt(Activity a) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent's data is the store address, since the install button opens a view
        // intent on it.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void drawerListsAndLaunchesApps() {
        app("com.example.maps/.Main", "Maps");
        app("com.example.phone/.Main", "Phone");
        MainActivity a = Launch.home();
        a.findViewById(R.id.iv_all_apps).performClick();
        cell(a, "Maps").performClick();
        // com.example.maps/.Main unflattens to package com.example.maps and class
        // com.example.maps.Main, the class checked here.
        assertEquals("com.example.maps.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        cell(a, "Phone").performClick();
        // The entry labelled Phone starts a dial intent instead of its own component.
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        a.onBackPressed();
        // Back closes the drawer, and 300 ms of idling lets the closing run until the panel is
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, a.findViewById(R.id.ll_all_apps).getVisibility());
    }

    @Test
    public void popupOpensUninstallsAndShowsDetails() {
        app("com.example.maps/.Main", "Maps");
        app("com.example.maps/.Go", "Maps Go");
        app("com.example.notes/.Main", "Notes");
        MainActivity a = Launch.home();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.iv_all_apps).performClick();
        cell(a, "Notes").performLongClick();
        popupClick(R.id.rl_open);
        assertEquals("com.example.notes", s.getNextStartedActivity().getComponent().getPackageName());

        cell(a, "Maps").performLongClick();
        popupClick(R.id.rl_uninstall);
        // The uninstall goes out for a result. The test checks its request code and feeds back
        // RESULT_OK, as the system would after a removal.
        ShadowActivity.IntentForResult uninstall = s.getNextStartedActivityForResult();
        assertEquals(1243, uninstall.requestCode);
        s.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertNull(cell(a, "Maps"));
        // Maps Go shares the package com.example.maps, so one uninstall result removes both
        // entries.
        assertNull(cell(a, "Maps Go"));

        // As on a device, only an intent that some activity takes starts: details take package: URIs.
        IntentFilter details = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.addDataScheme("package");
        details.addCategory(Intent.CATEGORY_DEFAULT);
        activity("com.android.settings/.Details", "Details", details);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cell(a, "Notes").performLongClick();
        popupClick(R.id.rl_properties);
        assertEquals("package:com.example.notes", s.getNextStartedActivity().getDataString());
    }

    @Test
    public void quickButtons() {
        app("com.android.mms/.Main", "Messages");
        MainActivity a = Launch.home();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.iv_messages).performClick();
        assertEquals("com.android.mms", s.getNextStartedActivity().getComponent().getPackageName());
        a.findViewById(R.id.iv_call).performClick();
        assertEquals(Intent.ACTION_DIAL, s.getNextStartedActivity().getAction());
        a.findViewById(R.id.iv_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, s.getNextStartedActivity().getAction());
        a.findViewById(R.id.iv_browser).performClick();
        // No browser app is registered, so the browser button shows the install prompt. The market
        // intent still starts because activity checking stays off until the next line.
        assertEquals("market://details?id=com.android.chrome", installFromPrompt(a));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.iv_gallery).performClick();
        // With checking on and no gallery app registered, the gallery intent has no handler, and
        // the launcher shows its not-found toast instead.
        assertEquals(a.getString(R.string.gallery_not_found), ShadowToast.getTextOfLatestToast());
    }
}
