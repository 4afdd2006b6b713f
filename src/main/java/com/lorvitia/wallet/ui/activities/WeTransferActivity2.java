/*
 * Shows a two-tab screen that switches between a receipt fragment and a top-up fragment. Both
 * fragments are created with the activity and placed in a ViewPager2. A TabLayoutMediator ties the
 * tabs to the pages and names each tab from a title list in the same order.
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
import com.lorvitia.wallet.ui.fragments.WeTransferReceiveFragment;
import com.lorvitia.wallet.ui.fragments.WeTransferTopUpFragment;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class WeTransferActivity2 extends BaseActivity {

    private TitleLayout titleLayout;

    private TabLayout tabLayout;
    private View lineView;
    private ViewPager2 viewPager;

    /**
     * Both fragments are created at construction and handed to the pager adapter in initData.
     * Their order there fixes their tab positions.
     */
    WeTransferReceiveFragment receiveFragment = new WeTransferReceiveFragment();
    WeTransferTopUpFragment topUpFragment = new WeTransferTopUpFragment();

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_wallet;
    }

    @Override
    public void initView() {

    }


    @Override
    protected void onRefreshData() {

    }

    @Override
    public void initData(Bundle bundle) {
        titleLayout = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tab);
        lineView = findViewById(R.id.line);
        viewPager = findViewById(R.id.vp);
        titleLayout.setTitle(getString(R.string.we_transfer));
        titleLayout.setRightButton(getString(R.string.record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(WeTransferHistoryActivity.class);
            }
        });
        // Swiping is turned off, so pages change only when a tab is tapped through the mediator.
        viewPager.setUserInputEnabled(false);
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.receipt));
        titleList.add(getString(R.string.top_up));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(receiveFragment);
        fragmentList.add(topUpFragment);
        new TabPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        // The adapter must be set before the mediator is attached, because attach() fails on a
        // pager without an adapter.
        viewPager.setAdapter(new TabPagerAdapter(this, fragmentList));
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> bindTabTitle(titleList, tab, position)).attach();
    }

    /**
     * Relies on titleList having the same order and size as fragmentList. Position 0 is receipt
     * and position 1 is top-up.
     */
    private static void bindTabTitle(List<String> titleList, TabLayout.Tab tab, int position) {
        tab.setText(titleList.get(position));
    }

}
