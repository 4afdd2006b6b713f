/*
 * Shows a scanned QR payment order and pays it once the user passes fingerprint or password
 * checks. initData copies the order, front pay URL, QR code, card id and masked card number from
 * the extras into fields, derives the currency, and renders through refreshOrderView. The switch
 * button loads payment types into a picker dialog. Picking another card calls verifyOrder, which
 * on success replaces the order, card id and masked number and renders again. The pay button opens
 * a fingerprint dialog when biometrics are on and a password dialog otherwise. Both paths end in
 * submitQrPay, which opens SuccessUnionPayActivity with the result.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UnionPayOrderInfo;
import com.lorvitia.wallet.entity.UnionPayResult;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.CurrencyUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnionPayQrInfoActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance of this activity. Each initData overwrites
     * it.
     */
    private static String cardId;
    private static String currencyCode;
    /**
     * Filled by loadPayTypes. The pay method dialog uses it, and so does verifyOrder to look up
     * the masked number of a new card.
     */
    private List<PayTypeBean.DataListBean> payTypes;
    private SureAndCancelDialog tipDialog;
    private DialogPayMethodFragment payMethodDialog;
    private static String qrCode;
    DialogPwdFragment pwdDialog;
    /**
     * Set to "0" on the password path and "1" on the fingerprint path, just before submitQrPay.
     */
    String authType;
    private DialogFingerprintFragment fingerprintDialog;
    private static String cardMaskNo;
    private UnionPayOrderInfo orderInfo;
    /**
     * Kept so that verifyOrder can re-verify the same order against another card.
     */
    private String frontPayUrl;
    private TitleLayout titleLayout;
    private TextView amountText, originalAmountText, payeeText, paymentMethodText;
    private LinearLayoutCompat payeeLayout;
    private RecyclerView discountRecycler;
    private Button confirmButton;
    private AppCompatButton switchButton;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_pay_qr_info;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        amountText = findViewById(R.id.tv_amount);
        originalAmountText = findViewById(R.id.tv_original_amount);
        payeeLayout = findViewById(R.id.ll_payee);
        payeeText = findViewById(R.id.tv_payee);
        discountRecycler = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.btn_ok);
        paymentMethodText = findViewById(R.id.tv_payment_method);
        switchButton = findViewById(R.id.btn_switch);

        confirmButton.setOnClickListener(v -> onPayClick(v));
        switchButton.setOnClickListener(v -> onSwitchClick(v));

        Bundle bundle = getIntent().getExtras();
        orderInfo = (UnionPayOrderInfo) bundle.getSerializable("data");
        frontPayUrl = bundle.getString("front_pay_url");
        qrCode = bundle.getString("qr_code");
        cardId = bundle.getString("card_id");
        cardMaskNo = bundle.getString("card_no");
        // Worked out once from the first order's currency. Every amount on screen, discount rows
        // included, is formatted with it.
        currencyCode = CurrencyUtils.getCurrency(orderInfo.getData().getTrxCurrency());

        refreshOrderView();
    }

    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        // A new password dialog is built on each call. Its OK callback pays with the entered
        // password.
        pwdDialog.setOnButtonOkClickListener((view, pwd, spName) -> onPwdConfirmed(view, pwd, spName));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdConfirmed(View v, String pwd, String spName) {
        authType = "0";
        submitQrPay(pwd);
    }

    private void onPayClick(View v) {
        showFingerprintOrPwd();
    }

    private void onSwitchClick(View v) {
        loadPayTypes(currencyCode);
    }

    private void dismissTipDialog() {
        tipDialog.dismiss();
    }

    private void submitQrPay(String pwd) {
        // Sends the card id and the transaction id and amount from the current orderInfo, so a
        // card switch that succeeded changes what gets paid.
        RxHelper.add(AppModel.getDefault().unionPayQrcPayUrl(
                cardId, orderInfo.getData().getTxnID(), orderInfo.getData().getTrxAmt()
                , qrCode, pwd
        )
                .compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<UnionPayResult>(baseContext, true) {
                    @Override
                    protected void onFailure(String status, String message) {
                        onLoadFinished();
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(UnionPayResult result) {
                        Bundle bundle = new Bundle();
                        // The success screen receives status "1" together with the result's
                        // message, discounts, amounts and currency. The display text is formatted
                        // with the result's own currency.
                        bundle.putString("status", "1");
                        bundle.putString("massage", result.getRspmsg());
                        bundle.putSerializable("discounts", result.getData().getDiscountDetails());
                        bundle.putString("original_amount", result.getData().getOriginalAmount());
                        bundle.putString("total_amount", result.getData().getTrxAmt());
                        bundle.putString("content", StringUtil.formatAmountByCode(result.getData().getTrxCurrency(),
                                result.getData().getTrxAmt()));
                        bundle.putString("currency", result.getData().getTrxCurrency());
                        navigateTo(SuccessUnionPayActivity.class, bundle);
                    }
                }));
    }

    /**
     * Does nothing while orderInfo is null. Otherwise it rebuilds the adapter on each call, so a
     * re-verified order replaces the discount rows.
     */
    private void refreshOrderView() {
        if (orderInfo != null) {
            payeeText.setText(orderInfo.getData().getMerchantName());
            paymentMethodText.setText(cardMaskNo);
            originalAmountText.setVisibility(View.VISIBLE);

            InfoAdapter adapter = new InfoAdapter(UnionPayQrInfoActivity.this,
                    orderInfo.getData().getDiscountDetails());
            discountRecycler.setLayoutManager(new LinearLayoutManager(UnionPayQrInfoActivity.this));
            discountRecycler.setAdapter(adapter);

            if (orderInfo.getData().getDiscountDetails() != null &&
                    !orderInfo.getData().getDiscountDetails().isEmpty()) {

                // Sums the discount strings with BigDecimalUtil. An amount of 100 with discounts
                // of 5 and 2.5 totals 7.5 and shows 92.5 as the main amount, with 100 struck
                // through above it.
                String totalDiscount = "0";
                for (UnionPayOrderInfo.DiscountDetail info : orderInfo.getData().getDiscountDetails()) {
                    totalDiscount = BigDecimalUtil.add(totalDiscount, info.getDiscountAmt());
                }
                String discountedAmount = BigDecimalUtil.subtract(orderInfo.getData().getTrxAmt(), totalDiscount);
                originalAmountText.setText(StringUtil.formatAmount(currencyCode, orderInfo.getData().getTrxAmt()));
                // ORs the strike-through flag into the existing paint flags, so the other flags
                // stay as they are.
                originalAmountText.getPaint().setFlags(originalAmountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                amountText.setText(StringUtil.formatAmount(currencyCode, discountedAmount));
            } else {
                // With no discounts, the main amount is the full trxAmt and the original-amount
                // row is hidden.
                amountText.setText(StringUtil.formatAmount(currencyCode, orderInfo.getData().getTrxAmt()));
                originalAmountText.setVisibility(View.GONE);
            }
        }
    }

    private void showPayMethodDialog() {
        Bundle bundle = new Bundle();
        payMethodDialog = new DialogPayMethodFragment();
        // Balance is left out of the choices, and the dialog lists the payTypes just loaded.
        bundle.putBoolean("show_balance", false);
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        payMethodDialog.setArguments(bundle);
        payMethodDialog.setOnCardSelector(new DialogPayMethodFragment.CardSelector() {
            @Override
            public void onCardSelected(View view, PayTypeBean.DataListBean e) {
                // Picking the current card does nothing. Another card re-verifies the order, and
                // cardId and cardMaskNo are updated only once the request succeeds.
                if (!e.getAccountId().equals(cardId)) {
                    verifyOrder(frontPayUrl, e.getAccountId());
                }

            }
        });

        payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
    }

    private void showFingerprintOrPwd() {
        // This flag alone decides whether the fingerprint or the password path is offered.
        boolean isFingerprintEnable = BaseApplication.isBioEnabled();
        if (isFingerprintEnable) {
            // Created once and reused. Its OK button closes it and falls back to the password
            // dialog.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pwd) {
                        authType = "1";
                        submitQrPay(pwd);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String pwd, String spName) {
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

    private void showTip(String content) {
        if (tipDialog == null) {
            // Created on first use with only a confirm button. Later calls reuse it with new text.
            tipDialog = new SureAndCancelDialog(UnionPayQrInfoActivity.this,
                    R.layout.dialog_tip_sure);
            tipDialog.hideCancelBtn();
            tipDialog.setOnClickSure(()->dismissTipDialog());
        }
        TextView title = (TextView) tipDialog.getView(R.id.title);
        title.setText(content);
        tipDialog.show();
    }

    /**
     * One row per discount detail. Each row shows the amount and, when tapped, that discount's
     * note.
     */
    public class InfoAdapter extends CommonAdapter<UnionPayOrderInfo.DiscountDetail> {

        public InfoAdapter(Context context, List<UnionPayOrderInfo.DiscountDetail> datas) {
            super(context, R.layout.item_info, datas);
        }

        private void onNoteClick(UnionPayOrderInfo.DiscountDetail discountDetail, View view) {
            showTip(discountDetail.getDiscountNote());
        }

        @Override
        protected void convert(ViewHolder holder, UnionPayOrderInfo.DiscountDetail e, int position) {
            // Prefixes "- " and uses the activity's currencyCode, not a per-discount currency.
            holder.setText(R.id.tv_content,
                    "- " + StringUtil.formatAmount(currencyCode, e.getDiscountAmt()));
            holder.setOnClickListener(R.id.tv_content, (v) -> onNoteClick(e, v));
        }
    }

    public void loadPayTypes(String currency) {
        // A null data list leaves payTypes as it was and opens no dialog.
        RxHelper.add(AppModel.getDefault().payRecType(currency, "21", "2")
                .compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, true) {
                    @Override
                    protected void onFailure(String status, String message) {
                        showShortToast(message);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean t) {
                        ArrayList<PayTypeBean.DataListBean> data = t.getData();
                        if (data != null) {
                            payTypes = data;
                            showPayMethodDialog();
                        }
                    }
                }));
    }

    /**
     * A failure leaves the order and card untouched. On success the new order replaces the old
     * one, and cardId is switched.
     */
    public void verifyOrder(String url, String accountId) {
        RxHelper.add(AppModel.getDefault().unionPayOrderVerify(
                url, accountId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<UnionPayOrderInfo>(UnionPayQrInfoActivity.this, true) {
                    @Override
                    protected void onFailure(String status, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(UnionPayOrderInfo t) {
                        orderInfo = t;
                        cardId = accountId;
                        if (payTypes != null) {
                            // If the account is not found in payTypes, cardMaskNo keeps the
                            // previous card's number. If it matches more than once, the last match
                            // wins.
                            for (PayTypeBean.DataListBean type : payTypes) {
                                if (accountId.equals(type.getAccountId())) {
                                    cardMaskNo = type.getCardMaskNo();
                                }
                            }
                        }
                        refreshOrderView();
                    }
                }));
    }

}
