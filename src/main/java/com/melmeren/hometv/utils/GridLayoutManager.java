package com.melmeren.hometv.utils;

import android.content.Context;

/**
 * The grid of the movie, series and on-demand lists.
 */
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
