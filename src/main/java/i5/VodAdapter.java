/*
 * Shows channels in a RecyclerView grid, each row inflated from vod_item with a name and an image
 * loaded by Glide. Rows pass clicks, with their adapter position, to the listener given to the
 * constructor, and getItem maps that position back to its channel.
 */
package i5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sketch.playerlite.R;

import java.util.List;

import u5.Channel;

/**
 * Adapter for the catch-up channels of the on-demand grid. Until setItems is called the list is
 * null and getItemCount reports 0.
 */
public class VodAdapter extends RecyclerView.Adapter<VodAdapter.VodViewHolder> {

    private Context context;
    private List<Channel> items;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VodAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the list by reference and redraws every row, without comparing items.
     */
    public void setItems(List<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * pos must be a valid index of the set list.
     */
    public Channel getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(VodViewHolder holder, int position) {
        Channel item = items.get(position);
        holder.channelName.setText(item.getName());
        // Unlike MovieAdapter, no crop or override size is requested. no_image shows while the
        // image loads or when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);
        Glide.with(context)
                .load(item.getImage())
                .apply(options)
                .into(holder.channelImageView);
    }

    @Override
    public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_item, parent, false);
        return new VodViewHolder(view);
    }

    class VodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView channelImageView;
        TextView channelName;

        public VodViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so binding a recycled row does not search
            // the view tree again. The ids are the same as in movie_item.
            channelImageView = view.findViewById(R.id.iv_poster);
            channelName = view.findViewById(R.id.movie_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time, so it reflects moves made after the row was
                // bound.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
