/*
 * Lets the user pick a voucher currency from a list and returns the choice to the caller as the
 * activity result. initData binds the views and builds two adapters, then loadArguments reads
 * isPayRec and type and calls loadVoucherCurrencies. That method either uses a list passed in the
 * extras under "data" or fetches one with voucherCurr. Loaded items reach the screen through the
 * adapters' setData, and a tap on the legal-tender list ends the activity with the chosen item.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectVoucherCurrencyActivity extends BaseActivity{

    private TitleLayout titleLayout;
    private TextView tvLegal;
    private TextView tvCoin;
    private NoScrollListView legalTenderListView;
    private NoScrollListView coinListView;
    private RecyclerView rvSym;

    /**
     * Initial empty lists backing the adapters; loaded data replaces them through setData rather
     * than being added to these fields.
     */
    private List<VoucherCurrency.DataListBean> legalTenderList = new ArrayList<>();
    private List<VoucherCurrency.DataListBean> coinList = new ArrayList<>();
    /**
     * Selects which adapter onSuccess fills; no code in this class reassigns it, so the
     * empty-string branch is the one taken.
     */
    String filter = "";
    /**
     * Request parameters for voucherCurr; loadArguments overwrites both whenever extras exist.
     */
    String isPayRec = "1";
    String type = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_currrency;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tvLegal = findViewById(R.id.tv_legal_tender);
        legalTenderListView = findViewById(R.id.legal_tender_lv);
        tvCoin = findViewById(R.id.tv_coin);
        coinListView = findViewById(R.id.coinr_lv);
        rvSym = findViewById(R.id.rv_sym);

        // Only the legal-tender list starts visible; both headings and the coin list are hidden.
        tvLegal.setVisibility(View.GONE);
        tvCoin.setVisibility(View.GONE);
        coinListView.setVisibility(View.GONE);

        // Both adapters must exist before loadArguments runs, because loadVoucherCurrencies calls
        // setData on them, and does so at once when the list comes from the extras.
        legalTenderAdapter = new VoucherCurrencyAdapter(context, R.layout.item_choose_currency, legalTenderList);
        coinAdapter = new VoucherCurrencyAdapter(context, R.layout.item_choose_currency, coinList);

        loadArguments();
        legalTenderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Intent intent = new Intent();
                // arg2 is the tapped row position; the item is returned under "DATA" with
                // RESULT_OK and the screen closes. Only the legal-tender list has this listener,
                // so rows in the coin list return nothing.
                intent.putExtra("DATA", (VoucherCurrency.DataListBean) legalTenderAdapter.getItem(arg2));

                setResult(RESULT_OK,intent);
                finish();

            }
        });
        legalTenderListView.setAdapter(legalTenderAdapter);
        coinListView.setAdapter(coinAdapter);

    }

    /**
     * Binds one currency row: the item's currency name goes into tv_type, and the same name picks
     * the icon through BaseApplication.getCurrencyIcon.
     */
    public class VoucherCurrencyAdapter extends BaseRecyclerAdapter<VoucherCurrency.DataListBean> {

        public VoucherCurrencyAdapter(Context mContext, int mLayoutId, List<VoucherCurrency.DataListBean> datas) {
            super(mContext, datas, mLayoutId);
        }

        @Override
        public void convert(ItemViewHolder holder, VoucherCurrency.DataListBean item, int position) {

            TextView fee = (TextView) holder.getView(R.id.tv_type);
            ImageView imgType = (ImageView) holder.getView(R.id.iv_type);
            fee.setText(item.getCurrName());
            imgType.setImageResource(BaseApplication.getCurrencyIcon(item.getCurrName()));

        }
    }

    /**
     * Created in initData before loadArguments runs; both use the item_choose_currency row layout.
     */
    VoucherCurrencyAdapter legalTenderAdapter, coinAdapter;

    public void loadVoucherCurrencies(){
        // A caller can skip the network by passing a ready list under "data"; it goes to the
        // legal-tender adapter and the method returns before any request is made.
        if(getIntent().getExtras()!=null) {
            List<VoucherCurrency.DataListBean> dataList = (List<VoucherCurrency.DataListBean>) getIntent().getExtras().getSerializable("data");
            if (dataList != null) {
                legalTenderAdapter.setData(dataList);
                tvCoin.setVisibility(View.GONE);
                tvLegal.setVisibility(View.GONE);
                return;
            }
        }

        // Otherwise the list is fetched with isPayRec and type, and the subscriber's onFailure or
        // onSuccess handles the outcome.
        RxHelper.bind(AppModel.getDefault().voucherCurr(isPayRec, type).compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<VoucherCurrency>(context, false) {
            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                // On failure both lists and both headings are hidden, leaving no selectable rows.
                onLoadFinished();
                legalTenderListView.setVisibility(View.GONE);
                tvLegal.setVisibility(View.GONE);
                tvCoin.setVisibility(View.GONE);
                coinListView.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(VoucherCurrency groupCurrList) {
                List<VoucherCurrency.DataListBean> dataList = groupCurrList.getData();

                // A null data list leaves both adapters unchanged, but onLoadFinished still runs.
                if(dataList != null) {
                    switch(filter) {
                        // Every item is copied into a fresh legal-tender list and the coin adapter
                        // receives an empty list; for example, three returned items give three
                        // legal-tender rows and zero coin rows. These locals shadow the fields of
                        // the same names.
                        case "":
                            List<VoucherCurrency.DataListBean> coinList = new ArrayList<>();
                            List<VoucherCurrency.DataListBean> legalTenderList = new ArrayList<>();
                            for(int i = 0; i < dataList.size(); i ++) {
                                legalTenderList.add(dataList.get(i));
                            }
                            coinAdapter.setData(coinList);
                            legalTenderAdapter.setData(legalTenderList);
                            break;
                        // Filter "0" sends the list straight to the legal-tender adapter and "1"
                        // sends it to the coin adapter; any other value updates neither.
                        case "0":
                            legalTenderAdapter.setData(dataList);
                            break;
                        case "1":
                            coinAdapter.setData(dataList);
                            break;
                    }
                }
                onLoadFinished();
            }


        }));
    }


    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Defaults differ by path: with no extras, type keeps "1" from its field; with extras
            // that lack "type", it becomes "0". isPayRec ends up "1" either way when not supplied.
            isPayRec = bundle.getString("isPayRec", "1");
            type = bundle.getString("type", "0");
        }
        loadVoucherCurrencies();
    }



    @Override
    protected void onRefreshData() {

    }
}
