/*
 * Stand-in for ExoPlayer 2's mediacodec.MediaCodecInfo: only the decoder's name.
 */
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecInfo {
    public final String name;

    public MediaCodecInfo(String name) {
        this.name = name;
    }
}
