/*
 * Hosts two repayment tabs in a ViewPager2: on-time repayment first, prepayment second.
 * TabLayoutMediator creates one tab per page and labels it by position from the tab_repay string
 * array, so that array's order must follow the fragment order.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.fragments.LoanPrepayFragment;
import com.lorvitia.wallet.ui.fragments.LoanRepayOnTimeFragment;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoanRepayActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TabLayout tabLayout;
    private View lineView;
    private ViewPager2 viewPager;
    TabPagerAdapter tabPagerAdapter;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        // The layout must provide the title, tab, line and vp views looked up in initData.
        return R.layout.activity_import_wallet;
    }

    @Override
    public void initView() {

    }

    /**
     * Throws IndexOutOfBoundsException if tab_repay has fewer entries than there are pages.
     */
    private static void setTabTitle(List<String> list, TabLayout.Tab tab, int position) {
        tab.setText(list.get(position));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tab);
        lineView = findViewById(R.id.line);
        viewPager = findViewById(R.id.vp);

        titleLayout.setTitle(getString(R.string.repay_the_loan));

        List<String> mTitleList = Arrays.asList(getResources().getStringArray(R.array.tab_repay));

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new LoanRepayOnTimeFragment());
        fragmentList.add(new LoanPrepayFragment());

        tabPagerAdapter = new TabPagerAdapter(this, fragmentList);

        viewPager.setAdapter(tabPagerAdapter);

        // attach() is what creates the tabs and links them to the pager; without it the tab strip
        // stays empty.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setTabTitle(mTitleList, tab, position);
        }).attach();
    }
}
