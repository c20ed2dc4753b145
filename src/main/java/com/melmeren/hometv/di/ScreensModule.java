/*
 * Each abstract method makes Dagger generate a subcomponent that injects one screen, reached
 * through AndroidSupportInjectionModule in AppComponent. A screen that is left out here has no
 * injector.
 */
package com.melmeren.hometv.di;

import com.melmeren.hometv.activities.ExternalActivity;
import com.melmeren.hometv.activities.LiveActivity;
import com.melmeren.hometv.fragment.MoviesFragment;
import com.melmeren.hometv.fragment.OnDemandFragment;
import com.melmeren.hometv.fragment.SeriesFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The activities and fragments that Dagger injects.
 */
@Module
public abstract class ScreensModule {

    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();

    @ContributesAndroidInjector
    abstract MoviesFragment moviesFragment();

    @ContributesAndroidInjector
    abstract OnDemandFragment onDemandFragment();

    @ContributesAndroidInjector
    abstract SeriesFragment seriesFragment();

    @ContributesAndroidInjector
    abstract ExternalActivity externalActivity();
}
