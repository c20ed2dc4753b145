/*
 * Stand-in for ExoPlayer 2's offline.DownloadRequest: only the URI of the download.
 */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public final class DownloadRequest {
    public final Uri uri;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }
}
