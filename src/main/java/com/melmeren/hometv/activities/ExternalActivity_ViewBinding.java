/*
 * Binds ExternalActivity's layout. The constructor finds five required views by id and stores them
 * in the activity's fields, then forwards item clicks and long clicks on the channels and packages
 * lists to the activity's handlers. unbind clears those listeners and fields and may run only
 * once.
 */
package com.melmeren.hometv.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sketch.playerlite.R;

public class ExternalActivity_ViewBinding implements Unbinder {
  private ExternalActivity target;

  public ExternalActivity_ViewBinding(ExternalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // text names the field in that error.
    target.menuLayout = Utils.findRequiredViewAsType(
        source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class
    );
    target.mainRoot = Utils.findRequiredViewAsType(
        source, R.id.main_root, "field 'mainRoot'", ConstraintLayout.class
    );
    target.search_key = Utils.findRequiredViewAsType(
        source, R.id.search_key, "field 'search_key'", TextView.class
    );
    target.channelsRV = Utils.findRequiredViewAsType(
        source, R.id.channels_list, "field 'channelsRV'", ListView.class
    );
    target.packagesRV = Utils.findRequiredViewAsType(
        source, R.id.packages_list, "field 'packagesRV'", ListView.class
    );

    // The lambdas drop the clicked view and the row id, so handlers get only the list and the
    // position.
    target.channelsRV.setOnItemClickListener((parent, view, position, id) ->
        target.onChannelItemClick(parent, position));
    target.channelsRV.setOnItemLongClickListener((parent, view, position, id) ->
        target.onLongChannelItemClick(parent, position));
    target.packagesRV.setOnItemClickListener((parent, view, position, id) ->
        target.onPackageItemClick(parent, position));
    target.packagesRV.setOnItemLongClickListener((parent, view, position, id) ->
        target.onLongCategoryItemClick(parent, position));
  }

  @Override
  public void unbind() {
    ExternalActivity target = this.target;
    // A second call throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are reached through the activity's fields, so the listeners must be cleared before
    // those fields are nulled below.
    target.channelsRV.setOnItemClickListener(null);
    target.channelsRV.setOnItemLongClickListener(null);
    target.packagesRV.setOnItemClickListener(null);
    target.packagesRV.setOnItemLongClickListener(null);

    target.menuLayout = null;
    target.mainRoot = null;
    target.search_key = null;
    target.channelsRV = null;
    target.packagesRV = null;
  }
}
