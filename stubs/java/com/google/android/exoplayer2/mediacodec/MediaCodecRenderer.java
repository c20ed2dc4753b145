/*
 * Stand-in for ExoPlayer 2's mediacodec.MediaCodecRenderer: only its decoder-initialisation error.
 */
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final MediaCodecInfo codecInfo;

        public DecoderInitializationException(String mimeType, Throwable cause,
                boolean secureDecoderRequired, MediaCodecInfo codecInfo) {
            // Message comes from cause alone; ExoPlayer's names decoder and format.
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.codecInfo = codecInfo;
        }
    }
}
