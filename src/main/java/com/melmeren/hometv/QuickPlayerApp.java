package com.melmeren.hometv;

import com.melmeren.hometv.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import z5.Prefs;

public class QuickPlayerApp extends DaggerApplication {

    @Override
    public void onCreate() {
        Prefs.init(this);
        super.onCreate();
    }

    @Override
    protected AndroidInjector<QuickPlayerApp> applicationInjector() {
        return DaggerAppComponent.factory().create(this);
    }
}
