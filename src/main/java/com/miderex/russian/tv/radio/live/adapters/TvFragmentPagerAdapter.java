/*
 * Supplies the TV screen's tabs: page 0 is the channel list and page 1 the favorite channels.
 * Every fragment is built in the constructor and the same instances are handed out on each call.
 * Titles come from the static Utils.APP_CONTEXT rather than a passed-in Context, so they read "Not
 * found" whenever that field is null.
 */
package com.miderex.russian.tv.radio.live.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.fragments.CategoryFragment;
import com.miderex.russian.tv.radio.live.fragments.ChannelsFragment;
import com.miderex.russian.tv.radio.live.fragments.FavortieFragment;
import com.miderex.russian.tv.radio.live.fragments.RadioListFragment;
import com.miderex.russian.tv.radio.live.utils.Utils;

public class TvFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment favChannelFrag;
    private Fragment categoryFragment;
    private Fragment channelFrag;
    private Fragment radioFrag;

    public TvFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        categoryFragment = new CategoryFragment();
        channelFrag = new ChannelsFragment();
        favChannelFrag = new FavortieFragment();
        radioFrag = new RadioListFragment();
    }

    /**
     * getCount caps the pager at two pages, so it asks only for 0 and 1; index 2 returns the
     * favorites fragment and any other index returns null.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return channelFrag;
            case 1:
                return favChannelFrag;
            case 2:
                return favChannelFrag;
        }
        return null;
    }

    /**
     * Returns the radio list fragment built in the constructor, which is not one of the pages
     * getItem hands to the pager.
     */
    public Fragment getRadioFragment() {
        return radioFrag;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (Utils.APP_CONTEXT == null)
            return "Not found";
        switch (position) {
            case 0:
                return Utils.APP_CONTEXT.getString(R.string.all_channels);
            case 1:
                return Utils.APP_CONTEXT.getString(R.string.favorite_tv);
        }
        return "Category";
    }

    @Override
    public int getCount() {
        // Two pages, all channels and favorites, matching the titles getPageTitle gives for 0 and
        // 1.
        return 2;
    }
}
