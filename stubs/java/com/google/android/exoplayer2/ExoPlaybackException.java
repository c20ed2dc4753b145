/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException: its type and the renderer's exception.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_RENDERER = 1;

    public final int type;

    private ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    /**
     * No type check, unlike ExoPlayer, which requires TYPE_RENDERER.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
