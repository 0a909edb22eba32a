/*
 * Base for settings stores: a subclass passes the file name once, then reads and writes through
 * preferences, which MODE_PRIVATE keeps private to the app.
 */
package com.duowan.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A store of settings kept in the named SharedPreferences file. */
public class PreferenceStore {
    protected final SharedPreferences preferences;

    protected PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
