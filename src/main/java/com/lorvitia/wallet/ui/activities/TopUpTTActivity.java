/*
 * Runs a wire-transfer top-up. The launching intent supplies the amount, source currency, digit
 * count and target type, and the user then picks a pay currency, which starts an exchange-rate
 * lookup and a receiving-account lookup in parallel. The rate result sets payAmount and the rate
 * and total lines. The account result keeps telAccount only when its account string is non-empty.
 * Tapping OK needs both a pay currency and an account, then asks for fingerprint or password
 * verification, and the credential goes through submitRecharge to the account or card recharge
 * call; on success either call opens WireTransferInfoActivity with the order details.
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
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.RechargeWireResponse;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class TopUpTTActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    private EditText currencyEditText;
    private TextView rateTextView;
    private TextView totalTextView;
    private Button okButton;

    /**
     * Source currency from the intent; every rate request converts from it and both recharge calls
     * send it.
     */
    private String currency;
    /**
     * Null until the currency picker returns; the OK handler refuses to continue while it is null.
     */
    private String payCurrency;
    /**
     * Rate from the last successful lookup, reset to null on failure so the account callback will
     * not enable OK.
     */
    private String rate;
    private String amount;
    private String remark;
    /**
     * Set to "0" for a typed password and "1" for a fingerprint, immediately before the recharge
     * request that sends it.
     */
    private String pwdType;
    /**
     * Amount to pay in payCurrency, derived from amount and rate; null after a failed rate lookup.
     */
    private String payAmount;
    /**
     * Must parse as an int: the rate callback passes it to Integer.valueOf, which throws on null
     * or non-numeric text.
     */
    private String digit;
    /**
     * Selects the recharge call in submitRecharge, where it is dereferenced, so the intent must
     * supply it.
     */
    private String targetType;

    DialogPwdFragment pwdDialog;
    /**
     * Built on the first verification and reused afterwards, so its callbacks are registered only
     * once.
     */
    DialogFingerprintFragment fingerprintDialog;
    /**
     * Receiving account for payCurrency; null before loading, after a failed load, or when the
     * returned account string is empty.
     */
    private TelAccount telAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_t_t;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        currencyEditText = findViewById(R.id.et_currency);
        rateTextView = findViewById(R.id.tv_rate);
        totalTextView = findViewById(R.id.tv_total);
        okButton = findViewById(R.id.btn_ok);
        currencyEditText.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // getExtras() is used without a null check, so the launching intent must carry these
        // extras.
        Bundle bundle = getIntent().getExtras();
        amount = bundle.getString("amount");
        currency = bundle.getString("currency");
        digit = bundle.getString("digit");
        targetType = bundle.getString("targetType");

        titleLayout.setTitle(getString(R.string.wire_transfer));
    }

    /**
     * Fetches the rate from currency to payCurrency. Success enables OK without looking at
     * telAccount; onClick still rejects a null telAccount.
     */
    private void loadRate() {
        RxHelper.addSubscription(AppModel.getDefault().findRate(currency,
                "0", payCurrency, "0", "7")
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new RxHandleSubscriber<FindRate>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        rate = null;
                        payAmount = null;
                        okButton.setEnabled(false);
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(FindRate findRate) {
                        rate = findRate.getData().getRate();
                        // With currency USD, rate 7.8 and payCurrency HKD this reads the rate
                        // label followed by ": 1USD = 7.8HKD".
                        rateTextView.setText(getString(R.string.rate) + ": 1" + currency + " = " + findRate.getData().getRate() + payCurrency);
                        // Product of the intent amount and the fetched rate, e.g. 100 and 7.8 give
                        // 780, which is then formatted using digit.
                        payAmount = BigDecimalUtil.multiply(amount, rate);
                        payAmount = BigDecimalUtil.format(payAmount, Integer.valueOf(digit));
                        totalTextView.setText(getString(R.string.total_amount) + ": " + payAmount + payCurrency);
                        okButton.setEnabled(true);
                    }
                }));
    }

    /**
     * Looks up the receiving account for the chosen pay currency; it runs alongside loadRate, so
     * either may finish first.
     */
    private void loadTelAccount(String currCode){
        RxHelper.addSubscription(AppModel.getDefault().findTelAccount(currCode)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new RxHandleSubscriber<TelAccount>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        telAccount = null;
                        okButton.setEnabled(false);
                    }

                    @Override
                    protected void onSuccess(TelAccount bean) {
                        telAccount = bean;
                        // An empty account shows a warning and is not kept, so the button stays
                        // disabled below.
                        if (StringUtil.isEmpty(bean.getTelAccountBean().getAccount())){
                            SnackBarUtils.Short(okButton, getString(R.string.hwg_not_supported_for_hwg)).warning().show();
                            telAccount = null;
                        }
                        // Needs both results, so a failed rate lookup (rate null) keeps OK
                        // disabled even when the account is valid.
                        okButton.setEnabled(telAccount != null && rate != null);
                    }
                }));
    }

    /**
     * Builds a new password dialog on each call and replaces pwdDialog; its OK button passes the
     * typed password to onPwdConfirmed.
     */
    private void showPwdDialog(){
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, pwd, id) -> onPwdConfirmed(view, pwd, id));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdConfirmed(View view, String pwd, String id){
        pwdType = "0";
        submitRecharge(pwd);
    }

    private void onFingerprintSuccess(String pwd){
        pwdType = "1";
        submitRecharge(pwd);
    }

    /**
     * Fallback button of the fingerprint dialog: it closes that dialog and switches to password
     * entry; the flag and id are ignored.
     */
    private void onFingerprintFallback(View view, String flag, String id){
        fingerprintDialog.dismiss();
        showPwdDialog();
    }

    /**
     * Account recharge, used when targetType is "00". telAccount must be non-null here, which
     * onClick checks before verification starts. A failure sends the message to every dialog
     * created so far and to a toast.
     */
    private void submitWireRecharge(String pwd){
        RxHelper.addSubscription(AppModel.getDefault().rechargeAccount(currency, pwdType, pwd,
                "06", amount, telAccount.getTelAccountBean().getAccount(),
                "", remark, payAmount, payCurrency, rate, "", "")
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new RxHandleSubscriber<RechargeWireResponse>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        if (pwdDialog != null){
                            pwdDialog.setWorn(msg);
                        }
                        if (fingerprintDialog != null){
                            fingerprintDialog.setWorn(msg);
                        }
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(RechargeWireResponse response) {
                        if (pwdDialog != null){
                            // Clears any earlier error text in the dialogs before leaving the
                            // screen.
                            pwdDialog.setWorn("");
                        }
                        if (fingerprintDialog != null){
                            fingerprintDialog.setWorn("");
                        }
                        // Carries everything the next screen shows, including the order number
                        // from the response and the credential used for this request.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("telAccountBean", telAccount.getTelAccountBean());
                        bundle.putString("payAmount", payAmount);
                        bundle.putString("rechargeAmount", amount);
                        bundle.putString("currency", currency);
                        bundle.putString("rate", rate);
                        bundle.putString("payCurrency", payCurrency);
                        bundle.putString("payPwd", pwd);
                        bundle.putString("pwdType", pwdType);
                        bundle.putString("remark", remark);
                        bundle.putString("orderNo", response.getData());
                        navigateTo(WireTransferInfoActivity.class, bundle);
                    }
                }));
    }

    /**
     * Same arguments and handling as submitWireRecharge, but sent through rechargeCard for any
     * targetType other than "00"; success also opens WireTransferInfoActivity.
     */
    private void submitCardRecharge(String pwd){
        RxHelper.addSubscription(AppModel.getDefault().rechargeCard(currency, pwdType, pwd,
                "06", amount, telAccount.getTelAccountBean().getAccount(),
                "", remark, payAmount, payCurrency, rate, "", "")
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new RxHandleSubscriber<RechargeWireResponse>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        if (pwdDialog != null){
                            pwdDialog.setWorn(msg);
                        }
                        if (fingerprintDialog != null){
                            fingerprintDialog.setWorn(msg);
                        }
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(RechargeWireResponse response) {
                        if (pwdDialog != null){
                            pwdDialog.setWorn("");
                        }
                        if (fingerprintDialog != null){
                            fingerprintDialog.setWorn("");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("telAccountBean", telAccount.getTelAccountBean());
                        bundle.putString("payAmount", payAmount);
                        bundle.putString("rechargeAmount", amount);
                        bundle.putString("currency", currency);
                        bundle.putString("rate", rate);
                        bundle.putString("payCurrency", payCurrency);
                        bundle.putString("payPwd", pwd);
                        bundle.putString("pwdType", pwdType);
                        bundle.putString("remark", remark);
                        bundle.putString("orderNo", response.getData());
                        navigateTo(WireTransferInfoActivity.class, bundle);
                    }
                }));

    }

    /**
     * With biometrics enabled, the fingerprint dialog opens and offers password entry as its
     * fallback; otherwise the password dialog opens directly.
     */
    private void startVerification(){
        if (BaseApplication.isBioEnabled()){
            if (fingerprintDialog == null){
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(pwd -> onFingerprintSuccess(pwd));
                fingerprintDialog.setOnButtonOkClickListener((view, pwd, id) ->
                        onFingerprintFallback(view, pwd, id));
            }
            fingerprintDialog.show(getSupportFragmentManager(),"DialogFingerprintFragment");
        }else{
            showPwdDialog();
        }
    }

    // "00" recharges to an account, anything else to a card
    private void submitRecharge(String pwd){
        if(targetType.equals("00")){
            submitWireRecharge(pwd);
        }else{
            submitCardRecharge(pwd);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. The picker's result code must equal
        // REQUEST_SELECT, and data must be non-null and carry currency_short_name.
        if (resultCode == ResultCodes.REQUEST_SELECT){
            String currency = data.getStringExtra("currency_short_name");
            payCurrency = currency;
            int icon = BaseApplication.getCurrencyIcon(currency);
            currencyEditText.setText(currency);
            currencyEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                    .getDrawable(baseContext, icon), null, ContextCompat
                    .getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            // Both lookups restart on each pick. Until they return, OK keeps whatever enabled
            // state the previous pick left.
            loadRate();
            loadTelAccount(currency);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_currency:
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.REQUEST_SELECT);
                break;
            case R.id.btn_ok:
                // The checks run here again because the rate callback alone can enable the button.
                if (payCurrency == null){
                    showShortToast(getString(R.string.plz_select_currency));
                    return;
                }
                if (telAccount == null){
                    showShortToast(getString(R.string.curr_not_available));
                    return;
                }
                startVerification();
                break;
        }
    }
}
