/*
 * Supplies the app as Context, the shared AppDatabase and a RetroApi built from the single
 * Retrofit client. The providers are unscoped, so each injection calls them again.
 */
package com.melmeren.hometv.di;

import android.content.Context;

import com.melmeren.hometv.QuickPlayerApp;
import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.remote.RetroConfection;

import api.RetroApi;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    @Provides
    static Context context(QuickPlayerApp app) {
        return app;
    }

    @Provides
    static AppDatabase database(Context context) {
        return AppDatabase.getInstance(context);
    }

    @Provides
    static RetroApi retroApi() {
        return RetroConfection.getClient().create(RetroApi.class);
    }
}
