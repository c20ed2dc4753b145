/*
 * Stand-in for ExoPlayer 2's util.Util: the SDK level, a user agent and the content type that a
 * URI's path names.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    public static int inferContentType(Uri uri) {
        String path = String.valueOf(uri.getPath()).toLowerCase(Locale.ROOT);
        if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (path.matches(".*\\.isml?(/manifest)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
