package com.calbevik.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages with titles. Built with the behaviour that sets user-visible hints, so a page can tell
 * whether it is the one shown.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * titles must have at least as many entries as fragments, or getPageTitle throws.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // FragmentPagerAdapter keeps each created fragment, so getItem runs once per position.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
