/*
 * Runs a voucher top-up. Currencies are loaded on start, USD or else the first entry is
 * preselected, and its minimum amount is stored. The user can pick another currency through
 * SelectVoucherCurrencyActivity, which returns with SELECT_CURRENCY. On OK the amount is checked
 * against the minimum and TransCurrency2PayActivity opens for PAY_CURRENCY. Its result fills
 * currency, amount and rate, and submitVoucher then calls voucherRecharge. The response, those
 * fields and the user's data become query parameters of a payment URL that opens in WebActivity.
 * currencyList, minAmount and the three payment fields are shared between these steps.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.RechargeVoucher;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.entity.VoucherRate;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class VoucherActivity extends BaseActivity {


    private TitleLayout titleLayout;
    private EditText currencyInput;
    private TextView paymentAmountTip;
    private FloatEditTextView amountInput;
    private Button okButton;
    /**
     * Filled by loadCurrencies and passed whole to the currency picker.
     */
    ArrayList<VoucherCurrency.DataListBean> currencyList=new ArrayList<>();
    private TextView hintText;
    @Override
    protected void onRefreshData() {

    }
    /**
     * Called once from initData. Entries are appended to currencyList, so a second call would add
     * them again.
     */
    public void loadCurrencies(){

        RxHelper.add(AppModel.getDefault().voucherCurr("1",null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        new RxHandleSubscriber<VoucherCurrency>(baseContext,true) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                showLongToast(msg);
                            }
                            @Override
                            protected void onSuccess(VoucherCurrency data) {
                                currencyList.addAll(data.getData());
                                // With an empty list no currency is preselected and minAmount
                                // stays null.
                                if(!currencyList.isEmpty()){
                                    // prefer USD when it is offered, otherwise fall back to the first currency
                                    for (VoucherCurrency.DataListBean item:currencyList){
                                        if(item.getCurrName().equals("USD")) {
                                            int resId= BaseApplication.getCurrencyIcon(item.getCurrName());
                                            currencyInput.setCompoundDrawablesWithIntrinsicBounds(
                                                    ContextCompat.getDrawable(baseContext, resId), null,
                                                    ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                                            currencyInput.setText(item.getCurrName());
                                            hintText.setText(getString(R.string.available_min_amount)+StringUtil.formatAmount(item.getCurrName(),item.getMinAmt()));
                                            minAmount = item.getMinAmt();

                                            return;
                                        }
                                    }
                                    // No USD entry: the first currency is used, with its minimum
                                    // stored.
                                    int resId= BaseApplication.getCurrencyIcon(currencyList.get(0).getCurrName());
                                    currencyInput.setCompoundDrawablesWithIntrinsicBounds(
                                            ContextCompat.getDrawable(baseContext, resId), null,
                                            ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                                    currencyInput.setText(currencyList.get(0).getCurrName());
                                    minAmount= currencyList.get(0).getMinAmt();
                                }
                                onLoadFinished();
                            }
                        }));
    }
    /**
     * Minimum for the chosen currency as text. It is null until a currency is known.
     */
    private String minAmount;
    /**
     * A null minimum lets any amount through. Otherwise, when BigDecimalUtil.v1Maxv2 rejects the
     * typed amount against minAmount, the minimum is shown in a toast formatted for the typed
     * currency and false is returned.
     */
    private boolean checkMinAmount() {
        if(minAmount!=null) {
            if (!BigDecimalUtil.v1Maxv2(amountInput.getText().toString(), minAmount)) {
                showLongToast(getString(R.string.available_min_amount)+StringUtil.formatAmount(currencyInput.getText().toString(),minAmount));
                return false;
            }
        }
        return true;
    }


    /**
     * Sends the voucher currency and amount typed here, plus the pay currency returned by
     * TransCurrency2PayActivity. It must run after onActivityResult has set currency, amount and
     * rate.
     */
    private void submitVoucher() {
        RxHelper.add(AppModel.getDefault().voucherRecharge(currencyInput.getText().toString(),amountInput.getText().toString(),currency)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        new RxHandleSubscriber<RechargeVoucher>(baseContext,true) {
                            @Override
                            protected void onFailure(String code, String msg) {

                                showLongToast(msg);
                            }

                            @Override
                            protected void onSuccess(RechargeVoucher voucher) {
                                UserStatus userStatus= BaseApplication.getUserStatus2();
                                // Records voucher currency, voucher amount and rate. The record is
                                // sent as JSON in "ref1", which appendUrl URL-encodes.
                                VoucherRate voucherRate=new VoucherRate(currencyInput.getText().toString(),amountInput.getText().toString(), rate);
                                String paywiserUrl=voucher.getData().getPaywiserUrl();
                                String voucherJson= JsonUtil.toJson(voucherRate);
                                HashMap<String,Object> paramsMap=new HashMap<>();
                                // The "amount" and "currency" parameters come from the pay screen,
                                // not from the voucher inputs, which travel only inside ref1.
                                paramsMap.put("amount",amount);
                                paramsMap.put("currency",currency);
                                paramsMap.put("ref1",voucherJson);
                                paramsMap.put("order_id",voucher.getData().getOrderId());
                                paramsMap.put("postback_url",voucher.getData().getPostbackUrl());
                                paramsMap.put("redirect_url",voucher.getData().getRedirectUrl());
                                paramsMap.put("firstname",voucher.getData().getFirstName());
                                paramsMap.put("lastname",voucher.getData().getLastName());
                                paramsMap.put("phone",voucher.getData().getPhone());
                                paramsMap.put("email",voucher.getData().getEmail());
                                paramsMap.put("language", UrlUtils.getLanguageForH5());
                                paramsMap.put("agentCode", userStatus.getData().getReferredBy());
                                paywiserUrl= UrlUtils.appendUrl(paywiserUrl,paramsMap);
                                Intent intent = new Intent(VoucherActivity.this, WebActivity.class);
                                intent.putExtra("url",paywiserUrl);
                                intent.putExtra("title", getString(R.string.voucher));
                                startActivity(intent);
                            }
                        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== ResultCodes.SELECT_CURRENCY&&resultCode==RESULT_OK){
            // The picker returns the chosen entry as a Serializable under "DATA". Its icon, name
            // and minimum replace the current selection.
            VoucherCurrency.DataListBean item = (VoucherCurrency.DataListBean) data.getExtras().getSerializable("DATA");
            int resId= BaseApplication.getCurrencyIcon(item.getCurrName());
            currencyInput.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(baseContext, resId),null,
                    ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow),null);
            currencyInput.setText(item.getCurrName());
            minAmount=item.getMinAmt();
            hintText.setText(getString(R.string.available_min_amount)+ StringUtil.formatAmount(item.getCurrName(),minAmount));
        }
        else if (requestCode== ResultCodes.PAY_CURRENCY&&resultCode==RESULT_OK){
            // These values must be stored in fields before submitVoucher runs, because its success
            // callback reads them later.
            currency = data.getStringExtra("currency");
            amount = data.getStringExtra("amount");
            rate = data.getStringExtra("rate");
            submitVoucher();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher;
    }

    @Override
    public void initView() {

    }
    private String currency;
    private String amount;
    /**
     * Starts as an empty string rather than null until the pay screen returns a rate.
     */
    private String rate = "";
    boolean isLoaded=false;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout =this.findViewById(R.id.title);
        currencyInput = this.findViewById(R.id.et_currency);
        paymentAmountTip = this.findViewById(R.id.payment_amount_tip);
        amountInput = this.findViewById(R.id.fet_amount);
        okButton = this.findViewById(R.id.btn_ok);
        // OK starts disabled. The line below lets EditTextChangeListener control it from changes
        // in the amount and currency inputs.
        okButton.setEnabled(false);


        EditTextChangeListener editTextListener= new EditTextChangeListener(okButton);
        editTextListener.setEditText(amountInput,currencyInput);
        loadCurrencies();
        hintText = this.findViewById(R.id.tv_hint);
    }



    /**
     * Takes a View so it can act as a click handler. It sends the full loaded list and "isPayRec"
     * set to "1" to the picker.
     */
    public void selectCurrency(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("isPayRec", "1");
        bundle.putSerializable("DATA", currencyList);
        navigateForResult(SelectVoucherCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
    }
    /**
     * Opens the pay screen only when checkMinAmount passes, and sends the currency and amount as
     * typed.
     */
    public void startVoucherPayActivity(View view) {
        if(!checkMinAmount()) {
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putString("currency", currencyInput.getText().toString());
        bundle.putString("amount",amountInput.getText().toString());
        navigateForResult(TransCurrency2PayActivity.class, bundle, ResultCodes.PAY_CURRENCY);
    }
}
