/*
 * Shows the progress of a card application from the log entry passed in the intent. It fills in
 * state, card kind, phone, address, alias, payment type, courier and tracking number. The
 * delivery, price and coupon sections are hidden when their source values are empty.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.ApplyCardLog;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

public class CardProgressActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView tvState;
    private TextView tvCardType;
    private TextView tvMobilePhone;
    private TextView tvAddress;
    private TextView tvAlias;
    private TextView tvPrice;
    private TextView tvExpressCompany;
    private TextView tvTrackingNumber;
    private TextView tvPaymentType;
    private TextView tvCouponCode;
    private LinearLayout llDelivery;
    private RelativeLayout rlPrice;
    private RelativeLayout rlCouponCode;


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_progress;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tvState = findViewById(R.id.tv_state);
        tvCardType = findViewById(R.id.tv_card_type);
        tvMobilePhone = findViewById(R.id.tv_mobile_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvAlias = findViewById(R.id.tv_alias);
        tvPrice = findViewById(R.id.tv_price);
        tvPaymentType = findViewById(R.id.tv_payment_type);
        tvExpressCompany = findViewById(R.id.tv_express_company);
        tvTrackingNumber = findViewById(R.id.tv_tracking_number);
        llDelivery = findViewById(R.id.ll_delivery);
        rlCouponCode = findViewById(R.id.rl_coupon_code);
        tvCouponCode  = findViewById(R.id.tv_coupon_code);
        rlPrice = findViewById(R.id.rl_price);

        // The entry comes from the "data" extra. If it is null, every view keeps what the layout
        // gave it.
        ApplyCardLog.DataListBean cardLog = (ApplyCardLog.DataListBean) getIntent().getExtras().getSerializable("data");
        if(null != cardLog){
            tvAddress.setText(cardLog.getAddress());
            tvAlias.setText(cardLog.getAliasName());
            // The area code and number are joined with no separator. For example, "852" and
            // "12345678" become "85212345678".
            tvMobilePhone.setText(cardLog.getPhoneArea() + cardLog.getPhone());
            tvExpressCompany.setText(cardLog.getCom());
            tvCardType.setText(cardLog.getCardKindName());
            // The delivery block is hidden when there is no courier name. The tracking number is
            // still set, even though it is not visible.
            if(cardLog.getCom() == null || cardLog.getCom().isEmpty()){
                llDelivery.setVisibility(View.GONE);
            }
            tvTrackingNumber.setText(cardLog.getComCode());
            tvState.setText(cardLog.getStatusMsg());
            // A non-empty production status is added in brackets. For example, "Approved" and
            // "Printing" become "Approved (Printing)".
            if(cardLog.getMakeStatusMsg() != null && cardLog.getMakeStatusMsg().length() > 0){
                tvState.setText(cardLog.getStatusMsg() +" (" + cardLog.getMakeStatusMsg() +")");
            }
            tvPaymentType.setText(cardLog.getPayTypeMsg());

            // The price row is shown only when an amount exists. It is formatted together with the
            // application currency.
            if(cardLog.getApplyAmt() != null && !cardLog.getApplyAmt().isEmpty()){
                tvPrice.setText(StringUtil.formatAmount(cardLog.getApplyCurrency(),cardLog.getApplyAmt()));
            }else{
                rlPrice.setVisibility(View.GONE);
            }

            // The coupon row is shown only when there is a non-empty redemption code.
            if(cardLog.getRedemptionCode() != null && !cardLog.getRedemptionCode().isEmpty()){
                rlCouponCode.setVisibility(View.VISIBLE);
                tvCouponCode.setText(cardLog.getRedemptionCode());
            }else{
                rlCouponCode.setVisibility(View.GONE);
            }

            tvCouponCode.setText(cardLog.getRedemptionCode());
        }
    }
}
