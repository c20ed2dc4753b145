/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer. It keeps its listeners, media source,
 * play-when-ready, repeat mode and state; prepare makes it ready and tells the listeners. It
 * decodes nothing, opens no connection and never fails. getMediaSource is the stand-in's own, so
 * that the prepared source can be seen.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        playbackState = STATE_READY;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void retry() {
        if (mediaSource != null) {
            prepare(mediaSource);
        }
    }

    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    public void release() {
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
