/*
 * Stand-in for ExoPlayer 2's trackselection.AdaptiveTrackSelection: its factory, a type only.
 */
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
    }
}
