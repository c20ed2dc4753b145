package com.melmeren.hometv;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The download requests kept by stream URI. Nothing in this app downloads, so it stays empty.
 */
public class DownloadTracker {
    private final Map<Uri, DownloadRequest> downloads = new HashMap<>();

    public DownloadRequest getDownloadRequest(Uri uri) {
        return downloads.get(uri);
    }
}
