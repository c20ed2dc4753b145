/*
 * Binds OnDemandFragment's channel RecyclerView from its root view by resource id and clears it on
 * unbind. The lookup fails if the id is missing or the view is not a RecyclerView. A second unbind
 * throws because target is already null.
 */
package com.melmeren.hometv.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

public class OnDemandFragment_ViewBinding implements Unbinder {
    private OnDemandFragment target;

    public OnDemandFragment_ViewBinding(OnDemandFragment onDemandFragment, View view) {
        this.target = onDemandFragment;
        onDemandFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.movies_list_recycler, StringPool.qlCK(), RecyclerView.class);
    }

    @Override
    public void unbind() {
        OnDemandFragment onDemandFragment = this.target;
        if (onDemandFragment != null) {
            this.target = null;
            onDemandFragment.mRecyclerView = null;
            return;
        }
        throw new IllegalStateException(StringPool.Kcrsvmay());
    }
}
