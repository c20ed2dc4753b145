/*
 * Stand-in for ExoPlayer 2's mediacodec.MediaCodecUtil: only its decoder-query error.
 */
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
