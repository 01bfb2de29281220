/*
 * Shows a vertical list of category names taken from a bundled, encrypted playlist, and opens a
 * channel-list screen for the tapped category, sometimes after an interstitial ad. onViewCreated
 * sets up the list and calls loadCategory, which decrypts the asset through a callback and hands
 * the plain text to convertStreamToData; that fills categoryChannelMap and then installs the
 * adapter on the UI thread. A tap stores the category in name, then either opens it at once when
 * showAdFailed reports no ad, or leaves it to the ad's dismissal callback, which calls
 * openCategory with the same stored name.
 */
package com.miderex.russian.tv.radio.live.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.pvryan.easycrypt.ECResultListener;
import com.pvryan.easycrypt.symmetric.ECSymmetric;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.adapters.CategoryAdapter;
import com.miderex.russian.tv.radio.live.interfaces.ChannelClickListener;
import com.miderex.russian.tv.radio.live.interfaces.RefreshCallback;
import com.miderex.russian.tv.radio.live.interfaces.SearchCallback;
import com.miderex.russian.tv.radio.live.models.Channel;
import com.miderex.russian.tv.radio.live.screens.ChannelListScreen;
import com.miderex.russian.tv.radio.live.utils.AdsManager;
import com.miderex.russian.tv.radio.live.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CategoryFragment extends Fragment implements SearchCallback, RefreshCallback, ChannelClickListener {

    RecyclerView rvCategory;
    /**
     * Maps each category name to a copy of its channels; LinkedHashMap keeps the file's order, so
     * the list shows categories in the order they were read, and a repeated name replaces the
     * earlier entry.
     */
    LinkedHashMap<String, ArrayList<Channel>> categoryChannelMap = new LinkedHashMap<>();
    AdsManager adsManager;
    /**
     * Category picked by the last tap, kept in a field because openCategory may run later from the
     * ad dismissal callback.
     */
    private String name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Loading starts before the ads are set up; the decrypted data may arrive after
        // onViewCreated has returned.
        loadCategory();
        // The ad network is initialised before AdsManager is built and before any interstitial is
        // requested.
        AudienceNetworkAds.initialize(getActivity());
        adsManager = new AdsManager(getContext());
        adsManager.setInterstitialAd(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A new interstitial is requested for later taps, then the category stored in name
                // is opened, since a shown ad stopped onChannelClick from opening it.
                adsManager.requestNewInterstitial();
                openCategory();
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

    private void loadCategory() {
        // Reading the asset needs a Context, so without one nothing loads and the list stays
        // empty.
        if (getContext() == null) return;
        final ECSymmetric symmetric = new ECSymmetric();
        // On API 26 and above a different asset file is read.
        String fileName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "tvCategoryChannels_oreo.txt" : "tvCategoryChannels.txt";
        // The asset content is decrypted with Utils.SECRET_KEY and the result arrives in the
        // listener below instead of being returned.
        symmetric.decrypt(Utils.readFileFromAssests(getContext(), fileName), Utils.SECRET_KEY, new ECResultListener() {
            @Override
            public <T> void onSuccess(T t) {
                try {
                    // The decrypted result is cast to String and turned back into UTF-8 bytes so
                    // it can be read line by line.
                    String decodedString = (String) t;
                    InputStream inputStream = new ByteArrayInputStream(decodedString.getBytes(Charset.forName("UTF-8")));
                    convertStreamToData(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMessage, Exception e) {
                // A decryption failure is only logged to Crashlytics; no categories are built and
                // the list stays without an adapter.
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            @Override
            public void onProgress(int progress, long bytesProcessed, long totalBytes) {
            }
        });
    }

    /**
     * Parses the text line by line: a "Category=Name" line starts a category, and each
     * "#EXTINF:-1,Title" line is followed by exactly two lines, the stream URL and the icon file
     * name. For example "Category=News", "#EXTINF:-1,One", url, icon, "Category=Sport" stores News
     * with one channel before starting Sport.
     */
    private void convertStreamToData(final InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        ArrayList<Channel> channelList = new ArrayList<>();
        String line;
        String categoryName = null;
        while ((line = bufferedReader.readLine()) != null) {
            if (line.startsWith("#EXTINF:-1")) {
                line = line.replace("#EXTINF:-1,", "");
                String streamUrl = bufferedReader.readLine();
                String iconUrl = bufferedReader.readLine();
                // The icon line is appended to a fixed base path to form the icon address.
                channelList.add(new Channel(line, streamUrl, "http://media.example/tvicons/" + iconUrl));
            } else if (line.startsWith("Category=")) {
                // categoryName will be null at first time
                if (categoryName != null)
                    categoryChannelMap.put(categoryName, new ArrayList<>(channelList));
                // Clearing here also drops channels listed before the first "Category=" line,
                // since nothing stores them.
                channelList.clear();
                categoryName = line.replace("Category=", "");
            }
        }
        // The last category has no "Category=" line after it, so its channels are stored here.
        if (categoryName != null)
            categoryChannelMap.put(categoryName, new ArrayList<>(channelList));
        bufferedReader.close();
        // The decrypt callback may arrive off the main thread, so the adapter is set on the UI
        // thread. A fragment detached by then has no activity and shows nothing.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The keys are copied in insertion order; only names go to the adapter, while the
                // channels stay in the map for openCategory.
                ArrayList<String> categoryNames = new ArrayList<>(categoryChannelMap.keySet());
                // The fragment is passed as the adapter's click listener, so a tapped row reaches
                // onChannelClick, which uses its name as the key into categoryChannelMap.
                rvCategory.setAdapter(new CategoryAdapter(categoryNames, CategoryFragment.this));
            }
        });
    }

    /**
     * Search, refresh and favorite callbacks have no effect on the category list.
     */
    @Override
    public void onSearch(String term) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMarkFavorite(Channel channel, boolean isFavorite) {

    }

    @Override
    public void onChannelClick(Channel channel) {
        name = channel.getName();
        // showAdFailed(1) returning true means no ad was shown, so the category opens now;
        // otherwise onInterstitialDismissed opens it.
        if (adsManager.showAdFailed(1))
            openCategory();
    }

    private void openCategory() {
        // A name not in the map, for example when the data has not loaded, leads to nothing
        // happening.
        if (categoryChannelMap.containsKey(name)) {
            ArrayList<Channel> channelArrayList = categoryChannelMap.get(name);
            Intent toChannel = new Intent(getContext(), ChannelListScreen.class);
            // The channels go out under "viewCategory", the same key ChannelsFragment.loadChannels
            // reads from its arguments.
            toChannel.putExtra("viewCategory", channelArrayList);
            toChannel.putExtra("categoryName", name);
            startActivity(toChannel);

        }
    }
}
