/*
 * Shows movies in a RecyclerView grid. setItems swaps the list and redraws it, onCreateViewHolder
 * inflates movie_item, and onBindViewHolder writes the name and has Glide load the poster. Each
 * holder is bound by ButterKnife and passes clicks, with its adapter position, to the listener
 * given to the constructor.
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

import u5.Movie;

/**
 * Adapter for Movie rows of the movie grid. Until setItems is called the list is null and
 * getItemCount reports 0.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private Context context;
    private List<Movie> items;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MovieAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show only after another notify.
     */
    public void setItems(List<Movie> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Unlike getItemCount, this does not check for a null list, so pos must be a valid index of
     * the set list.
     */
    public Movie getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Movie item = items.get(position);
        holder.movieTitle.setText(item.getName());
        // Posters are cropped to fill a 300 by 250 pixel request. no_image shows while the image
        // loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(300, 250)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);
        // Glide.with(context) ties the request to that context's lifecycle. Loading into a
        // recycled holder's view cancels the view's previous load.
        Glide.with(context)
                .load(item.getImage())
                .apply(options)
                .into(holder.movieImageView);
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_item, parent, false);
        return new MovieViewHolder(view);
    }

    class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_poster)
        ImageView movieImageView;
        @BindView(R.id.movie_name)
        TextView movieTitle;

        public MovieViewHolder(View view) {
            super(view);
            // Fills movieImageView and movieTitle through
            // MovieAdapter$MovieViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The title follows the row's focus, so a long name scrolls on the focused row.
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
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed, and the listener receives that value as it is.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
