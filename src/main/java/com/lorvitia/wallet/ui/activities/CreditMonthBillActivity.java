/*
 * Shows the transactions of one monthly bill. initData reads the id, month name, currency and
 * amount that CreditBillHistoryActivity put in the extras, and fills the title and amount header.
 * loadBills then fetches the transaction list, and setupAdapter shows it through
 * CreditUnbilledFragment's TransBillAdapter. Tapping a transaction opens
 * CreditTransDetailsActivity with that transaction's id.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CreditTransBill;
import com.lorvitia.wallet.ui.fragments.CreditUnbilledFragment;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.List;

public class CreditMonthBillActivity extends BaseActivity {

    private CreditUnbilledFragment.TransBillAdapter adapter;
    private TextView amountText;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TitleLayout titleLayout;

    private void loadBills(String billId) {

        // On failure the server message is shown as a toast and the list stays empty.
        RxHelper.add(AppModel.getDefault().creditTransBillList(billId, "1").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditTransBill>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                showShortToast(message);
            }

            @Override
            protected void onSuccess(CreditTransBill transBill) {
                setupAdapter(transBill.getData());
            }
        }));
    }

    /**
     * Looks up the tapped item in the same list handed to the adapter and passes its id as a
     * string extra.
     */
    private void openTransDetail(final List<CreditTransBill.Data> data,View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id",data.get(position).getId() + "");
        navigateTo(CreditTransDetailsActivity.class, bundle);
    }

    private void setupAdapter(final List<CreditTransBill.Data> data) {
        adapter = new CreditUnbilledFragment.TransBillAdapter(context,data);
        // The click lambda captures data, so positions reported by the adapter index this list.
        adapter.setOnItemClickListener((v, position) -> openTransDetail(data,v,position));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_bill;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.tl_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        amountText = (TextView) findViewById(R.id.tv_amount);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        titleLayout.setTitle(getString(R.string.history_bill));
        Bundle extras = getIntent().getExtras();
        // Without extras the header keeps its layout text and no request is made.
        if (extras != null) {
            final String id = extras.getString("id");
            final String month = extras.getString("month");
            final String curr = extras.getString("currency");
            final String amount = extras.getString("amount");
            // The title is the month name followed by the bill_amount label, and the amount gets
            // the currency symbol as a prefix.
            titleText.setText(month + getString(R.string.bill_amount));
            amountText.setText(StringUtil.getCurSymbol(curr) + amount);
            loadBills(id);
        }
    }

    @Override
    public void initView() {

    }
}
