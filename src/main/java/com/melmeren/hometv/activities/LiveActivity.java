/*
 * Runs a full-screen live channel player: ExoPlayer plays one channel at a time while overlay
 * menus list categories and their channels, and remote keys, touches and popups drive channel
 * changes, favorites, password locks and category ordering. onCreate wires the repositories and
 * adapters, then loadCategories observes the category list and hands the chosen category's id to
 * loadChannels, whose observer fills the channel adapter and calls playChannel on its first
 * delivery only. playChannel either starts the stream through startPlayback or asks for the stored
 * password first. startPlayback always releases the previous player and builds a new one, carrying
 * track choices over in trackSelectorParameters. The shared indices currentCategoryIndex and
 * currentChannelIndex, the typed-number buffer channelNumberText and one main-thread handler tie
 * the key handlers, dialogs and timed overlays together.
 */
package com.melmeren.hometv.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import api.RetroApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melmeren.hometv.QuickPlayerApp;
import com.melmeren.hometv.adapter.LiveAdapter;
import com.melmeren.hometv.adapter.LiveCatAdapter;
import com.melmeren.hometv.remote.RetroConfection;
import com.melmeren.hometv.utils.TrackSelectionDialog;
import com.sketch.playerlite.R;

import h5.BaseActivity;

import j5.SettingsRepository;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import k5.ChannelRepository;

import l5.CategoryRepository;

import obfuse3.obfuse.StringPool;

import q5.ViewModelFactory;

import response.EpgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u5.Category;
import u5.Channel;
import u5.ChannelRecord;

import z5.DeviceUtils;
import z5.Prefs;
import z5.UrlBuilder;

/**
 * Holds at most one SimpleExoPlayer at a time; player, trackSelector and mediaSource are all null
 * between releasePlayer and the next startPlayback.
 */
public class LiveActivity extends BaseActivity {

    /**
     * Text field inside searchView, looked up in initSearchView; hideSearch writes to it, so
     * initSearchView must have run first, which onCreate ensures.
     */
    EditText searchEditText;

    /**
     * Rebuilt at the start of every startPlayback before createMediaSource reads it, so each media
     * source uses the factory made for that playback.
     */
    DataSource.Factory dataSourceFactory;

    /**
     * Null whenever no stream is loaded; releasePlayer sets it to null and onResume uses that to
     * decide whether to rebuild. PlayerEventListener and updateTrackButton read it.
     */
    private SimpleExoPlayer player;
    /**
     * Supplies per-category channel lists, favorites and search results as observable data, and
     * persists channel edits made through updateChannel.
     */
    private ChannelRepository channelViewModel;
    /**
     * Assigned in onCreate only when DeviceUtils.isEnabled returns true; loadCategories,
     * setCategoryLocked and saveCategoryOrder call it.
     */
    private CategoryRepository categoryViewModel;
    /**
     * Stores ChannelRecord entries: records built with last argument 1 in updateChannel hold a
     * channel's favorite and lock flags, and records built with last argument 2 in
     * setCategoryLocked and saveCategoryOrder hold a category's position and lock flag.
     */
    private SettingsRepository channelStateViewModel;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    private GestureDetector gestureDetector;
    /**
     * channelNumberRunnable is reassigned to either of two jobs: hiding the details panel
     * (showChannelDetails, the DPAD_RIGHT branch) or applying the typed number
     * (runChannelNumberNow). removeCallbacks and scheduleChannelNumberInput act on whichever
     * lambda was stored last, so replacing it without first removing the old one leaves the old
     * post pending.
     */
    private Runnable epgRunnable, channelNumberRunnable;
    private PopupWindow categorySettingsPopup;
    private PopupWindow channelSettingsPopup;
    /**
     * True while the track selection dialog is open; set in setSelectTracksButtonClick and cleared
     * by onTracksDialogDismiss, so repeated clicks open only one dialog.
     */
    private boolean tracksDialogShowing;

    /**
     * Track selection settings that outlive a player: built with defaults in onCreate, copied from
     * the old selector by savePlayerState during releasePlayer and applied to the new selector in
     * startPlayback, so chosen track settings carry over to the next channel.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DefaultTrackSelector trackSelector;
    private MediaSource mediaSource;
    // The channel last given to startPlayback, played again when the screen comes back.
    private Channel playingChannel;
    /**
     * Created when the activity is constructed on the main thread, so every runnable posted here
     * runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Position in channelAdapter of the channel being played or selected; the DPAD_UP and
     * DPAD_DOWN branches wrap it around the list ends, and category changes reset it to 0.
     */
    private int currentChannelIndex = 0;
    /**
     * Position in categoryAdapter whose channels are listed; onCreate starts it at 1, and
     * showChannelDetails reads it for the group name it displays.
     */
    private int currentCategoryIndex = 0;
    /**
     * Lets the channel-list observers in loadChannels start playback only on their first delivery;
     * it is cleared right after, so later list updates do not interrupt the current stream.
     */
    private boolean firstLoad = true;
    private RetroApi retroApi;
    /**
     * Counts one-second reschedules of the number check; runChannelNumberNow resets it to 0 on
     * every digit, and applyChannelNumberInput acts only once it exceeds 3.
     */
    private int keyPressCount;
    /**
     * Digits typed on the remote, appended by the KEYCODE_0 to KEYCODE_9 branches and reset when a
     * number is rejected or when a channel starts from playChannel or the channel password dialog.
     */
    private String channelNumberText = StringPool.y();

