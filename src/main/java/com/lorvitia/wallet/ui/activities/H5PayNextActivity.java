/*
 * Second payment step: the user picks a currency, the order total is converted at a fetched rate,
 * pay methods are loaded, and a merchant payment is sent after confirmation and PIN or
 * fingerprint. initData reads the order, "code" and "remarks" and disables Next. Picking a
 * currency in SelectCurrencyActivity triggers fetchRate and fetchPayTypes, and only a successful
 * rate enables Next. Next opens the confirm dialog, which defaults the account and pay type to the
 * first method. Its callback either opens the method picker or starts verification, which calls
 * submitPayment with the fields set along the way; success opens SuccessActivity and finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.PrePayRsp;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class H5PayNextActivity extends BaseActivity {
    PrePayRsp prePayRsp;
    private TitleLayout titleLayout;
    private TextView payeeView;
    private EditText currencyEdit;
    private FloatEditTextView inputAmountView;
    private Button okButton;
    private TextView totalAmountView;

    String currency;
    /**
     * Order total times rate, formatted to showDigit places; it is the amount sent to merchantPay.
     */
    String convertedAmount;
    /**
     * accountId and payType come from the first pay method in showConfirmDialog or from the method
     * picker, whichever ran last.
     */
    String accountId;
    String payType;
    String verifyType;
    String payCode;
    String currencyShortName;
    /**
     * Decimal places for the chosen currency, returned by the currency picker as a string and
     * parsed with Integer.valueOf, so it must be numeric.
     */
    String showDigit;
    String remarks;
    private List<PayTypeBean.DataListBean> payTypes;
    private TextView rateView;
    private DialogPayMethodFragment payMethodDialog;
    private DialogPwdFragment pwdDialog;
    private DialogConfirmFragment confirmDialog;
    private DialogFingerprintFragment fingerprintDialog;

    private void fetchRate() {
        // Asks for the rate from the order currency to the chosen currencyShortName; both must be
        // set, which onCurrencySelected ensures before calling.
        rxHelper.subscribe(AppModel.getDefault().findRate(currency, "0",
                currencyShortName, "0", "7")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<FindRate>(context, true) {
                    @Override
                    protected void onFailure(String failureCode, String msg) {
                        // Disabling Next on failure keeps a payment from being sent without a
                        // converted amount.
                        okButton.setEnabled(false);
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(FindRate findRate) {
                        String rate = findRate.getData().getRate();
                        // For example, with order currency USD, chosen EUR and rate 0.92, the
                        // label ends in "1USD = 0.92EUR", with no spaces around the codes.
                        rateView.setText(getString(R.string.rate) + ": " + "1" + currency +  " = " + findRate.getData().getRate() + currencyShortName);
                        // For example, a total of 100 at rate 0.92 gives 92, which the next line
                        // formats to showDigit places, for instance 92.00 for 2.
                        convertedAmount = BigDecimalUtil.multiply(prePayRsp.getData().getTotalAmount(), rate);
                        convertedAmount = BigDecimalUtil.format(convertedAmount, Integer.valueOf(showDigit));
                        inputAmountView.setText(convertedAmount);
                        // Next is enabled only here, after a converted amount exists for the
                        // chosen currency.
                        okButton.setEnabled(true);
                    }
                }));
    }

    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, pin, cof) -> {
            onPwdConfirmed(view, pin, cof);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdConfirmed(View view, String pin, String cof) {
        verifyType = "0";
        submitPayment(pin);
    }

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onCurrencySelected(result)
    );

    private void onCurrencyClicked(View view) {
        Bundle bundle = new Bundle();
        // transType "0" is the mode passed to the currency picker for this flow.
        bundle.putString("transType", "0");
        Intent intent = new Intent(context, SelectCurrencyActivity.class);
        intent.putExtras(bundle);
        resultLauncher.launch(intent);
    }

    private void onNextClicked(View view) {
        showConfirmDialog();
    }

    private void onCurrencySelected(ActivityResult result) {
        // Only the SELECT_CURRENCY result code is handled; backing out of the picker leaves the
        // current currency and amount unchanged.
        if (result.getResultCode() == ResultCodes.SELECT_CURRENCY.intValue()) {
            result.getData().getStringExtra("currType");
            currencyShortName = result.getData().getStringExtra("currency_short_name");
            showDigit = result.getData().getStringExtra("show_digit");
            currencyEdit.setText(currencyShortName);
            int resCurr = BaseApplication.getCurrencyIcon(currencyShortName);
            currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, resCurr), null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);

            // Both requests run at the same time and complete independently; only fetchRate
            // affects whether Next is enabled.
            fetchRate();
            fetchPayTypes(currencyShortName, "0");
        }
    }

    @Override
    protected void onRefreshData() {

    }

    public void fetchPayTypes (String currency, String all) {
        all.equals("0");
        // Loads pay methods for the chosen currency; failure shows a toast and calls
        // onLoadFinished, leaving payTypes as it was.
        rxHelper.subscribe(AppModel.getDefault().payRecType(currency, "9", "2")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
                    @Override
                    protected void onFailure(String failureCode, String msg) {
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBean) {
                        ArrayList<PayTypeBean.DataListBean> types = payTypeBean.getData();
                        // A null list keeps the previous payTypes, which may be null or belong to
                        // a currency chosen earlier.
                        if (types != null) {
                            payTypes = types;
                        }
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_pay_next;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        payeeView = findViewById(R.id.tv_payee);
        currencyEdit = findViewById(R.id.et_currency);
        inputAmountView = findViewById(R.id.fet_amount);
        okButton = findViewById(R.id.btn_ok);
        okButton.setText(R.string.next);
        totalAmountView = findViewById(R.id.tv_amount);
        rateView = findViewById(R.id.tv_rate);
        prePayRsp = (PrePayRsp) getIntent().getSerializableExtra("data");
        // getExtras() must be non-null; "code" is passed as the first argument to merchantPay, and
        // "remarks" comes from H5PayActivity.
        payCode = getIntent().getExtras().getString("code");
        remarks = getIntent().getExtras().getString("remarks");
        currencyEdit.setOnClickListener(this::onCurrencyClicked);
        currency = prePayRsp.getData().getCurr();
        totalAmountView.setText(StringUtil.formatAmount(currency, prePayRsp.getData().getTotalAmount()));
        // Next stays disabled until a rate has been fetched for a chosen currency.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this::onNextClicked);
    }

    private void showConfirmDialog() {
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", currencyShortName);
        // The money shown in the dialog is the converted amount in the chosen currency, not the
        // order total.
        bundle.putString("money", inputAmountView.getText().toString());
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        // Defaults to the first method; with a null or empty list, accountId and payType keep
        // their earlier values, which start as null.
        if (payTypes != null && payTypes.size() > 0) {
            accountId = payTypes.get(0).getAccountId();
            payType = payTypes.get(0).getType();
        }
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener((view, pin, cof) -> {
            onPayConfirmed(view, pin, cof);
        });
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    private void onPayConfirmed(View view, String pin, String cof) {
        // An empty pin from the confirm dialog starts verification and any other value opens the
        // method picker; pin must not be null here.
        if (pin.equals("")) {
            if (BaseApplication.isBioEnabled()) {
                // Built once and reused, so the callbacks are not registered again on later
                // payments.
                if (fingerprintDialog == null) {
                    fingerprintDialog = new DialogFingerprintFragment();
                    fingerprintDialog.setFingerSuccessCallback(fingerPrint -> {
                        // The fingerprint data is sent in the same argument that carries the PIN
                        // on the password path.
                        submitPayment(fingerPrint);
                    });
                    fingerprintDialog.setOnButtonOkClickListener((verifyView, pin1, ce) -> {
                        // The fingerprint dialog's button switches to the password route,
                        // dismissing first so the dialogs do not stack.
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    });
                }
                fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
            } else {
                showPwdDialog();
            }
        } else {
            Bundle args = new Bundle();
            payMethodDialog = new DialogPayMethodFragment();
            args.putBoolean("show_balance", false);
            args.putSerializable("canUseList", (Serializable) payTypes);
            payMethodDialog.setArguments(args);
            // A selection updates the account and pay type for submitPayment and the masked card
            // number shown in the still-open confirm dialog.
            payMethodDialog.setOnCardSelector((view1, bean) -> {
                accountId = bean.getAccountId();
                confirmDialog.setCardMaskNo(bean.getCardMaskNo());
                payType = bean.getType();
            });
            payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
        }
    }

    private void submitPayment(String payPwd) {
        // Sends the fields gathered so far; payPwd is either the PIN or the fingerprint data,
        // depending on which route called it.
        rxHelper.subscribe(AppModel.getDefault().merchantPay(payCode, payType, convertedAmount, currencyShortName, accountId, remarks, payPwd)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onFailure(String failureCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp rsp) {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", rsp.getRspmsg());
                        navigateTo(SuccessActivity.class, bundle);
                        // Finishing after SuccessActivity opens keeps back from returning to a
                        // payment form that has already been paid.
                        finish();
                    }
                }));
    }
}
