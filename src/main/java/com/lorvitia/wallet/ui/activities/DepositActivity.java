/*
 * Lets the user top up either the wallet balance or a card in a chosen currency. initData binds
 * the views, and initCurrency picks the currency and starts three payRecType queries that fill the
 * balance and the stored card list. The target and the pay way are chosen in picker screens, and
 * onActivityResult turns their results into targetType, accountId, payWayType and
 * payCardAccountId. On confirm, pay way "06" goes to TopUpTTActivity. Any other pay way goes
 * through a fingerprint or password dialog into topUp, which picks the account or the card
 * recharge by targetType. A response for pay way "02" opens its returned URL in
 * DepositAliActivity, and any other success goes to SuccessActivity.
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
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.baseview.BasePayActivity;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.RechargeWireResponse;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BasePayActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private EditText currencyEdit;
    private EditText targetEdit;
    private TextView balanceText;
    private TextView paymentAmountTip;
    private FloatEditTextView amountEdit;
    private EditText payWayEdit;
    private EditText remarkEdit;
    private Button confirmButton;
    private DialogFingerprintFragment fingerprintDialog;
    DialogPwdFragment pwdDialog;
    DialogConfirmFragment confirmDialog;
    private String currency;
    private String currencyDigit;
    private String cardNo;
    private String payCardMask;
    /**
     * "00" selects a wallet-balance top-up in topUp, and any other value selects a card top-up.
     * The field is overwritten by the type of the target picked in onActivityResult.
     */
    private String targetType = "00";
    /**
     * Set to "0" when the password dialog confirms and to "1" after fingerprint success, just
     * before topUp runs.
     */
    private String payMode;
    private String accountId;
    private String payCardAccountId;
    /**
     * Replaced by the full list that loadPayCards receives; a null list leaves the previous
     * contents in place.
     */
    private ArrayList<PayTypeBean.DataListBean> dataList = new ArrayList();
    /**
     * Only set by the pay-card branch of onActivityResult, to "00", "01", "03" or "06".
     */
    private String payWayType;

    private void initCurrency() {
        // Without a "currency" extra the app's default currency is used.
        if (getIntent().getExtras() == null || getIntent().getExtras().getString("currency") == null) {
            this.currency = BaseApplication.getInstance().getDefaultCurrency();
        } else {
            this.currency = getIntent().getExtras().getString("currency");
        }
        this.currencyEdit.setText(this.currency);
        int currencyIcon = BaseApplication.getCurrencyIcon(this.currency);
        this.currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.baseContext, currencyIcon), null, ContextCompat.getDrawable(this.baseContext, R.mipmap.ic_select_arrow), null);
        this.currencyDigit = BaseApplication.getInstance().getCurrencyDigits();
        // The digit count arrives as a string and is parsed, so a non-numeric value throws
        // NumberFormatException here. For example, "2" sets a decimal length of 2 on the amount
        // field.
        this.amountEdit.setDecimalLength(Integer.parseInt(this.currencyDigit));
        // These three requests run independently, and each updates the screen whenever its own
        // response arrives.
        loadTopUpBalance(this.currency, "0");
        loadPayCards(this.currency, "0");
        loadDepositBalance(this.currency, "0");
    }

    private String getPayWayType() {
        return this.payWayType;
    }

    private String getRemark() {
        return this.remarkEdit.getText().toString();
    }

    private String getAmount() {
        return this.amountEdit.getText().toString();
    }

    private String getCurrency() {
        return this.currency;
    }

    private void loadTopUpBalance(String currency, String payCardAccountId) {
        RxHelper.add(AppModel.getDefault().payRecType(currency, "7", "1").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(this.baseContext, false) {
            @Override

            protected void onFailure(String code, String msg) {
                onLoadFinished();
            }

            @Override

            protected void onSuccess(PayTypeBean payTypeBean) {
                List<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                // An empty or missing list shows "0.00" and leaves the target text unchanged.
                if (dataList == null || dataList.size() <= 0) {
                    balanceText.setText("0.00");
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    // The first entry with a blank cardNo or a cardNo of "0" is treated as the
                    // balance entry. For example, given entries with cardNo "X" and then cardNo
                    // "0" with validBal "15.30", the loop skips the first one and shows "15.30"
                    // and "<e_balance> [15.30]".
                    if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")) {
                        PayTypeBean.DataListBean dataListBean = dataList.get(i);
                        String validBal = !TextUtils.isEmpty(dataListBean.getValidBal()) ? dataListBean.getValidBal() : "0.00";
                        balanceText.setText(validBal);
                        targetEdit.setText(getString(R.string.e_balance) + " [" + validBal + "]");
                        return;
                    }
                }
            }
        }));
    }

    public void loadDepositBalance(String currency, String payCardAccountId) {
        // Uses the same parsing as loadTopUpBalance with a different pair of query codes. Both
        // methods write balanceText and targetEdit, so whichever response arrives last decides
        // what is shown.
        RxHelper.add(AppModel.getDefault().payRecType(currency, "1", "2").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(this.baseContext, false) {
            @Override

            protected void onFailure(String code, String msg) {
                onLoadFinished();
            }

            @Override

            protected void onSuccess(PayTypeBean payTypeBean) {
                List<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                if (dataList == null || dataList.size() <= 0) {
                    balanceText.setText("0.00");
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")) {
                        PayTypeBean.DataListBean dataListBean = dataList.get(i);
                        String validBal = !TextUtils.isEmpty(dataListBean.getValidBal()) ? dataListBean.getValidBal() : "0.00";
                        balanceText.setText(validBal);
                        targetEdit.setText(getString(R.string.e_balance) + " [" + validBal + "]");
                        return;
                    }
                }
            }
        }));
    }

    public void loadPayCards(String currency, String payCardAccountId) {
        RxHelper.add(AppModel.getDefault().payRecType(currency, "7", "2").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(this.baseContext, false) {
            @Override

            protected void onFailure(String code, String msg) {
                onLoadFinished();
            }

            @Override

            protected void onSuccess(PayTypeBean payTypeBean) {
                ArrayList<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")) {
                            PayTypeBean.DataListBean dataListBean = dataList.get(i);
                            String validBal = !TextUtils.isEmpty(dataListBean.getValidBal()) ? dataListBean.getValidBal() : "0.00";
                        }
                    }
                    // The local list shadows the field of the same name, so the qualified this is
                    // needed to store it on the activity.
                    DepositActivity.this.dataList = dataList;
                }
            }
        }));
    }

    private void showPwdDialog() {
        // A fresh fragment is built on every call, so no password state carries over from an
        // earlier attempt.
        this.pwdDialog = new DialogPwdFragment();
        this.pwdDialog.setOnButtonOkClickListener((view, password, type) -> onPwdConfirmed(view, password, type));
        this.pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdConfirmed(View view, String password, String type) {
        this.payMode = "0";
        topUp(password);
    }

    private void submitAccountRecharge(final String payPwd) {
        // Sends the balance top-up with currency, payMode, the password or fingerprint value, the
        // pay way code, the amount, the target accountId, the source payCardAccountId and the
        // remark, followed by empty strings for the remaining arguments.
        RxHelper.add(AppModel.getDefault().rechargeAccount(getCurrency(), this.payMode, payPwd, getPayWayType(), getAmount(), this.accountId, this.payCardAccountId, getRemark(), "", "", "", "", "").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<RechargeWireResponse>(this.baseContext, true) {
            @Override

            protected void onFailure(String code, String msg) {
                onLoadFinished();
                if (pwdDialog != null) {
                    // Shows the error text in whichever verification dialogs exist, so the user
                    // can retry without reopening them.
                    pwdDialog.setWorn(msg);
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.setWorn(msg);
                }
            }

            @Override

            protected void onSuccess(RechargeWireResponse rechargeWireResponse) {
                if (pwdDialog != null) {
                    pwdDialog.setWorn("");
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.setWorn("");
                }
                // For pay way "02", rspmsg is treated as a URL. All dialogs are closed and this
                // activity stays open beneath DepositAliActivity; every other pay way goes to
                // SuccessActivity and finishes this screen.
                if ("02".equals(DepositActivity.this.getPayWayType())) {
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    String rspmsg = rechargeWireResponse.getRspmsg();
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", rspmsg);
                    navigateTo(DepositAliActivity.class, bundle);
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("status", "1");
                bundle2.putString("msg", rechargeWireResponse.getRspmsg());
                navigateTo(SuccessActivity.class, bundle2);
                finish();
            }
        }));
    }

    private void submitCardRecharge(final String payPwd) {
        // Matches submitAccountRecharge except that the currency is passed again in the ninth
        // argument and a failure also shows a toast.
        RxHelper.add(AppModel.getDefault().rechargeCard(getCurrency(), this.payMode, payPwd, getPayWayType(), getAmount(), this.accountId, this.payCardAccountId, getRemark(), "", this.currency, "", "", "").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<RechargeWireResponse>(this.baseContext, true) {
            @Override

            protected void onFailure(String code, String msg) {
                onLoadFinished();
                if (pwdDialog != null) {
                    pwdDialog.setWorn(msg);
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.setWorn(msg);
                }
                showShortToast(msg);
            }

            @Override

            protected void onSuccess(RechargeWireResponse rechargeWireResponse) {
                if (pwdDialog != null) {
                    pwdDialog.setWorn("");
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.setWorn("");
                }
                if ("02".equals(DepositActivity.this.getPayWayType())) {
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    String rspmsg = rechargeWireResponse.getRspmsg();
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", rspmsg);
                    navigateTo(DepositAliActivity.class, bundle);
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("status", "1");
                bundle2.putString("msg", rechargeWireResponse.getRspmsg());
                navigateTo(SuccessActivity.class, bundle2);
                finish();
            }
        }));
    }

    private void showVerifyDialog() {
        // With biometrics enabled, the fingerprint dialog is built once and reused. Its success
        // callback supplies the value passed to topUp, and its OK button falls back to the
        // password dialog.
        if (BaseApplication.isBioEnabled()) {
            if (this.fingerprintDialog == null) {
                this.fingerprintDialog = new DialogFingerprintFragment();
                this.fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override

                    public void onSuccess(String payPwd) {
                        payMode = "1";
                        topUp(payPwd);
                    }
                });
                this.fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override

                    public void onOkClick(View view, String value1, String value2) {
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            this.fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
            return;
        }
        // Without biometrics, the password dialog is the only way to verify.
        showPwdDialog();
    }

    private void goToTopUpTT() {
        // The TT path asks for no password here; it just forwards the amount, currency, digit
        // count, target type and target card to TopUpTTActivity.
        Bundle bundle = new Bundle();
        bundle.putString("amount", getAmount());
        bundle.putString("currency", this.currency);
        bundle.putString("digit", this.currencyDigit);
        bundle.putString("targetType", this.targetType);
        bundle.putString("cardNo", this.cardNo);
        navigateTo(TopUpTTActivity.class, bundle);
    }

    private void topUp(String payPwd) {
        // Any targetType other than "00", such as a card type returned by the target picker,
        // routes to the card recharge.
        if (this.targetType.equals("00")) {
            submitAccountRecharge(payPwd);
        } else {
            submitCardRecharge(payPwd);
        }
    }

    @Override

    public int getLayoutResource() {
        return R.layout.activity_deposit;
    }

    @Override

    public void initData(Bundle bundle) {
        this.titleLayout = (TitleLayout) findViewById(R.id.title);
        this.currencyEdit = (EditText) findViewById(R.id.choose_currency);
        this.targetEdit = (EditText) findViewById(R.id.et_target);
        this.balanceText = (TextView) findViewById(R.id.balance_num);
        this.paymentAmountTip = (TextView) findViewById(R.id.payment_amount_tip);
        this.amountEdit = (FloatEditTextView) findViewById(R.id.amount);
        this.payWayEdit = (EditText) findViewById(R.id.et_pay_way);
        this.remarkEdit = (EditText) findViewById(R.id.remark);
        this.confirmButton = (Button) findViewById(R.id.btn_ok);
        this.confirmButton.setOnClickListener(this);
        this.currencyEdit.setOnClickListener(this);
        this.payWayEdit.setOnClickListener(this);
        this.targetEdit.setOnClickListener(this);
        initCurrency();
        // The button starts disabled, and EditTextChangeListener is given the button together with
        // the amount, pay way and target fields.
        new EditTextChangeListener(this.confirmButton).setEditText(this.amountEdit, this.payWayEdit, this.targetEdit);
        this.confirmButton.setEnabled(false);
    }

    @Override

    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // Reloads the pay-card list without waiting for the result; the routing below depends
            // only on payWayType.
            loadPayCards(this.currency, this.payCardAccountId);
            // Pay way "06" skips verification and continues in TopUpTTActivity, while every other
            // pay way must pass the fingerprint or password dialog.
            if (this.payWayType.equals("06")) {
                goToTopUpTT();
            } else {
                showVerifyDialog();
            }
        } else if (view.getId() == R.id.choose_currency) {
            Bundle bundle = new Bundle();
            bundle.putString("transType", "0");
            navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY.intValue());
        } else if (view.getId() == R.id.et_pay_way) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("currency", this.currency);
            bundle2.putString("currType", "0");
            // Passes the current target's card and account id so the pay-card picker knows which
            // target was chosen; isTarget false marks this as the source picker.
            bundle2.putString("cardNo", this.cardNo);
            bundle2.putString("card_id", this.accountId);
            bundle2.putBoolean("isTarget", false);
            navigateForResult(DepositPayCardActivity.class, bundle2, ResultCodes.SELECT_PAY_CARD.intValue());
        } else if (view.getId() == R.id.et_target) {
            Bundle bundle3 = new Bundle();
            bundle3.putString("currency", this.currency);
            bundle3.putString("currType", "0");
            bundle3.putBoolean("isTarget", true);
            navigateForResult(DepositTargetActivity.class, bundle3, ResultCodes.SELECT_TARGET.intValue());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The currency result is matched on resultCode alone, unlike the two picker branches
        // below, which also check requestCode.
        if (resultCode == ResultCodes.SELECT_CURRENCY.intValue()) {
            String currType = data.getStringExtra("currType");
            this.currency = data.getStringExtra("currency_short_name");
            // currType "0" keeps the user on this screen and refreshes the digits, the icon and
            // the three queries. Any other currType hands the currency to DigitDepositActivity and
            // closes this screen.
            if ("0".equals(currType)) {
                this.currencyEdit.setText(this.currency);
                this.currencyDigit = data.getStringExtra("show_digit");
                this.amountEdit.setDecimalLength(Integer.parseInt(this.currencyDigit));
                this.currencyEdit.setText(this.currency);
                int currencyIcon = BaseApplication.getCurrencyIcon(this.currency);
                this.currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.baseContext, currencyIcon), null, ContextCompat.getDrawable(this.baseContext, R.mipmap.ic_select_arrow), null);
                loadTopUpBalance(this.currency, "0");
                loadPayCards(this.currency, "0");
                loadDepositBalance(this.currency, "0");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("currency", this.currency);
                bundle.putString("currency_short_name", this.currency);
                navigateTo(DigitDepositActivity.class, bundle);
                finish();
            }
        }
        // A cancelled picker leaves the target unchanged.
        if (requestCode == ResultCodes.SELECT_TARGET.intValue() && resultCode == RESULT_OK) {
            PayTypeBean.DataListBean dataListBean = (PayTypeBean.DataListBean) data.getSerializableExtra("bean");
            // Stores the target's masked card number, account id and type, which later feed
            // goToTopUpTT, the recharge calls and the choice made in topUp.
            this.cardNo = dataListBean.getCardMaskNo();
            this.accountId = dataListBean.getAccountId();
            this.targetType = dataListBean.getType();
            // A balance target shows the e_balance label with its balance, and a card target shows
            // its masked number, for example "**** 1234 [50.00]".
            if (this.targetType.equals("00")) {
                this.targetEdit.setText(getString(R.string.e_balance) + " [" + dataListBean.getValidBal() + "]");
            } else {
                this.targetEdit.setText(this.cardNo + " [" + dataListBean.getValidBal() + "]");
            }
        }
        if (requestCode == ResultCodes.SELECT_PAY_CARD.intValue() && resultCode == RESULT_OK) {
            PayTypeBean.DataListBean dataListBean2 = (PayTypeBean.DataListBean) data.getSerializableExtra("bean");
            this.payCardMask = dataListBean2.getCardMaskNo();
            this.payCardAccountId = dataListBean2.getAccountId();
            String type = dataListBean2.getType();
            // Maps the selected card type to the pay way code sent with the recharge
            int c = -1;
            // Worked cases: "WC" gives c = 2 and pay way "03"; "dianhui" gives c = 3 and pay way
            // "06"; an unlisted type leaves c at -1, which falls into the c != 3 branch and gives
            // pay way "01" with the bean's type message.
            switch (type) {
                case "00":
                    c = 0;
                    break;
                case "01":
                    c = 1;
                    break;
                case "WC":
                    c = 2;
                    break;
                case "dianhui":
                    c = 3;
                    break;
                default:
                    break;
            }
            if (c == 0) {
                this.payWayEdit.setText(getString(R.string.e_balance));
                this.payCardMask = dataListBean2.getCardMaskNo();
                this.payWayType = "00";
            } else if (c == 1) {
                this.payWayType = "01";
                // The label uses payCardMask, which was already taken from this bean above, so it
                // shows the newly chosen card.
                this.payWayEdit.setText(this.payCardMask + " [" + dataListBean2.getValidBal() + "]");
                this.payCardMask = dataListBean2.getCardMaskNo();
            } else if (c == 2) {
                this.payWayType = "03";
                this.payWayEdit.setText(dataListBean2.getTypeMsg());
            } else if (c != 3) {
                this.payWayType = "01";
                this.payWayEdit.setText(dataListBean2.getTypeMsg());
            } else {
                this.payWayType = "06";
                this.payWayEdit.setText(dataListBean2.getTypeMsg());
            }
        }
    }
}
