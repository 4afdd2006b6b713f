/*
 * Shows the currencies a user can pick for a transaction, split into a legal-tender list and a
 * coin list, and returns the tapped one as the activity result. The optional type extra chooses
 * which lists appear: empty shows both, "1" only coins, "0" only legal tender. The same value is
 * sent with transType to AppModel.findCurr. initView creates both adapters before initVisibility
 * starts the request, and the success callback fills them, splitting by currType when type is
 * empty. Both click handlers return the short name, currType and a display digit count under
 * CURRENCY_RESULT.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.CurrencyWayAdapter;
import adapter.CurrencyWaySelectAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CurrencyWayBean;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectPayCurrencyActivity extends BaseActivity {
    private TitleLayout titleLayout;   //标题
    private TextView legalLabel; //法定货币label
    private NoScrollListView legalListView;      //法定货币
    private TextView coinLabel; //虚拟货币label
    private NoScrollListView coinListView;    //虚拟货币
    private RecyclerView symbolRecyclerView;  //虚拟货币符号
    /**
     * These lists are handed to the adapters at construction; loaded data reaches the adapters
     * through setData, never through these lists.
     */
    private List<CurrencyWayBean.DataListBean> legalCurrencies = new ArrayList<>();
    private List<CurrencyWayBean.DataListBean> coinCurrencies = new ArrayList<>();

    CurrencyWaySelectAdapter legalAdapter;
    CurrencyWayAdapter coinAdapter;
    /**
     * Category filter read from the type extra, left empty when the extra is absent. Both the
     * visibility switch and the response handling branch on it.
     */
    String type = "";


    /**
     * 1:虚拟币大类，0：法币大类
     */

    private void initVisibility() {
        // This switch only sets the visibility before loading. When type is empty, onSuccess later
        // hides any list that comes back empty. A value other than "", "1" or "0" matches no case
        // and keeps the layout's own visibility.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type", "");
        }
        switch (type) {
            case "":
                coinListView.setVisibility(View.VISIBLE);
                legalListView.setVisibility(View.VISIBLE);
                coinLabel.setVisibility(View.VISIBLE);
                legalLabel.setVisibility(View.VISIBLE);
                break;
            case "1":
                coinListView.setVisibility(View.VISIBLE);
                legalListView.setVisibility(View.GONE);
                coinLabel.setVisibility(View.VISIBLE);
                legalLabel.setVisibility(View.GONE);
                break;
            case "0":
                coinListView.setVisibility(View.GONE);
                legalListView.setVisibility(View.VISIBLE);
                coinLabel.setVisibility(View.GONE);
                legalLabel.setVisibility(View.VISIBLE);
                break;
        }
        // Must run after both adapters exist, because the response callback writes into them;
        // initView creates them before calling initVisibility.
        loadCurrencies();
    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * Requests currencies for the transaction type and category on the IO scheduler and registers
     * the subscription with rxManager.
     */
    public void loadCurrencies() {
        String transType = getTransType();//交易类型
        rxManager.add(
                AppModel.getDefault().findCurr(transType, type)
                        .compose(RxSchedulers.<CurrencyWayBean>io())
                        .subscribe(new RxHandleSubscriber<CurrencyWayBean>(context, true) {
                            @Override
                            protected void onFailure(String code, String errorMsg) {
                                // On failure both lists and both labels are hidden, so no currency
                                // can be chosen.
                                onLoadFinished();
                                legalListView.setVisibility(View.GONE);
                                legalLabel.setVisibility(View.GONE);
                                coinLabel.setVisibility(View.GONE);
                                coinListView.setVisibility(View.GONE);

                            }

                            @Override
                            protected void onSuccess(CurrencyWayBean response) {
                                List<CurrencyWayBean.DataListBean> list = response.getData();
                                // With null data the handler only ends the loading state, so the
                                // visibility set earlier stays.
                                if (list != null) {
                                    switch (type) {
                                        case "":
                                            List<CurrencyWayBean.DataListBean> coinList = new ArrayList<>();
                                            List<CurrencyWayBean.DataListBean> legalList = new ArrayList<>();
                                            for (int i = 0; i < list.size(); i++) {
                                                CurrencyWayBean.DataListBean item = list.get(i);
                                                // currType "0" marks legal tender; every other
                                                // value, null included, goes to the coin list. For
                                                // example, items with currType 0, 1, 0 give two
                                                // legal entries and one coin entry.
                                                if ("0".equals(item.getCurrType())) {
                                                    legalList.add(item);
                                                } else {
                                                    coinList.add(item);
                                                }
                                            }

                                            // Each list and its label are shown only when that
                                            // list has entries, so an all-coin response hides the
                                            // legal-tender section.
                                            if (coinList.size() < 1) {
                                                coinLabel.setVisibility(View.GONE);
                                                coinListView.setVisibility(View.GONE);
                                            } else {
                                                coinLabel.setVisibility(View.VISIBLE);
                                                coinListView.setVisibility(View.VISIBLE);
                                            }
                                            if (legalList.size() < 1) {
                                                legalLabel.setVisibility(View.GONE);
                                                legalListView.setVisibility(View.GONE);
                                            } else {
                                                legalLabel.setVisibility(View.VISIBLE);
                                                legalListView.setVisibility(View.VISIBLE);
                                            }
                                            coinAdapter.setData(coinList);
                                            legalAdapter.setData(legalList);
                                            break;

                                        // With a category filter, the list goes unsplit to the one
                                        // adapter that is visible.
                                        case "1":
                                            coinAdapter.setData(list);
                                            break;

                                        case "0":
                                            legalAdapter.setData(list);
                                            break;
                                    }
                                }
                                // Runs for both null and non-null data.
                                onLoadFinished();
                            }
                        }));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_currrency;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        legalLabel = (TextView) findViewById(R.id.tv_legal_tender);
        legalListView = (NoScrollListView) findViewById(R.id.legal_tender_lv);
        coinLabel = (TextView) findViewById(R.id.tv_coin);
        coinListView = (NoScrollListView) findViewById(R.id.coinr_lv);
        symbolRecyclerView = (RecyclerView) findViewById(R.id.rv_sym);
        legalAdapter = new CurrencyWaySelectAdapter(context, R.layout.item_choose_currency, legalCurrencies);
        coinAdapter = new CurrencyWayAdapter(context, R.layout.item_choose_currency, coinCurrencies);
        initVisibility();
        // Sends the tapped currency's short name, currType and display digits. showDigit falls
        // back to "2" when the item's value is null or empty.
        legalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                CurrencyWayBean.DataListBean selected = legalAdapter.getItem(position);
                String shortName = selected.getShortName();
                String showDigit = "2";
                if(!TextUtils.isEmpty(selected.getShowDigit())){
                    showDigit = selected.getShowDigit();
                }
                String currType = selected.getCurrType();
                data.putExtra("currency_short_name", shortName);
                data.putExtra("currType", currType);
                data.putExtra("show_digit", showDigit);
                setResult(ResultCodes.CURRENCY_RESULT, data);
                finish();
            }
        });

        legalListView.setAdapter(legalAdapter);

        // Returns the same extras as the legal-tender list, so callers handle either category the
        // same way.
        coinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                CurrencyWayBean.DataListBean selected = coinAdapter.getItem(position);
                String shortName = selected.getShortName();
                String currType = selected.getCurrType();
                String showDigit = "2";
                if(!TextUtils.isEmpty(selected.getShowDigit())){
                    showDigit = selected.getShowDigit();
                }
                data.putExtra("show_digit", showDigit);
                data.putExtra("currency_short_name", shortName);
                data.putExtra("currType", currType);
                setResult(ResultCodes.CURRENCY_RESULT, data);
                finish();
            }
        });
        coinListView.setAdapter(coinAdapter);
    }

    /**
     * Returns an empty string when the intent has no extras, but null when extras exist without
     * transType, because Bundle.getString without a default returns null.
     */
    private String getTransType() {
        String transType = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transType = extras.getString("transType");
        }
        return transType;
    }
}
