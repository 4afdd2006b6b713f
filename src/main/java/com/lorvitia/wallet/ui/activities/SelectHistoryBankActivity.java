/*
 * Lets the user pick a payee from two server-backed sections, the user's own entries ("me") and
 * historical payees, and returns the account number and names. initData binds both lists to
 * adapters over empty lists, wires the click handlers and then calls loadPayees. The response from
 * loadPayees fills each adapter on its own. Both handlers return the same result shape under
 * ResultCodes.HISTORY_PAYEE: cardNo from getRecAccount plus firstName and lastName, so the caller
 * handles both sections alike.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.PayeeListAdapter;
import adapter.PayeeMyListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectHistoryBankActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView historicalPayeeText;
    private NoScrollListView historicalPayeeList;
    private TextView meText;
    private NoScrollListView meList;

    /**
     * Own-entry rows come from the response's DataMyList and historical rows from its DataList.
     * The two adapters are separate types over separate bean classes.
     */
    PayeeMyListAdapter meAdapter;
    private PayeeListAdapter historyAdapter;

    private List<FindHisPayeer.DataMyList> myPayeeItems = new ArrayList<>();
    private List<FindHisPayeer.DataList> historyPayeeItems = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_bank;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        historicalPayeeText = (TextView) findViewById(R.id.historical_payee);
        historicalPayeeList = (NoScrollListView) findViewById(R.id.historical_payee_lv);
        meText = (TextView) findViewById(R.id.me);
        meList = (NoScrollListView) findViewById(R.id.me_lv);

        meAdapter = new PayeeMyListAdapter(baseContext, R.layout.item_person_account, myPayeeItems);
        // The two adapter constructors take the layout and the list in opposite argument orders.
        historyAdapter = new PayeeListAdapter(baseContext, historyPayeeItems,R.layout.item_person_account);

        historicalPayeeList.setAdapter(historyAdapter);
        meList.setAdapter(meAdapter);
        meList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both handlers read through the adapter's getItem, so they return whatever the
                // latest setData put at that position.
                FindHisPayeer.DataMyList item = meAdapter.getItem(position);
                String cardNo = item.getRecAccount();
                String firstName = item.getFirstName();
                String lastName = item.getLastName();
                Intent intent = new Intent();
                intent.putExtra("cardNo",cardNo);
                intent.putExtra("firstName", firstName);
                intent.putExtra("lastName", lastName);
                setResult(ResultCodes.HISTORY_PAYEE,intent);
                finish();
            }
        });
        historicalPayeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindHisPayeer.DataList item = historyAdapter.getItem(position);
                String cardNo = item.getRecAccount();
                String firstName = item.getFirstName();
                String lastName = item.getLastName();
                Intent intent = new Intent();
                intent.putExtra("cardNo",cardNo);
                intent.putExtra("firstName", firstName);
                intent.putExtra("lastName", lastName);
                setResult(ResultCodes.HISTORY_PAYEE,intent);
                finish();
            }
        });
        // Called last, after the adapters and listeners are in place, because the response calls
        // setData on both adapters.
        loadPayees();

    }

    @Override
    protected void onRefreshData() {

    }


    public void loadPayees() {
        RxHelper.subscribe(AppModel.getDefault()
                .hisPayee("01")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<FindHisPayeer>(baseContext, true) {
                    @Override
                    protected void onSuccess(FindHisPayeer findHisPayeer) {

                        // Each section is updated only when its own list is non-null, so a
                        // response holding just one list leaves the other at its previous
                        // contents, which start empty.
                        if (findHisPayeer!=null&&findHisPayeer.getData()!=null&&findHisPayeer.getData().getDataList()!=null){
                            historyAdapter.setData(findHisPayeer.getData().getDataList());
                        }
                        if (findHisPayeer!=null&&findHisPayeer.getData()!=null&&findHisPayeer.getData().getDataMyList()!=null){
                            meAdapter.setData(findHisPayeer.getData().getDataMyList());
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        // On failure the lists are left untouched and onLoadFinished is called;
                        // the success path does not call it.
                        onLoadFinished();
                    }
                }));
    }

}
