/*
 * Binds four Spinner views from an inflated layout onto a PlayerFragment's fields and clears them
 * again on unbind. The constructor looks up each spinner by id as a required view of type Spinner,
 * passing a StringPool text as the field's description. unbind first drops its own target
 * reference, so a second call throws IllegalStateException.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

import obfuse3.obfuse.StringPool;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent from source or the view found is
    // not a Spinner, so construction fails on any of the four.
    target.mLiveSpinner = Utils.findRequiredViewAsType(
        source, R.id.spinner_live, StringPool.RxSyr(), Spinner.class
    );
    target.mMoviesSpinner = Utils.findRequiredViewAsType(
        source, R.id.spinner_movies, StringPool.supxoC(), Spinner.class
    );
    target.mSeriesSpinner = Utils.findRequiredViewAsType(
        source, R.id.spinner_series, StringPool.dDlj(), Spinner.class
    );
    target.mOnDemandSpinner = Utils.findRequiredViewAsType(
        source, R.id.spinner_ondemand, StringPool.nJaFAzARU(), Spinner.class
    );
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringPool.qNEm());
    this.target = null;

    target.mLiveSpinner = null;
    target.mMoviesSpinner = null;
    target.mSeriesSpinner = null;
    target.mOnDemandSpinner = null;
  }
}
