package com.melmeren.hometv.di;

import com.melmeren.hometv.fragment.MoviesFragment;
import com.melmeren.hometv.fragment.SeriesFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The activities and fragments that Dagger injects.
 */
@Module
public abstract class ScreensModule {

    @ContributesAndroidInjector
    abstract MoviesFragment moviesFragment();

    @ContributesAndroidInjector
    abstract SeriesFragment seriesFragment();
}
