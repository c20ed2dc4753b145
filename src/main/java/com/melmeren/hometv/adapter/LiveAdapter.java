package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sketch.playerlite.R;

import java.util.ArrayList;
import java.util.List;

import u5.Channel;

/**
 * The live channel list: each row shows the channel's number in the list, its name, and whether
 * it is a favourite and locked.
 */
public class LiveAdapter extends BaseAdapter {

    private Context context;
    private List<Channel> channels = new ArrayList<>();

    public LiveAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * The channel at position i, or null outside the list.
     */
    public Channel getChannel(int i) {
        return i >= 0 && i < channels.size() ? channels.get(i) : null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return getChannel(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        }
        Channel channel = channels.get(i);
        ((TextView) view.findViewById(R.id.row_number)).setText(String.valueOf(i + 1));
        ((TextView) view.findViewById(R.id.row_name)).setText(channel.getName());
        view.findViewById(R.id.row_favorite).setVisibility(channel.isFavorite() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.row_lock).setVisibility(channel.isLocked() ? View.VISIBLE : View.GONE);
        return view;
    }
}
