/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Tab titles come
 * from an optional parallel list matched by page position.
 */
package com.lorvitia.wallet.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvitia.wallet.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The caller's list replaces the default empty list, so the page count follows whatever
        // that list holds.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem( int position) {
        Fragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle( int position) {
        String title = "";
        // When CollectionUtil reports titles as empty, every page title is the empty string;
        // otherwise titles must hold an entry for each position from 0 to getCount minus one.
        if (!CollectionUtil.isEmpty(titles))
            title = titles.get(position);

        return title;
    }
}
