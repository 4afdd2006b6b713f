/*
 * Lets the user choose a currency and returns its short name, type and display digits with
 * ResultCodes.SELECT_CURRENCY. Two NoScrollListViews hold legal tenders and coins. initData builds
 * their adapters before calling initTypeVisibility, because loadCurrencies may fill them
 * synchronously from a "data" extra. Otherwise loadCurrencies requests findCurr and routes the
 * response into one adapter or splits it across both. Section visibility is set first from the
 * caller's "type" extra and the app metadata, then set again by the response handler.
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

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CurrencyWayBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectCurrencyActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView legalTenderText;
    private NoScrollListView legalTenderList;
    private TextView coinText;
    private NoScrollListView coinList;
    private RecyclerView symbolRecycler;
    CurrencyWayAdapter coinAdapter;
    CurrencyWaySelectAdapter legalTenderAdapter;

    /**
     * Backing lists handed to the two adapters. Their contents are later replaced through the
     * adapters' setItems.
     */
    private List<CurrencyWayBean.DataListBean> legalTenderItems = new ArrayList<>();
    private List<CurrencyWayBean.DataListBean> coinItems = new ArrayList<>();
    /**
     * "" shows both sections, "1" coins only and "0" legal tender only. The same value is sent to
     * findCurr as the currency filter.
     */
    String currencyType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_currrency;
    }


    @Override
    public void initView() {
    }

    /**
     * Returns "" when there are no extras at all. When extras exist without a "transType" key,
     * Bundle.getString yields null and that null is what findCurr receives.
     */
    private String getTransType() {
        String transType = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transType = extras.getString("transType");
        }
        return transType;
    }

    private void initTypeVisibility() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default "" applies when the key is missing.
            currencyType = extras.getString("type", "");
        }
        // Any value other than "", "0" or "1" matches no case and leaves the layout's own
        // visibilities.
        switch (currencyType) {
            case "":
                coinList.setVisibility(View.VISIBLE);
                legalTenderList.setVisibility(View.VISIBLE);
                coinText.setVisibility(View.VISIBLE);
                legalTenderText.setVisibility(View.VISIBLE);
                break;
            case "1":
                coinList.setVisibility(View.VISIBLE);
                legalTenderList.setVisibility(View.GONE);
                coinText.setVisibility(View.VISIBLE);
                legalTenderText.setVisibility(View.GONE);
                break;
            case "0":
                coinList.setVisibility(View.GONE);
                legalTenderList.setVisibility(View.VISIBLE);
                coinText.setVisibility(View.GONE);
                legalTenderText.setVisibility(View.VISIBLE);
                break;
        }
        UserStatus status = BaseApplication.getUserStatus2();
        String s = status.getData().getToken();
        String local = SystemUtils.getAppMetaData(this);
        // For these two metadata values, the coin section and the legal tender heading are hidden,
        // while the legal tender list keeps its state from the switch above.
        switch (local) {
            case "lorviTiaLiteTW":
            case "lorviTiaLite":
                coinList.setVisibility(View.GONE);
                coinText.setVisibility(View.GONE);
                legalTenderText.setVisibility(View.GONE);
                break;
        }
        loadCurrencies(s);
    }

    public void loadCurrencies(String token) {
        if (getIntent().getExtras() != null) {
            // A list passed in the "data" extra always goes into the legal tender adapter,
            // whatever the type. Both headings are then hidden and no request is made.
            ArrayList<CurrencyWayBean.DataListBean> dataListBeen =
                    (ArrayList<CurrencyWayBean.DataListBean>) getIntent().getExtras().getSerializable("data");
            if (dataListBeen != null) {
                legalTenderAdapter.setItems(dataListBeen);
                coinText.setVisibility(View.GONE);
                legalTenderText.setVisibility(View.GONE);
                return;
            }
        }
        RxHelper.add(AppModel.getDefault().findCurr(getTransType(), currencyType)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CurrencyWayBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String err) {
                        // On failure all four views are hidden.
                        onLoadFinished();
                        legalTenderList.setVisibility(View.GONE);
                        legalTenderText.setVisibility(View.GONE);
                        coinText.setVisibility(View.GONE);
                        coinList.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccess(CurrencyWayBean response) {
                        List<CurrencyWayBean.DataListBean> currencyWayBeans = response.getData();
                        // A null data list leaves both adapters unchanged, but the loading state
                        // still ends below.
                        if (currencyWayBeans != null) {
                            switch (currencyType) {
                                // With type "0" or "1", the whole response goes into one adapter
                                // without checking each item's currType.
                                case "0":
                                    legalTenderAdapter.setItems(currencyWayBeans);
                                    break;
                                case "1":
                                    coinAdapter.setItems(currencyWayBeans);
                                    break;
                                case "":
                                    // currType "0" is legal tender, anything else is a coin
                                    List<CurrencyWayBean.DataListBean> tenders = new ArrayList<>();
                                    List<CurrencyWayBean.DataListBean> coins = new ArrayList<>();
                                    for (int i = 0; i < currencyWayBeans.size(); i++) {
                                        CurrencyWayBean.DataListBean currencyWayBean = currencyWayBeans.get(i);
                                        // Example: items with currType "0", "1" and "2" give one
                                        // tender and two coins. A null currType counts as a coin,
                                        // since "0".equals(null) is false.
                                        if ("0".equals(currencyWayBean.getCurrType())) {
                                            tenders.add(currencyWayBean);
                                        } else {
                                            coins.add(currencyWayBean);
                                        }
                                    }
                                    // These visibility calls run after initTypeVisibility and
                                    // override it, including the hiding done there for the two
                                    // metadata values.
                                    if (coins.size() < 1) {
                                        coinText.setVisibility(View.GONE);
                                        coinList.setVisibility(View.GONE);
                                    } else {
                                        coinText.setVisibility(View.VISIBLE);
                                        coinList.setVisibility(View.VISIBLE);
                                    }
                                    if (tenders.size() < 1) {
                                        legalTenderText.setVisibility(View.GONE);
                                        legalTenderList.setVisibility(View.GONE);
                                    } else {
                                        legalTenderText.setVisibility(View.VISIBLE);
                                        legalTenderList.setVisibility(View.VISIBLE);
                                    }
                                    coinAdapter.setItems(coins);
                                    legalTenderAdapter.setItems(tenders);
                                    break;
                            }
                        }
                        onLoadFinished();
                    }
                })
        );
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        legalTenderText = (TextView) findViewById(R.id.tv_legal_tender);
        legalTenderList = (NoScrollListView) findViewById(R.id.legal_tender_lv);
        coinText = (TextView) findViewById(R.id.tv_coin);
        coinList = (NoScrollListView) findViewById(R.id.coinr_lv);
        symbolRecycler = (RecyclerView) findViewById(R.id.rv_sym);

        legalTenderAdapter = new CurrencyWaySelectAdapter(baseContext, R.layout.item_choose_currency, legalTenderItems);
        coinAdapter = new CurrencyWayAdapter(baseContext, R.layout.item_choose_currency, coinItems);
        initTypeVisibility();
        legalTenderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                CurrencyWayBean.DataListBean gSysCurrTypeBean = legalTenderAdapter.getItem(position);
                String currencyShortName = gSysCurrTypeBean.getShortName();
                String currencyName = gSysCurrTypeBean.getCurrName();
                // TextUtils.isEmpty is true for both null and "", so either case falls back to "2"
                // display digits.
                String showDigit = TextUtils.isEmpty(gSysCurrTypeBean.getShowDigit()) ? "2" : gSysCurrTypeBean.getShowDigit();
                String currType = gSysCurrTypeBean.getCurrType();
                // The legal tender result also carries currency_name, which the coin path below
                // does not set.
                intent.putExtra("currency_short_name", currencyShortName);
                intent.putExtra("currency_name", currencyName);
                intent.putExtra("currType", currType);
                intent.putExtra("show_digit", showDigit);
                setResult(ResultCodes.SELECT_CURRENCY, intent);
                finish();
            }
        });
        legalTenderList.setAdapter(legalTenderAdapter);
        coinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The coin result returns show_digit, short name and currType only.
                CurrencyWayBean.DataListBean gSysCurrTypeBean = coinAdapter.getItem(position);
                String currencyShortName = gSysCurrTypeBean.getShortName();
                String currType = gSysCurrTypeBean.getCurrType();
                String showDigit = TextUtils.isEmpty(gSysCurrTypeBean.getShowDigit()) ? "2" : gSysCurrTypeBean.getShowDigit();
                intent.putExtra("show_digit", showDigit);
                intent.putExtra("currency_short_name", currencyShortName);
                intent.putExtra("currType", currType);
                setResult(ResultCodes.SELECT_CURRENCY, intent);
                finish();
            }
        });
        coinList.setAdapter(coinAdapter);
    }

}
