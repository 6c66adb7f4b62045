/*
 * Reads and writes strings in one private SharedPreferences file; put does the same as putString.
 */
package com.lanvelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's string preferences. */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("lanvelor", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
