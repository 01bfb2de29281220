/*
 * Shows channels in a two-column grid: either one category's list passed in the arguments, or the
 * app-wide Utils.mChannelsList, which is parsed from a bundled plain-text playlist when it is
 * still empty. The adapter displays filteredChannel, a copy that onSearch empties and refills from
 * Utils.mChannelsList before notifying the adapter. onMarkFavorite keeps favorites as Channel rows
 * in the database, and the parser reads those rows to set each channel's favorite flag. Taps start
 * the player, and every second tap first tries an interstitial whose dismissal callback starts the
 * player for selectedChannel.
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
import com.miderex.russian.tv.radio.live.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends Fragment implements ChannelClickListener, SearchCallback, RefreshCallback {

    /**
     * Number of taps between ad attempts: with 2, taps one, three, five play at once and taps two,
     * four, six try an ad.
     */
    private final int AD_SHOW_OFFSET = 2;
    ArrayList<Channel> filteredChannel = new ArrayList<>();
    RecyclerView rvCategory;
    ChannelAdapter adapter;
    AdsManager adsManager;
    private Channel selectedChannel;
    /**
     * Taps since the last ad attempt; onChannelClick resets it to 0 when it reaches
     * AD_SHOW_OFFSET.
     */
    private int adNotShownCount = 0;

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
        adsManager = new AdsManager(getContext());
        adsManager.setInterstitialAd(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsManager.requestNewInterstitial();
                // The player starts only when the pending request id is 1, the id onChannelClick
                // passes to showAdFailed.
                if (adsManager.getReqId() == 1) {
                    PlayerScreen.startPlayer(getContext(), selectedChannel);
                }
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
        // Channels load after the ad listener is set, so a tap on the first rows already has an
        // AdsManager.
        loadChannels();
    }

    private void loadChannels() {
        // ChannelListScreen hands over a category's channels; otherwise every channel is listed,
        // read from the bundled list the first time.
        ArrayList<Channel> channels = getArguments() == null ? null : (ArrayList<Channel>) getArguments().getSerializable("viewCategory");
        if (channels == null) {
            // Utils.mChannelsList is shared beyond this fragment, so the asset is parsed only
            // while it is still empty and later loads reuse it.
            channels = Utils.mChannelsList;
            if (channels.isEmpty()) {
                try {
                    // The asset is read and parsed on the calling thread before loadChannels
                    // continues.
                    convertStreamToData(getContext().getAssets().open("tvChannels.txt"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A clone is shown so that onSearch can clear and refill filteredChannel without emptying
        // the source list.
        filteredChannel = (ArrayList<Channel>) channels.clone();
        adapter = new ChannelAdapter(this, filteredChannel, getContext());
        if (rvCategory != null) {
            rvCategory.setAdapter(adapter);
        }
    }

    /**
     * Reads lines "#EXTINF:-1,Title", stream URL and an optional icon name, appending each channel
     * to Utils.mChannelsList. For Title1, url1, Title2, url2, icon2: Title1 gets url1 and, since
     * the next line is a header, no icon; Title2 gets url2 and icon2.
     */
    private void convertStreamToData(final InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String nextUrl = null;
        boolean next = false;
        // When the line after a stream URL is already the next "#EXTINF:" header, next is set for
        // one pass: the loop then reuses nextUrl instead of reading a new line, and that channel
        // gets an empty icon name.
        while (next || (nextUrl = bufferedReader.readLine()) != null) {
            next = false;
            // A line without the "#EXTINF:" prefix still starts a channel, with an empty name.
            String channelName = "";
            if (nextUrl.startsWith("#EXTINF:")) {
                channelName = nextUrl.replace("#EXTINF:-1,", "");
            }

            // The favorite flag comes from whether a stored Channel row has exactly this name.
            boolean isFav = Channel.find(Channel.class, "name = ?", channelName).size() > 0;
            String streamUrl = bufferedReader.readLine();
            String imageUrl = "";
            nextUrl = bufferedReader.readLine();
            // When the file ends right after a stream URL, the channel is still added with an
            // empty icon name and the loop stops.
            boolean isLast = nextUrl == null;
            if (!isLast && nextUrl.startsWith("#EXTINF:")) {
                next = true;
            } else if (!isLast) {
                imageUrl = nextUrl;
            }
            Channel channel = new Channel(channelName, streamUrl, "http://media.example/tvicons/" + imageUrl);
            channel.setFavorite(isFav);
            Utils.mChannelsList.add(channel);

            if (isLast) {
                break;
            }
        }
        bufferedReader.close();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The full list is copied again so the grid shows every parsed channel.
                filteredChannel = (ArrayList<Channel>) Utils.mChannelsList.clone();
                rvCategory.setAdapter(new ChannelAdapter(ChannelsFragment.this, filteredChannel, getContext()));
            }
        });

    }

    @Override
    public void onChannelClick(Channel channel) {
        // Trace: the first tap makes the count 1 and plays at once; the second makes it 2, resets
        // it to 0 and tries an ad.
        adNotShownCount += 1;
        selectedChannel = channel;
        if (adNotShownCount == AD_SHOW_OFFSET) {
            adNotShownCount = 0;
            // When an ad is shown, onInterstitialDismissed starts the player later using
            // selectedChannel, set just above.
            if (adsManager.showAdFailed(1))
                PlayerScreen.startPlayer(getContext(), channel);
        } else {
            PlayerScreen.startPlayer(getContext(), channel);
        }
    }

    @Override
    public void onMarkFavorite(Channel channel, boolean isFavorite) {
        // Looks up stored rows with this channel's name to decide whether to delete or save.
        List<Channel> channelList = Channel.find(Channel.class, " name = ?", channel.getName());
        String message = isFavorite ? "Added to favorite" : "Favorite removed";
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        boolean isFav = false;
        for (Channel c : channelList) {
            // A case-insensitive name match means a stored row exists: it is deleted only when
            // unfavoriting, and either way the save below is skipped.
            if (channel.getName().equalsIgnoreCase(c.getName())) {
                if (!isFavorite) {
                    c.delete();
                }
                isFav = true;
                break;
            }
        }
        if (!isFav)
            Channel.save(channel);
    }

    @Override
    public void onSearch(String term) {
        // Without the shared list there is nothing to search, so only a toast is shown.
        if (Utils.mChannelsList == null) {
            Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is emptied in place, so an adapter already holding it sees the new contents
        // after notifyDataSetChanged.
        if (filteredChannel != null){
            filteredChannel.clear();
        } else {
            filteredChannel = new ArrayList<>();
        }

        for (Channel c : Utils.mChannelsList) {
            // Matching is a case-insensitive substring test, so an empty term matches every
            // channel.
            if (c.getName().toLowerCase().contains(term.toLowerCase()))
                filteredChannel.add(c);
        }
        if (adapter != null && rvCategory != null) {
            adapter.notifyDataSetChanged();
        } else if (rvCategory != null) {
            rvCategory.setAdapter(new ChannelAdapter(ChannelsFragment.this, filteredChannel, getContext()));
        }
    }

    @Override
    public void onRefresh() {
        // Reloading rebuilds filteredChannel from the source, which also discards any search
        // filter.
        loadChannels();
    }
}
