/*
 * Builds a code-payment request: the user picks a currency and a funding source, types an amount
 * and an optional remark, confirms with a fingerprint or a password, and receives an order number
 * that opens CodePayActivity. initData calls initDefaultCurrency, which calls loadPayMethods to
 * fill payTypeList and preselect its first entry as the source. Picking another currency or source
 * returns through onActivityResult and rewrites the same fields. Those fields are currency,
 * currencyType, cardType, cardId, cardMaskNo and validBal. The OK button checks validBal against
 * the amount, opens a dialog, sets payMode and calls requestPay, which reads all of these fields.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.PayCodeBean;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CodeSetPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source type sent with the payment; "00" is both its start value and the value loadPayMethods
     * restores when no sources come back.
     */
    String cardType = "00";
    String cardMaskNo = "";
    /**
     * Replaced in initDefaultCurrency by the user's default currency type, then by the currency
     * picker result.
     */
    String currencyType = "0";
    String cardId = "";

    private TitleLayout titleLayout;
    private EditText currencyEdit;
    private TextView payWayText;
    private EditText remarkEdit;
    private Button okButton;
    private String currency = "USD";
    /**
     * Created on the first OK press that needs it and reused afterwards, so its callbacks are
     * registered only once.
     */
    private DialogFingerprintFragment fingerprintFragment;

    private FloatEditTextView amountEdit;
    private TextView amountTipText;

    private DialogPwdFragment pwdFragment;
    /**
     * Set to "1" after a fingerprint success and to "0" after password entry, just before
     * requestPay reads it.
     */
    private String payMode;
    private TextView balanceText;
    /**
     * Balance text of the selected source, with "0.00" whenever the source reports none; the OK
     * button compares it with the typed amount.
     */
    private String validBal = "0.00";
    /**
     * Replaced by each loadPayMethods result and may then be null, which the size check there
     * allows for; the source picker receives the current list.
     */
    private List<PayTypeBean.DataListBean> payTypeList = new ArrayList<>();

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        currencyEdit = (EditText) findViewById(R.id.choose_currency);
        payWayText = (TextView) findViewById(R.id.choose_payway);
        balanceText = (TextView) findViewById(R.id.balance_num);
        amountTipText = (TextView) findViewById(R.id.payment_amount_tip);
        amountEdit = (FloatEditTextView) findViewById(R.id.payment_amount);
        remarkEdit = (EditText) findViewById(R.id.remark);
        okButton = (Button) findViewById(R.id.btn_ok);
        currencyEdit.setOnClickListener(this);
        okButton.setOnClickListener(this);
        payWayText.setOnClickListener(this);
        EditTextChangeListener editTextChangeListener=new EditTextChangeListener(okButton);
        editTextChangeListener.setEditText(amountEdit, currencyEdit);
        // The button starts disabled; in this class only the listener built above is given the
        // button after this point.
        okButton.setEnabled(false);
        // Auto-select default account currency on open
        initDefaultCurrency();
    }

    private void initDefaultCurrency() {
        currency = BaseApplication.getInstance().getDefaultCurrency();
        // The type code is read together with the default currency name, and both go to
        // loadPayMethods so the first source list matches the preset currency.
        currencyType = BaseApplication.getUserStatus2().getData().getDefCurrType();
        currencyEdit.setText(currency);
        int res = BaseApplication.getCurrencyIcon(currency);
        currencyEdit.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(baseContext, res),
                null,
                ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow),
                null
        );
        loadPayMethods(currency, currencyType);
        String showDigits = BaseApplication.getInstance().getCurrencyDigits();
        // The currency's digit count caps decimals in the amount field, e.g. "2" allows 12.34;
        // parseInt throws NumberFormatException on a non-numeric string.
        amountEdit.setDecimalLength(Integer.parseInt(showDigits));
    }

    /**
     * The same text feeds the balance check, the payment request and the amount passed on to
     * CodePayActivity.
     */
    private String getAmountText() {
        return amountEdit.getText().toString() == null ? "" : amountEdit.getText().toString();
    }

    private String getCardType() {
        return cardType;
    }

    private String getRemark() {
        return remarkEdit.getText().toString() == null ? "" : remarkEdit.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The currency picker returns a name, type code and digit count; reloading sources
        // afterwards replaces any source chosen for the previous currency with the first one for
        // the new currency.
        if (resultCode == ResultCodes.CURRENCY_REQUEST) {
            currency = data.getStringExtra("currency_short_name");
            currencyType = data.getStringExtra("currType");
            String showDigit = data.getStringExtra("show_digit");
            amountEdit.setDecimalLength(Integer.parseInt(showDigit));
            currencyEdit.setText(currency);
            int res = BaseApplication.getCurrencyIcon(currency);
            currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, res), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            loadPayMethods(currency, currencyType);
        }
        if (resultCode == ResultCodes.PAY_METHOD_REQUEST) {
            // The extra is read twice; an empty or missing value becomes "0.00" so the balance
            // label and comparison always get a number string.
            validBal=TextUtils.isEmpty(data.getStringExtra("valid_bal"))?"0.00":data.getStringExtra("valid_bal");
            balanceText.setText(getString(R.string.balance_yue)+": "+validBal);
            // cardId is stored before the branch because both balance and card sources carry an
            // id.
            cardId=data.getStringExtra("card_id");
            // An empty card mask marks the wallet balance as the source. In that case the card
            // mask kept from earlier is cleared.
            if (TextUtils.isEmpty(data.getStringExtra("card_mask_no"))) {
                cardMaskNo = "";
                cardType = data.getStringExtra("type");
                payWayText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_balance), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                payWayText.setText(R.string.e_balance);
            } else {
                cardMaskNo = data.getStringExtra("card_mask_no");
                cardType = data.getStringExtra("type");
                payWayText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_bank_bg), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                payWayText.setText(cardMaskNo);

            }
        }

    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // The amount is first checked against validBal; only then does an authentication
            // dialog open, and the payment is sent from that dialog's callback.
            case R.id.btn_ok:
                //判断wallet里的币种是否足够，如果足够，则发起支付请求
                if (BigDecimalUtil.v1Maxv2(validBal,getAmountText())) {
                    // With biometrics enabled the fingerprint dialog comes first; otherwise the
                    // password dialog opens directly.
                    if (BaseApplication.isBioEnabled()) {
                        if (fingerprintFragment == null) {
                            fingerprintFragment = new DialogFingerprintFragment();
                            fingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String pwd) {
                                    payMode = "1";
                                    requestPay(pwd);
                                }
                            });
                            fingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View view, String text, String moreInfo) {
                                    // The fingerprint dialog's own OK button closes it and falls
                                    // back to the password dialog, so the user can always pay by
                                    // password.
                                    fingerprintFragment.dismiss();
                                    showPwdDialog();
                                }
                            });
                        }
                        fingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                    } else {
                        showPwdDialog();
                    }
                } else {
                    SnackBarUtils.Short(okButton, getString(R.string.lack_of_balance)).danger().show();
                }
                break;
            case R.id.choose_currency:
                bundle = new Bundle();
                // The currency picker is opened with transType "3"; its answer comes back to
                // onActivityResult under CURRENCY_REQUEST.
                bundle.putString("transType", "3");
                navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.CURRENCY_REQUEST);
                break;
            case R.id.choose_payway:
                bundle = new Bundle();
                // The picker shows the sources already loaded for the current currency and returns
                // valid_bal, card_id, card_mask_no and type.
                bundle.putSerializable("dataList", (Serializable) payTypeList);
                navigateForResult(SelectPayMethodActivity.class, bundle, ResultCodes.PAY_METHOD_REQUEST);
                break;
        }
    }

    /**
     * Built once and reused; its OK callback marks the payment as password mode "0" before sending
     * the entered password.
     */
    private void showPwdDialog() {
        if (pwdFragment == null) {
            pwdFragment = new DialogPwdFragment();
            pwdFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                @Override
                public void onOkClick(View view1, String pwd, String moreInfo) {
                    payMode = "0";
                    requestPay(pwd);
                }
            });
        }
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Sends mode, password, source type and id, amount, currency and remark. On success both
     * dialogs are cleared and closed, and the order number plus the source mask, currency, balance
     * and amount go to CodePayActivity. On failure the dialogs stay open with the message, so the
     * user can retry.
     */
    public void requestPay(String pwd) {
        RxHelper.addSubscription(AppModel.getDefault().payCode(payMode, pwd,
                getCardType(), cardId,
                getAmountText(),
                currency,
                getRemark()
        ).compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<PayCodeBean>(baseContext, true) {
            @Override
            protected void onSuccess(PayCodeBean data) {
                // Either dialog may have been created during this screen's life, so each is
                // checked on its own.
                if (pwdFragment != null) {
                    pwdFragment.setWorn("");
                    pwdFragment.dismiss();
                }
                if (fingerprintFragment != null) {
                    fingerprintFragment.setWorn("");
                    fingerprintFragment.dismiss();
                }
                Bundle bundle = new Bundle();
                String orderNo = data.getData();
                bundle.putString("orderNo", orderNo);
                bundle.putString("card_mask_no", cardMaskNo);
                bundle.putString("payCurr", currency);
                bundle.putString("valid_bal", validBal);
                bundle.putString("amount", getAmountText());
                // Navigation happens only with a non-empty order number; an empty one leaves the
                // user here with a toast.
                if (!StringUtil.isEmpty(orderNo)) {
                    navigateTo(CodePayActivity.class, bundle);
                } else {
                    showShortToast("error");
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                // Each existing dialog receives the server message through setWorn and stays
                // visible for another attempt.
                if (pwdFragment != null) {
                    pwdFragment.setWorn(message);
                }
                if (fingerprintFragment != null) {
                    fingerprintFragment.setWorn(message);
                }
                showShortToast(message);
                onLoadFinished();
            }
        }));
    }

    /**
     * Both branches give transType "9" and transMode "2", so the request for payment sources
     * depends only on the currency.
     */
    public void loadPayMethods(String currency, String type) {
        String transType, transMode;
        if (type.equals("0")) {
            transType = "9";
            transMode = "2";
        } else {
            transType = "9";
            transMode = "2";
        }

        RxHelper.addSubscription(AppModel.getDefault().payRecType(currency, transType, transMode).compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
            @Override
            protected void onSuccess(PayTypeBean data) {
                // The first entry becomes the default source, and an empty balance falls back to
                // "0.00". With no entries, the label changes and the source fields are reset to
                // their initial values.
                payTypeList = data.getData();
                if (payTypeList != null && payTypeList.size() > 0) {
                    PayTypeBean.DataListBean dataListBean = payTypeList.get(0);
                    validBal = TextUtils.isEmpty(dataListBean.getValidBal())?"0.00":dataListBean.getValidBal();
                    cardMaskNo = dataListBean.getCardMaskNo();
                    balanceText.setText(getString(R.string.balance_yue)+": "+validBal);
                    cardId = dataListBean.getAccountId();
                    if (TextUtils.isEmpty(cardMaskNo)) {
                        cardType = dataListBean.getType();
                        payWayText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_balance), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                        payWayText.setText(R.string.e_balance);
                    } else {
                        cardType = dataListBean.getType();
                        payWayText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_bank_bg), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                        payWayText.setText(cardMaskNo);
                    }
                } else {
                    // The balance falls back to "0.00", so the OK check then compares the amount
                    // against zero until a source is picked.
                    validBal = "0.00";
                    cardMaskNo = "";
                    cardId = "";
                    cardType = "00";
                    balanceText.setText(getString(R.string.balance_yue)+": "+validBal);
                    payWayText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_bank_bg), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                    payWayText.setText(getString(R.string.select_payment_method));
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                // On failure only the currency field is blanked, keeping its arrow icon; the
                // source fields and balance keep their earlier values.
                clearCurrencyView();
                showLongToast(message);
                onLoadFinished();
            }
        }));
    }

    private void clearCurrencyView() {
        currencyEdit.setText("");
        currencyEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
    }
}
