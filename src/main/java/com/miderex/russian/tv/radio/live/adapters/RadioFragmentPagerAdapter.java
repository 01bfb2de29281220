/*
 * Supplies the radio screen's two tabs: page 0 lists all stations and page 1 the favorites. Both
 * fragments are created once in the constructor, and getItem returns those same instances on every
 * call, as does getRadioFragment for page 0.
 */
package com.miderex.russian.tv.radio.live.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miderex.russian.tv.radio.live.R;
import com.miderex.russian.tv.radio.live.fragments.RadioListFavoriteFragment;
import com.miderex.russian.tv.radio.live.fragments.RadioListFragment;

public class RadioFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment favChannelFrag;
    private Fragment radioFrag;
    /**
     * Used only to read the tab titles from string resources.
     */
    private Context context;

    public RadioFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        favChannelFrag = new RadioListFavoriteFragment();
        radioFrag = new RadioListFragment();
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return radioFrag;
            case 1:
                return favChannelFrag;
        }
        // Positions past 1 return null; getCount keeps the pager from asking for them, and
        // MainActivity's search listener checks for this null.
        return null;
    }

    public Fragment getRadioFragment() {
        return radioFrag;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.all_radio);
            case 1:
                return context.getString(R.string.favorite);
        }
        // Any other position is labelled "Category".
        return "Category";
    }

    @Override
    public int getCount() {
        // The count fixes the pager at two pages, matching the cases in getItem.
        return 2;
    }
}
