/*
 * Shows a list of mortgage coins fetched from the server and lets the user pick one, handing the
 * pick back to the caller. initData binds the views, hides the legal-tender header, the
 * legal-tender list and the coin header, then starts loadMortgageCoinList. Its success handler
 * passes the coin list to setupCoinAdapter, which fills the coin list view and routes item clicks
 * to onCoinSelected. The chosen item goes back as a Serializable extra under "item" with RESULT_OK
 * and the activity finishes, so a caller reads it from its activity result.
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
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class MortgageCurrencyActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView legalTenderTv;
    private NoScrollListView legalTenderListView;
    private TextView coinTv;
    private NoScrollListView coinListView;
    private RecyclerView symbolRecyclerView;
    /**
     * Holds the list that onCoinSelected indexes into; it is assigned before the click listener is
     * set, so a click always finds it.
     */
    private CoinAdapter coinAdapter;

    private void setupCoinAdapter(List<MortgageCurrency.Data.CoinVoList>  list) {
        // A new adapter is built on every call, so a second successful load replaces the shown
        // list rather than adding to it.
        coinAdapter = new CoinAdapter(this, R.layout.item_choose_currency, list);
        coinListView.setAdapter(coinAdapter);

        // 设置列表项点击事件处理器
        coinListView.setOnItemClickListener((adapterView, view, position, id) -> onCoinSelected(adapterView, view, position, id));
    }

    /**
     * The position the list view reports indexes straight into the list given to setupCoinAdapter,
     * so rows and items must stay in the same order.
     */
    private void onCoinSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Intent returnIntent = new Intent();
        MortgageCurrency.Data.CoinVoList coinVo = coinAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The key "item" is the one the caller must use with getSerializableExtra on the returned
        // intent.
        bundle.putSerializable("item", coinVo);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onRefreshData() {
    }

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
        legalTenderTv = (TextView) findViewById(R.id.tv_legal_tender);
        legalTenderListView = (NoScrollListView) findViewById(R.id.legal_tender_lv);
        coinTv = (TextView) findViewById(R.id.tv_coin);
        coinListView = (NoScrollListView) findViewById(R.id.coinr_lv);
        symbolRecyclerView = (RecyclerView) findViewById(R.id.rv_sym);
        legalTenderTv.setVisibility(View.GONE);
        legalTenderListView.setVisibility(View.GONE);
        coinTv.setVisibility(View.GONE);
        loadMortgageCoinList();
    }

    /**
     * Binds each coin to an item_choose_currency row: the coin name goes into tv_type, and the
     * same name is the key BaseApplication.getCurrencyIcon uses to pick the icon.
     */
    public static class CoinAdapter extends BaseRecyclerAdapter<MortgageCurrency.Data.CoinVoList> {

        public CoinAdapter(Context context, int layoutId, List<MortgageCurrency.Data.CoinVoList> data) {
            // The superclass takes the data list before the layout id, so the arguments are passed
            // in a different order than this constructor receives them.
            super(context, data, layoutId);
        }

        @Override
        public void convert(ItemViewHolder holder, MortgageCurrency.Data.CoinVoList item, int position) {
            TextView tvType = (TextView) holder.getView(R.id.tv_type);
            ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
            tvType.setText(item.getName());
            ivType.setImageResource(BaseApplication.getCurrencyIcon(item.getName()));
        }
    }

    public void loadMortgageCoinList() {
        // The request runs through RxSchedulers.ioMain and both callbacks touch views on the
        // thread it delivers to; the subscription is kept in rxHelper.
        rxHelper.add(AppModel.getDefault().mortgageCoinList()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<MortgageCurrency>(context, true) {
                    @Override
                    protected void onFailure(String statusCode, String msg) {
                        // No adapter is set on failure, so the coin list stays empty.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(MortgageCurrency rsp) {
                        // Requires the response to carry a data object; its coin list becomes the
                        // adapter's backing list.
                        setupCoinAdapter(rsp.getData().getCoinVoList());
                    }
                }));
    }
}
