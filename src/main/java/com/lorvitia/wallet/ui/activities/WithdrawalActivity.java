/*
 * Runs a withdrawal screen where the user picks a currency and a destination card, enters an
 * amount, and confirms with a fingerprint or a password before the request is sent. On start,
 * initData fires three server calls through rxManager: the card list fills the payout field, the
 * wallet list supplies the balance kept in balan, and a fee query stores the fee parts. The amount
 * watcher added in onResume later uses those fee parts to show a live fee. Picker results come
 * back through onActivityResult and overwrite the shared fields currencyShortName, currType,
 * showDigit, cardNo and cardId. onClick gates confirmation on the balance checks, and
 * submitWithdraw then sends the request and opens SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.Transfee;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import json.JsonUtil;

import permission.PermissionListener;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Async callbacks and picker results overwrite the screen state held in these fields, so confirm
 * acts on whichever values arrived last.
 */
public class WithdrawalActivity extends BaseActivity {

    private TitleLayout title;
    private EditText currency;
    private EditText payWay;
    private EditText address;
    private View scan;
    private TextView amountTip;
    private FloatEditTextView amount;
    private TextView balance;
    private TextView withdrawAll;
    private TextView fees;
    private EditText remark;
    /**
     * Fee parts are stored as strings from the fee response, and the amount watcher combines them.
     * They stay null until a fee query succeeds.
     */
    private String maxFee;
    private String minFee;
    private String fixedFee;
    private String percentFee;
    /**
     * The decimal places for the current currency, as text. It goes through Integer.parseInt for
     * the amount input and for the fee label, so a non-numeric value throws.
     */
    private String showDigit;
    /**
     * The card shown in the payout field. Confirm does nothing while it is empty.
     */
    private String cardNo;
    /**
     * The wallet balance text for the current currency, starting at "0" until loadBalance finds a
     * wallet entry. cardId is the account id that submitWithdraw sends.
     */
    private String balan = "0", cardId;
    private EditTextChangeListener textChangeListener;
    private Button ok_btn;
    private String currencyShortName;
    private DialogFingerprintFragment fingerprintDialog;
    private DialogPwdFragment pwdDialog;
    /**
     * Set to "0" for password and "1" for fingerprint just before submitWithdraw, which forwards
     * it together with the code.
     */
    private String verifyMode;
    private Transfee.AppFeeBean appFee;

    /**
     * The currency type from the currency picker. "0" keeps the card flow and maps to pay type
     * "01"; any other value maps to "04".
     */
    private String currType = "0";

    /**
     * bankList is filled by loadBankCards and handed to the pay-method picker. walletList is
     * filled by loadBalance and scanned for the balance.
     */
    private List<PayTypeBean.DataListBean> bankList = new ArrayList<>();
    private List<PayTypeBean.DataListBean> walletList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        title = findViewById(androidx.media.R.id.title);
        currency = findViewById(R.id.choose_currency);
        payWay = findViewById(R.id.choose_payway);
        address = findViewById(R.id.choose_address);
        scan = findViewById(R.id.scan);
        amountTip = findViewById(R.id.payment_amount_tip);
        amount = findViewById(R.id.amount);
        balance = findViewById(R.id.balance_num);
        withdrawAll = findViewById(R.id.withdrawal_all);
        fees = findViewById(R.id.fees);
        remark = findViewById(R.id.remark);
        ok_btn = findViewById(R.id.btn_ok);

