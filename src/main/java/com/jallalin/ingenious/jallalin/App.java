package com.jallalin.ingenious.jallalin;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        com.j.a.a.a_2.init(this);
    }
}
