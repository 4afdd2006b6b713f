/*
 * Runs a deposit screen for one currency with two panels: a blockchain panel showing a deposit
 * address as text and QR code, and a wire-transfer panel where the user enters an amount, picks a
 * pay currency, and sees the rate and total. initData binds the views and calls initCurrency,
 * which starts the payment-way, balance and QR requests. Choices made on other screens come back
 * through onActivityResult and update currency, payCurrency and showDigit, then re-request the
 * rate and tel account. The shared fields rate, payAmount, showDigit and telAccount connect
 * fetchRate, the amount watcher and submitRecharge. Next needs a non-empty rate, then a
 * fingerprint or password dialog that sets rechargeType and payPwd before submitting.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.CurrencyWayBean;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.RechargeWireResponse;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import qrcode.QrCodeCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DigitDepositActivity
 */
public class DigitDepositActivity
        extends BaseActivity {

    /**
     * setPaymentWay shows one of these two panels and hides the other. The same ll_2 and ll_1
     * views are also bound to secondLayout and firstLayout.
     */
    private LinearLayout wireTransferLayout;
    private LinearLayout blockchainLayout;
    /**
     * Bound to the same view as paymentWayView. Its clickable flag, set by loadPaymentWays,
     * decides whether chooseRechargeType opens the type list.
     */
    private EditText paymentWayInput;
    private EditText payCurrencyInput;
    private Button nextButton;
    /**
     * Bound to the same view as amountEditor. The decimal length comes from the app's currency
     * digits, and the onResume watcher recomputes the total from it.
     */
    private FloatEditTextView amountInput;
    private TitleLayout titleLayout;
    private LinearLayout topLayout;
    private EditText chooseCurrency;
    private EditText paymentWayView;
    private TextView balanceNum;
    private LinearLayout firstLayout;
    private ImageView qrCodeImage;
    private TextView address;
    private Button okButton;
    private LinearLayout secondLayout;
    private TextView paymentAmountTip;
    private FloatEditTextView amountEditor;
    private EditText remark;
    private EditText payCurrencyView;
    private TextView exchangeRateText;
    private TextView totalAmountText;
    /**
     * Created in initData with nextButton and the currency, amount and pay-currency fields.
     */
    private EditTextChangeListener inputWatcher;
    /**
     * Short name of the deposit currency. initCurrency sets it from extras or the app default,
     * initData may overwrite it with the "currency_short_name" extra, and a currency selection
     * result replaces it.
     */
    private String currency;
    /**
     * Set only from the SelectPayCurrencyActivity result; fetchRate does nothing while it is null.
     */
    private String payCurrency;
    /**
     * Amount times rate, formatted to showDigit decimals; it is sent to rechargeWire and passed on
     * to the next screen.
     */
    private String payAmount;
    /**
     * Decimal count as a string from the "show_digit" result extra, parsed with Integer.valueOf
     * wherever payAmount is formatted.
     */
    private String showDigit;
    /**
     * "0" when the password dialog supplied payPwd, "1" when the fingerprint dialog did.
     */
    private String rechargeType;
    private String payPwd;
    /**
     * Holds the last successful findTelAccount response; submitRecharge reads its account without
     * a null check, so a pay currency must have been resolved first.
     */
    private TelAccount telAccount;
    /**
     * An empty string means no usable rate: onNextClick refuses to proceed, and a deposit-currency
     * change resets it to "" before re-fetching.
     */
    private String rate = "";
    /**
     * Created lazily on the first Next click and reused, so its two callbacks are registered only
     * once.
     */
    private DialogFingerprintFragment fingerprintDialog;
    private DialogPwdFragment pwdDialog;

    /**
     * Initialize the currency information
     */

    private void initCurrency() {
        // The "currency" extra takes priority; without it the application's default currency is
        // used.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("currency") != null) {
            currency = getIntent().getExtras().getString("currency");
        } else {
            currency = BaseApplication.getInstance().getDefaultCurrency();
        }
        chooseCurrency.setText(currency);

        // loadPaymentWays matches entries against the currency field when its response arrives, so
        // the field is assigned above before this call.
        loadPaymentWays();
        // Left drawable is the currency's icon, right drawable is the dropdown arrow; top and
        // bottom stay empty.
        int currencyIcon = BaseApplication.getCurrencyIcon(currency);
        chooseCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, currencyIcon),
                                                                      null, ContextCompat
                                                                                    .getDrawable(baseContext,
                                                                                                        R.mipmap.ic_select_arrow), null);

        // Number of decimal points requested
        String currencyDigits = BaseApplication.getInstance().getCurrencyDigits();
        // A currency-digits value that is not a plain integer string makes parseInt throw
        // NumberFormatException here.
        amountInput.setDecimalLength(Integer.parseInt(currencyDigits));
        // Balance and QR requests run independently; their responses may arrive in either order
        // and each updates only its own views.
        loadBalance(currency, "1");
        loadQrCode(currency);
    }

    /**
     * Get exchange rate
     */
    private void fetchRate() {
        // Called after either currency changes, so the request goes out only once both sides are
        // known.
        if (currency == null || payCurrency == null) {
            return;
        }
        RxHelper.add(AppModel.getDefault().findRate(currency, "1", payCurrency, "0", "7")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<FindRate>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(FindRate rate_) {
                        // Stores the rate string for later multiplication and submission. Example:
                        // currency USD, payCurrency EUR, rate 0.92 gives the rate label followed
                        // by ": 1USD = 0.92EUR".
                        rate = rate_.getData().getRate();
                        exchangeRateText.setText(getString(R.string.rate) + ": 1" + currency + " = " + rate_.getData().getRate() + payCurrency);
                        // The amount watcher fires only on text edits, so an amount typed before
                        // the rate arrived is recomputed here. Example: 100 at rate 0.92 with
                        // showDigit "2" gives 92 formatted to 2 decimals.
                        if (!StringUtil.isEmpty(amountInput.getText().toString())) {
                            payAmount = BigDecimalUtil.multiply(amountInput.getText().toString(), rate);
                            payAmount = BigDecimalUtil.format(payAmount, Integer.valueOf(showDigit));
                            totalAmountText.setText(getString(R.string.total_amount) + ": " + payAmount + payCurrency);
                        }
                    }
                }));
    }

    /**
     * Query the telephone account
     */
    private void fetchTelAccount(String currency) {
        // Looks up the account used for the selected pay currency; submitRecharge later needs it.
        RxHelper.add(AppModel.getDefault().findTelAccount(currency)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<TelAccount>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure the pay-currency field is cleared and loses its currency
                        // icon, keeping only the arrow.
                        payCurrencyInput.setText(null);
                        payCurrencyInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat
                                .getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(TelAccount account) {
                        // The response is kept even when its account is empty. In that case the
                        // field is cleared, shown with the "default" icon, and a warning snackbar
                        // is anchored on nextButton.
                        telAccount = account;
                        if (StringUtil.isEmpty(account.getTelAccountBean().getAccount())) {
                            payCurrencyInput.setText(null);
                            int currencyIcon = BaseApplication.getCurrencyIcon("default");
                            payCurrencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                                    .getDrawable(baseContext, currencyIcon), null, ContextCompat
                                                                                                  .getDrawable(baseContext,
                                                                                                                      R.mipmap.ic_select_arrow), null);
                            SnackBarUtils.Short(nextButton, getString(R.string.hwg_not_supported_for_hwg)).warning().show();
                        }
                    }
                }));
    }

    /**
     * Get the recharge amount
     */
    private String getAmountText() {
        // Reads the field at call time, so the success handler in submitRecharge sees the amount
        // as it is when the response arrives.
        return amountInput.getText().toString();
    }

    /**
     * Submit the top-up details
     */
    private void submitRecharge() {
        // Sends the amount in the deposit currency, the converted payAmount in payCurrency, the
        // rate, and the tel account, with two empty strings before the remark. payPwd and
        // rechargeType must already be set by a dialog callback.
        RxHelper.add(AppModel.getDefault().rechargeWire(
                rechargeType, payPwd, getAmountText(), currency,
                payAmount, payCurrency, rate, telAccount.getTelAccountBean().getAccount(), "", "", remark.getText().toString())
                           .compose(RxSchedulers.ioToMain())
                           .subscribe(new RxHandleSubscriber<RechargeWireResponse>(baseContext, true) {
                               @Override
                               protected void onFailure(String code, String msg) {
                                   showShortToast(msg);
                               }

                               @Override
                               protected void onSuccess(RechargeWireResponse rechargeWireResponse) {
                                   // Forwards the submitted values plus the order number from the
                                   // response data. finish removes this screen so Back does not
                                   // return to a submitted form.
                                   Bundle bundle = new Bundle();
                                   bundle.putSerializable("telAccountBean", telAccount.getTelAccountBean());
                                   bundle.putString("payAmount", payAmount);
                                   bundle.putString("rechargeAmount", getAmountText());
                                   bundle.putString("currency", currency);
                                   bundle.putString("rate", rate);
                                   bundle.putString("payCurrency", payCurrency);
                                   bundle.putString("payPwd", payPwd);
                                   bundle.putString("pwdType", rechargeType);
                                   bundle.putString("remark", remark.getText().toString());
                                   bundle.putString("orderNo", rechargeWireResponse.getData());
                                   navigateTo(WireTransferInfoActivity.class, bundle);
                                   finish();
                               }
                           }));
    }

    /**
     * On-screen password pop-up window
     */
    private void showPwdDialog() {
        // A fresh password dialog each time. Only the first string passed to onOkClick is used, as
        // the password.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View v, String s, String s1) {
                rechargeType = "0";
                payPwd = s;
                submitRecharge();
            }
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * The type list opens only when loadPaymentWays reported type "2" for the currency; otherwise
     * the field is non-clickable and a snackbar says there are no more options.
     */
    private void chooseRechargeType(View v) {
        if (paymentWayInput.isClickable()) {
            Bundle bundle = new Bundle();
            ArrayList<String> types = new ArrayList<>();
            // These localized labels come back as the "text" extra and are matched by
            // setPaymentWay against the same strings.
            types.add(getString(R.string.wire_transfer));
            types.add(getString(R.string.blockchain_transfer));
            bundle.putStringArrayList("list", types);
            bundle.putString("title", getString(R.string.recharge_type));
            bundle.putInt("requestCode", ResultCodes.listSelector);
            navigateForResult(ListSelectorActivity.class, bundle, ResultCodes.listSelector);
        } else {
            SnackBarUtils.Short(paymentWayInput, getString(R.string.no_more_options)).danger().show();
        }
    }

    private void choosePayCurrency(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("transType", "");
        // The result is handled in the selectPayCurrency branch of onActivityResult.
        navigateForResult(SelectPayCurrencyActivity.class, bundle, ResultCodes.selectPayCurrency);
    }

    /**
     * Pop up the password input pop up box
     */
    private void onNextClick(View v) {
        // rate stays empty until fetchRate succeeds, which needs both currencies chosen.
        if (rate.isEmpty()) {
            showLongToast(getString(R.string.abnormal_rate));
            return;
        }
        // With biometrics enabled, the fingerprint dialog is shown first. Its OK button dismisses
        // it and falls back to the password dialog.
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pwd) {
                        rechargeType = "1";
                        payPwd = pwd;
                        submitRecharge();
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View v, String s, String s1) {
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    /**
     * Copy the wallet address to the clipboard
     */
    private void copyAddress() {
        // Copies whatever the address view holds, which loadQrCode fills on success.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(address.getText());
        SnackBarUtils.Short(okButton, getString(R.string.success)).confirm().show();
    }

    /**
     * Load the wallet address and show it as a QR code
     */
    private void loadQrCode(String currency) {
        // A failure only calls onLoadFinished, leaving any earlier address and QR image in place.
        RxHelper.add(AppModel.getDefault().qrCode(currency)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        String address = loginToken.getAddress();
                        // A null address leaves both the text and the QR image unchanged.
                        if (address != null) {
                            DigitDepositActivity.this.address.setText(address);
                            // Renders a square QR code of 220dp converted to pixels for the
                            // current screen density.
                            Bitmap bitmap = QrCodeCreator.getInstance()
                                    .createQrCode(address, DensityUtil.dip2px(baseContext, 220.0F), DensityUtil.dip2px(baseContext, 220.0F));
                            qrCodeImage.setImageBitmap(bitmap);
                        }
                    }
                }));
    }

    /**
     * Matches against localized labels; a string equal to neither leaves both panels and the field
     * unchanged.
     */
    private void setPaymentWay(String type) {
        if (type.equals(getString(R.string.wire_transfer))) {
            blockchainLayout.setVisibility(View.GONE);
            wireTransferLayout.setVisibility(View.VISIBLE);
            paymentWayInput.setText(getString(R.string.wire_transfer));
        } else if (type.equals(getString(R.string.blockchain_transfer))) {
            blockchainLayout.setVisibility(View.VISIBLE);
            wireTransferLayout.setVisibility(View.GONE);
            paymentWayInput.setText(getString(R.string.blockchain_transfer));
        }
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * The request sends shortName with two "1" flags. Each entry with an empty or "0" cardNo
     * overwrites the balance text, so the last such entry wins; an empty validBal is shown as
     * "0.00".
     */
    public void loadBalance(String shortName, String recType) {
        RxHelper.add(AppModel.getDefault().payRecType(shortName, "1", "1")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean bean) {
                        List<PayTypeBean.DataListBean> dataList = bean.getData();
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")) {
                                    PayTypeBean.DataListBean payBean = dataList.get(i);
                                    String validBal = TextUtils.isEmpty(payBean.getValidBal()) ? "0.00" : payBean.getValidBal();
                                    balanceNum.setText(getString(R.string.balance_yue) + " : " + validBal);
                                }
                            }
                        }
                    }
                }));
    }


    /**
     * For the entry whose short name equals currency, type "0" fixes wire transfer, "1" fixes
     * blockchain, and "2" lets the user choose. Any other value changes nothing.
     */
    public void loadPaymentWays() {
        RxHelper.add(AppModel.getDefault().findCurr("0", "1")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<CurrencyWayBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(CurrencyWayBean bean) {
                        List<CurrencyWayBean.DataListBean> dataList = bean.getData();
                        for (CurrencyWayBean.DataListBean data : dataList) {
                            if (data.getShortName().equals(currency)) {
                                switch (data.getRechargeType()) {
                                    case "0":
                                        setPaymentWay(getString(R.string.wire_transfer));
                                        paymentWayInput.setText(getString(R.string.wire_transfer));
                                        // Locking the field makes chooseRechargeType show the
                                        // no-more-options snackbar instead of the list.
                                        paymentWayInput.setClickable(false);
                                        paymentWayInput.setFocusable(false);
                                        break;
                                    case "1":
                                        setPaymentWay(getString(R.string.blockchain_transfer));
                                        paymentWayInput.setText(getString(R.string.blockchain_transfer));
                                        paymentWayInput.setClickable(false);
                                        break;
                                    case "2":
                                        paymentWayInput.setClickable(true);
                                        break;
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Branches on resultCode, not requestCode, so each child screen must return its own
     * ResultCodes value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultCodes.selectCurrency) {
            String currType = data.getStringExtra("currType");
            String currencyName = data.getStringExtra("currency_short_name");
            currency = data.getStringExtra("currency_short_name");
            // currType "1" keeps this screen and reloads balance, QR and payment ways for the new
            // currency. rate is cleared first so Next stays blocked until the new rate arrives.
            if ("1".equals(currType)) {
                chooseCurrency.setText(currencyName);
                int currencyIcon = BaseApplication.getCurrencyIcon(currencyName);
                chooseCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, currencyIcon),
                                                                              null, ContextCompat
                                                                                            .getDrawable(baseContext,
                                                                                                                R.mipmap.ic_select_arrow), null);

                loadBalance(currencyName, "1");
                loadQrCode(currencyName);
                loadPaymentWays();
                rate = "";
                fetchRate();

            } else {
                // Any other currType hands the currency to DepositActivity and closes this screen.
                Bundle bundle = new Bundle();
                bundle.putString("currency", currencyName);
                navigateTo(com.lorvitia.wallet.ui.activities.DepositActivity.class, bundle);
                finish();
                fetchRate();
            }
        }

        if (resultCode == ResultCodes.selectPayCurrency) {
            String currType = data.getStringExtra("currType");
            // payCurrency and showDigit are assigned together here, which the rate and watcher
            // code rely on when formatting.
            payCurrency = data.getStringExtra("currency_short_name");
            String currencyShortName = data.getStringExtra("currency_short_name");
            String digit = data.getStringExtra("show_digit");
            showDigit = digit;
            payCurrencyInput.setText(currencyShortName);
            int currencyIcon = BaseApplication.getCurrencyIcon(currencyShortName);
            payCurrencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, currencyIcon),
                                                                            null, ContextCompat
                                                                                          .getDrawable(baseContext,
                                                                                                              R.mipmap.ic_select_arrow), null);
            // Tel account and rate are requested in parallel; both must succeed before a
            // submission can work.
            fetchTelAccount(payCurrency);
            fetchRate();
        }

        if (resultCode == ResultCodes.listSelector) {
            // The selected label is applied directly; setPaymentWay ignores anything that is not
            // one of the two known labels.
            String text = data.getStringExtra("text");
            setPaymentWay(text);
        }
    }

    /**
     * Shared handler for the copy button and the deposit-currency chooser; any other view id does
     * nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            copyAddress();
        } else if (id == R.id.choose_currency) {
            Bundle bundle = new Bundle();
            bundle.putString("transType", "0");
            // transType "0" is sent to the selector; its reply arrives in the selectCurrency
            // branch.
            navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.selectCurrency);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_coin_hwg;
    }

    /**
     * Initialize the view
     */
    @Override
    public void initView() {
    }

    /**
     * Initialization method
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound here rather than in initView, and several fields share one view id.
        blockchainLayout = findViewById(R.id.ll_1);
        wireTransferLayout = findViewById(R.id.ll_2);
        paymentWayInput = findViewById(R.id.et_select_payment_way);
       payCurrencyInput = findViewById(R.id.et_payment_currency);
        nextButton = findViewById(R.id.btn_next);
        amountInput = findViewById(R.id.amount);
        titleLayout = findViewById(androidx.media.R.id.title);
        topLayout = findViewById(R.id.ll_0);
        chooseCurrency = findViewById(R.id.choose_currency);
        paymentWayView = findViewById(R.id.et_select_payment_way);
        balanceNum = findViewById(R.id.balance_num);
        firstLayout = findViewById(R.id.ll_1);

// First interface
        qrCodeImage = findViewById(R.id.iv_qr_code);
        address = findViewById(R.id.address);
        okButton = findViewById(R.id.btn_ok);

//Second interface
        secondLayout = findViewById(R.id.ll_2);
        paymentAmountTip = findViewById(R.id.payment_amount_tip);
        amountEditor = findViewById(R.id.amount);
        remark = findViewById(R.id.et_remark);
        payCurrencyView = findViewById(R.id.et_payment_currency);
        exchangeRateText = findViewById(R.id.tv_exchange_rate);
        totalAmountText = findViewById(R.id.tv_total_amount);

        // Order matters here. initCurrency runs first, so its loads use the "currency" extra or
        // the default currency. Afterwards currency holds the "currency_short_name" extra when
        // the bundle has that key.
        initCurrency();
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("currency_short_name") != null) {
            currency = getIntent().getExtras().getString("currency_short_name");
        }
        // Next starts disabled.
        inputWatcher = new EditTextChangeListener(nextButton);
        inputWatcher.setEditText(chooseCurrency, amountInput, payCurrencyInput);
        nextButton.setEnabled(false);
        // Each clickable field routes to its own handler; okButton and chooseCurrency share
        // onClick.
        paymentWayInput.setOnClickListener(this::chooseRechargeType);
        payCurrencyInput.setOnClickListener(this::choosePayCurrency);
        nextButton.setOnClickListener(this::onNextClick);
        okButton.setOnClickListener(this::onClick);
        chooseCurrency.setOnClickListener(this::onClick);
       // Same view as paymentWayInput. This call comes after setOnClickListener because
       // registering a listener makes an Android view clickable, and chooseRechargeType reads that
       // flag.
       paymentWayView.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes payAmount on every amount edit once showDigit is known. Example: amount 50,
        // rate 1.1, showDigit "2" gives 55 formatted to 2 decimals, followed by the pay currency.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (rate != null && showDigit != null) {
                    payAmount = BigDecimalUtil.multiply(amountInput.getText().toString(), rate);
                    payAmount = BigDecimalUtil.format(payAmount, Integer.valueOf(showDigit));
                    totalAmountText.setText(getString(R.string.total_amount) + ": " + payAmount + payCurrency);
                }
            }
        });
    }
}