    /**
     * Injected factory used in onCreate to obtain all three repositories; it must be set before
     * those ViewModelProviders calls run.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Static, so one cookie store is shared by every instance of this activity; onCreate installs
     * it as the process-wide CookieHandler default.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * These buttons live inside the two settings popups and are found by initChannelSettingsPopup
     * and initCategorySettingsPopup; their click listeners are replaced each time a popup is
     * shown, bound to the channel or position picked then.
     */
    Button favoriteButton, channelLockButton, categoryLockButton, categoryUpButton, categoryDownButton;

    @BindView(R.id.player_view)
    PlayerView playerView;

    @BindView(R.id.menu_layout)
    ConstraintLayout menuLayout;

    @BindView(R.id.menu_layout2)
    ConstraintLayout menuLayout2;

    @BindView(R.id.channel_details)
    ConstraintLayout channelDetailsLayout;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.epg_start)
    TextView epgStart;
    @BindView(R.id.epg_end)
    TextView epgEnd;
    @BindView(R.id.epg_title)
    TextView epgTitle;
    @BindView(R.id.epg_description)
    TextView epgDescription;

    /**
     * Shows the channel number being typed, or the no-data text when it is beyond the list;
     * applyChannelNumberInput hides it again.
     */
    @BindView(R.id.search_key)
    TextView search_key;

    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.channel_group)
    TextView mChannelGroup;
    @BindView(R.id.channel_number)
    TextView mChannelNumber;
    @BindView(R.id.channel_image)
    ImageView mChannelImage;

    /**
     * Channel list for the current category; its positions are the indices held in
     * currentChannelIndex and passed to playChannel.
     */
    @BindView(R.id.channels_list)
    ListView channelsRV;

    @BindView(R.id.packages_list)
    ListView packagesRV;

    /**
     * Enabled by updateTrackButton only while a player exists and its selector has tracks to
     * choose from.
     */
    @BindView(R.id.select_tracks_button)
    Button selectTracksButton;

    /**
     * Asks for the stored password before playing a locked channel; on a match it mirrors the
     * unlocked path of playChannel. An empty entry is always rejected, and the dialog closes on
     * both outcomes, so a wrong password needs another click on the channel.
     */
    private void promptPasswordForChannel(Channel channel, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);

        EditText passwordField = dialogView.findViewById(R.id.password);
        // Focusing the field with the D-pad does not raise the keyboard; only a click does,
        // through showKeyboard. Every password dialog here uses the same pattern.
        passwordField.setShowSoftInputOnFocus(false);
        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPasswordButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertPass = builder.create();
        // A transparent window background lets the inflated layout supply the dialog's look, and
        // the hidden soft input state keeps the keyboard closed when the dialog appears.
        alertPass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertPass.show();

        // The listener is attached after show(); it still takes effect because the button belongs
        // to dialogView, which the dialog is already displaying.
        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPassword = passwordField.getText().toString();
                String savedPassword = Prefs.prefs.getString(StringPool.TETT(), "12345"); // Default password
                // The stored value is read on each attempt, and the default given to getString
                // applies while nothing has been saved under the key.
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    startPlayback(channel);
                    showChannelDetails(index);
                    hideMenu();
                    channelNumberText = StringPool.ldpkcw();
                    // When the channel was picked from search results, search closes and the list
                    // is reloaded with the channel's own category.
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(channel.getCategoryId());
                    }
                } else {
                    StringPool.lPGTVGv();
                    showToast("Senha incorreta");
                }
                alertPass.dismiss();
            }
        });
    }

    /**
     * Lets the user into a locked category: a correct password loads its channels and focuses the
     * first row, like the unlocked branch of onPackageItemClick. The category's lock flag is left
     * unchanged, so the next click on it asks again, and no channel starts playing here.
     */
    private void promptPasswordForCategory(Category category, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);

        EditText passwordField = dialogView.findViewById(R.id.password);
        passwordField.setShowSoftInputOnFocus(false);
        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPasswordButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertPass = builder.create();
        alertPass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertPass.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPassword = passwordField.getText().toString();
                String savedPassword = Prefs.prefs.getString(StringPool.kbP(), "12345"); // Default password
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    currentCategoryIndex = position;
                    currentChannelIndex = 0;
                    loadChannels(category.getId());
                    onChannelChanged();
                    channelsRV.requestFocus();
                    channelsRV.setSelection(0);
                } else {
                    StringPool.e();
                    showToast("Senha incorreta");
                }
                alertPass.dismiss();
            }
        });
    }

    /**
     * Creates the lock password and saves it through Prefs.putString; it opens whenever
     * hasPassword returns true, before any lock can be added or used. Fields get the keyboard only
     * on click, and the first field takes focus once the dialog is up.
     */
    public void showNewPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_new_password, null);

        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        dialogTitle.setText(getResources().getString(R.string.create_pass));

        EditText passwordField = dialogView.findViewById(R.id.password);
        EditText confirmPasswordField = dialogView.findViewById(R.id.confirm_password);
        passwordField.setShowSoftInputOnFocus(false);
        confirmPasswordField.setShowSoftInputOnFocus(false);
        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        confirmPasswordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPasswordButton = dialogView.findViewById(R.id.save_password);
        builder.setView(dialogView);

        AlertDialog alertPass = builder.create();
        alertPass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertPass.show();
        passwordField.requestFocus();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPassword = passwordField.getText().toString();
                String confirmpassword = confirmPasswordField.getText().toString();
                // Checks run in order: both fields filled, both at least 5 characters, then equal.
                // For example "abcd" twice fails the length check, while "abcde" and "abcdf" pass
                // it and fail the match. The dialog stays open after every failure and closes only
                // after saving.
                if (!enteredPassword.isEmpty() && !confirmpassword.isEmpty()) {
                    if (enteredPassword.length() >= 5 && confirmpassword.length() >= 5) {
                        if (!(enteredPassword.equals(confirmpassword))) {
                            showToast(getString(R.string.pass_must_be_same));
                        } else {
                            showToast(getString(R.string.password_saved));
                            Prefs.putString(StringPool.q(), enteredPassword);
                            alertPass.dismiss();
                        }
                    } else showToast(getString(R.string.pass_only_5_digits));
                } else showToast(getString(R.string.pass_not_empty));
            }
        });

    }

    private boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only when the stored string has length zero; when nothing is stored, the
     * default given to getString is non-empty and the result is false. Callers treat true as a
     * reason to open showNewPasswordDialog instead of locking or unlocking.
     */
    private boolean hasPassword() {
        String savedPassword = Prefs.prefs.getString(StringPool.LlEmVhSA(), "12345"); // Default password
        return savedPassword.length() == 0;
    }

    /**
     * Undoes showSearch: hides the search box, clears its text and focus, and brings the category
     * list back.
     */
    private void hideSearch() {
        searchView.setVisibility(View.GONE);
        searchEditText.setText(StringPool.qSBBhliqP());
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers a finished download for the URI when the app's download tracker has one. Otherwise
     * the source type comes from Util.inferContentType, which looks at the URI's extension, so a
     * path ending in .m3u8 builds an HlsMediaSource and one ending in .mpd a DashMediaSource.
     */
    private MediaSource createMediaSource(Uri uri) {
        DownloadRequest downloadRequest =
                ((QuickPlayerApp) getApplication()).getDownloadTracker().getDownloadRequest(uri);

        if (downloadRequest != null) {
            return DownloadHelper.createMediaSource(downloadRequest, dataSourceFactory);
        }

        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // Reached only for a type outside the four handled above; the exception message ends
            // with the numeric type.
            default:
                throw new IllegalStateException(StringPool.mqu() + type);
        }
    }

    /**
     * Built once in onCreate and reused; showChannelSettings only refills the button labels and
     * listeners each time it opens.
     */
    private void initChannelSettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.channel_settings, null, false);

        // The last argument makes the popup focusable, so remote keys go to its buttons while it
        // is open.
        channelSettingsPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        // Transparent, so the popup layout's own background is what shows.
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        favoriteButton = popupView.findViewById(R.id.btn_favorite);
        channelLockButton = popupView.findViewById(R.id.btn_lock);
    }

    /**
     * Same construction as the channel popup; its lock button shares an id with the channel
     * popup's but is looked up in a different inflated view, so it is a separate button.
     */
    private void initCategorySettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.category_settings, null, false);

        categorySettingsPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        categoryLockButton = popupView.findViewById(R.id.btn_lock);
        categoryUpButton = popupView.findViewById(R.id.button_up);
        categoryDownButton = popupView.findViewById(R.id.button_down);
    }

    /**
     * Recolors the SearchView's inner text and icons for the dark overlay and wires live search:
     * every text change either runs a channel search or, once the text is empty, reloads the
     * current category.
     */
    private void initSearchView() {
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setShowSoftInputOnFocus(true);
                showKeyboard(v);
            }
        });
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
        // setIconified(false) keeps the box expanded, and clearFocus right after stops it taking
        // focus when the activity opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query asks channelViewModel for matches and shows them in the
                // channel list through the search results observer; clearing the text restores the
                // list of the category at currentCategoryIndex.
                if (!newText.isEmpty()) {
                    channelViewModel.searchChannels(newText);
                    channelViewModel.getSearchResults().observe(LiveActivity.this, new Observer<List<Channel>>() {
                        @Override
                        public void onChanged(List<Channel> channels) {
                            channelAdapter.setChannels(channels);
                        }
                    });
                } else {
                    loadChannels(categoryAdapter.getCategory(currentCategoryIndex).getId());
                }
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

    }

    /**
     * Always tears down the previous player first, so each call builds a fresh SimpleExoPlayer,
     * selector and media source for the given channel. The stream URL comes from UrlBuilder using
     * the channel's stream id plus a fixed suffix. playingChannel is set before building, so
     * onResume can rebuild the same channel after a release.
     */
    private void startPlayback(Channel channel) {
        releasePlayer();
        playingChannel = channel;
        // After releasePlayer this check always passes.
        if (player == null) {
            String fileName = channel.getStreamId().toString() + StringPool.Pa();
            Uri url = Uri.parse(UrlBuilder.buildStreamUrl(StringPool.nd(), fileName));
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, StringPool.WedtcCkSi()));
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            RenderersFactory renderersFactory = ((QuickPlayerApp) getApplication()).buildRenderersFactory(true);

            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Restores the track settings saved from the previous player.
            trackSelector.setParameters(trackSelectorParameters);
            player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector);
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(true);

            // The view is attached to the player only when DeviceUtils.isEnabled returns true; the
            // player is still built and prepared either way.
            if (DeviceUtils.isEnabled(this))
                playerView.setPlayer(player);
            playerView.setUseController(false);
            playerView.setErrorMessageProvider(new ErrorMessageProvider());
            playerView.setKeepScreenOn(true);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

            // REPEAT_MODE_ONE restarts the current item whenever it ends.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);

            mediaSource = createMediaSource(url);
            player.prepare(mediaSource);

            // Called right after prepare, when tracks may not be known yet; PlayerEventListener
            // calls it again on every state change.
            updateTrackButton();
        }
    }

    /**
     * Checks menuLayout only; showMenu and hideMenu always toggle both layouts together.
     */
    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    private void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    private void hideChannelDetails() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * A run only applies the number once keyPressCount is above 3; below that it reschedules
     * itself. Typed "12" gives index 11, which plays only when the adapter holds at least 12
     * channels. A larger number, or 0, clears the input and hides the indicator without changing
     * channel.
     */
    private void applyChannelNumberInput() {
        if (keyPressCount > 3 && !channelNumberText.isEmpty()) {
            int channelNumber = Integer.parseInt(channelNumberText) - 1;
            if (channelNumber >= 0 && channelNumber < channelAdapter.getCount()) {
                search_key.setVisibility(View.GONE);
                currentChannelIndex = channelNumber;
                onChannelChanged();
                playChannel(currentChannelIndex);
            } else {
                channelNumberText = StringPool.PKx();
                search_key.setVisibility(View.GONE);
                return; // Do not proceed if the entered number is larger than the number of channels
            }
        } else {
            scheduleChannelNumberInput();
        }
    }

    /**
     * Plays the channel at a position in channelAdapter, or opens the password dialog if it is
     * locked. A null channel does nothing, and any exception from the playback or UI steps is
     * caught and dropped.
     */
    private void playChannel(int channelIndex) {
        Channel channel = channelAdapter.getChannel(channelIndex);

        if (channel != null) try {

            if (!channel.isLocked()) {
                startPlayback(channel);
                showChannelDetails(channelIndex);
                hideMenu();
                channelNumberText = StringPool.mfMZbZjJ();
                if (isSearchVisible()) {
                    hideSearch();
                    loadChannels(channel.getCategoryId());
                }
            } else {
                promptPasswordForChannel(channel, channelIndex);
            }

        } catch (Exception ignored) {}
    }

    private void hideChannelDetailsNow() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Passed as the dismiss callback to TrackSelectionDialog so the tracks button can open the
     * dialog again.
     */
    private void onTracksDialogDismiss(DialogInterface dialogInterface) {
        tracksDialogShowing = false;
    }

    /**
     * Removes a category lock once the password is confirmed, persisting the change with
     * setCategoryLocked and closing the settings popup; a wrong or empty entry leaves the lock in
     * place.
     */
    private void promptUnlockCategory(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);

        EditText passwordField = dialogView.findViewById(R.id.password);
        passwordField.setShowSoftInputOnFocus(false);
        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPasswordButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertPass = builder.create();
        alertPass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertPass.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPassword = passwordField.getText().toString();
                String savedPassword = Prefs.prefs.getString(StringPool.XfHE(), "12345"); // Default password
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    category.setLocked(false);
                    setCategoryLocked(category);
                    categorySettingsPopup.dismiss();
                } else {
                    StringPool.rTpeRg();
                    showToast("Senha incorreta");
                }
                alertPass.dismiss();
            }
        });
    }

    /**
     * Channel counterpart of promptUnlockCategory: a correct password clears the lock, saves it
     * through updateChannel and closes the channel settings popup.
     */
    private void promptUnlockChannel(Channel channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);

        EditText passwordField = dialogView.findViewById(R.id.password);
        passwordField.setShowSoftInputOnFocus(false);
        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPasswordButton = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);

        AlertDialog alertPass = builder.create();
        alertPass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPass.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertPass.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPassword = passwordField.getText().toString();
                String savedPassword = Prefs.prefs.getString(StringPool.azqv(), "12345"); // Default password
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    channel.setLocked(false);
                    updateChannel(channel);
                    channelSettingsPopup.dismiss();
                } else {
                    StringPool.RbNlUm();
                    showToast("Senha incorreta");
                }
                alertPass.dismiss();
            }
        });
    }

    /**
     * Fetches the programme guide for one stream id and fills the four EPG views from the first
     * entry only. Retrofit runs these callbacks on the main thread, so the views can be set
     * directly. Start and end pass through SplashScreen.formatDate with a fixed pattern; title and
     * description arrive Base64-encoded and are decoded to text.
     */
    private void loadEpg(String url) {
        retroApi.getEpg(UrlBuilder.buildEpgUrl(url)).enqueue(new Callback<EpgResponse>() {
            @Override
            public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {

                // A missing body or an empty list leaves the fields as showChannelDetails cleared
                // them.
                if (response.body() != null && response.body().getEpgList().size() > 0) {
                    epgStart.setText(SplashScreen.formatDate(response.body().getEpgList().get(0).getStart(), StringPool.CFcdi()));
                    epgEnd.setText(SplashScreen.formatDate(response.body().getEpgList().get(0).getEnd(), StringPool.CFcdi()));
                    byte[] title = Base64.decode(response.body().getEpgList().get(0).getTitle(), Base64.DEFAULT);
                    epgTitle.setText(new String(title));
                    byte[] description = Base64.decode(response.body().getEpgList().get(0).getDescription(), Base64.DEFAULT);
                    epgDescription.setText(new String(description));
                }
            }

            // Network failures are ignored, with the same result.
            @Override
            public void onFailure(Call<EpgResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Does nothing when no player exists, so calling it from both the back path and a lifecycle
     * callback releases once. Track settings are saved before release because the selector is
     * dropped along with the player.
     */
    private void releasePlayer() {
        if (player != null) {
            savePlayerState();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void scheduleChannelNumberInput() {
        keyPressCount++;

        long delayInMillis = 1000;
        // postAtTime uses the uptime clock, so the target time is taken from
        // SystemClock.uptimeMillis, one second ahead.
        long scheduledTime = SystemClock.uptimeMillis() + delayInMillis;

        // A check still pending from an earlier digit is dropped, so only one check runs a second.
        handler.removeCallbacks(channelNumberRunnable);
        handler.postAtTime(channelNumberRunnable, scheduledTime);
    }

    private void onChannelChanged() {}

    /**
     * Shows the favorites list when the id equals a fixed value, otherwise the channels of that
     * category. The observer moves the selection to the top and gives focus to the channel list on
     * each delivery. Exceptions during setup are caught and dropped.
     */
    private void loadChannels(String id) {
        boolean isFavorites = id.equals(StringPool.QZAlyy());
        try {
            if (isFavorites) {
                channelViewModel.loadFavorites();
                channelViewModel.getFavorites().observe(this, new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {
                        channelAdapter.setChannels(channels);

                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(currentCategoryIndex);
                        channelsRV.requestFocus();

                        // Playback starts only on the first delivery, so the first load autoplays
                        // currentChannelIndex while later category changes or data updates just
                        // refresh the list.
                        if (firstLoad) {
                            playChannel(currentChannelIndex);
                            firstLoad = false;
                        }
                    }
                });
            } else {
                channelViewModel.loadCategoryChannels(id);
                channelViewModel.getChannels().observe(this, new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {
                        channelAdapter.setChannels(channels);

                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(currentCategoryIndex);
                        channelsRV.requestFocus();

                        if (firstLoad) {
                            playChannel(currentChannelIndex);
                            firstLoad = false;
                        }
                    }
                });
            }
        } catch (Exception ignored) {}
    }

    /**
     * Triggers the category load and, on every new category list, loads channels for the category
     * at currentCategoryIndex; onCreate sets that to 1, so the first list shown belongs to the
     * second category rather than the first.
     */
    private void loadCategories() {
        categoryViewModel.loadCategories();

        categoryViewModel.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                categoryAdapter.setCategories(categories);
                loadChannels(categoryAdapter.getCategory(currentCategoryIndex).getId());
            }
        });
    }

    /**
     * Opens the category popup for one list position and rebinds its three buttons. The position
     * is kept in a one-element array because the anonymous listeners cannot reassign a captured
     * local, yet each move must update it.
     */
    private void showCategorySettings(final int packageIndex) {
        final int[] selectedPosition = {packageIndex};
        categorySettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
        categoryUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bounds keep the position inside the list: with five categories, Up does nothing
                // at position 0 and Down does nothing at position 4. After each move the whole
                // order is saved and the list selection follows the moved item.
                if (selectedPosition[0] > 0) {
                    categoryAdapter.moveUp(selectedPosition[0]); // Move -1
                    selectedPosition[0]--;
                    saveCategoryOrder();
                    packagesRV.setSelection(selectedPosition[0]);
                }
            }
        });

        categoryDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(selectedPosition[0]); // Move +1
                    selectedPosition[0]++;
                    saveCategoryOrder();
                    packagesRV.setSelection(selectedPosition[0]);
                }
            }
        });

        // The label reflects the category at the position the popup opened with, while the lock
        // listener below reads selectedPosition[0], which Up and Down may have moved.
        if (categoryAdapter.getCategory(packageIndex).isLocked())
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        else
            categoryLockButton.setText(getResources().getString(R.string.add_lock));

        categoryLockButton.setOnClickListener(view -> toggleCategoryLock(selectedPosition[0], view));
    }

    /**
     * Fills and shows the channel details overlay for a position in channelAdapter, then schedules
     * two timed jobs: an EPG load after 1.5 s and hiding the overlay after 8 s. Both earlier posts
     * are removed first, so rapid channel changes restart the timers; three UP presses within 1.5
     * s produce one EPG request, for the last channel.
     */
    private void showChannelDetails(int position) {
        channelDetailsLayout.setVisibility(View.GONE);
        // Removing channelNumberRunnable also stops a pending typed-number check, since the field
        // may still hold it.
        handler.removeCallbacks(channelNumberRunnable);
        handler.removeCallbacks(epgRunnable);
        // The shown number is one-based: position 0 displays as channel 1.
        mChannelNumber.setText(String.format(Locale.ENGLISH, StringPool.faq(), position + 1));
        mChannelName.setText(channelAdapter.getChannel(position).getName());
        mChannelGroup.setText(categoryAdapter.getCategory(currentCategoryIndex).getName());
        String imageUrl = channelAdapter.getChannel(position).getImage();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);
        Glide.with(getApplicationContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(mChannelImage);

        channelDetailsLayout.setVisibility(View.VISIBLE);

        epgRunnable = () -> loadEpgForChannel(position);
        epgStart.setText(StringPool.cwNcuYW());
        epgEnd.setText(StringPool.cwNcuYW());
        epgTitle.setText(StringPool.cwNcuYW());
        epgDescription.setText(StringPool.cwNcuYW());
        handler.postDelayed(epgRunnable, 1500);

        channelNumberRunnable = () -> hideChannelDetailsNow();
        handler.postDelayed(channelNumberRunnable, 8000);
    }

    /**
     * The channel is looked up when the delayed job runs, not when it was posted, so the adapter
     * contents at that moment decide which stream id is used.
     */
    private void loadEpgForChannel(int position) {
        loadEpg(channelAdapter.getChannel(position).getStreamId().toString());
    }

    /**
     * Decides what the category lock button does: when hasPassword returns true it opens password
     * creation with no lock change; a locked category asks for the password before unlocking; an
     * unlocked one is locked at once without a password and the popup closes.
     */
    private void toggleCategoryLock(int packageIndex, View view) {
        if (hasPassword()) {
            showNewPasswordDialog();
        } else {
            if (categoryAdapter.getCategory(packageIndex).isLocked())
                promptUnlockCategory(categoryAdapter.getCategory(packageIndex));
            else {
                categoryAdapter.getCategory(packageIndex).setLocked(true);
                setCategoryLocked(categoryAdapter.getCategory(packageIndex));
                categorySettingsPopup.dismiss();
            }
        }
    }

    /**
     * Opens the channel popup with labels matching the channel's current favorite and lock flags;
     * the listeners capture this channel object, so the toggles change it directly and then
     * persist it.
     */
    private void showChannelSettings(Channel channel) {
        channelSettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
        if (channel.isFavorite())
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        else
            favoriteButton.setText(getResources().getString(R.string.add_fav));

        if (channel.isLocked())
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        else
            channelLockButton.setText(getResources().getString(R.string.add_lock));

        favoriteButton.setOnClickListener(view -> toggleFavorite(channel, view));
        channelLockButton.setOnClickListener(view -> toggleChannelLock(channel, view));

    }

    /**
     * The system service name comes from StringPool; when the lookup returns null the keyboard
     * simply does not open.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringPool.rTTpjBLS());
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Shows both menu layouts and moves focus and selection to the current channel, scrolling so
     * it is in view.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(currentChannelIndex);
        channelsRV.smoothScrollToPosition(currentChannelIndex);
    }

    /**
     * Search replaces the category list while open; hideSearch reverses both changes.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    /**
     * Flips the favorite flag with no password, persists it and closes the popup.
     */
    private void toggleFavorite(Channel channel, View view) {
        channel.setFavorite(!channel.isFavorite());
        updateChannel(channel);
        channelSettingsPopup.dismiss();
    }

    /**
     * Same three-way choice as toggleCategoryLock, applied to one channel and saved with
     * updateChannel.
     */
    private void toggleChannelLock(Channel channel, View view) {
        if (hasPassword()) {
            showNewPasswordDialog();
        } else {
            if (channel.isLocked())
                promptUnlockChannel(channel);
            else {
                channel.setLocked(true);
                updateChannel(channel);
                channelSettingsPopup.dismiss();
            }
        }
    }

    /**
     * Called on every digit: keyPressCount drops to 0 and the number check runs at once, finds the
     * count too low and reschedules itself each second. Counting from the last digit, the count
     * becomes 1 at once and 2, 3 and 4 at seconds 1, 2 and 3; at second 4 the check sees 4, above
     * 3, and applies the number. A new digit in that window restarts the wait.
     */
    private void runChannelNumberNow() {
        keyPressCount = 0;
        channelNumberRunnable = () -> applyChannelNumberInput();
        channelNumberRunnable.run();
    }


    /**
     * Called after each startPlayback and on every player state change.
     */
    private void updateTrackButton() {
        selectTracksButton.setEnabled(player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    /**
     * Saves a category's lock flag to the category repository and as a ChannelRecord with its
     * position, a true favorite flag and last argument 2, then redraws the category list.
     */
    private void setCategoryLocked(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelRecord channelRecord = new ChannelRecord(category.getId(), category.getPosition(), true, category.isLocked(), 2);
        channelStateViewModel.saveRecord(channelRecord);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Channel form of the same save: the record uses the stream id as its id, the channel's own
     * favorite and lock flags and last argument 1.
     */
    private void updateChannel(Channel channel) {
        channelViewModel.updateChannel(channel);
        ChannelRecord channelRecord = new ChannelRecord(channel.getStreamId().toString(), channel.getPosition(), channel.isFavorite(), channel.isLocked(), 1);
        channelStateViewModel.saveRecord(channelRecord);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the adapter's current order as one record per category, each holding its list index
     * as position. After the category at index 2 moves up, it is saved with position 1 and the one
     * it passed with position 2. Positions and lock flags are then copied back onto the category
     * objects by id, and the whole list is updated in the repository.
     */
    private void saveCategoryOrder() {
        List<ChannelRecord> channelRecords = new ArrayList<>();
        List<Category> packages = categoryAdapter.getCategories();
        for (int i = 0; i < packages.size(); i++)
            channelRecords.add(new ChannelRecord(packages.get(i).getId(), i, true, packages.get(i).isLocked(), 2));

        channelStateViewModel.saveRecords(channelRecords);
        // Matching is by id, so categories sharing an id all end with the values of the last
        // record carrying that id.
        for (ChannelRecord record : channelRecords) {
            for (Category cat : packages)
                if (record.getId().equals(cat.getId())) {
                    cat.setPosition(record.getPosition());
                    cat.setLocked(record.isLocked());
                }
        }

        categoryViewModel.updateCategories(packages);
    }

    private void savePlayerState() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    public void onSwipeDown() {}

    public void onSwipeLeft() {}

    public void onSwipeRight() {}

    public void onSwipeUp() {}

    /**
     * Handles key-down events only; other actions go straight to the default handling. Each branch
     * that consumes a key returns true, and anything not consumed falls through to
     * super.dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // BACK closes the innermost layer first: search, then the menu, and only when neither
            // is open releases the player and finishes the activity.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                } else if (isMenuVisible()) {
                    hideMenu();
                    return true;
                } else {
                    if (playerView != null) {
                        releasePlayer();
                    }
                    finish();
                }
            }

            // Show menu on center key press
            if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) && !isMenuVisible()) {
                showMenu();
                return true;
            }

            // With the menu hidden, RIGHT reveals the details overlay for 8 s if it is hidden.
            // There is no return, so the key also reaches the focus check below and the default
            // handling.
            if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode() && !isMenuVisible()) {
                if (channelDetailsLayout.getVisibility() == View.GONE) {
                    channelDetailsLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(channelNumberRunnable);
                    channelNumberRunnable = () -> hideChannelDetails();
                    handler.postDelayed(channelNumberRunnable, 8000);
                }
            }

            // LEFT or RIGHT while the channel list has focus moves focus to the category list.
            if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                if (channelsRV.isFocused())
                    packagesRV.requestFocus();
            }

            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && !isMenuVisible()) {
                // DOWN goes to the previous channel and wraps from the first to the last: with 10
                // channels, index 0 becomes 9. UP below does the reverse, so index 9 becomes 0.
                currentChannelIndex = (currentChannelIndex == 0) ? channelAdapter.getCount() - 1 : currentChannelIndex - 1;
                playChannel(currentChannelIndex);
                onChannelChanged();
                return true;
            }

            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && !isMenuVisible()) {
                currentChannelIndex = (currentChannelIndex == channelAdapter.getCount() - 1) ? 0 : currentChannelIndex + 1;
                playChannel(currentChannelIndex);
                onChannelChanged();
                return true;
            }

            StringPool.WbZqFcV();

            // Each of the KEYCODE_0 through KEYCODE_9 blocks appends one digit. With 120 channels,
            // "1" and "12" are accepted. "121" maps to index 120, above the last index 119, so the
            // no-data text shows and the scheduled check then discards the number.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.UzovJYnv();
                search_key.setText(channelNumberText);
                // Both branches call runChannelNumberNow; only the text shown differs.
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.jAgOp();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.OmJd();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.aIuaA();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.DBN();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.ePxN();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.sxkaMiBbR();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.HHZ();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.CvdtNHZ();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

            if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberText += StringPool.Cj();
                search_key.setText(channelNumberText);
                if (Integer.parseInt(channelNumberText) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("N\u00e3o existem dados");
                    runChannelNumberNow();
                } else runChannelNumberNow();
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Same order as the BACK branch of dispatchKeyEvent, for back events that reach the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (isSearchVisible()) {
            hideSearch();
        } else if (isMenuVisible()) {
            hideMenu();
        } else {
            if (playerView != null) {
                releasePlayer();
            }

            finish();
        }
    }

    /**
     * A click on a channel row makes it current and plays it, with the password prompt for locked
     * channels.
     */
    @OnItemClick(R.id.channels_list)
    public void onChannelItemClick(AdapterView<?> adapterView, int i) {
        currentChannelIndex = i;
        onChannelChanged();
        playChannel(i);
    }

    /**
     * An unlocked category opens at once. A locked one asks for the password, or opens password
     * creation when hasPassword returns true, which leaves the list unchanged.
     */
    @OnItemClick(R.id.packages_list)
    public void onPackageItemClick(AdapterView<?> adapterView, int i) {
        Category category = categoryAdapter.getCategory(i);
        if (!category.isLocked()) {
            currentCategoryIndex = i;
            currentChannelIndex = 0;

            loadChannels(category.getId());
            onChannelChanged();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!hasPassword()) {
                promptPasswordForCategory(category, i);
            } else {
                showNewPasswordDialog();
            }
        }
    }

    /**
     * Returning true marks the long press consumed; the popup then handles reordering and locking.
     */
    @OnItemLongClick(R.id.packages_list)
    public boolean onLongCategoryItemClick(AdapterView<?> adapterView, int i) {
        showCategorySettings(i);
        return true;
    }

    @OnItemLongClick(R.id.channels_list)
    public boolean onLongChannelItemClick(AdapterView<?> adapterView, int i) {
        showChannelSettings(channelAdapter.getChannel(i));
        return true;
    }

    @OnClick(R.id.btn_search)
    public void onSearchButtonClick() {
        showSearch();
    }

    /**
     * Setup order matters: the layout must be set before ButterKnife binds views, and the adapters
     * must exist before loadCategories, whose observer fills them. LiveData delivers to observers
     * only once the activity is started, so the popups and search view initialized after
     * loadCategories are ready before the first list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        b6.ActivityInitializer.init(this);
        ButterKnife.bind(this);
        retroApi = RetroConfection.getClient().create(RetroApi.class);
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the shared cookie store only if another handler is current, so repeated
        // creations do not reset it.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        try {
            currentChannelIndex = 0;
            currentCategoryIndex = 1;
        } catch (Exception ignored) {
        }

        // Default selector parameters must exist before the first startPlayback applies them.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelRepository.class);

        if (DeviceUtils.isEnabled(this))
            categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryRepository.class);

        channelStateViewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsRepository.class);

        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);

        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);

        gestureDetector = new GestureDetector(this, new GestureListener());

        loadCategories();
        initChannelSettingsPopup();
        initCategorySettingsPopup();
        initSearchView();
    }

    /**
     * Cancels the pending hide or number check held in channelNumberRunnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(channelNumberRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player released in onPause or onStop is built again for the same channel.
        if (player == null && playingChannel != null) {
            startPlayback(playingChannel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release happens in onPause when Util.SDK_INT is at most 23 and in onStop when it is above 23.
        // The two conditions are complementary, so only one of the two releases.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * On API levels above 23 the view is resumed here and paused in onStop, alongside the release
     * done there.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Passes touches to the gesture detector first; a tap or qualifying fling it reports as
     * handled is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Opens the track selection dialog only for this button, only when none is open and only when
     * the selector has tracks to show.
     */
    @OnClick(R.id.select_tracks_button)
    public void setSelectTracksButtonClick(View view) {
        if (view == selectTracksButton
                && !tracksDialogShowing
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            tracksDialogShowing = true;
            TrackSelectionDialog.createForTrackSelector(trackSelector, this::onTracksDialogDismiss)
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Cycles the resize mode by stepping its integer value and wrapping from ZOOM to FIT. With
     * ExoPlayer's constants FIT 0, FIXED_WIDTH 1, FIXED_HEIGHT 2, FILL 3 and ZOOM 4, the FILL mode
     * set in startPlayback goes to ZOOM, then FIT, FIXED_WIDTH, FIXED_HEIGHT and back to FILL.
     */
    @OnClick(R.id.btn_aspect)
    public void setVideoAspectSize() {
        if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        else
            playerView.setResizeMode(playerView.getResizeMode() + 1);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Supplies the player view with the text to show for a playback error; renderer errors caused
     * by decoder setup get specific messages.
     */
    private class ErrorMessageProvider
            implements com.google.android.exoplayer2.util.ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no decoder was chosen: a failed decoder query, a
                    // missing secure decoder for the MIME type, or no decoder at all each get
                    // their own text. A non-null codecInfo means the chosen decoder failed to
                    // start, and its name goes into the message.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            // The Integer in the pair is always 0. Only a DecoderInitializationException cause gets a
            // specific message; anything else shows error_generic.
            return Pair.create(0, errorString);
        }
    }

    /**
     * Turns touches on the activity into menu toggles and swipe calls.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what lets the detector go on to report taps and flings
            // for the same gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isMenuVisible())
                showMenu();
            else
                hideMenu();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis of movement decides the direction, and both distance and speed
                // on that axis must exceed 100, in pixels and pixels per second. A move of 150
                // right and 40 down at 300 px/s calls onSwipeRight; a move of 80 right calls
                // nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Reacts to the current player's events through the activity's player field, which holds the
     * player this listener was added to until the next release.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Each playback error triggers an immediate retry of the same source.
            player.retry();
        }

        @Override
        public void onPositionDiscontinuity(int transition) {
            // A position jump while an error is pending also retries.
            if (player.getPlaybackError() != null) {
                player.retry();
            }
        }

        @Override
        public void onPlayerStateChanged(
                boolean playWhenReady,
                int playbackState) {
            updateTrackButton();
        }
    }

}
