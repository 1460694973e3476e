/*
 * Built with the activity that shows the dialog and starts the store, plus the package to look up.
 * Each call to show builds a new dialog. Install builds the store address from the package name,
 * and Cancel only dismisses.
 */
package com.welrovan.jarvislauncher.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Tells that an app is not installed and offers its store page. */
public class AppInstallPrompt {

    private final Activity activity;
    private final String packageName;

    public AppInstallPrompt(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage("This app is not installed. Install it?")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Falls back to the web store page when no market: handler exists.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            // Same package id on the Play website, opened by whatever handles web
                            // links.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packageName)));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
