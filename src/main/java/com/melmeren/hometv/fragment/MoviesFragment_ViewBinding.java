/*
 * Binds the movie grid, category radio group and search view of MoviesFragment from its root view
 * by resource id, and clears those three fields on unbind. Each lookup fails when the id is
 * missing or the view has another type. A second unbind throws because target is already null.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

public class MoviesFragment_ViewBinding implements Unbinder {
    private MoviesFragment target;

    public MoviesFragment_ViewBinding(MoviesFragment moviesFragment, View view) {
        this.target = moviesFragment;
        // The pooled string is the field description reported if the lookup fails.
        moviesFragment.mMoviesRV = Utils.findRequiredViewAsType(view, R.id.rv_movies, StringPool.XWgQEg(), RecyclerView.class);
        moviesFragment.radioGroup = Utils.findRequiredViewAsType(view, R.id.pac_content, StringPool.lbPhiB(), RadioGroup.class);
        moviesFragment.searchView = Utils.findRequiredViewAsType(view, R.id.search_view, StringPool.FFyx(), SearchView.class);
    }

    @Override
    public void unbind() {
        MoviesFragment moviesFragment = this.target;
        if (moviesFragment != null) {
            this.target = null;
            moviesFragment.mMoviesRV = null;
            moviesFragment.radioGroup = null;
            moviesFragment.searchView = null;
            return;
        }
        throw new IllegalStateException(StringPool.DOCY());
    }
}
