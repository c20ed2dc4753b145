/*
 * Shows a TV-style screen of channel categories and channels, and passes the chosen channel's
 * stream URL to one of two external player apps rather than playing it here. Category and channel
 * lists come from repository LiveData observed in loadCategories and loadChannels: each category
 * delivery reloads the channels at selectedCategoryIndex, and the first channel delivery plays
 * selectedChannelIndex. dispatchKeyEvent turns remote keys into channel changes, opening the menu,
 * or typed digits that a Handler commits after a pause. Long presses open popups that toggle
 * favorites and locks or reorder categories, and each change is saved both in a repository and as
 * ChannelRecord entries in SettingsRepository. Locked items need the password kept in Prefs, and
 * one must be created first when the stored value is empty.
 */
package com.melmeren.hometv.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.melmeren.hometv.adapter.LiveAdapter;
import com.melmeren.hometv.adapter.LiveCatAdapter;
import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import b6.ActivityInitializer;
import h5.BaseActivity;
import j5.SettingsRepository;
import k5.ChannelRepository;
import l5.CategoryRepository;
import q5.ViewModelFactory;
import u5.Category;
import u5.Channel;
import u5.ChannelRecord;
import z5.DeviceUtils;
import z5.Prefs;
import z5.UrlBuilder;

import obfuse3.obfuse.StringPool;

public class ExternalActivity extends BaseActivity {

    /**
     * Popup buttons found once in initChannelSettings and initCategorySettings. showChannelMenu
     * and showCategoryMenu replace their click listeners each time a popup opens, so every
     * listener acts on the item from the latest open.
     */
    Button favoriteButton, channelLockButton, categoryLockButton, upButton, downButton;
    @BindView(R.id.menu_layout)
    ConstraintLayout menuLayout;
    @BindView(R.id.main_root)
    ConstraintLayout mainRoot;
    @BindView(R.id.search_key)
    TextView search_key;
    @BindView(R.id.channels_list)
    ListView channelsRV;
    @BindView(R.id.packages_list)
    ListView packagesRV;
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Obtained from ViewModelProviders in onCreate. Every load, toggle and save in this activity
     * goes through these three instances.
     */
    private ChannelRepository channelRepository;
    private CategoryRepository categoryRepository;
    private SettingsRepository settingsRepository;
    /**
     * Read from Prefs at the end of onCreate with a default of 2. openChannel uses the
     * openInMxPlayer path for 2 and the openInVlc path for every other value.
     */
    private int playerType;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    private PopupWindow channelSettingsPopup, categorySettingsPopup;
    private GestureDetector gestureDetector;
    /**
     * Digits typed on the remote, one appended per key press. dispatchKeyEvent and
     * commitChannelNumber parse this as a 1-based channel number.
     */
    private String channelNumberInput = StringPool.UUum();
    /**
     * Counts the one-second waits since the last digit. scheduleSelect resets it to 0, and
     * commitChannelNumber commits only once it exceeds 3.
     */
    private int pressCount;
    /**
     * The one pending commit task. It is kept in a field so that a new digit, and onDestroy, can
     * cancel it with removeCallbacks.
     */
    private Runnable selectRunnable;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the commit task can update views.
     */
    private Handler handler = new Handler();
    /**
     * Zero-based positions in the current adapters. selectedChannelIndex also drives the up and
     * down wraparound and the autoplay on the first load.
     */
    private int selectedChannelIndex = 0;
    private int selectedCategoryIndex = 0;
    /**
     * Cleared after the first channel list is delivered, so later deliveries only refresh the list
     * and do not start playback.
     */
    private boolean firstLoad = true;

    /**
     * A missing key returns the default "12345", so this is true only when an empty string has
     * been stored under the key.
     */
    private boolean isPasswordBlank() {
        return Prefs.prefs.getString(StringPool.PrXjqueSw(), "12345").length() == 0;
    }

