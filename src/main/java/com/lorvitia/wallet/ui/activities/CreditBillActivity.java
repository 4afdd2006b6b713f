/*
 * Credit bill screen with two swipeable tabs, the current bill and unbilled items, held in a
 * ViewPager2 tied to a TabLayout. A repay button opens CreditRepayActivity. A history link pops a
 * menu that opens either the bill history or the pre-authorization screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.fragments.CreditCurrentBillFragment;
import com.lorvitia.wallet.ui.fragments.CreditUnbilledFragment;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditBillActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TabLayout tabLayout;
    private Button repayButton;
    private ViewPager2 viewPager;
    private TextView historyText;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_bill;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        tabLayout = findViewById(R.id.tab);
        repayButton = (Button) findViewById(R.id.btn_ok);
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        historyText = (TextView) findViewById(R.id.tv_history);
        titleLayout.setBackButton(R.drawable.ic_arrow_back_white);
        repayButton.setText(R.string.repay_now);
        repayButton.setOnClickListener(this::openRepay);
        // The status bar takes the theme's colorPrimary while the title bar gets colorAccent with
        // a white title.
        SystemUtils.setStatusBarColorInt(this, SystemUtils.getAttrColor(this, R.attr.colorPrimary), false);
        titleLayout.setBackground(ContextCompat.getDrawable(this, R.color.colorAccent));
        titleLayout.setTitleColor(this, R.color.white);
        // Tab titles are looked up by page position, so this array needs at least one entry per
        // fragment below, here two; a shorter array makes titles.get throw.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.tab_credit_bill));
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the title array order: position 0 is the current bill,
        // position 1 unbilled.
        fragments.add(new CreditCurrentBillFragment());
        fragments.add(new CreditUnbilledFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages created, so switching tabs does not rebuild either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                (TabLayout.Tab tab, int position) -> setTabTitle(titles, tab, position));
        // attach is called after setAdapter because TabLayoutMediator throws IllegalStateException
        // when the ViewPager2 has no adapter yet.
        tabLayoutMediator.attach();
        historyText.setOnClickListener(this::showMoreMenu);

    }

    private void openRepay(View view) {
        navigateTo(CreditRepayActivity.class);
    }

    /**
     * Called by the mediator once per tab; position ranges over the adapter's pages, 0 and 1.
     */
    private static void setTabTitle(List<String> titles, TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }


    /*
    弹出更多选单
     */
    private void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setGravity(Gravity.END);
        Menu menu = popupMenu.getMenu();
        //添加Menu子项
        menu.add(0, 0, 0, getString(R.string.history_bill));
        menu.add(0, 1, 0, getString(R.string.pre_auth));
        //添加Menu监听
        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        //显示选单
        popupMenu.show();
    }

    /**
     * Id 0 opens the bill history; any other id, here only 1, opens the pre-authorization screen.
     * Returning true marks the click as handled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                navigateTo(CreditBillHistoryActivity.class);
                break;
            default:
                navigateTo(CreditPreAuthActivity.class);
                break;
        }
        return true;
    }
}
