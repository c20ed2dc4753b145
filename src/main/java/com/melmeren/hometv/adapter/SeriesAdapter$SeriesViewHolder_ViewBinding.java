/*
 * Fills the title and poster fields of a series list row from the row's view by resource id, and
 * clears them again on unbind. Each lookup fails if the id is missing or the view has another
 * type. unbind may run only once, because a second call finds no target and throws.
 */
package com.melmeren.hometv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

public class SeriesAdapter$SeriesViewHolder_ViewBinding implements Unbinder {
    private SeriesAdapter.SeriesViewHolder target;

    public SeriesAdapter$SeriesViewHolder_ViewBinding(SeriesAdapter.SeriesViewHolder seriesViewHolder, View view) {
        this.target = seriesViewHolder;
        // The pooled string is the field description reported in the failure message if the lookup
        // fails.
        seriesViewHolder.movieTitle = Utils.findRequiredViewAsType(view, R.id.movie_name, StringPool.onn(), TextView.class);
        seriesViewHolder.movieImageView = Utils.findRequiredViewAsType(view, R.id.iv_poster, StringPool.ijoYscYE(), ImageView.class);
    }

    @Override
    public void unbind() {
        SeriesAdapter.SeriesViewHolder seriesViewHolder = this.target;
        if (seriesViewHolder != null) {
            this.target = null;
            seriesViewHolder.movieTitle = null;
            seriesViewHolder.movieImageView = null;
            return;
        }
        throw new IllegalStateException(StringPool.YdGyIBs());
    }
}
