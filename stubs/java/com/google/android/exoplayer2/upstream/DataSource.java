/*
 * Stand-in for ExoPlayer 2's upstream.DataSource: a type only, as the stand-in reads no data.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
