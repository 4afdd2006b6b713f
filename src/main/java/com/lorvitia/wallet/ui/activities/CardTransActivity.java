/*
 * Shows card records and fee costs as two tabs over a ViewPager2. initData builds matching lists
 * of tab titles and fragments, gives the fragments to TabPagerAdapter, and lets TabLayoutMediator
 * name each tab from the title list by position. The screen title depends on whether a non-empty
 * "card_id" extra was passed.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.TabPageAdapter;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class CardTransActivity extends BaseActivity {
    CardTransFragment transFragment = new CardTransFragment();
    CardTransFeeFragment feeFragment = new CardTransFeeFragment();
    private TitleLayout titleLayout;
    private TabLayout tabLayout;
    private View divider;
    private ViewPager2 viewPager;

    public CardTransActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_wallet;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        divider = findViewById(R.id.line);
        viewPager = (ViewPager2) findViewById(R.id.vp);
        titleLayout.setTitle(getString(R.string.record));
        // Swiping between pages is turned off, so pages change only when a tab is tapped.
        viewPager.setUserInputEnabled(false);
        // tabs and fragments must keep the same order and length, because bindTabTitle reads tabs
        // by page position. Position 1 therefore names the fee fragment's tab.
        final List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.record));
        tabs.add(getString(R.string.fees_cost));
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(transFragment);
        fragments.add(feeFragment);
        new TabPageAdapter(getSupportFragmentManager(), fragments, tabs);

        TabPagerAdapter fragmentStateAdapter = new TabPagerAdapter(this, fragments);
        viewPager.setAdapter(fragmentStateAdapter);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> bindTabTitle(tabs, tab, position)).attach();
        // This replaces the title set earlier. No extras, or a missing or empty "card_id", gives
        // the bank-card-records title; otherwise the transaction title is used.
        if (getIntent().getExtras() == null || getIntent().getExtras().getString("card_id", "").isEmpty()) {
            titleLayout.setTitle(getString(R.string.bank_card_records));
        } else {
            titleLayout.setTitle(getString(R.string.transaction));
        }
    }

    private static void bindTabTitle(List<String> titleList, TabLayout.Tab tab, int position) {
        // position comes from the mediator and must lie within titleList, or get throws
        // IndexOutOfBoundsException.
        tab.setText(titleList.get(position));
    }

    @Override
    protected void onRefreshData() {

    }

}
