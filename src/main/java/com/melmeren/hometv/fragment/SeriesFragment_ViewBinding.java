/*
 * Binds SeriesFragment's RecyclerView, RadioGroup and SearchView fields from a view by id, each as
 * a required view of its type, and nulls them on unbind. unbind clears its own target reference
 * first, so a second call throws IllegalStateException.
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

public class SeriesFragment_ViewBinding implements Unbinder {
  private SeriesFragment target;

  public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, using the StringPool text as
    // the field's description in the message.
    target.mSeriesRV = Utils.findRequiredViewAsType(
        source, R.id.rv_movies, StringPool.GQpqkVOR(), RecyclerView.class
    );
    target.radioGroup = Utils.findRequiredViewAsType(
        source, R.id.pac_content, StringPool.DPnXxYRh(), RadioGroup.class
    );
    target.searchView = Utils.findRequiredViewAsType(
        source, R.id.search_view, StringPool.wItP(), SearchView.class
    );
  }

  @Override
  public void unbind() {
    SeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringPool.dEKB());
    this.target = null;

    target.mSeriesRV = null;
    target.radioGroup = null;
    target.searchView = null;
  }
}
