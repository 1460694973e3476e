/*
 * Forwards every broadcast this receiver gets, with its context and intent unchanged, to
 * MainActivity.sendPackageBroadcast without checking the action itself.
 */
package com.welrovan.jarvislauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.jarvislauncher.activity.MainActivity;

public class AppInstallUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        MainActivity.sendPackageBroadcast(context, intent);
    }
}
