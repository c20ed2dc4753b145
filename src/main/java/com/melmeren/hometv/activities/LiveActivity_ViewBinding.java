/*
 * Binds LiveActivity's layout. The constructor fills 17 view fields on the activity and keeps the
 * search and aspect buttons in this class's own fields. It routes list item clicks, list long
 * clicks and three button clicks to activity methods. unbind undoes this once, removing every
 * listener before nulling any field.
 */
package com.melmeren.hometv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sketch.playerlite.R;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;
  /**
   * The two buttons are held here rather than on the activity, so unbind can still reach them to
   * remove their listeners.
   */
  private View searchButton;
  private View aspectButton;

  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not of the given class, naming
    // the field in the message.
    target.playerView = Utils.findRequiredViewAsType(
        source, R.id.player_view, "field 'playerView'", PlayerView.class
    );
    target.menuLayout = Utils.findRequiredViewAsType(
        source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class
    );
    target.menuLayout2 = Utils.findRequiredViewAsType(
        source, R.id.menu_layout2, "field 'menuLayout2'", ConstraintLayout.class
    );
    target.channelDetailsLayout = Utils.findRequiredViewAsType(
        source, R.id.channel_details, "field 'channelDetailsLayout'", ConstraintLayout.class
    );
    target.searchView = Utils.findRequiredViewAsType(
        source, R.id.search_view, "field 'searchView'", SearchView.class
    );
    target.epgStart = Utils.findRequiredViewAsType(
        source, R.id.epg_start, "field 'epgStart'", TextView.class
    );
    target.epgEnd = Utils.findRequiredViewAsType(
        source, R.id.epg_end, "field 'epgEnd'", TextView.class
    );
    target.epgTitle = Utils.findRequiredViewAsType(
        source, R.id.epg_title, "field 'epgTitle'", TextView.class
    );
    target.epgDescription = Utils.findRequiredViewAsType(
        source, R.id.epg_description, "field 'epgDescription'", TextView.class
    );
    target.search_key = Utils.findRequiredViewAsType(
        source, R.id.search_key, "field 'search_key'", TextView.class
    );
    target.mChannelName = Utils.findRequiredViewAsType(
        source, R.id.channel_name, "field 'mChannelName'", TextView.class
    );
    target.mChannelGroup = Utils.findRequiredViewAsType(
        source, R.id.channel_group, "field 'mChannelGroup'", TextView.class
    );
    target.mChannelNumber = Utils.findRequiredViewAsType(
        source, R.id.channel_number, "field 'mChannelNumber'", TextView.class
    );
    target.mChannelImage = Utils.findRequiredViewAsType(
        source, R.id.channel_image, "field 'mChannelImage'", ImageView.class
    );
    target.channelsRV = Utils.findRequiredViewAsType(
        source, R.id.channels_list, "field 'channelsRV'", ListView.class
    );
    target.packagesRV = Utils.findRequiredViewAsType(
        source, R.id.packages_list, "field 'packagesRV'", ListView.class
    );
    target.selectTracksButton = Utils.findRequiredViewAsType(
        source, R.id.select_tracks_button, "field 'selectTracksButton'", Button.class
    );
    // findRequiredView checks only that the id exists; the message names the method the click will
    // call.
    searchButton = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchButtonClick'");
    aspectButton = Utils.findRequiredView(source, R.id.btn_aspect, "method 'setVideoAspectSize'");

    // List clicks drop the view and the row id and pass just the list and the position.
    target.channelsRV.setOnItemClickListener((parent, view, position, id) ->
        target.onChannelItemClick(parent, position));
    target.channelsRV.setOnItemLongClickListener((parent, view, position, id) ->
        target.onLongChannelItemClick(parent, position));
    target.packagesRV.setOnItemClickListener((parent, view, position, id) ->
        target.onPackageItemClick(parent, position));
    target.packagesRV.setOnItemLongClickListener((parent, view, position, id) ->
        target.onLongCategoryItemClick(parent, position));
    // The method reference passes the clicked View to setSelectTracksButtonClick, while the search
    // and aspect handlers take no argument.
    target.selectTracksButton.setOnClickListener(target::setSelectTracksButtonClick);
    searchButton.setOnClickListener(view -> target.onSearchButtonClick());
    aspectButton.setOnClickListener(view -> target.setVideoAspectSize());
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    // Throws on a second call, because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelsRV.setOnItemClickListener(null);
    target.channelsRV.setOnItemLongClickListener(null);
    target.packagesRV.setOnItemClickListener(null);
    target.packagesRV.setOnItemLongClickListener(null);
    // Each listener is removed while its field still points at the view; the two button views are
    // nulled here because only this class holds them.
    target.selectTracksButton.setOnClickListener(null);
    searchButton.setOnClickListener(null);
    searchButton = null;
    aspectButton.setOnClickListener(null);
    aspectButton = null;

    // Only after every listener is detached are the activity's view fields released.
    target.playerView = null;
    target.menuLayout = null;
    target.menuLayout2 = null;
    target.channelDetailsLayout = null;
    target.searchView = null;
    target.epgStart = null;
    target.epgEnd = null;
    target.epgTitle = null;
    target.epgDescription = null;
    target.search_key = null;
    target.mChannelName = null;
    target.mChannelGroup = null;
    target.mChannelNumber = null;
    target.mChannelImage = null;
    target.channelsRV = null;
    target.packagesRV = null;
    target.selectTracksButton = null;
  }
}
