/*
 * Loads account amounts from AppModel and shows them grouped in a pinned-header expandable list,
 * with a checkbox switching between account types "1" and "2". initData binds the views, hooks the
 * checkbox and starts the first load. Each loadAccountAmount call numbers its request through
 * loadSeq, and on success it builds a new adapter and expands every group. Both click callbacks
 * return false, so the list keeps its default click handling.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.AccountExpandableAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.AccountAmte;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MineAccountActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {


    private TitleLayout titleLayout;
    private RelativeLayout topLayout;
    private CheckBox checkBox;
    private PinnedHeaderExpandableListView expandListView;
    private RelativeLayout emptyLayout;
    private AccountExpandableAdapter adapter;
    private ImageView imageView;
    /**
     * Raised once per request. A reply is applied only if it still matches, so toggling twice (seq
     * 2, then 3) discards a late reply for 2.
     */
    private int loadSeq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_overview;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        checkBox = (CheckBox) findViewById(R.id.check);
        expandListView = (PinnedHeaderExpandableListView) findViewById(R.id.expand_content_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.ll_empty);
        imageView = (ImageView) findViewById(R.id.iv);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecked means type "1", the same type the screen loads on start; checked means
                // "2".
                String type = "1";
                if (isChecked) {
                    type = "2";
                } else {
                    type = "1";
                }
                loadAccountAmount(type);
            }
        });
        loadAccountAmount("1");
    }

    @Override
    protected void onRefreshData() {

    }


    public void loadAccountAmount(String acctType) {
        final int seq = ++loadSeq;
        // The subscription is handed to the base class's rxManager rather than kept in this
        // activity.
        rxManager.add(AppModel.getDefault().accountAmt(acctType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSubscriber<AccountAmte>(this.context, false) {
                    @Override
                    protected void onSuccess(AccountAmte response) {
                        // A null response, or one from an older request, leaves the list as it was.
                        if (response != null && seq == loadSeq) {
                            List<AccountAmte.DataListBean> list = new ArrayList<AccountAmte.DataListBean>();
                            // A missing data list becomes an empty one, so the adapter gets zero
                            // groups, the loop expands nothing and emptyLayout is shown.
                            if (response.getData() == null) {
                                list = new ArrayList<AccountAmte.DataListBean>();
                            } else {
                                list = response.getData();
                            }
                            // Each reply replaces the adapter instead of updating it, which resets
                            // group expansion; expandAllGroups runs afterwards to reopen every
                            // group.
                            adapter = new AccountExpandableAdapter(list, MineAccountActivity.this.context);
                            expandListView.setAdapter(adapter);
                            expandListView.setEmptyView(emptyLayout);
                            expandAllGroups(list.size());

                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Failures are not checked against loadSeq, so a superseded request still
                        // shows its toast; the list is left unchanged.
                        showShortToast(msg);

                    }
                }));
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // False lets the list handle the child click itself.
        return false;
    }



    /**
     * Clears the group indicator and dividers, then expands groups 0 to size-1, so every group
     * opens with its children shown.
     */
    private void expandAllGroups(int size) {
        expandListView.setOnChildClickListener(this);
        expandListView.setOnGroupClickListener(this);
        expandListView.setGroupIndicator(null);
        expandListView.setDivider(null);
        for (int i = 0; i < size; i++) {
            expandListView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // False keeps the default behaviour, so tapping a header still collapses or expands it.
        return false;
    }
}