    // Plays the typed channel number once the digit timer has expired, otherwise waits another second.
    private void commitChannelNumber() {
        // Each reschedule adds one to pressCount, so the number is committed on the fourth delayed
        // run. For a digit typed at time t, checks run at t, t+1s, t+2s, t+3s and t+4s, and only
        // the last one sees pressCount 4 and plays.
        if (pressCount > 3 && !channelNumberInput.isEmpty()) {
            // The typed number is 1-based, so "12" becomes adapter position 11. That position is
            // then kept in selectedChannelIndex, so the arrow keys continue from it.
            int ch = Integer.parseInt(channelNumberInput) - 1;
            if (ch >= 0 && ch < channelAdapter.getCount()) {
                search_key.setVisibility(View.GONE);
                selectedChannelIndex = ch;
                playChannel(ch);
            } else {
                // A number past the end of the list, or 0, is discarded rather than played.
                channelNumberInput = StringPool.CEoXWlZC();
                search_key.setVisibility(View.GONE);
            }
        } else {
            // Reposts the same selectRunnable one second later. A newer digit cancels it in
            // scheduleSelect before it runs.
            scheduleDigitCommit();
        }
    }

    /**
     * Three cases, in order. With no stored password, one must be created first. A locked category
     * asks for the password to unlock it. An unlocked category is locked at once, with no
     * password. The position comes from showCategoryMenu's selectedPosition, so it follows any up
     * or down moves made while the popup was open.
     */
    private void onCategoryLockClick(int i, View view) {
        if (isPasswordBlank()) {
            showPasswordCreation();
        } else if (categoryAdapter.getCategory(i).isLocked()) {
            promptCategoryUnlock(categoryAdapter.getCategory(i));
        } else {
            categoryAdapter.getCategory(i).setLocked(true);
            saveCategory(categoryAdapter.getCategory(i));
            categorySettingsPopup.dismiss();
        }
    }

    /**
     * Toggles rather than sets, so two clicks restore the first state. The popup closes after each
     * change, so its label is rebuilt on the next open.
     */
    private void onChannelFavoriteClick(Channel channel, View view) {
        channel.setFavorite(!channel.isFavorite());
        saveChannel(channel);
        channelSettingsPopup.dismiss();
    }

    /**
     * Same order as onCategoryLockClick: locking needs only an existing password, and unlocking
     * goes through promptChannelUnlock, which closes the popup itself on success.
     */
    private void onChannelLockClick(Channel channel, View view) {
        if (isPasswordBlank()) {
            showPasswordCreation();
        } else if (channel.isLocked()) {
            promptChannelUnlock(channel);
        } else {
            channel.setLocked(true);
            saveChannel(channel);
            channelSettingsPopup.dismiss();
        }
    }

    /**
     * Cancels the pending check of the previous digit, restarts the count and runs the check
     * immediately. That first run always reschedules, because 0 is not greater than 3.
     */
    private void scheduleSelect() {
        // This must run before selectRunnable is replaced. Otherwise the task posted for the
        // previous digit would stay queued under the old reference and could commit a partial
        // number.
        handler.removeCallbacks(selectRunnable);
        pressCount = 0;
        selectRunnable = () -> commitChannelNumber();
        selectRunnable.run();
    }

    /**
     * setPackage limits the intent to one app, so no chooser appears. If that app has no matching
     * activity, startActivity throws ActivityNotFoundException.
     */
    private void openInMxPlayer(Uri uri) {
        Intent intent = new Intent(StringPool.lR());
        intent.setDataAndType(uri, StringPool.dTLRkZZWh());
        intent.setPackage(StringPool.ZTuQ());
        startActivity(intent);
    }

