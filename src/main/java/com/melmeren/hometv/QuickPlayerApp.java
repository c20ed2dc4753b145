package com.melmeren.hometv;

import android.app.Application;

import z5.Prefs;

public class QuickPlayerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
    }
}
