/*
 * The database file and table are created on the first getReadableDatabase or getWritableDatabase
 * call, and version 1 has nothing to upgrade. Names are not unique: addShortcut always inserts a
 * new row, and deleteShortcut removes every row with that name. So replacing a shortcut's app
 * means deleting, then adding.
 */
package com.welrovan.jarvislauncher.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the shortcuts' chosen apps in SQLite, so they last across restarts. */
public class ShortcutRepository extends SQLiteOpenHelper {

    public ShortcutRepository(Context context) {
        super(context, "shortcuts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE shortcuts (name TEXT, package_name TEXT, activity_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Shortcut> getShortcuts() {
        List<Shortcut> shortcuts = new ArrayList<Shortcut>();
        // A null column list returns the columns in creation order, which is why indexes 0, 1 and
        // 2 read name, package_name and activity_name.
        Cursor cursor = getReadableDatabase().query("shortcuts", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Shortcut shortcut = new Shortcut();
            shortcut.name = cursor.getString(0);
            shortcut.packageName = cursor.getString(1);
            shortcut.activityName = cursor.getString(2);
            shortcuts.add(shortcut);
        }
        cursor.close();
        return shortcuts;
    }

    public void addShortcut(String name, String packageName, String activityName) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("package_name", packageName);
        values.put("activity_name", activityName);
        getWritableDatabase().insert("shortcuts", null, values);
    }

    public void deleteShortcut(String name) {
        // The name is bound to the placeholder and matched exactly.
        getWritableDatabase().delete("shortcuts", "name = ?", new String[] {name});
    }
}
