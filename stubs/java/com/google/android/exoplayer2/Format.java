/*
 * Stand-in for ExoPlayer 2's Format: only a track's id and label.
 */
package com.google.android.exoplayer2;

public final class Format {
    public final String id;
    public final String label;

    public Format(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
