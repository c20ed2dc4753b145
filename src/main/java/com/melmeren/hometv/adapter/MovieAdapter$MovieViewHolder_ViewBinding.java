/*
 * Binds and clears the two views of a MovieAdapter movie row for ButterKnife. The constructor
 * looks up the title and the poster by id, and unbind sets both to null once.
 */
package com.melmeren.hometv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

/**
 * Fills the holder's two view fields from the row layout by id.
 */
public class MovieAdapter$MovieViewHolder_ViewBinding implements Unbinder {
    private MovieAdapter.MovieViewHolder target;

    public MovieAdapter$MovieViewHolder_ViewBinding(MovieAdapter.MovieViewHolder movieViewHolder, View view) {
        this.target = movieViewHolder;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // given description names the field in the message.
        movieViewHolder.movieTitle = Utils.findRequiredViewAsType(view, R.id.movie_name, StringPool.onn(), TextView.class);
        movieViewHolder.movieImageView = Utils.findRequiredViewAsType(view, R.id.iv_poster, StringPool.ijoYscYE(), ImageView.class);
    }

    @Override
    public void unbind() {
        MovieAdapter.MovieViewHolder movieViewHolder = this.target;
        if (movieViewHolder != null) {
            this.target = null;
            movieViewHolder.movieTitle = null;
            movieViewHolder.movieImageView = null;
            return;
        }
        // Reached only on a second unbind, after target has been cleared.
        throw new IllegalStateException(StringPool.YdGyIBs());
    }
}
