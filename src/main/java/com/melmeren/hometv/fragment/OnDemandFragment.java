/*
 * Shows on-demand channels in a horizontal grid of span 3 and plays the clicked one in the player
 * chosen by a stored player type. Types 0 and 1 open in-app player activities with a stream URL
 * built from the channel's stream id. Type 2 and any other value hand that URL to an external app
 * by package name, or offer to install the app when it is missing. The player type is read from
 * preferences once per onViewCreated, after the channel list starts loading.
 */
package com.melmeren.hometv.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;
import com.melmeren.hometv.utils.GridLayoutManager;
import com.sketch.playerlite.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import k5.ChannelRepository;

import obfuse3.obfuse.StringPool;

import t5.BaseFragment;

import u5.Channel;

import z5.Prefs;
import z5.UrlBuilder;

public class OnDemandFragment extends BaseFragment implements i5.VodAdapter.OnItemClickListener {


    private i5.VodAdapter vodAdapter;

    @BindView(R.id.movies_list_recycler)
    RecyclerView mRecyclerView;
    private ChannelRepository vodViewModel;
    @Inject
    q5.ViewModelFactory viewModelFactory;
    private int playerType;

    /**
     * Builds a custom-view dialog offering to install packageName. Yes first tries a store URI
     * made of a pooled prefix plus the package name; if no activity handles it, a second prefix is
     * tried, and if that fails too, nothing happens. Cancel only dismisses the dialog.
     */
    private void showDownloadDialog(final String name, final String packageName) {
        String message = getString(R.string.download_msg, name);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesBtn = dialogView.findViewById(R.id.yes_button);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView dialogText = dialogView.findViewById(R.id.dialog_text);
        yesBtn.setText(getResources().getString(R.string.download));
        cancelBtn.setText(getResources().getString(R.string.cancel));
        dialogText.setText(message);
        dialogTitle.setText(getResources().getString(R.string.important));
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = StringPool.PPgiKym();

                try {
                    Uri marketUri = Uri.parse(StringPool.phXWDM() + packageName);
                    Intent marketIntent = new Intent(action, marketUri);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    Uri marketUri = Uri.parse(StringPool.aKG() + packageName);
                    Intent marketIntent = new Intent(action, marketUri);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    /**
     * GET_ACTIVITIES is just the flag passed to the lookup; the result depends only on whether
     * getPackageInfo throws NameNotFoundException.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private String buildStreamUrl(final String streamId, String output) {
        // The URL covers a 23-hour window: the duration is 23 × 60 = 1380 minutes, and the start
        // is 23 hours (82,800,000 ms) before now, formatted with the pooled date pattern.
        final String duration = String.valueOf(TimeUnit.HOURS.toMinutes(23));

        long tsLong = Calendar.getInstance(TimeZone.getTimeZone(StringPool.vXyAm())).getTime().getTime();
        Date currentDate = new Date(tsLong - TimeUnit.HOURS.toMillis(23));
        CharSequence startTime = DateFormat.format(StringPool.KzjZnn(), currentDate);
        // UrlBuilder.buildUrl combines the stream id, start time, duration and output format into
        // the final URL.
        return UrlBuilder.buildUrl(streamId, startTime.toString(), duration, output);
    }

    private void loadVods() {
        vodViewModel.loadChannels();
        vodViewModel.getChannels()
                .observe(getViewLifecycleOwner(), new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {
                        // Each emission replaces the adapter's list.
                        vodAdapter.setItems(channels);
                    }
                });
    }

    private void playWithMxPlayer(Uri path) {
        Intent intent = new Intent(StringPool.eigI());
        intent.setDataAndType(path, StringPool.uEPIz());
        intent.setPackage(StringPool.XbllH());
        // Restricting the intent to one package keeps other apps from handling it; startActivity
        // throws ActivityNotFoundException if that package cannot handle it.
        startActivity(intent);
    }

    private void playWithVlc(Uri path) {
        Intent intent = new Intent(StringPool.yAGYNm());
        String vlcPackageName = StringPool.uF();
        intent.setPackage(vlcPackageName);
        // setDataAndTypeAndNormalize normalizes the URI scheme and the MIME type before setting
        // them, and the explicit component then targets one activity in that package.
        intent.setDataAndTypeAndNormalize(path, StringPool.FsORm());
        intent.setComponent(new ComponentName(vlcPackageName, StringPool.zd()));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ondemand;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vodViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelRepository.class);
        setupRecyclerView();
        loadVods();
        // Defaults to 1, the in-app VodActivity branch, when nothing is stored. The value is read
        // once here, so a change made while this view exists takes effect only on the next
        // onViewCreated.
        playerType = Prefs.prefs.getInt(StringPool.aOUIq(), 1);
    }

    public void setupRecyclerView() {
        vodAdapter = new i5.VodAdapter(getActivity(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(vodAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onItemClick(View view, final int position) {
        Intent intent = null;
        // Cases 0 and 1 only pick the activity and fall through to the shared extras below. Case 2
        // and default start an external app or show the install dialog and then return, so intent
        // is used only when one of the first two cases has set it.
        switch (playerType) {
            case 0:
                intent = new Intent(getActivity(), VodVlcActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), VodActivity.class);
                break;
            case 2:
                if (isPackageInstalled(getActivity(), StringPool.yzwlFObsw())) {
                    playWithMxPlayer(Uri.parse(buildStreamUrl(String.valueOf(vodAdapter.getItem(position).getStreamId()), "m3u8")));
                } else {
                    showDownloadDialog(getString(R.string.mx_player), StringPool.yzwlFObsw());
                }
                return;
            default:
                if (isPackageInstalled(getActivity(), StringPool.pYjTJmNE())) {
                    playWithVlc(Uri.parse(buildStreamUrl(String.valueOf(vodAdapter.getItem(position).getStreamId()), "m3u8")));
                } else {
                    showDownloadDialog(getString(R.string.vlc_player), StringPool.pYjTJmNE());
                }
                return;

        }
        // Each in-app player gets the source tag, the channel name, its image and the stream URL
        // in m3u8 format.
        intent.putExtra(StringPool.Kg(), "onDemand");
        intent.putExtra(StringPool.lxcOqkTG(), vodAdapter.getItem(position).getName());
        intent.putExtra("image", vodAdapter.getItem(position).getImage());
        intent.putExtra(StringPool.bC(), buildStreamUrl(String.valueOf(vodAdapter.getItem(position).getStreamId()), "m3u8"));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the event bus in onCreate, before any view exists.
        c6.EventBusHelper.register(this);
    }
}
