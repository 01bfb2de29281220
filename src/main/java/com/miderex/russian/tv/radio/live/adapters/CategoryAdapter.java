package com.miderex.russian.tv.radio.live.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderex.russian.tv.radio.live.interfaces.ChannelClickListener;
import com.miderex.russian.tv.radio.live.models.Channel;

import java.util.List;

/**
 * Lists category names; a tap hands the listener a Channel named after the category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private List<String> categories;
    private ChannelClickListener channelClickListener;

    public CategoryAdapter(List<String> categories, ChannelClickListener channelClickListener) {
        this.categories = categories;
        this.channelClickListener = channelClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.tvName.setText(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            channelClickListener.onChannelClick(new Channel(categories.get(getAdapterPosition()), null, null));
        }
    }
}
