/*
 * Collects the applicant's phone, delivery address, alias and an optional scanned code for the
 * card kind passed in the launching intent, then steers the user through payment and verification
 * before sending applyCard2. The confirm button branches on the selected radio: wallet balance
 * fetches usable pay types, shows the confirm dialog and then a fingerprint or password dialog;
 * the other option goes to TransCurrency2PayActivity and returns here for verification; the code
 * option submits directly. The dialogs and callbacks write shared fields (payType, accountId,
 * verifyType, verifyValue, currency, amount), and submitApply reads them all, so they must be set
 * before it runs. On success the user lands on the review screen, or on the hosted payment page
 * for the other option.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.ApplyCardToken;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import constants.ResultCodes;
import permission.PermissionListener;
import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Each dialog and result callback records its choice in fields and does not pass values down,
 * which is why most state here lives in fields.
 */
public class ApplyCardInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private AppCompatImageView cardImage;
    private TextView areaCodeView;
    private ClearEditText telEdit;
    private ClearEditText addressEdit;
    private TextView descriptionView;
    private Button confirmButton;
    private CardKind.DataListBean cardKind;
    private ClearEditText aliasEdit;
    private TextView amountView;
    private RadioButton balanceRadio;
    private RadioGroup payGroup;
    private RadioButton otherRadio;
    private LinearLayout priceLayout;
    private String applyAmount;
    private String applyCurrency;
    private TextView virtualDescView;
    private RadioButton codeRadio;
    private ConstraintLayout codeLayout;
    private EditText codeEdit;
    private String kindId;
    private View scanView;
    private ScrollView scrollView;
    private TextView payHintView;

    /**
     * Starts at "86" but is replaced in initData, first by the detected country and then by the
     * user's stored phone area, and again by the country picker result.
     */
    private String areaCode = "86";
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;

    /**
     * currency and amount are what applyCard2 sends; they start as the card kind's apply values
     * and are replaced by the TransCurrency2PayActivity result.
     */
    private String currency;
    private String amount;

    /**
     * Empty until a dialog sets it: "0" after the password dialog, "1" after fingerprint; the
     * zero-amount balance path submits while it is still empty.
     */
    private String verifyType = "";
    /**
     * Overwritten by the first usable pay type in showConfirmDialog, by a picked card in
     * onCardSelected, or set to "12" in submitApply for the other and code options.
     */
    private String payType = "00";
    private String verifyValue = "";

    /**
     * One-shot flag: only the first tap on the alias field unlocks it and shows the hint.
     */
    private boolean aliasEditable = true;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_card_info;
    }

    @Override
    public void initView() {

    }

    /**
     * The alias field is made non-focusable in initData, so this first click is what makes it
     * editable; clearing the flag first keeps the callOnClick from onHintOk from reopening the
     * hint.
     */
    private void onAliasClick(View view) {
        if (aliasEditable) {
            aliasEdit.setFocusableInTouchMode(true);
            aliasEdit.setFocusable(true);
            aliasEdit.setClickable(true);
            aliasEditable = false;
            showAliasHint();
        }
    }

    /**
     * The permission set depends on the API level: 33 and above ask for camera plus media image
     * and video reads, older levels ask for camera plus external storage writes. Scanning starts
     * only on grant; denial does nothing.
     */
    private void onScanClick(View view) {
        requestPermission(
                "",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES} :
                        new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101,
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startScan();
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    /**
     * Updates the masked card number shown in the confirm dialog and the pay type and account that
     * submitApply will send.
     */
    private void onCardSelected(View fragment, PayTypeBean.DataListBean finalPayType) {
        confirmDialog.setCardMaskNo(finalPayType.getCardMaskNo());
        payType = finalPayType.getType();
        accountId = finalPayType.getAccountId();
    }

    /**
     * An empty currency2 from the confirm dialog moves on to verification: fingerprint if
     * biometrics are enabled, otherwise the password dialog. Any other value opens the pay method
     * picker over the same canUseList, and a pick comes back through onCardSelected.
     */
    private void onConfirmOk(final List<PayTypeBean.DataListBean> canUseList, View fragment, String currency2, String applyAmount2) {
        if (currency2.equals("")) {
            if (BaseApplication.isBioEnabled()) {
                // The fingerprint dialog is created once and kept; whichever of this method or
                // showFingerprintDialog creates it first fixes its callbacks for later shows.
                if (fingerprintDialog == null) {
                    fingerprintDialog = new DialogFingerprintFragment();
                    fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                        @Override
                        public void onSuccess(String pwd) {
                            verifyType = "1";
                            verifyValue = pwd;
                            submitApply();
                        }
                    });
                    // The fingerprint dialog's OK button falls back to password entry.
                    fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                        @Override
                        public void onOkClick(View fragment, String currency2, String applyAmount2) {
                            fingerprintDialog.dismiss();
                            showPwdDialog();
                        }
                    });
                }
                fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
            } else {
                showPwdDialog();
            }
        } else {
            Bundle bundle = new Bundle();
            payMethodDialog = new DialogPayMethodFragment();
            // The cast holds because requestPayTypes passes the ArrayList it got from the
            // response.
            bundle.putSerializable("canUseList", (Serializable) canUseList);
            payMethodDialog.setArguments(bundle);
            payMethodDialog.setOnCardSelector((fragment2, finalPayType) -> onCardSelected(fragment2, finalPayType));
            payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
        }
    }

    private void onFingerprintSuccess(String pwd) {
        verifyType = "1";
        verifyValue = pwd;
        submitApply();
    }

    private void onFingerprintOk(View fragment, String currency2, String applyAmount2) {
        fingerprintDialog.dismiss();
        showPwdDialog();
    }

    private DialogPayMethodFragment payMethodDialog;

    /**
     * The first entry of canUseList is preselected as payType and accountId, so confirming without
     * opening the picker pays with it; requestPayTypes only calls here with a non-empty list.
     * Currency and amount shown come from the intent extras, not from the card kind.
     */
    private void showConfirmDialog(final List<PayTypeBean.DataListBean> canUseList) {
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", getApplyCurrency());
        bundle.putString("money", getApplyAmount());
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) canUseList);

        payType = canUseList.get(0).getType();
        accountId = canUseList.get(0).getAccountId();

        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener((fragment, currency2, applyAmount2) -> onConfirmOk(canUseList, fragment, currency2, applyAmount2));
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    private DialogConfirmFragment confirmDialog;
    private String accountId;

    /**
     * Used after TransCurrency2PayActivity returns OK; same fingerprint-or-password choice as
     * onConfirmOk.
     */
    private void showFingerprintDialog() {
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback((pwd) -> onFingerprintSuccess(pwd));
                fingerprintDialog.setOnButtonOkClickListener((fragment, currency2, applyAmount2) -> onFingerprintOk(fragment, currency2, applyAmount2));
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    /**
     * Asks the backend for pay types usable with this currency, passing the fixed arguments "17"
     * and "2". A null or empty list shows nothing and the flow stops there; a failure shows the
     * message as a toast and ends loading.
     */
    public void requestPayTypes(String currency2) {
        rxManager.add(AppModel.getDefault().payRecType(currency2, "17", "2")
                .compose(RxSchedulers.<PayTypeBean>ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBeans) {
                        ArrayList<PayTypeBean.DataListBean> canUseList = payTypeBeans.getData();
                        if (canUseList != null && !canUseList.isEmpty()) {
                            showConfirmDialog(canUseList);
                        }
                    }
                }));
    }

    /**
     * Copies the order fields from the apply response into query parameters, adds the H5 language,
     * and opens the hosted purchase page in WebActivity.
     */
    private void openPaymentWeb(ApplyCardToken applyCardToken) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", applyCardToken.getData().getOrderId());
        param.put("postback_url", applyCardToken.getData().getPostbackUrl());
        param.put("redirect_url", applyCardToken.getData().getRedirectUrl());
        param.put("firstname", applyCardToken.getData().getFirstname());
        param.put("lastname", applyCardToken.getData().getLastname());
        param.put("phone", applyCardToken.getData().getPhone());
        param.put("email", applyCardToken.getData().getEmail());
        param.put("customer_id", applyCardToken.getData().getCustomerId());
        param.put("amount", applyCardToken.getData().getAmount());
        param.put("currency", applyCardToken.getData().getCurrency());
        param.put("product", applyCardToken.getData().getProduct());
        param.put("language", UrlUtils.getLanguageForH5());

        String urlWithParam = UrlUtils.appendUrl("https://hhp.example/CardPurchase.php", param);
        Intent intent = new Intent(ApplyCardInfoActivity.this, WebActivity.class);
        intent.putExtra("url", urlWithParam);
        intent.putExtra("title", getString(R.string.apply));
        startActivity(intent);

        // Finishing means leaving the web page does not return to this filled-in form.
        finish();
    }

    BottomSheetDialog aliasHintDialog;

    /**
     * The bottom sheet is built once and reused; the design_bottom_sheet container is made
     * transparent so only the dialog_hint layout's own background shows.
     */
    public void showAliasHint() {
        if (aliasHintDialog == null) {
            aliasHintDialog = new BottomSheetDialog(this);
            aliasHintDialog.setContentView(R.layout.dialog_hint);
            aliasHintDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(
                    ContextCompat.getColor(baseContext, android.R.color.transparent)
            );

            TextView contentText = aliasHintDialog.findViewById(R.id.tv_content);
            contentText.setText(R.string.alias_hint);
            Button okButton = aliasHintDialog.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(view -> onHintOk(view));
        }
        aliasHintDialog.show();
    }

    /**
     * Calls the alias click listener again; since aliasEditable is already false, onAliasClick
     * changes nothing more.
     */
    private void onHintOk(View view) {
        aliasHintDialog.dismiss();
        aliasEdit.callOnClick();
    }

    /**
     * Scanner setup: album picker, flashlight and sound are on and recognition is limited to the
     * centre area. A successful scan replaces whatever is in the code field read by getCode.
     */
    private void startScan() {
        QrConfig config = new QrConfig
                .Builder()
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

        QrManager.getInstance()
                .init(config)
                .startScan(ApplyCardInfoActivity.this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String res) {
                        codeEdit.setText(res);
                    }
                });
    }

    /**
     * A new password dialog is built on every call, unlike the reused fingerprint dialog.
     */
    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((fragment, pwd, applyAmount2) -> onPwdOk(fragment, pwd, applyAmount2));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * The entered password becomes verifyValue with verifyType "0", then the apply request is
     * sent.
     */
    private void onPwdOk(View fragment, String pwd, String applyAmount2) {
        verifyType = "0";
        verifyValue = pwd;
        submitApply();
    }

    private String getTel() {
        return telEdit.getText().toString();
    }

    private String getCode() {
        return codeEdit.getText().toString();
    }

    private String getAddress() {
        return addressEdit.getText().toString();
    }

    private String getAlias() {
        return aliasEdit.getText().toString();
    }

    /**
     * Reads the "applyAmt" extra, which can differ from the card kind's own amount; throws if the
     * intent has no extras.
     */
    private String getApplyAmount() {
        return getIntent().getExtras().getString("applyAmt");
    }

    private String getApplyCurrency() {
        return getIntent().getExtras().getString("applyCurrency");
    }

    /**
     * Binds views, fills the form from the card kind and the stored user status, and wires
     * listeners.
     */
    @Override
    public void initData(final Bundle bundle) {
        titleLayout = findViewById(R.id.title);
        cardImage = findViewById(R.id.card_img);
        areaCodeView = findViewById(R.id.tv_area_code);
        telEdit = findViewById(R.id.edit_tel);
        addressEdit = findViewById(R.id.edit_address);
        descriptionView = findViewById(R.id.tv_description);
        confirmButton = findViewById(R.id.btn_ok);

        // This area code is at once replaced below by the user's stored phone area, so the
        // detected country only matters if that lookup differs.
        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        areaCode = country.getArea_code();
        areaCodeView.setText(country.getDisplayCode());

        Bundle b = getIntent().getExtras();
        Objects.requireNonNull(b);
        cardKind = (CardKind.DataListBean) b.getSerializable("CardKind.DataListBean");
        applyAmount = cardKind.getApplyAmt();
        amount = cardKind.getApplyAmt();
        applyCurrency = cardKind.getApplyCurrency();
        currency = cardKind.getApplyCurrency();
        aliasEdit = findViewById(R.id.cet_alias);
        amountView = findViewById(R.id.tv_amount);
        amountView.setText(StringUtil.formatAmount(applyCurrency, applyAmount));
        balanceRadio = findViewById(R.id.rb_balance);
        otherRadio = findViewById(R.id.rb_other);
        payGroup = findViewById(R.id.rg_pay);
        codeRadio = findViewById(R.id.rb_code);
        priceLayout = findViewById(R.id.ll_price);
        virtualDescView = findViewById(R.id.tv_virtual_description);
        kindId = cardKind.getKindId();
        codeLayout = findViewById(R.id.cl_code);
        codeEdit = findViewById(R.id.et_code);
        scanView = findViewById(R.id.view_scan);
        scrollView = findViewById(R.id.scroll_view);
        payHintView = findViewById(R.id.tv_pay_hint);

        // Only these fields are handed to EditTextChangeListener with the confirm button: the
        // phone always, the address only for non-virtual media. The button starts disabled.
        ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(telEdit);

        if (cardKind != null) {
            descriptionView.setText(cardKind.getKindDesc());
            com.bumptech.glide.Glide.with(this)
                    .load(cardKind.getCardKindImage())
                    .centerInside().into(cardImage);
        }

        // Exact string match: "0" hides the payment options and price, while "0.00" would keep
        // them visible.
        if (applyAmount.equals("0")) {
            payGroup.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        }
        // An IsAlias of "1" hides the alias field; a CardMedia of "1" hides the address and shows
        // the virtual card description instead.
        if (cardKind.getIsAlias().equals("1")) {
            aliasEdit.setVisibility(View.GONE);
        }

        if (cardKind.getCardMedia().equals("1")) {
            addressEdit.setVisibility(View.GONE);
            virtualDescView.setVisibility(View.VISIBLE);
        } else {
            virtualDescView.setVisibility(View.GONE);
            editTexts.add(addressEdit);
        }

        EditTextChangeListener editTextChangeListener = new EditTextChangeListener(confirmButton);
        editTextChangeListener.setEditText(editTexts);
        confirmButton.setEnabled(false);

        UserStatus userStatus = BaseApplication.getUserStatus2();
        telEdit.setText(userStatus.getData().getPhone());
        areaCode = userStatus.getData().getPhoneArea();
        areaCodeView.setText("+" + areaCode);

        aliasEdit.setFocusable(false);
        aliasEdit.setOnClickListener(view -> onAliasClick(view));
        scanView.setOnClickListener(view -> onScanClick(view));
        // The code option shows the code entry row; each option swaps the payment hint, and the
        // scroll to the bottom brings the changed area into view.
        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_code) {
                    codeLayout.setVisibility(View.VISIBLE);
                    payHintView.setText(R.string.apply_card_pay_hint_code);
                } else if (i == R.id.rb_other) {
                    codeLayout.setVisibility(View.GONE);
                    payHintView.setText(R.string.apply_card_pay_hint_card);
                } else {
                    codeLayout.setVisibility(View.GONE);
                    payHintView.setText(R.string.apply_card_pay_hint_wallet);
                }
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        confirmButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
    }

    /**
     * A country pick is matched on resultCode alone and shows "name+code". A successful
     * TransCurrency2PayActivity result replaces currency and amount and then asks for
     * verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ResultCodes.SELECT_COUNTRY) {
            String areaName = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeView.setText(areaName + "+" + areaCode);
        } else if (requestCode == ResultCodes.TRANS_CURRENCY_PAY && resultCode == RESULT_OK) {
            currency = data.getStringExtra("currency");
            amount = data.getStringExtra("amount");
            showFingerprintDialog();
        }
    }

    /**
     * On confirm, the balance option with a "0" amount submits at once with empty verification
     * values; otherwise it fetches pay types. The other option sends the card kind's currency and
     * amount to TransCurrency2PayActivity, and the code option submits directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_area_code) {
            navigateForResult(
                    SelectCountryListActivity.class,
                    ResultCodes.SELECT_COUNTRY
            );
        } else if (id == R.id.btn_ok) {
            if (balanceRadio.isChecked()) {
                if (applyAmount.equals("0")) {
                    submitApply();
                } else {
                    requestPayTypes(getApplyCurrency());
                }
            } else if (otherRadio.isChecked()) {
                Bundle bundle = new Bundle();
                bundle.putString("currency", applyCurrency);
                bundle.putString("amount", applyAmount);
                navigateForResult(
                        TransCurrency2PayActivity.class,
                        bundle,
                        ResultCodes.TRANS_CURRENCY_PAY
                );
            } else if (codeRadio.isChecked()) {
                submitApply();
            }
        }
    }

    /**
     * Sends the apply request with all collected state; every value must already be set by the
     * path that led here.
     */
    public void submitApply() {
        if (otherRadio.isChecked() || codeRadio.isChecked()) {
            payType = "12";
        }

        // Test card kinds skip the apply request
        if (cardKind.getCardKindType().equals("test")) {
            onLoadFinished();
            navigateTo(CardUnderReviewActivity.class);
            finish();
            return;
        }

        rxManager.add(AppModel.getDefault().applyCard2(
                        getAlias(),
                        kindId,
                        amount,
                        currency,
                        areaCode,
                        getTel(),
                        getAddress(),
                        verifyType,
                        verifyValue,
                        payType,
                        accountId,
                        getCode()
                )
                        .compose(RxSchedulers.<ApplyCardToken>ioMain())
                        .subscribe(new RxHandleSubscriber<ApplyCardToken>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                showShortToast(msg);
                                onLoadFinished();
                            }

                            @Override
                            protected void onSuccess(ApplyCardToken applyCardToken) {
                                // The radio is read again when the response arrives: the other
                                // option needs the hosted payment page, and the rest go to the
                                // review screen.
                                if (otherRadio.isChecked()) {
                                    openPaymentWeb(applyCardToken);
                                } else {
                                    onLoadFinished();
                                    navigateTo(CardUnderReviewActivity.class);
                                    finish();
                                }
                            }
                        })
        );
    }
}
