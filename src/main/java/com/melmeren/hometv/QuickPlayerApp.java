/*
 * Serves as the application object: it readies the preferences store, builds the Dagger injector
 * for the app, and hands out one DownloadTracker and the player's renderers factory.
 */
package com.melmeren.hometv;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.melmeren.hometv.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import z5.Prefs;

public class QuickPlayerApp extends DaggerApplication {
    private final DownloadTracker downloadTracker = new DownloadTracker();

    @Override
    public void onCreate() {
        // Prefs is set up before super.onCreate, where DaggerApplication injects, so anything
        // built then can already read Prefs.prefs.
        Prefs.init(this);
        super.onCreate();
    }

    @Override
    protected AndroidInjector<QuickPlayerApp> applicationInjector() {
        return DaggerAppComponent.factory().create(this);
    }

    public DownloadTracker getDownloadTracker() {
        return downloadTracker;
    }

    /**
     * The player's renderers; extension decoders, when there are any, first or after the
     * platform's.
     */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionDecoders) {
        // With true, extension decoders are tried before the platform's; with false they are still
        // used, but after them.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
