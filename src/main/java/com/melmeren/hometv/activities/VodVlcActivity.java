/*
 * Plays a stream with libVLC for as long as the screen is visible. onCreate builds the LibVLC
 * instance and its player once. onStart attaches the video layout and starts the url extra, and
 * onStop stops playback and detaches the views. onDestroy releases both objects.
 */
package com.melmeren.hometv.activities;

import android.net.Uri;
import android.os.Bundle;

import com.sketch.playerlite.R;

import h5.BaseActivity;

import obfuse3.obfuse.StringPool;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Plays the url extra with libVLC while the screen is shown.
 */
public class VodVlcActivity extends BaseActivity {
    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_vlc);
        libVLC = new LibVLC(this);
        mediaPlayer = new MediaPlayer(libVLC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer.attachViews((VLCVideoLayout) findViewById(R.id.video_layout), null, false, false);
        // The url is read under the same extra key that VodPlayer.play stores it under. A new
        // Media is built on every start.
        Media media = new Media(libVLC, Uri.parse(getIntent().getStringExtra(StringPool.bC())));
        mediaPlayer.setMedia(media);
        // The player holds its own reference to the media, so the local one is released straight
        // after setMedia.
        media.release();
        mediaPlayer.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayer.stop();
        mediaPlayer.detachViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the LibVLC instance it was created from.
        mediaPlayer.release();
        libVLC.release();
    }
}
