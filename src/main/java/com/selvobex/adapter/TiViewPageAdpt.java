package com.selvobex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a prebuilt list of question pages. The list is held, not copied: after the caller
 * adds or removes pages, notifyDataSetChanged rebuilds every page from the list.
 */
public class TiViewPageAdpt extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public TiViewPageAdpt(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
