/*
 * Runs the digital-currency top-up form: the user picks a receiving method and a currency, enters
 * an amount, accepts the recharge policy and then opens DigitalTopUpNextActivity with everything
 * collected. initData wires the views and starts three requests. The pay-type request chains into
 * the currency request, so default currencies appear only after a receiving method has loaded.
 * Picker screens report back through onActivityResult or the two result launchers. Their results
 * overwrite shared fields such as recCardId, recType, currency, minAmount and showDigit, which
 * goToNextPage and the fee watcher later read.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.DigitalTopUp;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.checkbox.MaterialCheckBox;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DigitalTopUpActivity extends BaseActivity {

    private EditText currencyView;
    private EditText receiveMethodView;
    private TextView paymentAmountTip ;
    private FloatEditTextView amountView;
    private Button nextButton;
    private TextView descriptionView;
    private TextView feeView;
    /**
     * Currency name from the currency picker or from an exchange-rate result; used when formatting
     * the fee text.
     */
    private String currency;

    /**
     * Receiving methods from the server. It is null until loadPayTypes succeeds with data, and it
     * is handed unchanged to the pay method picker.
     */
    private List<PayTypeBean.DataListBean> payTypeList;
    /**
     * Account id and type of the chosen receiving method. They start from the first loaded pay
     * type, are replaced by onCardResult and are forwarded to the next page.
     */
    String recCardId;
    String recType;
    String validBal;

    private TitleLayout titleLayout;
    private String cardId;
    private String cardMaskNo;
    private String amount;
    /**
     * Decimal count of the chosen currency, kept as text. The fee watcher parses it with
     * Integer.parseInt, so it must hold a whole number before a fee can be computed.
     */
    private String showDigit;
        /**
         * Fee settings read as decimal strings by the amount watcher and passed straight into
         * BigDecimalUtil.
         */
        String feeRate;
    String feeBase;
    String minFee;
    String maxFee;

    /**
     * Currencies offered by the server; loadVoucherCurrencies appends to this list, and
     * selectCurrency hands it to the picker.
     */
    ArrayList<VoucherCurrency.DataListBean> voucherCurrencies = new ArrayList<>();

    private MaterialCheckBox policyCheckBox;
    private AppCompatTextView policyLinkView;
    private SureAndCancelDialog webDialog;
    /**
     * Exchange rate returned with REQUEST_EXCHANGE_RATE; it starts as an empty string.
     */
    private String rate = "";
    /**
     * Minimum amount of the chosen currency; while it is null, checkInputValid skips the minimum
     * check.
     */
    private String minAmount;
    /**
     * Id of an existing top-up record from loadDigitalTopUpInfo. It stays empty when the server
     * returns none and is forwarded as it is.
     */
    private String rechargeId = "";
    /**
     * Address details, filled from the saved top-up record or from the address screen result and
     * forwarded by goToNextPage; null until one of those sets them.
     */
    private String country;
    private String address;
    private String city;
    private String userState;
    private String postCode;
    private DigitalTopUp digitalTopUp;

    /**
     * Policy URL from getUrl; DisclaimerSpan reads it when tapped.
     */
    String rechargePolicy;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Requests receiving methods with type code "7". On a non-empty list the first entry becomes
     * the default: its masked card number is shown, or its type message when the mask is empty,
     * and its account id and type are stored. Currencies are loaded only after that, so a missing
     * or empty list leaves the currency field unfilled.
     */
    public void loadPayTypes() {
        rxHelper.add(AppModel.getDefault().recType("7")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext,true) {

                    @Override
                    protected void onFailure(String errCode, String errDesc) {
                        showShortToast(errDesc);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean model) {
                        ArrayList<PayTypeBean.DataListBean> dataList = model.getData();
                        if (dataList != null) {
                            payTypeList = dataList;
                            if (payTypeList.size()>0){
                                receiveMethodView.setText(payTypeList.get(0).getCardMaskNo().isEmpty() ? payTypeList.get(0).getTypeMsg() : payTypeList.get(0).getCardMaskNo());
                                recCardId = payTypeList.get(0).getAccountId();
                                recType = payTypeList.get(0).getType();
                                loadVoucherCurrencies();
                            }

                        }
                    }
                }));

    }

    /**
     * Handles results started by request code rather than by launcher. A REQUEST_CURRENCY result
     * sets the icon, text, hint, minimum and decimals. A REQUEST_EXCHANGE_RATE result only updates
     * the currency, amount and rate fields and leaves the views untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ResultCodes.REQUEST_CURRENCY && resultCode == RESULT_OK) {
            // data is used without a null check, so an OK result must come with an Intent whose
            // "DATA" extra holds a VoucherCurrency.DataListBean.
            Bundle bundle = data.getExtras();
            VoucherCurrency.DataListBean voucherCurrency = (VoucherCurrency.DataListBean) bundle.getSerializable("DATA");
            int icon = BaseApplication.getCurrencyIcon(voucherCurrency.getCurrName());
            currencyView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, icon), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            currencyView.setText(voucherCurrency.getCurrName());
            currency = voucherCurrency.getCurrName();

            amountView.setHint(voucherCurrency.getMinAmt());
            minAmount = voucherCurrency.getMinAmt();
            showDigit = voucherCurrency.getShowDigit();
        }else  if (requestCode == ResultCodes.REQUEST_EXCHANGE_RATE && resultCode == RESULT_OK) {
            currency = data.getStringExtra("currency");
            amount = data.getStringExtra("amount");
            rate = data.getStringExtra("rate");
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_digital_top_up;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        currencyView = findViewById(R.id.et_currency);
        paymentAmountTip= findViewById(R.id.payment_amount_tip);
        amountView = findViewById(R.id.fet_amount);
        nextButton = findViewById(R.id.btn_ok);
        descriptionView = findViewById(R.id.tv_description);
        feeView = findViewById(R.id.tv_fee);
        receiveMethodView = findViewById(R.id.et_receive_method);
        // The fee line and description start hidden and the next button starts disabled. The three
        // input fields are handed to EditTextChangeListener together with the button.
        feeView.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        descriptionView.setVisibility(View.GONE);
        EditTextChangeListener editTextChangeListener = new EditTextChangeListener(nextButton);
        editTextChangeListener.setEditText(amountView, currencyView,receiveMethodView);

        nextButton.setOnClickListener(this::onNextClick);
        nextButton.setText(R.string.next);
        receiveMethodView.setOnClickListener(this::onPayMethodClick);

        // The title bar's right button opens the record menu.
        titleLayout.setRightButton(R.drawable.ic_record_list,  this::showRecordMenu);
        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 费率和固定手续费都为空时手续费为零；
                // 否则手续费 = 金额 × 费率 / 100 + 固定手续费，并限制在最小/最大手续费之间
                if (StringUtil.isEmpty(feeRate) &&  StringUtil.isEmpty(feeBase)){
                    feeView.setText(getString(R.string.fees) + " : 0");
                }else {
                    // Example: amount 200, feeRate 1.5 and feeBase 2 give 200 × 1.5 = 300, then /
                    // 100 = 3, then + 2 = 5, formatted to showDigit decimals. The clamped value
                    // set below replaces this text.
                    String fees = BigDecimalUtil.divide("" +BigDecimalUtil.multiply(s.toString(),feeRate),"100");
                    fees = BigDecimalUtil.format(BigDecimalUtil.add(feeBase,""+fees),Integer.parseInt(showDigit));
                    feeView.setText(getString(R.string.fees) + ": " + StringUtil.formatAmount(currency, fees));

                    // The fee is recomputed unformatted so the clamp compares full precision. With
                    // maxFee 4 the 5 above becomes 4, with minFee 6 it becomes 6, and otherwise it
                    // stays 5.
                    fees = BigDecimalUtil.add(BigDecimalUtil.divide(BigDecimalUtil.multiply(s.toString(),feeRate),"100"),feeBase);

                    // The maximum is tested first, so the minimum is applied only when the fee is
                    // not above the maximum.
                    if (BigDecimalUtil.compare(fees,maxFee)>0){
                        fees = maxFee;
                    }else if (BigDecimalUtil.compare(fees,minFee)<0){
                        fees = minFee;
                    }
                    // Formatting comes after clamping, so a fee taken from minFee or maxFee is
                    // also shown with showDigit decimals.
                    fees =BigDecimalUtil.format(fees,Integer.parseInt(showDigit));
                    feeView.setText(getString(R.string.fees) + ": " + StringUtil.formatAmount(currency, fees));
                }

            }
        });

        loadPayTypes();

        // The policy views are looked up before the loads start, so the policy callback finds
        // policyLinkView set.
        policyCheckBox = findViewById(R.id.cb_policy);
        policyLinkView = findViewById(R.id.tv_policy);
        loadDigitalTopUpInfo();
        loadRechargePolicy();

    }

    /**
     * Fetches the app URLs and turns the recharge-policy link into the tappable part of the
     * disclaimer text; a failure only shows a toast, leaving the text unlinked.
     */
    private void loadRechargePolicy() {
        rxHelper.add(AppModel.getDefault().getUrl()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<AppUrl>(baseContext, true) {
                    @Override
                    protected void onFailure(String errCode, String errDesc) {
                        showShortToast(errDesc);
                    }

                    @Override
                    protected void onSuccess(AppUrl model) {
                        rechargePolicy = model.getData().getRechargePolicy();
                        showDisclaimer(rechargePolicy);
                    }
                }));
    }

    /**
     * Builds the dialog lazily and loads the URL only while building it. Both buttons dismiss the
     * dialog and drop the instance, so the next call builds a fresh dialog and reloads the page. A
     * dialog hidden any other way stays referenced and is shown again as it was.
     */
    private void showWebDialog(String url) {
        if (webDialog == null) {
            webDialog = new SureAndCancelDialog(this, R.layout.dialog_webview);
            webDialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm));
            WebView webView = (WebView) webDialog.getView(R.id.wv_web);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    webDialog.dismiss();
                    webDialog = null;
                }
            });
            webDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    webDialog.dismiss();
                    webDialog = null;
                }
            });
        }
        webDialog.show();
    }

    /**
     * The next page opens only after the amount and the policy checkbox pass validation.
     */
    private void onNextClick(View v) {
        if (!checkInputValid()) {
            return;
        }
        goToNextPage();
    }

    /**
     * Opens the receiving-method picker with the loaded list (null if none has loaded), a title
     * and balances hidden; the choice returns through cardLauncher. The ArrayList stored by
     * loadPayTypes is Serializable, so the cast holds.
     */
    private void onPayMethodClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) payTypeList);
        bundle.putSerializable("title", getString(R.string.digi_currency_top_up));
        bundle.putBoolean("show_balance", false);
        Intent intent = new Intent(baseContext, SelectPayMethodActivity.class);
        intent.putExtras(bundle);
        cardLauncher.launch(intent);
    }


    /**
     * Both launchers are registered as field initializers because registerForActivityResult must
     * be called before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> addressLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAddressResult
    );

    ActivityResultLauncher<Intent> cardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCardResult
    );

    /**
     * Stores the address from the address screen and goes straight to the next page without
     * running checkInputValid again.
     */
    private void onAddressResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                country = intent.getStringExtra("country");
                address = intent.getStringExtra("address");
                city = intent.getStringExtra("city");
                userState = intent.getStringExtra("userState");
                postCode = intent.getStringExtra("postCode");
                goToNextPage();
            }
        }
    }

    /**
     * Only a RESULT_CARD result counts, so a cancel keeps the current choice. The card becomes the
     * receiving account, and the currency text and icon are cleared except for the arrow.
     * minAmount and showDigit keep the previous currency's values until another currency is
     * picked.
     */
    private void onCardResult(ActivityResult result) {
        if (result.getResultCode() == ResultCodes.RESULT_CARD) {
            cardMaskNo = result.getData().getStringExtra("card_mask_no");
            cardId = result.getData().getStringExtra("card_id");
            recCardId = result.getData().getStringExtra("card_id");
            receiveMethodView.setText(cardMaskNo);
            recType = result.getData().getStringExtra("type");
            validBal = result.getData().getStringExtra("valid_bal");
            currencyView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            currencyView.setText("");

        }
    }


    /**
     * Id 0 opens the history. Any other id opens the info page, where rechargeId may still be
     * empty and digitalTopUp still null if no record has loaded.
     */
    private boolean onRecordMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId()==0){
            navigateTo(DigitalTopUpHistoryActivity.class);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("rechargeId", rechargeId);
            bundle.putSerializable("data", digitalTopUp);
            navigateTo(DigitalTopUpInfoActivity.class, bundle);
        }
        return true;
    }

    /**
     * Makes the part of the disclaimer text that matches the disclaimer string clickable. The
     * match comes from indexOf, so the string must occur in content; otherwise the start is -1 and
     * setSpan throws. LinkMovementMethod routes taps to the span's onClick.
     */
    private void showDisclaimer(String url) {
        String content = getString(R.string.digit_top_up_disclaimer);
        String disclaimer = getString(R.string.disclaimer);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new DisclaimerSpan(url), content.indexOf(disclaimer), content.indexOf(disclaimer) + disclaimer.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        policyLinkView.setClickable(true);
        policyLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        policyLinkView.setText(spannableString);
    }

    private void showRecordMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.setGravity(Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.record));
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.top_up_info));
        popupMenu.setOnMenuItemClickListener(menuItem -> onRecordMenuItemClick(menuItem));
        popupMenu.show();
    }

    /**
     * Sends the typed amount and the currency text as shown, not the amount or currency fields,
     * together with the address and receiving-account data; fields still null are put as null.
     */
    private void goToNextPage() {
        Intent intent = new Intent(this, DigitalTopUpNextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("amount", amountView.getText().toString());
        bundle.putString("currency", currencyView.getText().toString());
        bundle.putString("rechargeId", rechargeId);
        bundle.putString("country", country);
        bundle.putString("address", address);
        bundle.putString("city", city);
        bundle.putString("userState", userState);
        bundle.putString("postCode", postCode);
        bundle.putString("recCardId",recCardId);
        bundle.putString("recType",recType);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * When minAmount is known, the typed amount must pass BigDecimalUtil.v1Maxv2 against it,
     * otherwise the minimum is shown in a toast. The policy checkbox is checked second.
     */
    private boolean checkInputValid() {
        if (minAmount != null && !BigDecimalUtil.v1Maxv2(amountView.getText().toString(), minAmount)) {
            String minAmountStr = getString(R.string.available_min_amount) + StringUtil.formatAmount(currencyView.getText().toString(), minAmount);
            showLongToast(minAmountStr);
            return false;
        }
        if (!policyCheckBox.isChecked()) {
            showLongToast(R.string.please_agree_with_the_service_and_privacy_policy);
            return false;
        }
        return true;
    }

    /**
     * Loads the user's saved top-up record. An empty id means there is none: rechargeId stays
     * empty and the address fields keep what they held. getId() is called directly, so the
     * response must carry data with a non-null id.
     */
    private void loadDigitalTopUpInfo() {
        rxHelper.add(AppModel.getDefault().digitalTopUpInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitalTopUp>(baseContext, true) {
                    @Override
                    protected void onFailure(String errCode, String errDesc) {
                        showLongToast(errDesc);
                    }

                    @Override
                    protected void onSuccess(DigitalTopUp model) {
                        if (!model.getData().getId().isEmpty()) {
                            rechargeId = model.getData().getId();
                            country = model.getData().getCountry();
                            address = model.getData().getAddress();
                            city = model.getData().getCity();
                            userState = model.getData().getUserState();
                            postCode = model.getData().getPostCode();
                            digitalTopUp = model;

                        }
                    }
                }));

    }

    /**
     * Opens the currency picker with the loaded currencies; the choice arrives in onActivityResult
     * under REQUEST_CURRENCY.
     */
    public void selectCurrency(View view){
        Bundle bundle = new Bundle();
        bundle.putString("isPayRec", "1");
        bundle.putString("type", "1");
        bundle.putSerializable("DATA", voucherCurrencies);
        navigateForResult(SelectVoucherCurrencyActivity.class, bundle, ResultCodes.REQUEST_CURRENCY);

    }
    /**
     * Requests currencies with both arguments "1" and appends them to voucherCurrencies. When the
     * list is non-empty its first entry becomes the default, and because of the append that entry
     * comes from the earliest successful load.
     */
    public void loadVoucherCurrencies() {
        rxHelper.add( AppModel.getDefault().voucherCurr("1","1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<VoucherCurrency>(baseContext,true ) {

                    @Override
                    protected void onFailure(String errCode, String errDesc) {
                        showLongToast(errDesc);
                    }

                    @Override
                    protected void onSuccess(VoucherCurrency model) {
                        voucherCurrencies.addAll(model.getData()) ;
                        if (!voucherCurrencies.isEmpty()) {
                            int icon = BaseApplication.getCurrencyIcon(voucherCurrencies.get(0).getCurrName());
                            currencyView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, icon), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
                            currencyView.setText(voucherCurrencies.get(0).getCurrName());

                            amountView.setHint(voucherCurrencies.get(0).getMinAmt());
                            minAmount = voucherCurrencies.get(0).getMinAmt();
                            showDigit = voucherCurrencies.get(0).getShowDigit();
                            amountView.setHint(voucherCurrencies.get(0).getMinAmt());
                        }
                    }
                }));

    }



    /**
     * Link span that opens the policy in the in-app web dialog instead of letting URLSpan launch a
     * viewer for its URL. It reads rechargePolicy, the same value loadRechargePolicy passes to its
     * constructor.
     */
    public class DisclaimerSpan extends URLSpan {

        public DisclaimerSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            showWebDialog(rechargePolicy);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link is drawn blue without an underline, over the default URLSpan styling.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.BLUE);
        }
    }
}
