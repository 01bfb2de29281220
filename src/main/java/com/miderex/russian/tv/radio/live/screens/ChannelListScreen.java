/*
 * Shows one category's channels: onCreate sets the title from the "categoryName" extra, hands the
 * "viewCategory" extra unchanged to a new ChannelsFragment under the same key, places that
 * fragment in the frame, then adds a banner ad below it.
 */
package com.miderex.russian.tv.radio.live.screens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.fragments.ChannelsFragment;

public class ChannelListScreen extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_screen);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("categoryName"));
        ChannelsFragment channelsFragment = new ChannelsFragment();
        Bundle args = new Bundle();
        // The value is copied from the intent as it is, so the fragment gets null when the extra
        // is absent.
        args.putSerializable("viewCategory", getIntent().getSerializableExtra("viewCategory"));
        channelsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, channelsFragment)
                .commit();

        initAds();
    }

    /**
     * The ad SDK is initialized before the banner view is built; the view is added to
     * banner_container and only then starts loading.
     */
    private void initAds() {
        AudienceNetworkAds.initialize(this);
        AdView adView = new AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    public void onCloseClick(View view) {
        finish();
    }
}
