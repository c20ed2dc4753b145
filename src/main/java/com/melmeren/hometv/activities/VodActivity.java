/*
 * Plays one stream. onCreate builds an ExoPlayer for the url extra, picking HLS or progressive
 * loading from the URI, and attaches it to the player view. The lifecycle methods then start,
 * pause and finally release that one player.
 */
package com.melmeren.hometv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sketch.playerlite.R;

import h5.BaseActivity;

import obfuse3.obfuse.StringPool;

/**
 * Plays the url extra with the in-app player and shows the name extra above it.
 */
public class VodActivity extends BaseActivity {
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra(StringPool.lxcOqkTG()));
        // The url extra is required; there is no fallback when it is absent.
        Uri uri = Uri.parse(getIntent().getStringExtra(StringPool.bC()));
        // The user agent combines the app name with ExoPlayer's details. inferContentType looks at
        // the URI path, so a path ending in .m3u8 goes to the HLS source, while one ending in .mp4
        // or .mkv goes to the progressive source.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        // On-demand streams come as HLS, movies and episodes as plain files.
        MediaSource mediaSource = Util.inferContentType(uri) == C.TYPE_HLS
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        // Adaptive track selection lets the player switch among an HLS stream's bitrate variants.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        // prepare starts loading at once, but playback waits until onStart sets playWhenReady.
        player.prepare(mediaSource);
    }

    // Plays only while the screen is seen; the paused player keeps its place for the return.
    @Override
    protected void onStart() {
        super.onStart();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's decoders and network resources, and the player must not be
        // used afterwards.
        player.release();
    }
}
