/*
 * Base for pagers built on FragmentStatePagerAdapter that only subclasses can create. Page count,
 * page fragments and page titles are all read by position from the fragments and titles lists,
 * which subclasses fill in.
 */
package com.lorvitia.wallet.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvitia.wallet.utils.CollectionUtil;

import java.util.List;

public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter
{
    private List<String> titles;
    /**
     * Neither constructor assigns this, so a subclass must set it before the pager calls getCount
     * or getItem.
     */
    List<Fragment> fragments;

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem( int position)
    {
        Fragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle( int position)
    {
        String title =  "";
        // An empty titles list gives every page an empty title; otherwise titles needs an entry at
        // each page position.
        if (!CollectionUtil.isEmpty(titles))
            title = titles.get(position);

        return title;
    }

    protected BaseFragmentStateAdapter()
    {
        super(null);
    }

    /**
     * Only subclasses can create this. The pager runs its page transactions on fm.
     */
    protected BaseFragmentStateAdapter(FragmentManager fm)
    {
        super(fm);
    }
}
