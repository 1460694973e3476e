/*
 * Serialization goes through the two hooks below. The default fields, label and packageName, are
 * written first and the activity's class name after them, and reading must take them in that same
 * order.
 */
package com.welrovan.jarvislauncher.data;

import android.content.pm.ActivityInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A launchable app of the drawer. ActivityInfo is not Serializable, so only its class name is
 * written, and reading rebuilds an ActivityInfo holding the package and class names.
 */
public class AppInfo implements Serializable {

    public String label;
    public String packageName;
    public transient ActivityInfo activityInfo;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(activityInfo.name);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Only the package and class names are set on the rebuilt ActivityInfo; all its other
        // fields keep their defaults.
        activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = (String) in.readObject();
    }
}
