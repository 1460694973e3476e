/*
 * Both strings carry the app's package prefix; a sender and MainActivity's filter must use the
 * same constant for the broadcast to match.
 */
package com.welrovan.jarvislauncher.sysinfo;

/**
 * The launcher's own broadcasts that tell MainActivity an app was added or removed.
 */
public class PackageActions {
    public static final String ACTION_APP_ADDED = "com.welrovan.jarvislauncher.ACTION_APP_ADDED";
    public static final String ACTION_APP_REMOVED = "com.welrovan.jarvislauncher.ACTION_APP_REMOVED";
}
