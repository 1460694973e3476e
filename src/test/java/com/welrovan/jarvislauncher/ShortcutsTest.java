/*
 * Checks the iv_whatsapp shortcut. A long press and the popup's rl_uninstall item start an
 * activity for result 10, and SelectAppActivity answers that intent with the chosen app. The
 * result shows that app's icon, and a new MainActivity launches the app on a tap. With nothing
 * chosen, a tap ends at an install prompt.
 */
package com.welrovan.jarvislauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrovan.jarvislauncher.activity.MainActivity;
import com.welrovan.jarvislauncher.activity.SelectAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    @Test
    public void chosenAppIsStoredShownAndLaunched() {
        DrawerTest.app("com.example.chat/.Chat", "Chat");
        MainActivity a = Launch.home();
        // Consumed, so no click follows on release.
        assertTrue(a.findViewById(R.id.iv_whatsapp).performLongClick());
        DrawerTest.popupClick(R.id.rl_uninstall);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);
        // The app list travels through a parcel, as between activities on a device.
        Parcel p = Parcel.obtain();
        pick.intent.writeToParcel(p, 0);
        // Rewinds the parcel: writing left the position at its end, where createFromParcel would
        // read nothing.
        p.setDataPosition(0);
        SelectAppActivity select = Robolectric.buildActivity(SelectAppActivity.class,
                Intent.CREATOR.createFromParcel(p)).setup().get();
        ListView list = select.findViewById(R.id.lv_apps);
        // The row is found by its label, so the test does not depend on the order of the list.
        list.performItemClick(null, ((ArrayAdapter<String>) list.getAdapter()).getPosition("Chat"), 0);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(((ImageView) a.findViewById(R.id.iv_whatsapp)).getDrawable() instanceof BitmapDrawable);

        // A second MainActivity is built, so the launch below checks that the choice outlived the
        // first activity.
        MainActivity restarted = Launch.home();
        restarted.findViewById(R.id.iv_whatsapp).performClick();
        // unflattenFromString expands the short class name: com.example.chat/.Chat becomes package
        // com.example.chat with class com.example.chat.Chat.
        assertEquals(ComponentName.unflattenFromString("com.example.chat/.Chat"),
                shadowOf(restarted).getNextStartedActivity().getComponent());
    }

    @Test
    public void missingAppShowsInstallPrompt() {
        MainActivity a = Launch.home();
        a.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("market://details?id=com.whatsapp", DrawerTest.installFromPrompt(a));
    }
}
