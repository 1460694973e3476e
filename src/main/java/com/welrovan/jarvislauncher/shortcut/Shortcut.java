/*
 * Plain row holder that ShortcutRepository fills column by column in getShortcuts.
 */
package com.welrovan.jarvislauncher.shortcut;

/** The app chosen for a home-screen shortcut (by name, such as "whatsapp"). */
public class Shortcut {

    public String name;
    public String packageName;
    public String activityName;
}
