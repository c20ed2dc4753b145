/*
 * Dagger's root component for the application. It combines the listed modules and injects
 * QuickPlayerApp, whose instance the Factory takes as its seed.
 */
package com.melmeren.hometv.di;

import com.melmeren.hometv.QuickPlayerApp;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

@Component(modules = {AndroidSupportInjectionModule.class, AppModule.class, ScreensModule.class,
        ViewModelModule.class})
public interface AppComponent extends AndroidInjector<QuickPlayerApp> {

    @Component.Factory
    interface Factory extends AndroidInjector.Factory<QuickPlayerApp> {
    }
}
