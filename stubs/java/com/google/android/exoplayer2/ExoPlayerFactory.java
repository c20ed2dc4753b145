/*
 * Stand-in for ExoPlayer 2's ExoPlayerFactory: makes a stand-in SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector) {
        // All arguments ignored; ExoPlayer's player uses them.
        return new SimpleExoPlayer();
    }
}
