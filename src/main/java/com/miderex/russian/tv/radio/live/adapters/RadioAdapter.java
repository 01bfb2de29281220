/*
 * Shows radio stations, held as dm.audiostreamer MediaMetaData, as rows with title, city, favorite
 * star, play or pause icon and artwork. Taps go out as list positions through
 * OnRadioClickCallback, so the receiver must index into the same list this adapter holds.
 * notifyPlayState swaps in an updated station carrying its new play state and then redraws every
 * row, which is how the play and pause icons follow the player.
 */
package com.miderex.russian.tv.radio.live.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.interfaces.OnRadioClickCallback;

import dm.audiostreamer.MediaMetaData;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {
    private List<MediaMetaData> radios;
    Context context;
    private OnRadioClickCallback radioClickCallback;

    /**
     * The list is stored by reference; notifyPlayState writes into it, so the caller's list
     * changes too.
     */
    public RadioAdapter(Context context, OnRadioClickCallback radioClickCallback, List<MediaMetaData> radios) {
        this.radios = radios;
        this.radioClickCallback = radioClickCallback;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_list_item, parent, false);
        return new ViewHolder(radioClickCallback, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.setView(this.radios.get(position), position);
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    /**
     * The station is first looked up with indexOf, which matches by equals; only if that finds
     * nothing is the list scanned for the first media id equal ignoring case.
     */
    public void notifyPlayState(MediaMetaData audio) {
        if (radios != null && audio != null) {
            int index = radios.indexOf(audio);
            // Example: with ids "a", "B", "c" and an update with id "b" that equals no entry, the
            // scan stops at index 1 and that entry is replaced.
            if (index == -1) {
                for (int i = 0; i < radios.size(); i++) {
                    if (radios.get(i).getMediaId().equalsIgnoreCase(audio.getMediaId())) {
                        index = i;
                        break;
                    }
                }
            }
            // Both lookups give either -1 or a valid index, so this check only rejects an update
            // with no match.
            if (index >= 0 && index < radios.size()) {
                radios.set(index, audio);
            }
        }
        // The full refresh runs even when nothing was replaced.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvCity;
        ImageView ivFavorite;
        ImageView ivActionPlay;
        OnRadioClickCallback radioClickCallback;
        int position;
        ImageView ivIcon;

        ViewHolder(OnRadioClickCallback radioClickCallback, View itemView) {
            super(itemView);
            this.radioClickCallback = radioClickCallback;
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivActionPlay = itemView.findViewById(R.id.ivPlay);
            ivFavorite = itemView.findViewById(R.id.ivFavorite);
            ivIcon = itemView.findViewById(R.id.ivChannelIcon);
            tvCity = itemView.findViewById(R.id.tvCity);

            ivActionPlay.setOnClickListener(this);
            itemView.setOnClickListener(this);
            ivFavorite.setOnClickListener(this);
        }

        /**
         * getMediaComposer and getMediaArt are both dereferenced, so neither may be null here.
         */
        void setView(MediaMetaData mediaFile, int position) {
            this.position = position;
            tvTitle.setText(mediaFile.getMediaTitle());
            tvCity.setText(mediaFile.getMediaArtist());
            // The composer field carries the favorite flag ("1" = favorite)
            ivFavorite.setImageResource(mediaFile.getMediaComposer().equals("1") ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
            // A playing station shows pause; any other state shows play.
            ivActionPlay.setImageResource(mediaFile.getPlayState() == PlaybackStateCompat.STATE_PLAYING ? R.drawable.ic_pause : R.drawable.ic_play);

            // ic_radio shows while the artwork loads and stays if loading fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_radio);
            requestOptions.error(R.drawable.ic_radio);
            // Art ending in "/default.png" is not fetched; the bundled icon is set directly.
            if (!mediaFile.getMediaArt().endsWith("/default.png")) {
                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(mediaFile.getMediaArt())
                        .into(ivIcon);
            } else ivIcon.setImageResource(R.drawable.ic_radio);
        }

        @Override
        public void onClick(View v) {
            // The star sends onMarkFav, while the play icon and the rest of the row both send
            // onPlayRadio, each with the position stored at bind time.
            if (ivFavorite == v) {
                radioClickCallback.onMarkFav(position);
            } else {
                radioClickCallback.onPlayRadio(position);
            }
        }
    }
}
