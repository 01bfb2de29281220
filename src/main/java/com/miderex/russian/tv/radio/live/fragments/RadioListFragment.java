/*
 * Loads the full station catalogue from a bundled '#'-delimited asset on a background task and
 * shows it in a searchable list. Each parsed station is flagged as favorite by a name lookup in
 * the favorites table. The full list sits in a static field, while a filtered shallow copy backs
 * both the adapter and the streaming manager, so search edits that copy in place. Tapping a row
 * maps it to its full-list index and opens the player, either directly or after an interstitial is
 * dismissed. Toggling a favorite saves or deletes database rows and flips the row's flag.
 */
package com.miderex.russian.tv.radio.live.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.miderex.russian.tv.radio.live.interfaces.RefreshCallback;
import com.miderex.russian.tv.radio.live.interfaces.SearchCallback;
import com.miderex.russian.tv.radio.live.models.RadioInfoFavorite;
import com.miderex.russian.tv.radio.live.screens.RadioPlayerScreen;
import com.miderex.russian.tv.radio.live.utils.AdsManager;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.MediaMetaData;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RadioListFragment extends Fragment  implements OnRadioClickCallback,RefreshCallback,SearchCallback {

    RadioAdapter radioAdapter;
    AudioStreamingManager streamingManager;
    /**
     * Static, so it is shared by every instance and outlives the fragment; stringToData replaces
     * it from the background thread.
     */
    public static ArrayList<MediaMetaData> mediaMetaDataOrignal;
    /**
     * Null until the asset is parsed; onPostExecute and onSearch treat null as not yet loaded.
     */
    ArrayList<MediaMetaData> radioFiltered;
    RecyclerView rvRadio;
    AdsManager adsManager;
    /**
     * Full-list index of the last tapped station, kept for the interstitial dismissal callback.
     */
    private int position = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.radio_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rvRadio = v.findViewById(R.id.rvRadio);
        loadRadios();
        adsManager=new AdsManager(getContext());

        // When an interstitial is shown on tap, the player opens only after it is dismissed, with
        // the stored index and the static full list.
        adsManager.setInterstitialAd(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsManager.requestNewInterstitial();
                Intent intent=new Intent(getContext() , RadioPlayerScreen.class);
                intent.putExtra("position",position);
                intent.putExtra("trackList",mediaMetaDataOrignal);
                startActivity(intent);

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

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
            public void onInterstitialActivityDestroyed() {

            }
        });




    }

    private void setAdatper() {
        rvRadio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        radioAdapter = new RadioAdapter(getContext(), this, radioFiltered);
        rvRadio.setAdapter(radioAdapter);
    }

    public void setMediaPlayer() {
        streamingManager = AudioStreamingManager.getInstance(getContext());
        streamingManager.setPlayMultiple(true);
        streamingManager.setShowPlayerNotification(true);
        streamingManager.setMediaList(radioFiltered);
    }

    private void loadRadios() {
        // Without a context there is neither an asset manager nor a dialog parent, so nothing is
        // loaded.
        if (getContext() == null) {
            return;
        }
        // Kept for the background read, which may end after the fragment has left its activity.
        final Context context = getContext();
        final AsyncTask asyncTask = new AsyncTask() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Indeterminate and not cancelable, so it covers the screen until onPostExecute
                // dismisses it.
                progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait", true, false);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                String line;
                try {
                    StringBuilder builder = new StringBuilder();
                    // Lines are joined with no separator, so fields are split by '#' alone; e.g.
                    // "a#b" and "c#d" on two lines become "a#bc#d".
                    InputStream is = context.getAssets().open("temp.txt");
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    while ((line = rd.readLine()) != null) {
                        builder.append(line);
                    }
                    // Parsing and the per-station favorites queries run here, off the main thread.
                    stringToData(builder.toString());
                    rd.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // A fragment that has left its activity shows nothing: the dialog went with that
                // activity's window.
                if (getContext() == null) {
                    return;
                }
                progressDialog.dismiss();
                // radioFiltered is still null when opening or reading the asset threw before
                // stringToData ran, so an error dialog is shown instead of the list.
                if (radioFiltered == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("There is some problem while loading FM radio stations.");
                    builder.setNeutralButton("OK", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // The streaming manager and adapter are set only here, once both lists exist.
                    setMediaPlayer();
                    setAdatper();
                }
            }
        };
        asyncTask.execute();
    }

    private void stringToData(String s) {
        mediaMetaDataOrignal = new ArrayList<>();
        String[] strings = s.split("#");
        int id = 0;
        // Each station record spans 19 '#'-separated fields
        for (int index = 0; index < strings.length; index += 19) {
            try {
                // Offsets count from the record's first field; for the second record (index 19),
                // name is field 20, icon 21, extra 30 and stream URL 35. A trailing record with
                // too few fields throws and is skipped.
                String name = strings[index + 1];
                String relativeIconUrl = strings[index + 2];
                String streamUrl = strings[index + 16];
                String extra = strings[index + 11];
                // Favorite state is a name match in the favorites table, the same key onMarkFav
                // uses.
                boolean isFav = (RadioInfoFavorite.find(RadioInfoFavorite.class, "name = ?", name).size() > 0);
                MediaMetaData mediaMetaDataTemp = new MediaMetaData();
                mediaMetaDataTemp.setMediaId(id + "");
                mediaMetaDataTemp.setMediaUrl(streamUrl);
                mediaMetaDataTemp.setMediaTitle(name);
                // The relative icon path is appended to a fixed base URL.
                mediaMetaDataTemp.setMediaArt("https://media.example/rfm/" + relativeIconUrl);
                mediaMetaDataTemp.setMediaArtist(extra);
                // The composer field carries the favorite flag
                mediaMetaDataTemp.setMediaComposer(isFav ? "1" : "0");
                mediaMetaDataOrignal.add(mediaMetaDataTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Incremented outside the try, so a record that throws still uses its id and each id
            // equals the record's number.
            id++;
        }
        // The copy is shallow, so both lists share the same MediaMetaData objects and a flag set
        // through one shows in the other.
        radioFiltered = (ArrayList<MediaMetaData>) mediaMetaDataOrignal.clone();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPlayRadio(int position) {
        // The filtered row is turned into its index in the full list through the shared objects,
        // e.g. filtered row 2 after a search may be full-list index 57.
        position = mediaMetaDataOrignal.indexOf(radioFiltered.get(position));
        this.position = position;
        // A true result opens the player at once; otherwise the dismissal callback opens it.
        if (adsManager.showAdFailed(1)) {
            Intent intent = new Intent(getContext(), RadioPlayerScreen.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onMarkFav(int position) {

        MediaMetaData data = radioFiltered.get(position);

        // Toggles by title: if any rows carry this name they are all deleted; otherwise a new row
        // stores this station's title, art, artist field and stream URL, which the favorites
        // screen reads back.
        boolean isFav = (RadioInfoFavorite.find(RadioInfoFavorite.class, "name = ?", data.getMediaTitle()).size() > 0);
        if (isFav) {
            List<RadioInfoFavorite> infos = RadioInfoFavorite.find(RadioInfoFavorite.class, "name = ?", data.getMediaTitle());
            for (RadioInfoFavorite favorite : infos) {
                favorite.delete();
            }
        } else {
            RadioInfoFavorite favorite = new RadioInfoFavorite();
            favorite.setName(data.getMediaTitle());
            favorite.setIconUrl(data.getMediaArt());
            favorite.setExtra(data.getMediaArtist());
            favorite.setRadioLink(data.getMediaUrl());
            favorite.save();
        }

        // isFav holds the state before the toggle, so the flag is inverted; notifyItemChanged
        // redraws only this row.
        data.setMediaComposer(isFav ? "0" : "1");
        radioAdapter.notifyItemChanged(position);
    }

    private void notifyAdapter(MediaMetaData mediaMetaData) {
        radioAdapter.notifyPlayState(mediaMetaData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showMediaInfo(MediaMetaData mediaMetaData){
    }

    @Override
    public void onSearch(String q) {
        // A search before loading finishes does nothing.
        if (radioFiltered == null) {
            return;
        }
        // Refilled in place so the adapter's list reference stays valid; an empty query restores
        // all stations and other queries match titles case-insensitively.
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

    /**
     * Does nothing: this list is loaded only once, from onViewCreated.
     */
    @Override
    public void onRefresh() {

    }
}
