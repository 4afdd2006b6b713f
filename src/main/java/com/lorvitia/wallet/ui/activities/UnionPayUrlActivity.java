/*
 * Pays a UnionPay QR code that arrives as the "url" extra. initData reads the URL and queryQrcInfo
 * fills in the merchant, amount, currency and txnId, switching to ATM mode with limits when the
 * MCC is "6011". Tapping OK checks those limits, loads the usable payment cards, and shows a
 * confirm dialog. Confirming goes through fingerprint or password, and both end in submitPayment.
 * ATM payments return a code that pollPaymentState queries on each timer tick until a final state
 * arrives. Other payments go straight to the result screen. The fields accountId, txnId, currency,
 * canUseList and amountLimited are shared across these steps.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.PayCodeBean;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UnionPayCodeState;
import com.lorvitia.wallet.entity.UnionPayResult;
import com.lorvitia.wallet.entity.UnionPayUrlInfo;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.CurrencyUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class UnionPayUrlActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView merchantView;
    private EditText currencyEdit;
    private TextInputLayout amountLayout;
    private FloatEditTextView tipsView;
    private Button okButton;
    private AppCompatEditText remarkEdit;
    private TextInputEditText amountEdit;
    private TextView tipsTitle;
    /**
     * Usable payment cards from the last successful queryPayTypes call. The same list is passed to
     * both the confirm dialog and the card picker.
     */
    private List<PayTypeBean.DataListBean> canUseList;
    private DialogPayMethodFragment payMethodFragment;
    private DialogConfirmFragment confirmFragment;
    private DialogPwdFragment pwdFragment;
    private DialogFingerprintFragment fingerprintFragment;
    /**
     * Spinner created on the first call to pollPaymentState and dismissed once a poll reaches a
     * final result.
     */
    private ProgressHudHelper loadingDialog3;
    /**
     * QR URL from the intent, kept because both payment requests send it again.
     */
    String url;
    /**
     * accountId and cardNo default to the first usable card in buildConfirmDialog, and
     * onCardSelected can replace accountId. txnId comes from the QR info, and authType is set to
     * "0" on the password path.
     */
    String cardNo, accountId, payType, txnId, authType;
    private String currency;
    /**
     * Upper limit as a string from the QR info, parsed by checkAmountLimit. It is set only for MCC
     * "6011".
     */
    private String upperLimit;
    /**
     * True only after an ATM QR (MCC "6011") is loaded. It turns on the amount checks and sends
     * payment through unionPayQrcAtmUrl instead of unionPayQrcPayUrl.
     */
    private boolean amountLimited = false;

    @Override
    protected void onRefreshData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CURRENCY_RESULT is handled. It replaces the currency used by the pay-type query and
        // the confirm dialog, but the text in the currency field does not change.
        if (resultCode == ResultCodes.CURRENCY_RESULT) {
            String currType = data.getStringExtra("currType");
            currency = data.getStringExtra("currency_short_name");
            String currency_name = data.getStringExtra("currency_short_name");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unionpay_url;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = (TitleLayout) findViewById(R.id.title);
        merchantView = findViewById(R.id.tv_merchant);
        currencyEdit = findViewById(R.id.et_currency);
        amountLayout = findViewById(R.id.til);
        tipsView = findViewById(R.id.fet_tips);
        okButton = findViewById(R.id.btn_ok);
        remarkEdit = (AppCompatEditText) findViewById(R.id.et_remark);
        amountEdit = (TextInputEditText) findViewById(R.id.et_amount);
        tipsTitle = (TextView) findViewById(R.id.tv_tips_title);

        // The extras must contain "url". The QR lookup starts before the button listeners are
        // attached.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        queryQrcInfo(url);

        currencyEdit.setFocusable(false);
        amountEdit.setFocusable(true);
        // OK starts disabled. The change listener below is given the button together with the
        // currency and amount fields.
        okButton.setEnabled(false);

        new EditTextChangeListener(okButton).setEditText(currencyEdit, amountEdit);

        okButton.setOnClickListener(v -> onOkClicked(v));
        // The tips field is hidden, but buildConfirmDialog still adds its text to the amount.
        tipsView.setVisibility(View.GONE);
        tipsTitle.setVisibility(View.GONE);

    }

    /**
     * Builds the amount shown for confirmation by adding the amount and tips texts with
     * BigDecimalUtil. The card list goes in as a Serializable, and pressing OK is routed to
     * onConfirmOk.
     */
    private void buildConfirmDialog() {
        confirmFragment = new DialogConfirmFragment();
        Bundle args = new Bundle();
        args.putString("currency", currency);
        String amount = amountEdit.getText().toString();
        String tips = tipsView.getText().toString();
        args.putString("money", BigDecimalUtil.add(amount, tips));
        args.putString("title", titleLayout.getTitle());
        args.putSerializable("canUseList", (Serializable) canUseList);
        // Preselecting the first card gives submitPayment an accountId even if the user never
        // opens the card picker.
        if (canUseList != null && canUseList.size() > 0) {
            cardNo = canUseList.get(0).getCardNo();
            accountId = canUseList.get(0).getAccountId();
        }
        confirmFragment.setArguments(args);
        confirmFragment.setOnButtonOkClickListener((view, arg, arg1) -> onConfirmOk(view, arg, arg1));
        confirmFragment.show(getSupportFragmentManager(), DialogConfirmFragment.class.getSimpleName());
    }

    /**
     * Runs only in ATM mode. The amount must be at least 100, a multiple of 100, and no more than
     * upperLimit. For example, with upperLimit "1000", 250 fails because 250 % 100 = 50, 1200
     * fails for being over the limit, and 300 passes. Outside ATM mode it returns true without
     * parsing anything.
     */
    private boolean checkAmountLimit() {
        try {
            if (amountLimited) {
                float amount = Float.parseFloat(amountEdit.getText().toString());
                if (amount > Float.parseFloat(upperLimit) ||
                        amount < 100 || amount % 100 != 0) {
                    showLongToast(
                            String.format(
                                    getString(R.string.atm_amount_limit),
                                    "100",
                                    currency,
                                    upperLimit,
                                    currency,
                                    "100"));
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric amount (for example an empty field) rejects the tap without showing a
            // toast.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Converts the QR's currency code with CurrencyUtils and shows the result. The field is made
     * non-clickable because the QR fixes the currency.
     */
    private void setCurrency(String code) {
        this.currency = CurrencyUtils.getCurrency(code);
        currencyEdit.setText(currency);
        currencyEdit.setClickable(false);
    }

    /**
     * Looks up the QR details. On failure the screen closes, showing the qr_not_recognized text
     * for code "600004" and the server description for any other code.
     */
    private void queryQrcInfo(String url) {
        Subscription subscription = AppModel.getDefault().UPQrcInfoInquiry(url)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UnionPayUrlInfo>(context, false) {
                    @Override
                    protected void onFailure(String code, String desc) {
                        onLoadFinished();
                        if (code.equals("600004")) showLongToast(getString(R.string.qr_not_recognized));
                        else showLongToast(desc);
                        finish();
                    }

                    @Override
                    protected void onSuccess(UnionPayUrlInfo unionPayUrlInfo) {
                        UnionPayUrlActivity.this.merchantView.setText(unionPayUrlInfo.getData().getMerchantName());
                        // A QR with a preset amount locks the amount field, so only open-amount
                        // QRs let the user type a value.
                        UnionPayUrlActivity.this.amountEdit.setText(unionPayUrlInfo.getData().getTrxAmt());
                        if(unionPayUrlInfo.getData().getTrxAmt() != null && !unionPayUrlInfo.getData().getTrxAmt().isEmpty()) {
                            UnionPayUrlActivity.this.amountEdit.setFocusable(false);
                            UnionPayUrlActivity.this.amountEdit.setClickable(false);
                        }

                        // check for atm mcc code 6011
                        if(unionPayUrlInfo.getData().getMcc().equals("6011")) {
                            // Stores the ATM upper limit and turns on ATM mode. This changes both
                            // checkAmountLimit and the request that submitPayment sends.
                            UnionPayUrlActivity.this.upperLimit = unionPayUrlInfo.getData().getUpperLimitAmt();
                            amountLimited = true;
                        }

                        UnionPayUrlActivity.this.txnId = unionPayUrlInfo.getData().getTxnID();

                        // An empty currency code leaves currency unchanged, so it stays null
                        // unless onActivityResult sets it.
                        if(!unionPayUrlInfo.getData().getTrxCurrency().isEmpty()) {
                            setCurrency(unionPayUrlInfo.getData().getTrxCurrency());
                        }
                    }
                });
        eventBus.execute(subscription);
    }

    /**
     * Opens the password dialog and passes the entered text to onPwdEntered.
     */
    private void showPwdDialog() {

        pwdFragment = new DialogPwdFragment();
        pwdFragment.setOnButtonOkClickListener((view, arg, arg1) -> onPwdEntered(view, arg, arg1));
        pwdFragment.show(getSupportFragmentManager(), DialogPwdFragment.class.getSimpleName());
    }

    private void onPwdEntered(View v, String msg, String arg1) {
        // authType "0" marks password authentication. The password text is submitted as the
        // credential.
        authType = "0";
        submitPayment(msg);
    }

    private void onOkClicked(View view) {
        // The limit check runs before any network call. The pay-type lookup uses the current
        // currency.
        if (!checkAmountLimit()) return;
        queryPayTypes(currency, "0");
    }

    private void onFingerprintFailed(View view, String msg, String errcode) {
        // Reached from the fingerprint dialog's OK button. It falls back to password entry.
        fingerprintFragment.dismiss();
        showPwdDialog();
    }

    /**
     * Records the chosen card's account and type and shows its masked number in the open confirm
     * dialog. buildConfirmDialog must have run first, or confirmFragment is null.
     */
    private void onCardSelected(View view, PayTypeBean.DataListBean msg) {
        accountId = msg.getAccountId();
        confirmFragment.setCardMaskNo(msg.getCardMaskNo());
        payType = msg.getType();
    }

    /**
     * An empty msg from the confirm dialog means "pay now" and starts authentication. Any other
     * value opens the card picker.
     */
    private void onConfirmOk(View v, String msg, String arg1) {

        if(msg.equals("")) {
            if( BaseApplication.isBioEnabled() ) {
                // The fingerprint dialog is created once and reused, so its callbacks are
                // registered only on the first confirmation. A successful scan submits the payment
                // with the string the callback provides.
                if( fingerprintFragment == null ) {
                    (fingerprintFragment = new DialogFingerprintFragment())
                            .setFingerSuccessCallback(success  -> submitPayment(success));
                    fingerprintFragment.setOnButtonOkClickListener((view1, msg1, arg11) -> onFingerprintFailed(view1, msg1, arg11));
                }
                fingerprintFragment.show(getSupportFragmentManager(), DialogFingerprintFragment.class.getSimpleName());

            } else {
                showPwdDialog();
            }

        } else {
            Bundle bundle = new Bundle();
            payMethodFragment = new DialogPayMethodFragment();
            bundle.putSerializable("canUseList", (Serializable) canUseList);
            // The picker is told not to offer a balance option.
            bundle.putBoolean("show_balance", false);
            payMethodFragment.setArguments(bundle);
            payMethodFragment.setOnCardSelector((view, msg1) -> onCardSelected(view, msg1));
            payMethodFragment.show(getSupportFragmentManager(), DialogPayMethodFragment.class.getSimpleName());

        }
    }

    /**
     * msg is the password or the fingerprint callback's value. ATM mode also sends the currency
     * text and gets back a code that is polled for the final state. Other payments return the
     * result at once.
     */
    private void submitPayment(String msg) {

        if(amountLimited) {
            Subscription subscription = AppModel.getDefault().unionPayQrcAtmUrl(accountId, txnId,
                            amountEdit.getText().toString(), currencyEdit.getText().toString(), url, msg)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<PayCodeBean>(context, true) {
                        @Override
                        protected void onFailure(String code, String desc) {
                            onLoadFinished();
                            showLongToast(desc);
                        }

                        @Override
                        protected void onSuccess(PayCodeBean payCodeBean) {
                            // The returned data is the code used to poll the ATM transaction
                            // state. An empty or null code stops the flow silently.
                            pollPaymentState(payCodeBean.getData());
                        }
                    });
            eventBus.execute(subscription);
        } else {
            Subscription subscription = AppModel.getDefault().unionPayQrcPayUrl(accountId, txnId,
                            amountEdit.getText().toString(), url, msg)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<UnionPayResult>(context, true) {
                        @Override
                        protected void onFailure(String code, String desc) {
                            onLoadFinished();
                            showLongToast(desc);
                        }

                        @Override
                        protected void onSuccess(UnionPayResult unionPayResult) {
                            Bundle bundle = new Bundle();
                            // Status "1" tells the result screen that payment succeeded.
                            String slip = "1";
                            bundle.putString("status", slip);
                            bundle.putString("massage", unionPayResult.getRspmsg());
                            bundle.putSerializable("discounts", unionPayResult.getData().getDiscountDetails());
                            bundle.putString("original_amount", unionPayResult.getData().getOriginalAmount());
                            // The amount is formatted according to the transaction's currency
                            // code.
                            bundle.putString("content", StringUtil.formatAmountByCode(unionPayResult.getData().getTrxCurrency(), unionPayResult.getData().getTrxAmt()));
                            bundle.putString("currency", unionPayResult.getData().getTrxCurrency());
                            navigateTo(SuccessUnionPayActivity.class, bundle);
                        }
                    });
            eventBus.execute(subscription);
        }
    }

    /**
     * Each timer tick from CountDownTimer2 sends a state query. The spinner is created only once,
     * so later calls do not stack more spinners.
     */
    private void pollPaymentState(String msg) {
        if (msg == null || msg.isEmpty()) return;

        if( loadingDialog3 == null ) {
            loadingDialog3 = new ProgressHudHelper();
            loadingDialog3.showHud(loadingDialog3.createCancelableLabeledSpinner(this,
                    getString(R.string.loading), false));
        }
        CountDownTimer2.schedule(3000, eventBus, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the payment code is sent. The first two query arguments are left empty.
                Subscription subscription = AppModel.getDefault().unionPayQueryQrcState("","", msg)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                            @Override
                            protected void onFailure(String code, String desc) {
                                // A failed query counts as a final failure. It shows the result
                                // screen with status "2" and closes this screen.
                                onLoadFinished();
                                loadingDialog3.dismissCurrent();
                                Bundle bundle = new Bundle();
                                String slip = "2";
                                bundle.putString("status", slip);
                                bundle.putString("massage", getString(R.string.fail_text));
                                navigateTo(SuccessActivity.class, bundle);
                                showLongToast(desc);
                                finish();
                            }

                            @Override
                            protected void onSuccess(UnionPayCodeState unionPayCodeState) {

                                // While isSuccess is false the tick does nothing, leaving the
                                // spinner up for the next tick.
                                if (unionPayCodeState.getData().isSuccess()) {
                                    loadingDialog3.dismissCurrent();
                                    Bundle bundle = new Bundle();
                                    // "APPROVED" leads to status "1" with the amount and currency.
                                    // Any other status leads to status "2" with the rejection
                                    // reason.
                                    if (unionPayCodeState.getData().getPaymentStatus().equals("APPROVED")) {
                                        String status = "1";
                                        bundle.putString("status", status);
                                        bundle.putString("content", unionPayCodeState.getData().getTrxAmt() + " " + unionPayCodeState.getData().getTrxCurrency());
                                        bundle.putString("massage", unionPayCodeState.getRspmsg());
                                    } else {
                                        String slip = "2";
                                        bundle.putString("status", slip);
                                        bundle.putString("content", unionPayCodeState.getData().getRejectionReason());
                                        bundle.putString("massage", getString(R.string.fail_text));
                                    }

                                    navigateTo(SuccessActivity.class, bundle);
                                    // Success closes this screen, as does the query failure path
                                    // above.
                                    finish();
                                }
                            }
                        });
                eventBus.execute(subscription);
            }
        });
    }

    /**
     * msg is the currency code passed from onOkClicked. The request sends it with fixed values
     * "21" and "2", and a non-null list opens the confirm dialog.
     */
    public void queryPayTypes(String msg, String arg1) {

        String debit_credit = "";
        if(arg1.equals("0")) {
            debit_credit = "0";
        }

        Subscription subscription = AppModel.getDefault().payRecType(msg, "21", "2")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
                    @Override
                    protected void onFailure(String code, String desc) {
                        onLoadFinished();
                        showLongToast(desc);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBean) {
                        ArrayList<PayTypeBean.DataListBean> canUseList1 = payTypeBean.getData();
                        // A null list shows no dialog, so the user can tap OK again; onFailure
                        // ends loading and shows the error.
                        if (canUseList1 != null) {
                            UnionPayUrlActivity.this.canUseList = canUseList1;
                            buildConfirmDialog();
                        }
                    }
                });
        eventBus.execute(subscription);
    }
}
