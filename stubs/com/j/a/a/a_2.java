// Stand-in for the preferences library: reads the app's default shared preferences.
package com.j.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private static SharedPreferences preferences;

    /** Called by the Application before any activity is made. */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The string stored under key, or the default when it was never written. */
    public static String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
