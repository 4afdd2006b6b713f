/*
 * Hosts the loan history as two swipeable tabs, successful loans and repayments, built from a
 * ViewPager2 and a TabLayout kept in step by TabLayoutMediator. Tab labels come from the
 * tab_loan_history string array, matched to pages by position.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.fragments.LoanRepayHistoryFragment;
import com.lorvitia.wallet.ui.fragments.LoanSuccessHistoryFragment;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoanHistoryActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TabLayout tabLayout;
    private View lineView;
    private ViewPager2 viewPager;
    TabPagerAdapter pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_import_wallet;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tab);
        lineView = findViewById(R.id.line);
        viewPager = findViewById(R.id.vp);
        // The screen title is set to the repay_the_loan string.
        titleLayout.setTitle(getString(R.string.repay_the_loan));

        // The array's order must match the fragment list below, and it needs at least two entries
        // or setTabTitle's get(position) throws.
        List<String> mStringList = Arrays.asList(getResources().getStringArray(R.array.tab_loan_history));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new LoanSuccessHistoryFragment());
        fragmentList.add(new LoanRepayHistoryFragment());
        pagerAdapter = new TabPagerAdapter(this, fragmentList);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // attach must follow setAdapter; the mediator then creates one tab per adapter page and
        // names it through setTabTitle.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabTitle(mStringList, tab, position)).attach();

    }

    @Override
    protected void onRefreshData() {

    }

    private static void setTabTitle(List mStringList, TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) mStringList.get(position));
    }


}
