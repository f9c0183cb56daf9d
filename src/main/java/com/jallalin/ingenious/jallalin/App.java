/*
 * Sets up the Prefs library when the app starts, backed by the default SharedPreferences.
 */
package com.jallalin.ingenious.jallalin;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder().setContext(this).setUseDefaultSharedPreference(true).build();
    }
}
