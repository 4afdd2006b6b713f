/*
 * Displays a payment QR code for an order passed in the intent extras, together with the currency,
 * amount, available balance and payment method. It also polls the server until the order reaches a
 * final status. initData reads the extras once, draws the code through loadQrCode and fills the
 * payment-method and currency views. It then starts pollPayStatus with the same order number. The
 * code content is the order number itself, with the user's avatar as the centre logo when one is
 * available. A status of 1, 2 or 3 opens SuccessActivity and closes this screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.LogUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;

import constants.ResultCodes;

import rxhelper.CountDownTimer2;

import schedulers.RxSchedulers;

import qrcode.QrCodeCreator;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class CodePayActivity extends BaseActivity {
    private RelativeLayout rlTitleBar;//导航
    private ImageView titleBack;//返回按钮
    private TextView titleText;//导航标题
    private ImageView qrCodeView;//二维码
    private TextView amountText;//金额
    private RelativeLayout currencyLayout;//选择币种
    private TextView tipText;//选择币种图标
    private ImageView typeIcon;//币种图标
    private TextView typeText;//币种
    private RelativeLayout payWayLayout;//选择支付方式
    private TextView tipWayText;//选择支付方式提示
    private ImageView wayIcon;//支付方式图标
    private TextView wayText;//支付方式
    private TextView balanceText;//余额
    private String currency;
    /**
     * Set by initPayWay to "1" for balance or "2" for card.
     */
    private String payType;
    /**
     * Masked card number from the extras. Null or empty means the payment comes from the balance.
     */
    private String cardMaskNo;
    /**
     * Replaced by the value the currency selector returns.
     */
    String currType = "0";

    /**
     * Starts false and is read in loadQrCode to decide whether to draw the plain code.
     */
    private Boolean isLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_code;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {

        rlTitleBar = findViewById(R.id.rl_title_bar);
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        qrCodeView = findViewById(R.id.iv_qr_code);
        amountText = findViewById(R.id.money);
        currencyLayout = findViewById(R.id.rl_choose_currency);
        tipText = findViewById(R.id.tip_p);
        typeIcon = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        payWayLayout = findViewById(R.id.rl_choose_payway);
        tipWayText = findViewById(R.id.tip_w);
        wayIcon = findViewById(R.id.iv_way);
        wayText = findViewById(R.id.tv_way);
        balanceText = findViewById(R.id.ye_money);

        SystemUtils.setStatusBarColorInt(this, SystemUtils.getAttrColor(this, androidx.biometric.R.attr.colorPrimary), false);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is shown and no polling starts.
        if (bundle != null) {
            String orderNo = bundle.getString("orderNo");
            loadQrCode(orderNo);
            cardMaskNo = bundle.getString("card_mask_no");
            initPayWay();
            String rePayCurr = bundle.getString("payCurr");
            showCurrency(rePayCurr);

            String validBal = bundle.getString("valid_bal");
            String amount = bundle.getString("amount");
            // The raw amount string is formatted for the paying currency. The balance below is
            // shown exactly as received.
            amountText.setText(StringUtil.formatAmount(rePayCurr, amount));
            balanceText.setText(validBal);
            // Polling starts here only, after all views are filled.
            pollPayStatus(orderNo);
        }
        titleBack.setOnClickListener(this::onBackClick);


    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Encodes orderNo as the QR content. Nothing is drawn when there is no stored user status.
     */
    private void loadQrCode(String orderNo) {
        if (BaseApplication.getUserStatus2() != null) {

            String headImage = BaseApplication.getUserStatus2().getData().getHeadImage() == null ? "" : BaseApplication.getUserStatus2().getData().getHeadImage();
            LogUtil.d(className, headImage + "-->");
            // No avatar URL: the bundled avatar image becomes the logo, synchronously.
            if ("".equals(headImage)) {
                Bitmap bitmap = QrCodeCreator.getInstance().createWithLogo(orderNo, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_my_avatar));
                qrCodeView.setImageBitmap(bitmap);
            } else {
                GliderHelper.loadImageBitmap(context, 3, headImage, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // The avatar is rounded with radius 8 and used as the logo. The image is
                        // replaced only when createWithLogo returns a bitmap.
                        Bitmap roundImage = GliderHelper.roundCrop(resource, 8);
                        Bitmap bitmap = QrCodeCreator.getInstance().createWithLogo(orderNo, roundImage);
                        if (bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                        }
                    }
                });
                // Runs right after the load starts, so a plain 220 dp code is shown until the
                // avatar callback replaces it.
                if (!isLoaded) {
                    Bitmap bitmap = QrCodeCreator.getInstance().createQr(orderNo, (int) DensityUtil.dip2px(context, 220), (int) DensityUtil.dip2px(context, 220));
                    if (bitmap != null) {
                        qrCodeView.setImageBitmap(bitmap);
                    }
                }
            }


        }
    }


    private void initPayWay() {
        // isEmpty treats both null and "" as no card, so the payment falls back to the balance.
        if (TextUtils.isEmpty(cardMaskNo)) {
            payType = "1";
            wayIcon.setImageResource(R.mipmap.ic_balance);
            wayText.setText(R.string.e_balance);
        } else {
            payType = "2";
            wayIcon.setImageResource(R.mipmap.ic_bank_bg);
            wayText.setText(cardMaskNo);
        }
    }


    private void showCurrency(String currency) {
        int currencyIcon = BaseApplication.getCurrencyIcon(currency);
        typeIcon.setImageResource(currencyIcon);
        typeText.setText(currency);
    }


    @Override
    protected void onRefreshData() {

    }

    /**
     * Queries the order's status on every timer tick, and leaves this screen once the server
     * reports a final status.
     */
    public void pollPayStatus(String orderNo) {

        // 每 3 秒查询一次支付状态
        CountDownTimer2.start(3000L, eventBus, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long count) {
                // Each tick sends a new request, whether or not earlier ones have returned.
                eventBus.add(AppModel.getDefault().queryPayStatus(orderNo)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<BaseToken>(context, false) {
                            @Override
                            protected void onFailure(String errorCode, String msg) {
                                // Nothing here stops the timer, so the next tick queries again
                                // after a failure.
                                showError(msg);
                                onLoadFinished();
                            }

                            @Override
                            protected void onSuccess(BaseToken data) {
                                String rspmsg = data.getRspmsg();
                                String status = "";

                                // A null status counts as "0". "0", or any value other than 1 to
                                // 3, matches no case, so polling continues.
                                status = data.getData().getPayStatus() == null ? "0" : data.getData().getPayStatus();
                                //查询支付结果
                                switch (status) {
                                    // Only status "1" also passes the server message on to
                                    // SuccessActivity.
                                    case "1":
                                        Bundle bdl = new Bundle();
                                        bdl.putString("status", status);
                                        bdl.putString("msg", rspmsg);
                                        navigateTo(SuccessActivity.class, bdl);
                                        // Closing here ends this screen once the success screen is
                                        // opened.
                                        finish();
                                        break;
                                    case "2":
                                        Bundle bundle = new Bundle();
                                        bundle.putString("status", status);
                                        navigateTo(SuccessActivity.class, bundle);
                                        finish();
                                        break;
                                    case "3":
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("status", status);
                                        navigateTo(SuccessActivity.class, bundle2);
                                        finish();
                                        break;
                                }
                            }
                        }));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode. Only the currency views and fields change; the QR content is the
        // order number, so the code is not redrawn.
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            currency = data.getStringExtra("currency_short_name");
            currType = data.getStringExtra("currType");
            showCurrency(currency);
        }

    }
}
