/*
 * Stand-in for ExoPlayer 2's offline.DownloadHelper: a media source for a download's URI.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DownloadHelper {
    private DownloadHelper() {
    }

    public static MediaSource createMediaSource(DownloadRequest downloadRequest,
            DataSource.Factory dataSourceFactory) {
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(downloadRequest.uri);
    }
}
