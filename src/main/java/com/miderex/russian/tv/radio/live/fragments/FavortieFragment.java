/*
 * Shows the favorite channels stored in the database as a two-column grid and lets the user
 * search, unfavorite and play them. loadChannels reads every stored Channel row, flags each as
 * favorite, keeps them in orignalChannels and gives a clone, filteredChannel, to the adapter.
 * Search and removal change filteredChannel in place and notify the adapter. Every tap first tries
 * an interstitial; the player starts at once when none is shown, or from the dismissal callback
 * using selectedChannel.
 */
package com.miderex.russian.tv.radio.live.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.adapters.ChannelAdapter;
import com.miderex.russian.tv.radio.live.interfaces.ChannelClickListener;
import com.miderex.russian.tv.radio.live.interfaces.RefreshCallback;
import com.miderex.russian.tv.radio.live.interfaces.SearchCallback;
import com.miderex.russian.tv.radio.live.models.Channel;
import com.miderex.russian.tv.radio.live.screens.PlayerScreen;
import com.miderex.russian.tv.radio.live.utils.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class FavortieFragment extends Fragment implements ChannelClickListener, SearchCallback, RefreshCallback {

    ArrayList<Channel> filteredChannel;
    ArrayList<Channel> orignalChannels;
    RecyclerView rvCategory;
    AdsManager adsManager;
    private Channel selectedChannel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // Favorites load before the ad manager exists; loadChannels needs only rvCategory, which
        // is set just above.
        loadChannels();
        adsManager = new AdsManager(getContext());
        adsManager.setInterstitialAd(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsManager.requestNewInterstitial();
                // Unlike ChannelsFragment, the player starts on every dismissal without checking a
                // request id.
                PlayerScreen.startPlayer(getContext(), selectedChannel);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialActivityDestroyed() {

            }

            @Override
            public void onRewardedAdCompleted() {

            }

            @Override
            public void onRewardedAdServerSucceeded() {

            }

            @Override
            public void onRewardedAdServerFailed() {

            }
        });
    }

    private void loadChannels() {
        // Before the view exists there is no list to fill, so onRefresh at that point does
        // nothing.
        if (rvCategory == null) return;
        orignalChannels = new ArrayList<>();
        List<Channel> channelList = Channel.listAll(Channel.class);
        for (Channel c : channelList) {
            // Every stored row is a favorite, so each is flagged for the adapter.
            c.setFavorite(true);
        }
        orignalChannels.addAll(channelList);
        // orignalChannels stays the full set, so later searches can rebuild filteredChannel from
        // it.
        filteredChannel = (ArrayList<Channel>) orignalChannels.clone();
        rvCategory.setAdapter(new ChannelAdapter(this, filteredChannel, getContext()));
    }

    @Override
    public void onChannelClick(Channel channel) {
        selectedChannel = channel;
        // Every tap tries an ad; when one is shown, the dismissal callback starts the player.
        if (adsManager.showAdFailed(1))
            PlayerScreen.startPlayer(getContext(), selectedChannel);
    }

    @Override
    public void onMarkFavorite(Channel channel, boolean isFavorite) {
        List<Channel> channelList = Channel.find(Channel.class, " name = ?", channel.getName());
        String message = isFavorite ? "Added to favorite" : "Favorite removed";
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // Each stored row whose name matches case-insensitively is deleted, whatever isFavorite
        // says.
        for (Channel c : channelList) {
            if (channel.getName().equalsIgnoreCase(c.getName())) {
                c.delete();
            }
        }
        // The channel is dropped from both lists through List.remove, so it leaves the grid and
        // later search results.
        filteredChannel.remove(channel);
        orignalChannels.remove(channel);
        rvCategory.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearch(String term) {
        // The filtered list is rebuilt from orignalChannels in place; an empty term restores all
        // favorites.
        filteredChannel.clear();
        for (Channel c : orignalChannels) {
            if (c.getName().toLowerCase().contains(term.toLowerCase()))
                filteredChannel.add(c);
        }
        rvCategory.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadChannels();
    }
}
