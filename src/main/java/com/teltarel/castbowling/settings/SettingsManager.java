/*
 * Stores and reads the player's name in a private preferences file named "settings".
 */
package com.teltarel.castbowling.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the player's settings in the app's SharedPreferences.
 */
public class SettingsManager {

    private static final String PREFERENCES = "settings";
    private static final String KEY_NAME = "name";

    private final SharedPreferences preferences;

    public SettingsManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setNamePreference(String name) {
        // apply updates the in-memory preferences at once and writes to disk later, so
        // getNamePreference sees the new name immediately.
        preferences.edit().putString(KEY_NAME, name).apply();
    }

    public boolean hasNamePreference() {
        return preferences.contains(KEY_NAME);
    }

    public String getNamePreference() {
        // A missing key gives the empty string; only hasNamePreference tells "never set" apart
        // from "set to empty".
        return preferences.getString(KEY_NAME, "");
    }
}
