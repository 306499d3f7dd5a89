/*
 * Serves fragments from one list and tab titles from a second list, both held by reference, so the
 * two must have the same length and order. setPageTitle writes into the title list and notifies,
 * so a tab strip attached to the pager redraws the new text.
 */
package com.selvobex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the 已购 tab (question banks, courses, materials, books); titles and fragments are
 * paired by index.
 */
public class AlreadyBuyVpAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public AlreadyBuyVpAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Positions past the end of the title list are ignored, and no notify is sent.
     */
    public void setPageTitle(int position, String title) {
        if (position < titles.size()) {
            titles.set(position, title);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
