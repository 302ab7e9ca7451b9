/*
 * Stores one boolean in default shared preferences; apply() returns before the write reaches disk.
 */
package com.sylevo.cp365.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class CaiboSetting {
    public static void setBooleanAttr(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