        // The app default currency and its digit count are read first. A "currency" extra then
        // replaces the name, but showDigit keeps the default's value.
        currencyShortName = BaseApplication.getInstance().getDefaultCurrency();
        showDigit = BaseApplication.getInstance().getCurrencyDigits();
        amount.setDecimalLength(Integer.parseInt(showDigit));
        if (null != getIntent().getExtras()) {
            currencyShortName = getIntent().getExtras().getString("currency");
        }
        currency.setText(currencyShortName);
        int imageRes = BaseApplication.getCurrencyIcon(currencyShortName);
        // The currency icon goes on the left and the selector arrow on the right.
        currency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, imageRes), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);

        //加载银行卡|钱包支付
        loadBankCards(currencyShortName, currType);
        //加载余额
        loadBalance(currencyShortName, currType);
        // The fee is requested before any amount is typed. The watcher recomputes it locally from
        // the stored parts once the user types.
        requestFee(currencyShortName, "", "");

        // The listener is given the confirm button and the three required fields, and ok_btn
        // starts disabled.
        textChangeListener = new EditTextChangeListener(ok_btn);
        textChangeListener.setEditText(currency, payWay, amount);
        ok_btn.setEnabled(false);

        setupExtras();

        // A functionConfig of 1 hides the fee label, but the watcher still writes to it.
        if (SystemUtils.functionConfig() == 1) {
            fees.setVisibility(View.GONE);
        }

        // Every clickable view shares onClick, which switches on the view id.
        address.setOnClickListener(this::onClick);
        currency.setOnClickListener(this::onClick);
        payWay.setOnClickListener(this::onClick);
        ok_btn.setOnClickListener(this::onClick);
        scan.setOnClickListener(this::onClick);
        withdrawAll.setOnClickListener(this::onClick);
    }

    @Override
    protected void onRefreshData() {

    }

    private void setupExtras() {

    }

    /**
     * Returns the typed amount, or an empty string when nothing is entered. No numeric check is
     * done here.
     */
    private String getAmount() {

        return TextUtils.isEmpty(amount.getText().toString()) ? "" : amount.getText().toString();
    }

    private String getRemark() {

        return remark.getText().toString();
    }

    /**
     * For example, the initial currType "0" gives "01", and a picker type of "1" gives "04".
     */
    private String getPayType() {
        if (currType.equals("0"))
            return "01";
        else
            return "04";
    }

    /**
     * The password dialog is created once and reused. Its OK callback sets verifyMode to "0" and
     * submits the entered password as the verification code.
     */
    private void showPwdDialog() {
        if (null == pwdDialog) {
            pwdDialog = new DialogPwdFragment();
            pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                @Override
                public void onOkClick(View view, String pwd, String extra) {

                    verifyMode = "0";
                    submitWithdraw(pwd);
                }
            });
        }
        pwdDialog.show(getSupportFragmentManager(), DialogPwdFragment.class.getSimpleName());
    }

    /**
     * Sends the withdrawal with the current pay type, amount, cardId, currency and remark. The
     * caller must set verifyMode first. Either dialog may be open, so both are checked.
     */
    private void submitWithdraw(String verifyCode) {
        rxManager.add(AppModel.getDefault()
                        .cardOrAddr(verifyMode, verifyCode, getPayType(), getAmount(), cardId, currencyShortName, getRemark())
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String message_code, String message) {
                        // The server message is written into whichever dialog exists so the user
                        // can retry in place, and it is also shown as a toast.
                        if (pwdDialog != null)
                            pwdDialog.setWorn(message);
                        if (fingerprintDialog != null)
                            fingerprintDialog.setWorn(message);
                        showShortToast(message);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {
                        // On success the warnings are cleared and both dialogs are closed before
                        // leaving the screen.
                        if (pwdDialog != null) {
                            pwdDialog.setWorn("");
                            pwdDialog.dismiss();
                        }
                        if (fingerprintDialog != null) {
                            fingerprintDialog.setWorn("");
                            fingerprintDialog.dismiss();
                        }

                        // SuccessActivity receives status "1" and the server's response message.
                        Bundle b = new Bundle();
                        b.putString("status", "1");
                        b.putString("msg", data.getRspmsg());
                        navigateTo(SuccessActivity.class, b);
                    }
                }));
    }

    /**
     * Queries the withdrawal fee with fee type "8" for the current amount text and currencyName,
     * and passes payMethod through as well.
     */
    private void requestFee(String currencyName, String type, String payMethod) {
        String feeType = "8";

        rxManager.add(AppModel.getDefault()
                        .payfee(feeType, getAmount(), currencyName, "00", "01", payMethod, "")
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<Transfee>(baseContext, false) {
                    // On failure the fee parts are cleared and the label shows 0.
                    @Override
                    protected void onFailure(String message_code, String message) {
                        fixedFee = null;
                        percentFee = null;

                        fees.setText(getString(R.string.fees) + " : " + "0");
                    }

                    @Override
                    protected void onSuccess(Transfee data) {
                        appFee = data.getAppFee();

                        JsonUtil.toJson(data);
                        if (null != appFee) {

                            // The fixed, percent, max and min parts are kept for the amount
                            // watcher. The server's own fee string is shown only when it is
                            // non-empty; otherwise the label keeps its previous text.
                            fixedFee = appFee.getF_fee();
                            percentFee = appFee.getP_fee();

                            maxFee = appFee.getMax_fee();
                            minFee = appFee.getMin_fee();
                            String fee = appFee.getFee();
                            if (!TextUtils.isEmpty(fee)) {
                                fees.setText(getString(R.string.fees) + " : " + fee + currencyShortName);
                            }
                        }
                    }
                }));
    }

    /**
     * Builds a scanner config with title, flashlight, album and sound options, then starts
     * scanning.
     */
    private void openScanner() {
        cn.bertsir.zbar.QrConfig qrConfig = new QrConfig.Builder()
                .setShowDes(true)
                .setDesText(getString(R.string.hint_scan_qr))
                .setShowLight(true)
                .setShowTitle(true)
                .setFlashLightText(getString(R.string.flashlight))
                .setAlbumText(getString(R.string.galley))
                .setBackImageRes(R.drawable.ic_arrow_back)
                .setShowAlbum(true)
                .setCornerColor(Color.WHITE)
                .setLineColor(Color.WHITE)
                .setLineSpeed(3000)
                .setCustombarcodeformat(25)
                .setPlaySound(true)
                .setIsOnlyCenter(true)
                .setTitleText(getString(R.string.scan))
                .setTitleBackgroudColor(ContextCompat.getColor(baseContext, R.color.white))
                .setTitleTextColor(ContextCompat.getColor(baseContext, R.color.title))
                .create();
        cn.bertsir.zbar.QrManager.getInstance()
                .init(qrConfig)
                .startScan(this, new cn.bertsir.zbar.QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        // A decoded result replaces whatever text the address field held.
                        address.setText(result);
                    }
                });
    }

    /**
     * Fetches payout entries with "8" and "2" for the given currency and derives balan from the
     * wallet entry in the response.
     */
    public void loadBalance(String currency, String currenType) {

        rxManager.add(AppModel.getDefault()
                        .payRecType(currency, "8", "2")
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String message_code, String message) {

                        // On failure, balan and the label keep their previous values.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        walletList = data.getData();
                        // Reset first so the balance from a previously chosen currency is not
                        // kept when this response is empty or has no wallet entry. An entry with
                        // an empty balance counts as "0.00".
                        balan = "0";
                        balance.setText(getString(R.string.balance_yue) + " : " + balan);
                        if (walletList == null || walletList.size() <= 0) {
                            return;
                        }

                        // the wallet entry is the one without a card number
                        for (int i = 0; i < walletList.size(); i++) {
                            if (TextUtils.isEmpty(walletList.get(i).getCardMaskNo())) {
                                PayTypeBean.DataListBean bean = walletList.get(i);
                                // For example, a wallet entry with validBal "125.5" sets balan to
                                // "125.5", and an entry with an empty validBal sets it to "0.00".
                                // Only the first entry without a card number is used.
                                balan = TextUtils.isEmpty(bean.getValidBal()) ? "0.00" : bean.getValidBal();
                                balance.setText(getString(R.string.balance_yue) + " : " + balan);

                                return;
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches cards with "8" and "1" for the currency. The first entry becomes the default payout
     * and sets cardNo, cardId and the field text.
     */
    public void loadBankCards(String currency, String currenType) {

        rxManager.add(AppModel.getDefault()
                        .payRecType(currency, "8", "1")
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, true) {
                    @Override
                    protected void onFailure(String message_code, String message) {

                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {

                        bankList = data.getData();
                        // A null or empty list returns early, leaving the previous selection, text
                        // and icon untouched.
                        if (bankList == null || bankList.size() <= 0) {
                            return;
                        }

                        payWay.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(baseContext, R.mipmap.ic_bank_bg),
                                null,
                                ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow),
                                null
                        );

                        if (bankList.size() > 0) {
                            PayTypeBean.DataListBean bean = bankList.get(0);
                            cardNo = bankList.get(0).getCardMaskNo();
                            cardId = bankList.get(0).getAccountId();
                            payWay.setText(cardNo);
                        }
                    }
                }));
    }

    /**
     * The three result branches are checked independently. The first two match on resultCode
     * alone, while the last one needs both the request code and the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选货币
        if (resultCode == ResultCodes.SELECT_CURRENCY.intValue()) {
            // The name, digit count and currType all come from the currency picker's extras, and
            // the balance is reloaded for the new currency.
            currencyShortName = data.getStringExtra("currency_short_name");
            //获取币种小数位
            showDigit = data.getStringExtra("show_digit");
            amount.setDecimalLength(Integer.parseInt(showDigit));

            int imageRes = BaseApplication.getCurrencyIcon(currencyShortName);
            currency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, imageRes), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            currency.setText(currencyShortName);
            currType = data.getStringExtra("currType");

            loadBalance(currencyShortName, currType);
            // Type "0" shows the card field, hides the address field and the scanner, and reloads
            // the cards. It also rebuilds the listener, so ok_btn is disabled again until the
            // fields qualify. Any other type closes this screen.
            if ("0".equals(currType)) {
                address.setVisibility(View.INVISIBLE);
                payWay.setVisibility(View.VISIBLE);
                scan.setVisibility(View.GONE);

                loadBankCards(currencyShortName, currType);

                textChangeListener = new EditTextChangeListener(ok_btn);
                textChangeListener.setEditText(currency, payWay, amount);
                ok_btn.setEnabled(false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("currency_short_name", currencyShortName);
                bundle.putString("show_digit", showDigit);
                finish();
            }

            // The fee parts are re-queried for the new currency. Until that call returns, the
            // watcher keeps using the previous currency's parts.
            requestFee(currencyShortName, "", "");

        }

        //银行卡|钱包支付
        if (resultCode == ResultCodes.CARD_RESULT.intValue()) {
            // Both beans are read from the "bundle" extra, and isExternal decides which one is
            // used.
            ECardList.ECardBean eCard = (ECardList.ECardBean) data.getBundleExtra("bundle").getSerializable("ECardList.ECardBean");
            CardMyList.DataListBean bankCard = (CardMyList.DataListBean) data.getBundleExtra("bundle").getSerializable("CardMyList.DataListBean");
            //是否为外部卡
            if (data.getBundleExtra("bundle").getBoolean("isExternal")) {
                cardNo = eCard.getBankAccount();
                payWay.setText(eCard.getBankAccount());
            } else {
                cardNo = bankCard.getCardNo();
                // Internal cards show only their last four characters, so "12345678" shows "5678",
                // while cardNo keeps the full number.
                payWay.setText(bankCard.getCardNo().substring(bankCard.getCardNo().length() - 4, bankCard.getCardNo().length()));
            }
        }

        if (requestCode == ResultCodes.SELECT_PAY_METHOD.intValue() && resultCode == ResultCodes.PAY_METHOD_RESULT.intValue()) {
            // The pay-method picker result replaces both the masked number and the account id.
            cardNo = data.getStringExtra("card_mask_no");
            cardId = data.getStringExtra("card_id");
            payWay.setText(cardNo);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:

                // Confirm needs balan to pass vMaxv2 against "0.00" and v1Maxv2 against the typed
                // amount. If either check fails, a lack-of-balance snackbar shows instead.
                if (BigDecimalUtil.vMaxv2(balan, "0.00") &&
                        BigDecimalUtil.v1Maxv2(balan, amount.getText().toString())) {
                    // When no card is selected, the click ends here without any message.
                    if (TextUtils.isEmpty(cardNo) && !"1".equals(getPayType())) {
                        break;
                    }

                    // With biometrics enabled, the fingerprint dialog comes first, and its OK
                    // button falls back to the password dialog. The dialog and its callbacks are
                    // built once and then reused.
                    if (BaseApplication.isBioEnabled()) {
                        if (null == fingerprintDialog) {
                            fingerprintDialog = new DialogFingerprintFragment();
                            fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String verifyCode) {
                                    verifyMode = "1";
                                    submitWithdraw(verifyCode);
                                }
                            });

                            fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View view, String pwd, String orderNo) {

                                    fingerprintDialog.dismiss();
                                    showPwdDialog();
                                }
                            });
                        }
                        fingerprintDialog.show(getSupportFragmentManager(), DialogFingerprintFragment.class.getSimpleName());
                    } else {
                        showPwdDialog();
                    }
                } else {
                    SnackBarUtils.Short(withdrawAll, getString(R.string.lack_of_balance)).danger().show();
                }
                break;
            case R.id.choose_currency:
                // transType "1" is sent to the currency picker, and the picker's answer is handled
                // in the SELECT_CURRENCY branch of onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("transType", "1");
                navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
                break;
            case R.id.choose_payway:
                Bundle bc = new Bundle();
                // The current card list is passed as the picker's data, together with the screen
                // title text.
                bc.putSerializable("dataList", (Serializable) bankList);
                bc.putSerializable("title", getString(R.string.withdraw_to));
                navigateForResult(SelectPayMethodActivity.class, bc, ResultCodes.SELECT_PAY_METHOD);
                break;
            case R.id.scan:

                // On API 33 and later the camera and media-read permissions are requested; older
                // versions ask for camera and external-storage write. A grant opens the scanner,
                // and a denial does nothing.
                requestPermission("", Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES} : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        openScanner();
                    }

                    @Override
                    public void onDenied() {

                    }
                });

                break;
            case R.id.withdrawal_all:
                // Copies the whole balance into the amount field. Because setText fires the fee
                // watcher, the fee label updates as well.
                if (BigDecimalUtil.vMaxv2(balan, "0.00")) {
                    amount.setText(balan);
                } else {
                    SnackBarUtils.Short(withdrawAll, getString(R.string.lack_of_balance)).danger().show();
                }

                break;
        }
    }

    /**
     * Registers the fee watcher on the amount field, so the fee is recomputed after every edit.
     */
    @Override
    protected void onResume() {
        super.onResume();

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This branch runs when either fee part is present. The total is amount times
                // percent, divided by 100, plus fixed, then clamped. For example, amount 200,
                // percent 1.5 and fixed 2 give 200 times 1.5 = 300, divided by 100 = 3, plus 2 =
                // 5. With maxFee 4 the label shows 4.
                if (!StringUtil.isEmpty(percentFee) || !StringUtil.isEmpty(fixedFee)) {
                    //手续费 = 比例L * 金额
                    String proporFee = BigDecimalUtil.multiply(editable.toString(), percentFee);
                    //手续费/100
                    String proporBili = BigDecimalUtil.divide(proporFee + "", "100");
                    //比例手续费+固定手续费
                    String fixedFololFee = BigDecimalUtil.add(fixedFee, proporBili + "");

                    // This first label shows the unclamped sum, and the clamped total written a
                    // few lines below replaces it.
                    fees.setText(getString(R.string.fees) + " : " + BigDecimalUtil.format(fixedFololFee, Integer.parseInt(showDigit)) + currencyShortName);

                    //(b*p)/100+f
                    String totalFee = BigDecimalUtil.add(BigDecimalUtil.divide(
                            BigDecimalUtil.multiply(editable.toString(), percentFee),
                            "100"), fixedFee);

                    // maxFee is checked first, so minFee applies only when the total is not above
                    // the maximum. For example, a total of 1 with minFee 1.5 shows 1.5.
                    if (BigDecimalUtil.compare(totalFee, maxFee) > 0) {
                        totalFee = maxFee;
                    } else if (BigDecimalUtil.compare(totalFee, minFee) < 0) {
                        totalFee = minFee;
                    }

                    // The total is formatted with the currency's digit count from showDigit before
                    // it is shown with the currency name.
                    String total = BigDecimalUtil.format(totalFee, Integer.parseInt(showDigit));
                    fees.setText(getString(R.string.fees) + " : " + total + currencyShortName);

                } else {
                    // With no fee parts stored, the label shows 0.
                    fees.setText(getString(R.string.fees) + " : " + "0");
                }

            }
        });
    }
}
