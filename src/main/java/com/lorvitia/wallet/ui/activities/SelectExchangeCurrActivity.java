/*
 * Lets the user pick a currency from a server-supplied list and returns the choice to the calling
 * screen. initData binds the views, builds one adapter per section and then calls
 * initTypeVisibility. That method reads the "type", "eType" and "eCurr" extras, decides which of
 * the legal tender and coin sections show, and starts loadExchangeCurrency. The response fills the
 * adapters according to the same type field, so type must be set before the request goes out.
 * Tapping a row in either list sets a ResultCodes.CURRENCY result carrying the short name,
 * currType and display digits, then finishes.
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
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CurrencyWayBean;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectExchangeCurrActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView legalTenderText;
    private NoScrollListView legalTenderList;
    private TextView coinText;
    private NoScrollListView coinList;
    private RecyclerView symbolList;

    /**
     * Backing lists handed to the adapters at construction. They start empty, and the response
     * later replaces their contents through setData.
     */
    private List<CurrencyWayBean.DataListBean> legalTenderItems = new ArrayList<>();
    private List<CurrencyWayBean.DataListBean> coinItems = new ArrayList<>();

    CurrencyWayAdapter coinAdapter;
    CurrencyWaySelectAdapter legalTenderAdapter;
    /**
     * Section filter read from the "type" extra: "" shows both sections, "0" shows legal tender
     * only and "1" shows coins only. It starts as "", so a launch without extras shows both.
     */
    String type = "";
    String exchangeType;
    String exchangeCurr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_currrency;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        legalTenderText = (TextView) findViewById(R.id.tv_legal_tender);
        legalTenderList = (NoScrollListView) findViewById(R.id.legal_tender_lv);
        coinText = (TextView) findViewById(R.id.tv_coin);
        coinList = (NoScrollListView) findViewById(R.id.coinr_lv);
        symbolList = (RecyclerView) findViewById(R.id.rv_sym);

        // The adapters are created before initTypeVisibility runs because the request it starts
        // calls setData on them in its success callback.
        legalTenderAdapter = new CurrencyWaySelectAdapter(baseContext, R.layout.item_choose_currency, legalTenderItems);
        coinAdapter = new CurrencyWayAdapter(baseContext,R.layout.item_choose_currency,coinItems);

        initTypeVisibility();

        legalTenderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                CurrencyWayBean.DataListBean item = legalTenderAdapter.getItem(position);
                String shortName = item.getShortName();
                // An empty or null display-digit value falls back to "2", so this handler never
                // puts an empty show_digit extra.
                String showDigit = TextUtils.isEmpty(item.getShowDigit())?"2":item.getShowDigit();
                String currType = item.getCurrType();
                intent.putExtra("currency_short_name", shortName);
                intent.putExtra("currType", currType);
                intent.putExtra("show_digit", showDigit);
                setResult(ResultCodes.CURRENCY, intent);
                finish();
            }
        });
        legalTenderList.setAdapter(legalTenderAdapter);
        coinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                CurrencyWayBean.DataListBean item = coinAdapter.getItem(position);
                String shortName = item.getShortName();
                String currType = item.getCurrType();
                // Builds the same three extras as the legal tender handler, with the same "2"
                // fallback, so the caller reads one result shape for both lists.
                String showDigit = TextUtils.isEmpty(item.getShowDigit())?"2":item.getShowDigit();
                intent.putExtra("show_digit", showDigit);
                intent.putExtra("currency_short_name", shortName);
                intent.putExtra("currType", currType);
                setResult(ResultCodes.CURRENCY, intent);
                finish();
            }
        });

        coinList.setAdapter(coinAdapter);
    }

    private void initTypeVisibility() {
        // Without extras, type stays "" and the two exchange fields stay null, and those values
        // are passed to the request unchanged.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            type = intent.getString("type","");
            exchangeType = intent.getString("eType","");
            exchangeCurr = intent.getString("eCurr", "");
        }
        // Any other type value falls through to the empty default branch and leaves the views at
        // their layout visibility.
        switch (type){
            case "":
                coinList.setVisibility(View.VISIBLE);
                legalTenderList.setVisibility(View.VISIBLE);
                coinText.setVisibility(View.VISIBLE);
                legalTenderText.setVisibility(View.VISIBLE);
                break;
            case "0":
                coinList.setVisibility(View.GONE);
                legalTenderList.setVisibility(View.VISIBLE);
                coinText.setVisibility(View.GONE);
                legalTenderText.setVisibility(View.VISIBLE);
                break;
            case "1":
                coinList.setVisibility(View.VISIBLE);
                legalTenderList.setVisibility(View.GONE);
                coinText.setVisibility(View.VISIBLE);
                legalTenderText.setVisibility(View.GONE);
                break;
            default:
        }
        // The request starts only here, after type is known, because the success callback switches
        // on type to choose the adapter.
        loadExchangeCurrency(exchangeType,exchangeCurr);
        // For the two listed meta-data values, the coin section and the legal tender header are
        // hidden. This runs after the switch above, so it overrides that switch, while the legal
        // tender list keeps the visibility set there.
        switch (SystemUtils.getAppMetaData(this)){
            case "lorviTiaLiteTW":
            case "lorviTiaLite":
                coinList.setVisibility(View.GONE);
                coinText.setVisibility(View.GONE);
                legalTenderText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Requests the currency list for the given exchange type and currency through AppModel and
     * routes the rows into the adapters by type. A null data list changes nothing but still
     * reaches onLoadFinished, and the failure callback does nothing.
     */
    public void loadExchangeCurrency(String exchangeType, String exchangeCurr) {
        RxHelper.subscribe(AppModel.getDefault().exchangeCurr(exchangeType, exchangeCurr)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CurrencyWayBean>(baseContext, false) {
                    @Override
                    protected void onSuccess(CurrencyWayBean currencyWayBean) {
                        List<CurrencyWayBean.DataListBean> dataList = currencyWayBean.getData();
                        if (dataList != null) {
                            // With type "0" or "1", the whole list goes to the single visible
                            // adapter without checking currType.
                            switch (type) {
                                case "0":
                                    legalTenderAdapter.setData(dataList);
                                    break;
                                case "1":
                                    coinAdapter.setData(dataList);
                                    break;
                                // When both sections show, rows are split by currType: "0" goes to
                                // legal tender, and any other value, including null, goes to
                                // coins. For example, currTypes "0", "1" and null give one legal
                                // tender row and two coin rows.
                                case "":
                                    List<CurrencyWayBean.DataListBean> cBeanList = new ArrayList<>();
                                    List<CurrencyWayBean.DataListBean> lBeanList = new ArrayList<>();
                                    for (int i = 0; i < dataList.size(); i++) {
                                        CurrencyWayBean.DataListBean dataListBean = dataList.get(i);
                                        String currType = dataListBean.getCurrType();
                                        if ("0".equals(currType)) {
                                            lBeanList.add(dataListBean);
                                        } else {
                                            cBeanList.add(dataListBean);
                                        }
                                    }
                                    // A section with no rows has both its header and its list
                                    // hidden, and a section with rows has both shown again.
                                    if (cBeanList.size()<1){
                                        coinText.setVisibility(View.GONE);
                                        coinList.setVisibility(View.GONE);
                                    }else {
                                        coinText.setVisibility(View.VISIBLE);
                                        coinList.setVisibility(View.VISIBLE);
                                    }
                                    if (lBeanList.size()<1){
                                        legalTenderText.setVisibility(View.GONE);
                                        legalTenderList.setVisibility(View.GONE);
                                    }else {
                                        legalTenderText.setVisibility(View.VISIBLE);
                                        legalTenderList.setVisibility(View.VISIBLE);
                                    }
                                    coinAdapter.setData(cBeanList);
                                    legalTenderAdapter.setData(lBeanList);
                            }
                        }
                        onLoadFinished();
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                    }
                }));
    }
}
