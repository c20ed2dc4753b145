package com.melmeren.hometv.di;

import dagger.Module;

/**
 * The activities and fragments that Dagger injects.
 */
@Module
public abstract class ScreensModule {
}
