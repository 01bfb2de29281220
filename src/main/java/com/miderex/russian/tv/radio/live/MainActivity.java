/*
 * Shows one screen of either TV or radio tabs, chosen by the "isTv" intent extra, with a search
 * bar, a playback strip and a banner ad. onCreate looks up every view first, then builds the
 * pager, wires search and loads the ad; the pager and search steps must come after the lookups
 * because their listeners use those fields. The current page's fragment is reached through
 * adapter.getItem and cast to RefreshCallback on page change and to SearchCallback on search, so
 * each page fragment must implement the matching interface. Playback status arrives through the
 * RadioCallback methods, which only restyle the strip.
 */
package com.miderex.russian.tv.radio.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.miderex.russian.tv.radio.live.adapters.RadioFragmentPagerAdapter;
import com.miderex.russian.tv.radio.live.adapters.TvFragmentPagerAdapter;
import com.miderex.russian.tv.radio.live.interfaces.RadioCallback;
import com.miderex.russian.tv.radio.live.interfaces.RefreshCallback;
import com.miderex.russian.tv.radio.live.interfaces.SearchCallback;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements RadioCallback, View.OnClickListener {
    private TextView tvHeading;
    private ImageView ivSearch;
    private EditText edtSearch;
    private ImageView ivSearchCancel;
    FragmentPagerAdapter adapter;
    ViewPager viewPager;
    private TextView tvRadioTitle;
    private ImageView ivPlay;
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Fabric.with(this, new Crashlytics());
        tvHeading = findViewById(R.id.tvHeading);
        ivSearch = findViewById(R.id.ivSearch);
        edtSearch = findViewById(R.id.edtSearch);
        ivSearchCancel = findViewById(R.id.ivSearchCancel);
        tvRadioTitle = findViewById(R.id.tvRadioTitle);
        ivPlay = findViewById(R.id.ivPlay);
        pbLoading = findViewById(R.id.pbLoading);

        // The spinner starts hidden and only onBuffering shows it.
        pbLoading.setVisibility(View.INVISIBLE);
        ivPlay.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        setViewPager();

        setSearchView();
        initAds();
    }

    private void initAds() {
        // The ad SDK is initialized before any AdView is built.
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource; the banner is 50 dp high and goes into
        // banner_container before loadAd is called.
        AdView adView = new AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void setViewPager() {
        // A missing extra defaults to true, so an intent without it opens the TV tabs.
        boolean isTv = getIntent().getBooleanExtra("isTv", true);
        // Both adapters report two pages, so a limit of 3 keeps every page's fragment view alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        if (isTv) {
            adapter = new TvFragmentPagerAdapter(getSupportFragmentManager());
        } else {
            // Only the radio adapter gets the activity, which it uses as the Context for its tab
            // titles.
            adapter = new RadioFragmentPagerAdapter(getSupportFragmentManager(), this);
        }
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // The cast throws ClassCastException if the selected page's fragment does not
            // implement RefreshCallback.
            @Override
            public void onPageSelected(int i) {
                ((RefreshCallback) adapter.getItem(viewPager.getCurrentItem())).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab);
        // setupWithViewPager makes one tab per page and labels each from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setSearchView() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search shows the field and its cancel icon and moves focus into the
                // field.
                edtSearch.setVisibility(View.VISIBLE);
                ivSearchCancel.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
            }
        });
        ivSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling hides the field, sends an empty query so the current page drops its
                // filter, then clears the typed text.
                edtSearch.setVisibility(View.GONE);
                ivSearchCancel.setVisibility(View.GONE);
                ((SearchCallback) adapter.getItem(viewPager.getCurrentItem())).onSearch("");
                edtSearch.setText("");
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getItem returns null for positions outside an adapter's cases, so this check
                // skips the call instead of invoking onSearch on null; each edit sends the whole
                // current text, so typing "ab" sends "a" and then "ab".
                if (adapter.getItem(viewPager.getCurrentItem()) != null) {
                    ((SearchCallback) adapter.getItem(viewPager.getCurrentItem())).onSearch(editable.toString());
                }
            }
        });
    }

    @Override
    public void onPlay(String title) {
        // Playing shows the pause icon and hides the spinner that onBuffering may have shown.
        tvRadioTitle.setText(title);
        ivPlay.setImageResource(R.drawable.ic_pause);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause(String title) {
        // Pausing swaps back to the play icon but leaves the spinner as it was.
        tvRadioTitle.setText(title);
        ivPlay.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onBuffering(String title) {
        // Buffering already shows the pause icon, so from buffering to playing only the spinner
        // changes.
        tvRadioTitle.setText(title);
        ivPlay.setImageResource(R.drawable.ic_pause);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Referenced by name from an android:onClick attribute in the layout, so the signature must
     * stay public void (View).
     */
    public void onCloseClick(View view) {
        // Closing ends only this activity.
        finish();
    }
}
