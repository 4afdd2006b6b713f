/*
 * Shows the remittance start screen, with two buttons that open the remit form, a title-bar action
 * that opens the history screen, and a swipe-to-refresh list of recent contacts. initData binds
 * the views and wires the listeners, then calls loadRecentContacts. On success, that call hands
 * the returned list to setupRecyclerView, which builds a new adapter over it. Tapping a contact
 * forwards that contact's own express type and the contact object to the remit form. Both the
 * success and the failure callbacks stop the refresh spinner.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.RemitRecentContactAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.RemitRecentContact;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.List;

public class RemitOverviewActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private LinearLayout llRemitHeader;
    private AppCompatButton chinaButton;
    private AppCompatButton internationalButton;
    private ImageView typeImage;
    private LinearLayout llTypeContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    RemitRecentContactAdapter recentContactAdapter;

    /**
     * Runs after every successful load and replaces the layout manager and adapter each time
     * instead of updating the old adapter. The click lambda captures this same list, so a clicked
     * position always indexes the data now on screen.
     */
    private void setupRecyclerView(final List<RemitRecentContact.Data> datas) {
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        recentContactAdapter = new RemitRecentContactAdapter(baseContext,datas);
        recentContactAdapter.setOnItemClickListener((view,position)->RemitOverviewActivity.this.onContactClick(datas, view, position));
        recyclerView.setAdapter(recentContactAdapter);
    }

    /**
     * The position from the adapter indexes the raw list it was given. The element is cast to
     * RemitRecentContact.Data and also to Serializable for the bundle, so an element that is not
     * Serializable would throw ClassCastException there.
     */
    private void onContactClick(final List datas, View view, int i) {
        final Bundle bundle = new Bundle();
        RemitRecentContact.Data remitContact = (RemitRecentContact.Data) datas.get(i);
        // Unlike the two buttons, which pass a fixed "0" or "1", the remit type here comes from
        // the contact's express type.
        bundle.putString("remit_type", remitContact.getExpressType());
        bundle.putSerializable("data", (Serializable)datas.get(i));
        navigateTo(RemitActivity.class, bundle);
    }

    private void onChinaClick(View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("remit_type", "0");
        navigateTo(RemitActivity.class, bundle);
    }

    private void onInternationalClick(View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("remit_type", "1");
        navigateTo(RemitActivity.class, bundle);
    }

    private void loadRecentContacts() {
        // Fetches recent contacts with the argument "0" and registers the subscription with
        // rxManager. The subscriber's second constructor flag is false here, while the
        // referral-code and card-replace screens pass true.
        rxManager.add(AppModel.getDefault().remitRecent("0")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<RemitRecentContact>(this.baseContext,
                        false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                        // The spinner is cleared on failure as well as on success, so a failed
                        // pull does not leave it showing.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onSuccess(RemitRecentContact remitRecentContact) {
                        setupRecyclerView(remitRecentContact.getData());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remit;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        llRemitHeader = (LinearLayout) findViewById(R.id.ll_0);
        chinaButton = (AppCompatButton) findViewById(R.id.btn_remit_china);
        internationalButton = (AppCompatButton) findViewById(R.id.btn_remit_internation);
        typeImage = (ImageView) findViewById(R.id.iv_type);
        llTypeContainer = (LinearLayout) findViewById(R.id.ll_1);


        titleLayout.setRightButton(getString(R.string.record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = new Bundle();
                // The history screen always receives remit type "0", whichever transfer button was
                // used before.
                bundle.putString("remit_type", "0");
                navigateTo(RemitHistoryActivity2.class, bundle);
            }
        });
        chinaButton.setOnClickListener(this::onChinaClick);
        internationalButton.setOnClickListener(this::onInternationalClick);

        // These two views must be found before the refresh listener is set and before the first
        // load, because both loadRecentContacts and setupRecyclerView dereference them.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentContacts();
            }
        });

        // Makes the first load when the screen starts; after that, loads happen only through the
        // pull-to-refresh gesture.
        loadRecentContacts();
    }
}