    /**
     * Plays unlocked channels directly and sends locked ones through promptChannelPassword. Any
     * exception from the adapter or from starting the player is swallowed, so a failed start
     * leaves the screen unchanged.
     */
    private void playChannel(int adapterPosition) {
        Channel ch = channelAdapter.getChannel(adapterPosition);
        if (ch != null) {
            try {
                if (!ch.isLocked()) {
                    openChannel(ch);
                    channelNumberInput = StringPool.z();
                } else {
                    promptChannelPassword(ch, adapterPosition);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Unlike openInMxPlayer, this names an explicit component. setDataAndTypeAndNormalize
     * lowercases the URI scheme and normalizes the MIME type before setting them.
     */
    private void openInVlc(Uri uri) {
        Intent vlcIntent = new Intent(StringPool.zIYXF());
        String pack = StringPool.xMKAl();
        vlcIntent.setPackage(pack);
        vlcIntent.setDataAndTypeAndNormalize(uri, StringPool.zJ());
        vlcIntent.setComponent(new ComponentName(pack, StringPool.eOrRb()));
        startActivity(vlcIntent);
    }

    /**
     * postAtTime expects a time on the uptimeMillis clock, so the task is due one second from now
     * by that clock.
     */
    private void scheduleDigitCommit() {
        pressCount++;
        long time = SystemClock.uptimeMillis() + 1000L;
        handler.postAtTime(selectRunnable, time);
    }

    /**
     * Chooses between the favorites list and one category's channels by comparing catId with a
     * fixed id from StringPool. The two observers do the same work. Each call attaches a new
     * observer to the chosen LiveData, tied to this activity's lifecycle.
     */
    private void loadChannels(String catId) {
        boolean isSpecialCategory = catId.equals(StringPool.OpsSIFbw());
        try {
            LiveData<List<Channel>> data;
            Observer<List<Channel>> observer;
            if (isSpecialCategory) {
                channelRepository.loadFavorites();
                data = channelRepository.getFavorites();
                observer = new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {
                        channelAdapter.setChannels(channels);
                        // Resets the list to its top on every delivery, then gives focus to the
                        // channel list.
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(selectedCategoryIndex);
                        channelsRV.requestFocus();
                        // Only the first delivery autoplays. Later category changes leave playback
                        // to the user.
                        if (firstLoad) {
                            playChannel(selectedChannelIndex);
                            firstLoad = false;
                        }
                    }
                };
            } else {
                channelRepository.loadCategoryChannels(catId);
                data = channelRepository.getChannels();
                observer = new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {
                        channelAdapter.setChannels(channels);
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(selectedCategoryIndex);
                        channelsRV.requestFocus();
                        if (firstLoad) {
                            playChannel(selectedChannelIndex);
                            firstLoad = false;
                        }
                    }
                };
            }
            // LiveData delivers to this observer only while the activity is at least started, and
            // removes it when the activity is destroyed.
            data.observe(this, observer);
        } catch (Exception ignored) {
        }
    }

    /**
     * Whenever a new category list is delivered, channels reload for the category at
     * selectedCategoryIndex in that list, chosen by position and not by id.
     */
    private void loadCategories() {
        categoryRepository.loadCategories();
        categoryRepository.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                categoryAdapter.setCategories(categories);
                // selectedCategoryIndex starts at 0, so on first launch the channels of the first
                // delivered category load.
                loadChannels(categoryAdapter.getCategory(selectedCategoryIndex).getId());
            }
        });
    }

    private void showCategoryMenu(int i) {
        // A one-element array, so the click lambdas can change the position while the captured
        // variable stays effectively final.
        int[] selectedPosition = {i};
        categorySettingsPopup.showAtLocation(mainRoot, Gravity.CENTER, 0, 0);
        // Moving up from position 0 does nothing. Otherwise the adapter moves the row, the index
        // follows the category, the whole order is saved and the list selection moves with it. For
        // example, a category at 3 ends up at 2 with row 2 selected.
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition[0] > 0) {
                    categoryAdapter.moveUp(selectedPosition[0]);
                    selectedPosition[0]--;
                    saveCategoryOrder();
                    packagesRV.setSelection(selectedPosition[0]);
                }
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is getCount() - 1, so with 6 categories the one at position 5
                // cannot move down.
                if (selectedPosition[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(selectedPosition[0]);
                    selectedPosition[0]++;
                    saveCategoryOrder();
                    packagesRV.setSelection(selectedPosition[0]);
                }
            }
        });
        // The label shows the lock state of the long-pressed row, read once when the popup opens.
        categoryLockButton.setText(categoryAdapter.getCategory(i).isLocked() ? getResources().getString(R.string.remove_lock) : getResources().getString(R.string.add_lock));
        categoryLockButton.setOnClickListener(view -> onCategoryLockClick(selectedPosition[0], view));
    }

    private void showChannelMenu(Channel channel) {
        channelSettingsPopup.showAtLocation(mainRoot, Gravity.CENTER, 0, 0);
        favoriteButton.setText(channel.isFavorite() ? getResources().getString(R.string.remove_fav) : getResources().getString(R.string.add_fav));
        channelLockButton.setText(channel.isLocked() ? getResources().getString(R.string.remove_lock) : getResources().getString(R.string.add_lock));
        // The Channel object itself is captured, so the toggles act on it even if the list reloads
        // while the popup is open.
        favoriteButton.setOnClickListener(view -> onChannelFavoriteClick(channel, view));
        channelLockButton.setOnClickListener(view -> onChannelLockClick(channel, view));
    }

    /**
     * Needed because every password field turns off the soft keyboard on focus, so the keyboard
     * appears only when a field is clicked. The null check covers getSystemService returning null.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(StringPool.m());
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Makes the menu visible, then focuses the channel list and scrolls to selectedChannelIndex,
     * so the menu opens on the channel last played.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(selectedChannelIndex);
        channelsRV.smoothScrollToPosition(selectedChannelIndex);
    }

    /**
     * Writes the category twice: to CategoryRepository, and as a ChannelRecord keyed by its id
     * with true and 2 in the last fields. notifyDataSetChanged redraws the rows so lock changes
     * show.
     */
    private void saveCategory(Category category) {
        categoryRepository.updateCategory(category);
        ChannelRecord rec = new ChannelRecord(category.getId(), category.getPosition(), true, category.isLocked(), 2);
        settingsRepository.saveRecord(rec);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Channels are keyed by the string form of their stream id and carry their own favorite and
     * lock flags, with 1 as the last field. The adapter is refreshed so the row shows the new
     * state.
     */
    private void saveChannel(Channel channel) {
        channelRepository.updateChannel(channel);
        ChannelRecord rec = new ChannelRecord(channel.getStreamId().toString(), channel.getPosition(), channel.isFavorite(), channel.isLocked(), 1);
        settingsRepository.saveRecord(rec);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds a record for every category, using its current adapter index as the position. For
     * example, after the fourth of five categories moves up, positions 0 to 4 are rewritten in the
     * new order. The nested loop then copies each record's position and lock back onto the
     * category with the same id, using n times n comparisons, before the full list goes to
     * updateCategories.
     */
    private void saveCategoryOrder() {
        List<ChannelRecord> list = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            list.add(new ChannelRecord(categories.get(i).getId(), i, true, categories.get(i).isLocked(), 2));
        }
        settingsRepository.saveRecords(list);
        for (ChannelRecord record : list) {
            for (Category cat : categories) {
                if (record.getId().equals(cat.getId())) {
                    cat.setPosition(record.getPosition());
                    cat.setLocked(record.isLocked());
                }
            }
        }
        categoryRepository.updateCategories(categories);
    }

    /**
     * Shows a custom layout in an AlertDialog. The download button tries a first URI built from
     * the package name and, if no activity handles it, a second URI with the same action. If both
     * fail, nothing further happens.
     */
    private void showDownloadDialog(String appName, String packageName) {
        String msg = getString(R.string.download_msg, appName);
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesBtn = layout.findViewById(R.id.yes_button);
        Button noBtn = layout.findViewById(R.id.cancel_button);
        TextView title = layout.findViewById(R.id.dialog_title);
        TextView message = layout.findViewById(R.id.dialog_text);
        yesBtn.setText(getResources().getString(R.string.download));
        noBtn.setText(getResources().getString(R.string.cancel));
        message.setText(msg);
        title.setText(getResources().getString(R.string.important));
        downloadDialog.setView(layout);
        AlertDialog dlg = downloadDialog.create();
        dlg.show();
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = StringPool.Q();
                try {
                    startActivity(new Intent(action, Uri.parse(StringPool.DUQkJ() + packageName)));
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(action, Uri.parse(StringPool.vCl() + packageName)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Shows a one-attempt password dialog. The expected value is read from Prefs under a
     * StringPool key, defaulting to "12345". An empty entry never matches, and the dialog closes
     * after either outcome. On a match the channel opens through openChannel and stays locked.
     */
    private void promptChannelPassword(Channel channel, int position) {
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = layout.findViewById(R.id.password);
        password.setShowSoftInputOnFocus(false);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button enterBtn = layout.findViewById(R.id.enter_password);
        passwordDialog.setView(layout);
        AlertDialog dialog = passwordDialog.create();
        // A transparent window background, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the keyboard hidden when the dialog opens. Together with
        // setShowSoftInputOnFocus(false), it appears only when the field is clicked.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = password.getText().toString();
                String actualPass = Prefs.prefs.getString(StringPool.nxpGXOMfN(), "12345");
                if (!pass.isEmpty() && pass.equals(actualPass)) {
                    openChannel(channel);
                    channelNumberInput = StringPool.uozSzEI();
                } else {
                    StringPool.zNRGN();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as promptChannelPassword. On a match it does what onPackageItemClick does for an
     * unlocked category: selects the category, resets the channel to 0 and loads its channels,
     * leaving the category locked.
     */
    private void promptCategoryPassword(Category category, int position) {
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = layout.findViewById(R.id.password);
        password.setShowSoftInputOnFocus(false);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button enterBtn = layout.findViewById(R.id.enter_password);
        passwordDialog.setView(layout);
        AlertDialog dialog = passwordDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = password.getText().toString();
                String actualPass = Prefs.prefs.getString(StringPool.CBsZ(), "12345");
                if (!pass.isEmpty() && pass.equals(actualPass)) {
                    selectedCategoryIndex = position;
                    selectedChannelIndex = 0;
                    loadChannels(category.getId());
                    channelsRV.requestFocus();
                    channelsRV.setSelection(0);
                } else {
                    StringPool.jlQgNCV();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Password dialog for removing a category lock. A match unlocks the category, saves it through
     * saveCategory and closes the settings popup. A miss leaves the popup open and the lock
     * unchanged.
     */
    private void promptCategoryUnlock(Category category) {
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = layout.findViewById(R.id.password);
        password.setShowSoftInputOnFocus(false);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button enterBtn = layout.findViewById(R.id.enter_password);
        passwordDialog.setView(layout);
        AlertDialog dialog = passwordDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = password.getText().toString();
                String actualPass = Prefs.prefs.getString(StringPool.YURjLW(), "12345");
                if (!pass.isEmpty() && pass.equals(actualPass)) {
                    category.setLocked(false);
                    saveCategory(category);
                    categorySettingsPopup.dismiss();
                } else {
                    StringPool.uODNUzAk();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Counterpart for channels: a match clears the lock, saves through saveChannel and closes the
     * channel popup.
     */
    private void promptChannelUnlock(Channel channel) {
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = layout.findViewById(R.id.password);
        password.setShowSoftInputOnFocus(false);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button enterBtn = layout.findViewById(R.id.enter_password);
        passwordDialog.setView(layout);
        AlertDialog dialog = passwordDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = password.getText().toString();
                String actualPass = Prefs.prefs.getString(StringPool.x(), "12345");
                if (!pass.isEmpty() && pass.equals(actualPass)) {
                    channel.setLocked(false);
                    saveChannel(channel);
                    channelSettingsPopup.dismiss();
                } else {
                    StringPool.mtKUPG();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds the category popup once. The true argument makes it focusable so remote keys reach
     * its buttons, and the outside-touchable flag plus a background drawable let a touch outside
     * dismiss it.
     */
    private void initCategorySettings() {
        View view = getLayoutInflater().inflate(R.layout.category_settings, null, false);
        categorySettingsPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryLockButton = view.findViewById(R.id.btn_lock);
        upButton = view.findViewById(R.id.button_up);
        downButton = view.findViewById(R.id.button_down);
    }

    /**
     * Same setup for the channel popup. Its favorite and lock buttons are kept in fields for
     * showChannelMenu.
     */
    private void initChannelSettings() {
        View view = getLayoutInflater().inflate(R.layout.channel_settings, null, false);
        channelSettingsPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        favoriteButton = view.findViewById(R.id.btn_favorite);
        channelLockButton = view.findViewById(R.id.btn_lock);
    }

    // Opens the stream in the configured external player, or offers to download it.
    private void openChannel(Channel channel) {
        // The stream id plus a suffix from StringPool forms the file name, which
        // UrlBuilder.buildStreamUrl turns into the stream URL.
        String fileName = channel.getStreamId().toString() + StringPool.CHaH();
        Uri uri = Uri.parse(UrlBuilder.buildStreamUrl(StringPool.SrNES(), fileName));
        String pack;
        int label;
        // Only playerType 2 takes this branch. Any other stored value, such as 0 or 1, uses the
        // other player.
        if (playerType == 2) {
            pack = StringPool.PfWAJ();
            label = R.string.mx_player;
            if (isPackageInstalled(this, pack)) {
                openInMxPlayer(uri);
                return;
            }
        } else {
            pack = StringPool.qyxB();
            label = R.string.vlc_player;
            if (isPackageInstalled(this, pack)) {
                openInVlc(uri);
                return;
            }
        }
        // Reached only when the chosen player package is missing. The dialog names the player by
        // its string resource and passes the package name on to the download links.
        String playerName = getString(label);
        showDownloadDialog(playerName, pack);
    }


    /**
     * Relies only on getPackageInfo throwing NameNotFoundException when the package is absent.
     */
    private boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * While the menu shows, dispatchKeyEvent lets the keys it would handle fall through to the
     * default dispatch, so the lists receive them.
     */
    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Targets of SwipeGestureListener.onFling. Their bodies are empty, so a recognized fling is
     * consumed with no further effect.
     */
    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    /**
     * Asks for a new password twice, with checks in order. "1234" in both fields shows the length
     * message, and "12345" with "12346" shows the mismatch message. Only equal strings of at least
     * five characters are stored. The dialog stays open after any error so the user can retry.
     */
    public void showPasswordCreation() {
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
        TextView title = layout.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));
        EditText password1 = layout.findViewById(R.id.password);
        EditText password2 = layout.findViewById(R.id.confirm_password);
        password1.setShowSoftInputOnFocus(false);
        password2.setShowSoftInputOnFocus(false);
        password1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        password2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button saveBtn = layout.findViewById(R.id.save_password);
        passwordDialog.setView(layout);
        AlertDialog dialog = passwordDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        // Opens with the first field focused. The keyboard still waits for a click.
        password1.requestFocus();
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass1 = password1.getText().toString();
                String pass2 = password2.getText().toString();

                // Empty fields get their own message, even though the length check would also
                // catch them.
                if (pass1.isEmpty() || pass2.isEmpty()) {
                    showToast(getString(R.string.pass_not_empty));
                } else if (pass1.length() < 5 || pass2.length() < 5) {
                    showToast(getString(R.string.pass_only_5_digits));
                } else if (!pass1.equals(pass2)) {
                    showToast(getString(R.string.pass_must_be_same));
                } else {
                    showToast(getString(R.string.password_saved));
                    Prefs.putString(StringPool.hUzvspPx(), pass1);
                    dialog.dismiss();
                }
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles only key-down events. With the menu hidden, Enter or center opens it, down and up
     * change channel with wraparound, and digits build a channel number.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes the activity without returning, so the event still passes the checks
            // below and reaches the default dispatch.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                finish();
            }
            if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() ||
                    KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) && !isMenuVisible()) {
                showMenu();
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && !isMenuVisible()) {
                // Down moves to the previous position and wraps from 0 to the last channel. With
                // 25 channels, index 0 becomes 24 and index 7 becomes 6.
                int wrappedIndex = selectedChannelIndex == 0 ? channelAdapter.getCount() : selectedChannelIndex;
                selectedChannelIndex = wrappedIndex - 1;
                playChannel(selectedChannelIndex);
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && !isMenuVisible()) {
                // Up mirrors this: the last position wraps to 0, so with 25 channels, 24 becomes
                // 0.
                if (selectedChannelIndex == (channelAdapter.getCount() - 1)) {
                    selectedChannelIndex = 0;
                } else {
                    selectedChannelIndex++;
                }
                playChannel(selectedChannelIndex);
                return true;
            }
            StringPool.zMeedx();
            // Digit keys build up a channel number that is played after a short pause.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode() && !isMenuVisible()) {
                // The number overlay appears with the first digit and stays visible while more
                // digits arrive.
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.C();
                search_key.setText(channelNumberInput);
                // This is true when the number exceeds the channel count. With 25 channels, 30
                // shows the message, and the commit then discards the number.
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    // Both branches call scheduleSelect and differ only in the overlay text, so an
                    // out-of-range number still waits for the commit.
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.VqXzAr();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.uHqa();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.lXoCcHFL();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.ZVYgyc();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.OXLVNcBWN();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.ykoj();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.MP();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.o();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            } else if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += StringPool.uuVHDlXm();
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("Não existem dados");
                    scheduleSelect();
                } else {
                    scheduleSelect();
                }
                return true;
            }
        }
        // Reached for key-up events, unhandled keys, and the keys skipped while the menu shows.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finishes at once instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A click selects the row and plays it, so a locked channel asks for its password here as
     * well.
     */
    @OnItemClick(R.id.channels_list)
    public void onChannelItemClick(AdapterView<?> adapterView, int position) {
        selectedChannelIndex = position;
        playChannel(selectedChannelIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);
        // Called before ViewModelProviders uses viewModelFactory, which must hold a value by then.
        ActivityInitializer.init(this);
        // Binding comes after setContentView so the @BindView lookups find the inflated views and
        // the item handlers attach to the two lists.
        ButterKnife.bind(this);
        channelRepository = ViewModelProviders.of(this, viewModelFactory).get(ChannelRepository.class);
        // categoryRepository is assigned only when DeviceUtils.isEnabled returns true.
        if (DeviceUtils.isEnabled(this)) {
            categoryRepository = ViewModelProviders.of(this, viewModelFactory).get(CategoryRepository.class);
        }
        settingsRepository = ViewModelProviders.of(this, viewModelFactory).get(SettingsRepository.class);
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);
        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Observers added here get data only after the activity has started, so playerType and the
        // popups set below are ready before the first autoplay or long press.
        loadCategories();
        initChannelSettings();
        initCategorySettings();
        playerType = Prefs.prefs.getInt(StringPool.f(), 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending digit commit, so it cannot start playback after the activity is
        // destroyed.
        handler.removeCallbacks(selectRunnable);
    }

    /**
     * Returning true consumes the long press, so the list does not also treat it as a click.
     */
    @OnItemLongClick(R.id.packages_list)
    public boolean onLongCategoryItemClick(AdapterView<?> adapterView, int i) {
        showCategoryMenu(i);
        return true;
    }

    @OnItemLongClick(R.id.channels_list)
    public boolean onLongChannelItemClick(AdapterView<?> adapterView, int i) {
        showChannelMenu(channelAdapter.getChannel(i));
        return true;
    }

    /**
     * Unlocked categories load at once and focus their first channel. A locked category asks for
     * the password if one is stored, and otherwise for a new one.
     */
    @OnItemClick(R.id.packages_list)
    public void onPackageItemClick(AdapterView<?> adapterView, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            selectedCategoryIndex = position;
            selectedChannelIndex = 0;
            loadChannels(category.getId());
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!isPasswordBlank()) {
                promptCategoryPassword(category, position);
            } else {
                showPasswordCreation();
            }
        }
    }

    /**
     * Touches go to the gesture detector first. Only events it does not consume reach the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * The larger of the two distances picks the axis, and on that axis the move must exceed
         * 100 pixels at more than 100 pixels per second. For example, a move of -150 in x and 40
         * in y at -800 px/s counts as a left swipe, while 80 in x does not count.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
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
}
