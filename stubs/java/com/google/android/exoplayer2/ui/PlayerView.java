/*
 * Stand-in for ExoPlayer 2's ui.PlayerView: a FrameLayout that keeps its player, resize mode and
 * error message provider and shows nothing of them. getErrorMessageProvider is the stand-in's
 * own, so that the provider can be asked for its messages.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {
    private Player player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setUseController(boolean useController) {
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    public ErrorMessageProvider<? super ExoPlaybackException> getErrorMessageProvider() {
        return errorMessageProvider;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
