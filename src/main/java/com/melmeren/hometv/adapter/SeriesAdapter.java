/*
 * Shows series as a grid of poster cards. setItems swaps in the list and redraws, and each bound
 * row gets the item's name and a Glide-loaded cover. Clicks go back to the listener supplied at
 * construction, along with the row's adapter position. The host reads the clicked item back
 * through getItem using that position.
 */
package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sketch.playerlite.R;

import java.util.List;

import u5.SeriesItem;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

    private Context context;
    private List<SeriesItem> items;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SeriesAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<SeriesItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that was never set (null) counts as empty, so the RecyclerView can attach before
        // any data arrives.
        return this.items == null ? 0 : this.items.size();
    }

    public SeriesItem getItem(int pos) {
        // Throws for a position outside the list, or when no list has been set yet.
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        SeriesItem item = items.get(position);
        holder.movieTitle.setText(item.getName());
        holder.movieTitle.setVisibility(View.VISIBLE);
        String poster_url = item.getCover();
        // Images are cropped to fill and decoded at 300 by 250 pixels. no_image shows while
        // loading and again if loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(300, 250)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);
        Glide.with(context)
                .load(poster_url)
                .apply(options)
                .into(holder.movieImageView);
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_item, parent, false);
        return new SeriesViewHolder(view);
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_poster)
        ImageView movieImageView;
        @BindView(R.id.movie_name)
        TextView movieTitle;


        public SeriesViewHolder(View view) {
            super(view);
            // Fills movieImageView and movieTitle through
            // SeriesAdapter$SeriesViewHolder_ViewBinding before any listener below can use them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The title's selected state follows the card's focus, so any selected-state styling
            // appears only on the focused card.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    movieTitle.setSelected(b);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time, so it reflects any moves made since the row
                // was bound.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
