/*
 * Binds a list of Channel models to rows showing the name and a favorite star, and forwards taps
 * to a ChannelClickListener. Each holder stores the position it was last bound to, and its click
 * handler uses that index into the adapter's list, so a star tap toggles the model in the shared
 * list, reports the new value and rebinds the row.
 */
package com.miderex.russian.tv.radio.live.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.interfaces.ChannelClickListener;
import com.miderex.russian.tv.radio.live.models.Channel;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private List<Channel> channels;
    Context context;
    private ChannelClickListener channelClickListener;

    /**
     * The list is kept by reference, so favorite toggles made here change the caller's Channel
     * objects.
     */
    public ChannelAdapter(ChannelClickListener channelClickListener, List<Channel> channels, Context context) {
        this.channels = channels;
        this.channelClickListener = channelClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_list_item, parent, false);
        // Every holder gets the listener so a row can report its own clicks.
        return new ViewHolder(channelClickListener, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.setView(this.channels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCategory;
        ImageView ivFavorite;
        ChannelClickListener channelClickListener;
        int position;
        ImageView ivChannelIcon;

        ViewHolder(ChannelClickListener channelClickListener, View itemView) {
            super(itemView);
            this.channelClickListener = channelClickListener;
            tvCategory = itemView.findViewById(R.id.tvCategory);
            Button btnWatch = itemView.findViewById(R.id.btnWatch);
            ivFavorite = itemView.findViewById(R.id.ivFavorite);
            ivChannelIcon = itemView.findViewById(R.id.ivChannelIcon);

            // The Watch button, the row itself and the star share one handler, and onClick tells
            // the star apart by view id.
            btnWatch.setOnClickListener(this);
            itemView.setOnClickListener(this);
            ivFavorite.setOnClickListener(this);
        }

        void setView(Channel channel, int position) {
            tvCategory.setText(channel.getName());
            // The bound position is kept for onClick; it matches the list only until the list
            // changes and the row is rebound.
            this.position = position;
            ivFavorite.setImageResource(channel.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
        }

        @Override
        public void onClick(View v) {
            // Example: a channel whose isFavorite is false becomes true, the listener gets
            // (channel, true), and notifyItemChanged rebinds the row so setView draws
            // ic_star_filled.
            if (v.getId() == R.id.ivFavorite) {
                channels.get(position).setFavorite(!channels.get(position).isFavorite());
                channelClickListener.onMarkFavorite(channels.get(position), channels.get(position).isFavorite());
                notifyItemChanged(position);
            } else {
                // Any other tap, on the Watch button or the row, opens the channel.
                channelClickListener.onChannelClick(channels.get(position));
            }
        }
    }
}
