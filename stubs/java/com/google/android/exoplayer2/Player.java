/*
 * Stand-in for ExoPlayer 2's Player: its states, repeat modes and event listener.
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
