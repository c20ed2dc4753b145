/*
 * Stand-in for ExoPlayer 2's source.BaseMediaSource: keeps the URI that a source was made for and
 * loads nothing. getUri is the stand-in's own, so that the prepared stream can be seen.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
