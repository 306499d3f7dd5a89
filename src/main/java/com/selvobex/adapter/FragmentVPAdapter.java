/*
 * Returns the fragment at each index of the list it was given and counts pages by that list's
 * size. The list is held by reference, so it should be fully built before the pager first asks for
 * pages.
 */
package com.selvobex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of ready-made fragments, one page per list entry.
 */
public class FragmentVPAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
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
}
