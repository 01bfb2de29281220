/*
 * Shows the stations saved as favorites in a searchable list, rebuilt from the favorites table and
 * opening the player when a row is tapped. The full list and a filtered copy are kept side by
 * side: the adapter and the streaming manager are given the filtered copy, while the player is
 * handed the full list and an index into it. A tap either opens the player at once or waits for an
 * interstitial to be dismissed; the listener set up in onViewCreated covers the second case.
 * Unmarking a favorite deletes its rows and reloads everything through onRefresh.
 */
package com.miderex.russian.tv.radio.live.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.adapters.RadioAdapter;
import com.miderex.russian.tv.radio.live.interfaces.OnRadioClickCallback;
import com.miderex.russian.tv.radio.live.interfaces.RadioCallback;
import com.miderex.russian.tv.radio.live.interfaces.RefreshCallback;
import com.miderex.russian.tv.radio.live.interfaces.SearchCallback;
import com.miderex.russian.tv.radio.live.models.RadioInfoFavorite;
import com.miderex.russian.tv.radio.live.screens.RadioPlayerScreen;
import com.miderex.russian.tv.radio.live.utils.AdsManager;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.List;

public class RadioListFavoriteFragment extends Fragment implements OnRadioClickCallback,RefreshCallback,SearchCallback {

    RadioAdapter radioAdapter;
    AudioStreamingManager streamingManager;
    /**
     * Every favorite station as loaded by loadRadios; both paths that open the player pass this
     * full list rather than the filtered one.
     */
    ArrayList<MediaMetaData> mediaMetaDataOrignal;
    /**
     * Shallow copy holding the same objects as the full list; the adapter and the streaming
     * manager get this list, and onSearch edits it in place so they see the change.
     */
    ArrayList<MediaMetaData> radioFiltered;
    RecyclerView rvRadio;
    private MediaMetaData currentSong;
    private RadioCallback radioCallback = null;
    AdsManager adsManager;
    /**
     * Full-list index of the last tapped station, set by onPlayRadio and read later by the
     * interstitial dismissal callback, which receives no index of its own.
     */
    private int position = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.radio_list_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // When the host activity does not implement RadioCallback, radioCallback stays null.
        if (getActivity() instanceof RadioCallback) {
            radioCallback = (RadioCallback) getActivity();
        }
        rvRadio = v.findViewById(R.id.rvRadio);
        mediaMetaDataOrignal = loadRadios();
        radioFiltered = (ArrayList<MediaMetaData>) mediaMetaDataOrignal.clone();
        setMediaPlayer();
        setAdatper();
        adsManager=new AdsManager(getContext());

        // When an interstitial is shown after a tap, the player opens here only once the user
        // dismisses it, and another ad is requested for the next tap.
        adsManager.setInterstitialAd(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {

                adsManager.requestNewInterstitial();
                Intent intent = new Intent(getContext(), RadioPlayerScreen.class);
                // position is the value stored by onPlayRadio: the station's index in the full
                // list, which the player is given.
                intent.putExtra("position", position);
                intent.putExtra("trackList", mediaMetaDataOrignal);
                startActivity(intent);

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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialActivityDestroyed() {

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
        });


    }

    private void setAdatper() {
        rvRadio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets this fragment as its click callback, so row taps come back as
        // onPlayRadio and onMarkFav with positions in the filtered list.
        radioAdapter = new RadioAdapter(getContext(), this, radioFiltered);
        rvRadio.setAdapter(radioAdapter);
    }

    public void setMediaPlayer(){
        streamingManager = AudioStreamingManager.getInstance(getContext());
        streamingManager.setPlayMultiple(true);
        streamingManager.setShowPlayerNotification(true);
        streamingManager.setMediaList(radioFiltered);
    }

    private ArrayList<MediaMetaData> loadRadios() {
        ArrayList<MediaMetaData> mediaMetaData = new ArrayList<>();
        try {
            // An exception while reading the table is printed and the stations gathered so far are
            // returned, so the screen shows a short or empty list instead of failing.
            List<RadioInfoFavorite> infos = RadioInfoFavorite.listAll(RadioInfoFavorite.class);
            for (RadioInfoFavorite radioInfoFavorite : infos) {
                MediaMetaData mediaMetaDataTemp = new MediaMetaData();
                mediaMetaDataTemp.setMediaId("");
                mediaMetaDataTemp.setMediaUrl(radioInfoFavorite.getRadioLink());
                mediaMetaDataTemp.setMediaTitle(radioInfoFavorite.getName());
                mediaMetaDataTemp.setMediaArt(radioInfoFavorite.getIconUrl());
                mediaMetaDataTemp.setMediaArtist(radioInfoFavorite.getExtra());
                // The composer field carries the favorite flag
                mediaMetaDataTemp.setMediaComposer("1");
                mediaMetaData.add(mediaMetaDataTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaMetaData;
    }

    @Override
    public void onPlayRadio(int position) {
        // Rows are numbered in the filtered list; since it holds the same objects as the full
        // list, indexOf gives the row's place in the full list, e.g. filtered row 0 after a search
        // may be full-list index 4.
        position = mediaMetaDataOrignal.indexOf(radioFiltered.get(position));
        this.position = position;
        // A true result opens the player directly; otherwise the interstitial listener opens it
        // after dismissal.
        if (adsManager.showAdFailed(1)) {
            Intent intent = new Intent(getContext(), RadioPlayerScreen.class);
            intent.putExtra("position", position);
            intent.putExtra("trackList", mediaMetaDataOrignal);
            startActivity(intent);
        }
    }

    @Override
    public void onMarkFav(int position) {

        MediaMetaData data = radioFiltered.get(position);

        // Favorites are matched by station title and every row with that title is deleted; nothing
        // is saved here. onRefresh then runs whether or not a row was found.
        boolean isFav = (RadioInfoFavorite.find(RadioInfoFavorite.class, "name = ?", data.getMediaTitle()).size() > 0);
        if (isFav) {
            List<RadioInfoFavorite> infos = RadioInfoFavorite.find(RadioInfoFavorite.class, "name = ?", data.getMediaTitle());
            for (RadioInfoFavorite favorite : infos) {
                favorite.delete();
            }

        }  onRefresh();

    }


    @Override
    public void onRefresh() {
        // Rebuilds both lists from the database and installs a new adapter, so an unmarked station
        // leaves the screen and any search filter is dropped.
        mediaMetaDataOrignal = loadRadios();
        radioFiltered = (ArrayList<MediaMetaData>) mediaMetaDataOrignal.clone();
        setAdatper();
    }

    @Override
    public void onSearch(String q) {
        // An empty query restores every station; otherwise titles match case-insensitively, e.g.
        // "rock" matches "Radio ROCK FM".
        radioFiltered.clear();
        if (q.isEmpty()) {
            radioFiltered.addAll(mediaMetaDataOrignal);
        } else {
            for (MediaMetaData currentData : mediaMetaDataOrignal) {
                if (currentData.getMediaTitle().toLowerCase().contains(q.toLowerCase())) {
                    radioFiltered.add(currentData);
                }
            }
        }
        radioAdapter.notifyDataSetChanged();
    }



}
