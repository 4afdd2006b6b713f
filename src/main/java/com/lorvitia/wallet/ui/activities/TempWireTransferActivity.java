/*
 * Lets the user top up the wallet by wire transfer. On start it picks a currency and fires three
 * payRecType requests that fill the balance, target and pay-way data. The OK button either hands
 * the entered data to TopUpTTActivity (pay type "06") or asks for fingerprint or password and
 * sends a recharge request. Picker screens opened for result rewrite shared fields such as
 * currency, digit, targetType, targetAccountId, accountId and payType, which the later requests
 * read. startTopUp chooses account or card recharge from targetType, and both recharge callbacks
 * send the user on to DepositAliActivity or SuccessActivity.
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

public class TempWireTransferActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Replaced by a new dialog on every password prompt; the recharge callbacks write their error
     * text into it, or clear and dismiss it, whenever it is non-null.
     */
    DialogPwdFragment pwdFragment;
    DialogConfirmFragment confirmFragment;
    private EditText currencyEdit, targetEdit;
    private TextView balanceText,paymentAmountTip;
    private FloatEditTextView amountEdit;
    private EditText payWayEdit;
    private EditText remarkEdit;
    private Button okButton;
    private TitleLayout titleLayout;
    private String digit,authMode,currency;
    private String payType;
    /**
     * Overwritten with the latest list from loadPayTypes whenever that response carries a non-null
     * list.
     */
    private ArrayList<PayTypeBean.DataListBean> payTypes = new ArrayList<>();
    /**
     * targetType "00" sends startTopUp to the account recharge, and any other value from the
     * target picker sends it to the card recharge. cardNo holds the masked number taken from
     * getCardMaskNo, and stays null until a target is picked.
     */
    private String cardNo,cardMaskNo,targetAccountId,accountId,targetType = "00";
    /**
     * Built lazily on the first biometric prompt and then reused, so its callbacks are attached
     * only once.
     */
    private DialogFingerprintFragment fingerprintFragment;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_deposit;
    }

    /**
     * Views must be looked up before the private initData runs, because that method writes the
     * currency text, the icon and the decimal length into them. The OK button starts disabled, and
     * payType starts as "06", so OK leads to TopUpTTActivity until a pay way is picked. The
     * pay-way field is set non-clickable after its listener is attached, because
     * setOnClickListener makes a view clickable again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        currencyEdit = findViewById(R.id.choose_currency);
        targetEdit = findViewById(R.id.et_target);
        balanceText = findViewById(R.id.balance_num);
        paymentAmountTip = findViewById(R.id.payment_amount_tip);
        amountEdit = findViewById(R.id.amount);
        payWayEdit = findViewById(R.id.et_pay_way);
        remarkEdit = findViewById(R.id.remark);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        currencyEdit.setOnClickListener(this);
        payWayEdit.setOnClickListener(this);
        targetEdit.setOnClickListener(this);

        initData();
        new EditTextChangeListener(okButton).setEditText(amountEdit,payWayEdit,targetEdit);
        okButton.setEnabled(false);
        payType = "06";
        payWayEdit.setText(getString(R.string.wire_transfer));
        payWayEdit.setClickable(false);
        titleLayout.setTitle(getString(R.string.wire_transfer));
    }

    /**
     * Takes the currency from the "currency" intent extra, or from the app default when the extras
     * or that key are missing. It then sets the currency icon on the left and a dropdown arrow on
     * the right. The three loads run at the same time and can finish in any order.
     */
    private void initData(){
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("currency") != null){
            currency = getIntent().getExtras().getString("currency");
        }else {
            currency = BaseApplication.getInstance().getDefaultCurrency();
        }
        currencyEdit.setText(currency);
        int resource = BaseApplication.getCurrencyIcon(currency);
        currencyEdit.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(baseContext,resource),
                null,
                ContextCompat.getDrawable(baseContext,R.mipmap.ic_select_arrow),
                null);
        digit = BaseApplication.getInstance().getCurrencyDigits();
        // Integer.parseInt throws if the digit string from the application is not a whole number;
        // a value of "2" limits the amount field to two decimals.
        amountEdit.setDecimalLength(Integer.parseInt(digit));
        loadBalance(currency,"0");
        loadPayTypes(currency,"0");
        loadTargetBalance(currency,"0");
    }

    private String getPayType(){
        return payType;
    }

    private String getRemark(){
        return remarkEdit.getText().toString();
    }

    private String getAmount(){
        return amountEdit.getText().toString();
    }

    private String getCurrency(){
        return currency;
    }
    /**
     * Each call builds a fresh dialog, so the old pwdFragment reference is dropped. Confirming the
     * dialog goes through onPasswordConfirmed, which marks password authentication before the
     * top-up starts.
     */
    private void showPasswordDialog(){
        pwdFragment = new DialogPwdFragment();
        pwdFragment.setOnButtonOkClickListener((view, password, smsCode) -> onPasswordConfirmed(view, password, smsCode));
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Asks payRecType with "7","1" and shows the valid balance of the first entry whose card
     * number is empty or "0". The balance falls back to "0.00" when that entry's balance is empty.
     * Example: for entries with cardNo "A1" and "0", where the second has validBal "12.50",
     * balanceText shows "12.50" and the target field shows the balance label followed by "
     * [12.50]". If the list is empty only balanceText is reset to "0.00"; if no entry matches, or
     * the call fails, nothing is changed.
     */
    private void loadBalance(String currencyvalue, String type) {
        rxManager.add(AppModel.getDefault()
                        .payRecType(currencyvalue, "7", "1").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBean) {
                        List<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                        String balance = "0.00";
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")){
                                    PayTypeBean.DataListBean dataBean = dataList.get(i);
                                    if (!TextUtils.isEmpty(dataBean.getValidBal())) {
                                        balance = dataBean.getValidBal();
                                    }
                                    balanceText.setText(balance);
                                    targetEdit.setText(getString(R.string.e_balance)+ " [" + balance+"]");
                                    break;
                                }
                            }

                        }else{
                            balanceText.setText("0.00");
                        }
                    }
                }));
    }

    /**
     * authMode "0" marks password authentication, against "1" for fingerprint; the view and the
     * SMS code are not used.
     */
    private void onPasswordConfirmed(View view, String password, String smsCode){
        authMode = "0";
        startTopUp(password);
    }

    /**
     * Sends rechargeAccount with the currency, authMode, password or fingerprint secret, pay type,
     * amount, target and source account ids, and remark. On failure the server message goes into
     * whichever dialog exists. On success, pay type "02" closes all dialogs and opens
     * DepositAliActivity with the response message as "URL", and this screen stays open. Any other
     * pay type opens SuccessActivity with status "1" and the message, then finishes this screen.
     */
    private void topUpAccount(String password){
        rxManager.add(AppModel.getDefault()
                        .rechargeAccount(getCurrency(), authMode, password, getPayType(), getAmount(), targetAccountId, accountId, getRemark(),
                                "","","","", "").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<RechargeWireResponse>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        if (pwdFragment != null){
                            pwdFragment.setWorn(msg);
                        }
                        if (fingerprintFragment != null) {
                            fingerprintFragment.setWorn(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(RechargeWireResponse dataBean) {
                        if (pwdFragment != null){
                            pwdFragment.setWorn("");
                        }
                        if (fingerprintFragment != null){
                            fingerprintFragment.setWorn("");
                        }
                        if ("02".equals(getPayType())){
                            if (fingerprintFragment != null) fingerprintFragment.dismiss();
                            if (pwdFragment != null) pwdFragment.dismiss();
                            if (confirmFragment != null) confirmFragment.dismiss();
                            String url = dataBean.getRspmsg();
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", url);
                            navigateTo(DepositAliActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("status", "1");
                            bundle.putString("msg", dataBean.getRspmsg());
                            navigateTo(SuccessActivity.class, bundle);
                            finish();
                        }

                    }
                }));
    }

    /**
     * Same flow as topUpAccount, but it calls rechargeCard, passes the currency a second time in
     * the tenth argument, and also shows a failure as a toast.
     */
    private void topUpCard(String password){
        rxManager.add(AppModel.getDefault()
                        .rechargeCard(getCurrency(), authMode, password, getPayType(), getAmount(), targetAccountId, accountId, getRemark(),
                                "",currency,"","", "").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<RechargeWireResponse>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        if (pwdFragment != null){
                            pwdFragment.setWorn(msg);
                        }
                        if (fingerprintFragment != null) {
                            fingerprintFragment.setWorn(msg);
                        }

                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(RechargeWireResponse dataBean) {
                        if (pwdFragment != null){
                            pwdFragment.setWorn("");
                        }
                        if (fingerprintFragment != null){
                            fingerprintFragment.setWorn("");
                        }
                        if ("02".equals(getPayType())){
                            if (fingerprintFragment != null) fingerprintFragment.dismiss();
                            if (pwdFragment != null) pwdFragment.dismiss();
                            if (confirmFragment != null) confirmFragment.dismiss();
                            String url = dataBean.getRspmsg();
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", url);
                            navigateTo(DepositAliActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("status", "1");
                            bundle.putString("msg", dataBean.getRspmsg());
                            navigateTo(SuccessActivity.class, bundle);
                            finish();
                        }
                    }
                }));
    }

    /**
     * With biometrics enabled, the fingerprint dialog is shown. A successful scan sets authMode
     * "1" and starts the top-up with the returned secret. The dialog's OK button is the fallback:
     * it closes the dialog and opens the password dialog instead. With biometrics off, the
     * password dialog is shown directly.
     */
    private void authenticateAndPay(){
        if (BaseApplication.isBioEnabled()){
            if (null == fingerprintFragment) {
                fingerprintFragment = new DialogFingerprintFragment();
                fingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String psw) {
                        authMode = "1";
                        startTopUp(psw);
                    }
                });
                fingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String psw, String tel) {
                        fingerprintFragment.dismiss();
                        showPasswordDialog();
                    }
                });
            }
            fingerprintFragment.show(getSupportFragmentManager(),"DialogFingerprintFragment");
        }else{
            showPasswordDialog();
        }
    }

    /**
     * Hands the amount, currency, decimal digits, target type and masked card number to
     * TopUpTTActivity without authenticating. This screen is not finished, so going back returns
     * here.
     */
    private void goToTopUp(){
        Bundle bundle = new Bundle();
        bundle.putString("amount",getAmount());
        bundle.putString("currency",currency);
        bundle.putString("digit",digit);
        bundle.putString("targetType",targetType);
        bundle.putString("cardNo",cardNo);
        navigateTo(TopUpTTActivity.class,bundle);
    }

    /**
     * targetType starts as "00", so without a target pick the request goes to the wallet account.
     */
    private void startTopUp(String psw){
        new StringBuilder().append("topUp: ").append(targetType);
        if (targetType.equals("00")){
            topUpAccount(psw);
        }else{
            topUpCard(psw);
        }
    }

    /**
     * OK reloads the pay types and then branches on payType: "06" skips authentication and goes to
     * TopUpTTActivity, while every other code goes through authenticateAndPay. The currency field
     * opens SelectCurrencyActivity with transType "0". The target field opens
     * DepositTargetActivity in target mode for the current currency.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            loadPayTypes(payType,accountId);
            if (payType.equals("06")){
                goToTopUp();
            }else {
                authenticateAndPay();
            }
        } else if (v.getId() == R.id.choose_currency) {
            Bundle bundle = new Bundle();
            bundle.putString("transType", "0");
            navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
        } else if (v.getId() == R.id.et_target){
            Bundle bundle = new Bundle();
            bundle.putString("currency",currency);
            bundle.putString("currType","0");
            bundle.putBoolean("isTarget",true);
            navigateForResult(DepositTargetActivity.class, bundle,ResultCodes.DEPOSIT_TARGET);
        }
    }

    /**
     * Same selection as loadBalance, but it asks payRecType with "1","2". Both methods write
     * balanceText and targetEdit, so those fields show whichever response arrives last.
     */
    public void loadTargetBalance(String currencyvalue, String type) {
        rxManager.add(AppModel.getDefault()
                        .payRecType(currencyvalue, "1", "2").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBean) {
                        List<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                        String balance = "0.00";
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")){
                                    PayTypeBean.DataListBean dataBean = dataList.get(i);
                                    if (!TextUtils.isEmpty(dataBean.getValidBal())) {
                                        balance = dataBean.getValidBal();
                                    }
                                    balanceText.setText(balance);
                                    targetEdit.setText(getString(R.string.e_balance)+ " [" + balance+"]");
                                    break;
                                }
                            }

                        }else{
                            balanceText.setText("0.00");
                        }
                    }
                }));
    }

    /**
     * The currency pick is matched on resultCode, not requestCode, so the picker must return
     * SELECT_CURRENCY as its result code. In all three branches data is read without a null check.
     * currency is overwritten before currType is checked. A currType of "0" stays on this screen,
     * updates digits and icon, and reloads all three lists. Any other currType forwards the new
     * currency to DigitDepositActivity and finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            String currType = data.getStringExtra("currType");
            currency = data.getStringExtra("currency_short_name");
            if ("0".equals(currType)) {
                currencyEdit.setText(currency);
                digit = data.getStringExtra("show_digit");
                amountEdit.setDecimalLength(Integer.parseInt(digit));
                currencyEdit.setText(currency);
                int resourceId = BaseApplication.getCurrencyIcon(currency);
                currencyEdit.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(baseContext,resourceId),null,
                        ContextCompat.getDrawable(baseContext,R.mipmap.ic_select_arrow),null);
                loadBalance(currency, "0");
                loadPayTypes(currency, "0");
                loadTargetBalance(currency,"0");
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("currency", currency);
                bundle.putString("currency_short_name", currency);
                navigateTo(DigitDepositActivity.class,bundle);
                finish();
            }
        }

        // The target pick stores the masked number, the target account id and the type used by
        // startTopUp. Type "00" shows the balance label, and any other type shows the masked card
        // number, each followed by the bracketed valid balance.
        if (requestCode == ResultCodes.DEPOSIT_TARGET && resultCode == RESULT_OK)
        {
            PayTypeBean.DataListBean bean = (PayTypeBean.DataListBean) data
                    .getSerializableExtra("bean");
            cardNo = bean.getCardMaskNo();
            targetAccountId = bean.getAccountId();
            targetType = bean.getType();
            if(!targetType.equals("00")){
                targetEdit.setText(cardNo+ " [" + bean.getValidBal()+"]");
            }else{
                targetEdit.setText(getString(R.string.e_balance) + " [" + bean.getValidBal() + "]");
            }
        }

        // The pay-way pick sets accountId, the source account sent with both recharge requests. It
        // then maps the bean type to a payType code: "00"→"00", "01"→"01", "dianhui"→"06",
        // "WC"→"03", and any other value→"01".
        if (requestCode == ResultCodes.PAY_WAY && resultCode == RESULT_OK)
        {
            PayTypeBean.DataListBean bean = (PayTypeBean.DataListBean) data
                    .getSerializableExtra("bean");
            cardMaskNo = bean.getCardMaskNo();
            accountId = bean.getAccountId();
            String type = bean.getType();
            switch (type){
                case "00":
                    //余额支付
                    payWayEdit.setText(getString(R.string.e_balance));
                    cardMaskNo = bean.getCardMaskNo();
                    payType = "00";
                    break;
                case "01":
                    //卡余额支付
                    payType = "01";
                    payWayEdit.setText(cardMaskNo+ " [" + bean.getValidBal()+"]");
                    cardMaskNo = bean.getCardMaskNo();
                    break;
                case "dianhui":
                    //点汇支付
                    payType = "06";
                    payWayEdit.setText(bean.getTypeMsg());
                    break;
                case "WC":
                    payType = "03";
                    payWayEdit.setText(bean.getTypeMsg());
                    break;
                default:
                    payType = "01";
                    payWayEdit.setText(bean.getTypeMsg());
                    break;
            }
        }
    }

    /**
     * Asks payRecType with "7","2" and keeps the returned list in payTypes when it is non-null;
     * the accountId argument is not sent. On failure it only calls onLoadFinished, so the previous
     * list stays.
     */
    public void loadPayTypes(String currencyValue, String accountId) {
        rxManager.add(AppModel.getDefault()
                        .payRecType(currencyValue, "7", "2").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        ArrayList<PayTypeBean.DataListBean> dataList = data.getData();
                        if (dataList != null)
                        {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (TextUtils.isEmpty(dataList.get(i).getCardNo())
                                        || dataList.get(i).getCardNo().equals("0")) {
                                    PayTypeBean.DataListBean payTypeBean = dataList.get(i);
                                    if (!TextUtils.isEmpty(payTypeBean.getValidBal())) {
                                        payTypeBean.getValidBal();
                                    }
                                }
                            }
                            payTypes = dataList;
                        }

                    }
                }));
    }


}
