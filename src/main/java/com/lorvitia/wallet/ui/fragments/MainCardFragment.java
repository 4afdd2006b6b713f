/*
 * Builds the card package screen: three child fragments are paired by index with three tab labels
 * and hosted in a ViewPager2 whose tabs are bound through TabLayoutMediator. The title bar's right
 * button leads to the records menu, and when the account check fails a reusable confirmation
 * dialog appears instead that can send the user on to account settings. The child fragments are
 * created with this fragment and live in fields, so the pager always shows those same instances.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.TabPageAdapter;
import com.lorvitia.wallet.adapters.TabPagerAdapter;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.activities.CardRecordActivity;
import com.lorvitia.wallet.ui.activities.CardTransActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * Card package screen with three tabs, bank cards, external accounts and UnionPay, in a ViewPager2
 * that can't be swiped. Its title button opens a records menu, but only for real-name verified users.
 */
public class MainCardFragment extends BaseFragment {

    TabLayout tab;
    /**
     * Child pages are created once with this fragment; their order in initView decides which tab
     * each one backs.
     */
    private CardPageFragment cardPageFragment = new CardPageFragment();
    private ExternalAccountFragment externalAccountFragment = new ExternalAccountFragment();
    private UnionPayCardFragment unionPayCardFragment = new UnionPayCardFragment();
    private SureAndCancelDialog sureAndCancelDialog;



    /**
     * Reads the cached UserStatus and returns true only when its info status is the string "3" or
     * "5"; with no cached object it returns false.
     */
    private boolean isRealName() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.DATA_VERIFY_STATUS);
        if (userStatus != null) {
            if("3".equals(userStatus.getData().getInfoStatus())||"5".equals(userStatus.getData().getInfoStatus())){
             return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    private void showPopMenu(View v) {
        // When the account check fails, a dialog takes the place of the menu and the method
        // returns before any menu is built.
        if (!AccountUtil.isRealName(getActivity())) {
            sureDialog(getString(R.string.un_real_name));
            return;
        }
        PopupMenu popupMenu = new PopupMenu(getActivity(), v, Gravity.START);
        Menu menu = popupMenu.getMenu();
        // Both items go in group 2 and carry item ids 0 and 1, which the click listener below
        // switches on.
        menu.add(2, 0, 0, getString(R.string.bank_card_records)).setIcon(R.mipmap.ic_card_blue).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(2, 1, 0, getString(R.string.application_records)).setIcon(R.mipmap.ic_recording).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        popupMenu.setOnMenuItemClickListener(item -> {
            // Id 0 opens CardTransActivity with an empty Bundle; any other id opens
            // CardRecordActivity. Returning true marks the click as handled.
            if (item.getItemId() == 0) {
                startActivity(CardTransActivity.class, new Bundle());
            } else {
                startActivity(CardRecordActivity.class);

            }
            return true;
        });
        popupMenu.show();
    }

    private void sureDialog(String uploadSuccess) {
        // The dialog and its two click handlers are built only on the first call; later calls
        // reuse the same instance and change only its title text.
        if (null == sureAndCancelDialog) {
            sureAndCancelDialog = new SureAndCancelDialog(mContext, R.layout.dialog_tip_sure);
            sureAndCancelDialog.setOnClickCancel(() ->
                    sureAndCancelDialog.dismiss());
            sureAndCancelDialog.setOnClickSure(() -> {
                sureAndCancelDialog.dismiss();
                // Confirming dismisses the dialog first, then opens the account settings screen.
                startActivity(MineAccountSettingActivity.class);
            });
        }
        TextView title = (TextView) sureAndCancelDialog.getView(R.id.title);
        title.setText(uploadSuccess);
        sureAndCancelDialog.show();
    }
    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(View v) {
        // Views come from rootView, so the layout returned by getLayoutResource must hold the
        // title, tab and vp ids.
        TitleLayout title = rootView.findViewById(R.id.title);
        tab = rootView.findViewById(R.id.tab);
        ViewPager2 viewPager = rootView.findViewById(R.id.vp);
        //禁止滚动
        viewPager.setUserInputEnabled(false);
        // Labels must keep the same order as the fragments list, because the mediator below labels
        // tab N with data.get(N); for example position 1 gets the external account label and shows
        // externalAccountFragment.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.bank_card));
        data.add(getString(R.string.external_account));
        data.add(getString(R.string.union_pay_pay));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(cardPageFragment);
        fragments.add(externalAccountFragment);
        fragments.add(unionPayCardFragment);
        TabPageAdapter tabPageAdapter = new TabPageAdapter(getChildFragmentManager(), fragments, data);
        TabPagerAdapter tabPagerAdapter=new TabPagerAdapter(getActivity(),fragments);
        viewPager.setAdapter(tabPagerAdapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tab, viewPager, (tab1, position) -> tab1.setText(data.get(position)));
        // With swiping off, selecting a tab through the mediator is the way the user changes page.
        tabLayoutMediator.attach();
        title.setTitle(getString(R.string.card_package));
        title.setRightButton(R.drawable.ic_record_list, v1 -> showPopMenu(v1));
        // The back button is hidden on this screen.
        title.setBackButtonVisibility(false);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_import_wallet;
    }

    @Override
    protected void refresh() {

    }


}
