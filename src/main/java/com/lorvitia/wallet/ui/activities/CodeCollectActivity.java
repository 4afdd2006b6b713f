/*
 * Shows the signed-in user's receive-money QR code and lets them pick a currency, attach an amount
 * and save the code to the gallery. initData reads the default currency and digit count from
 * BaseApplication, fills the user fields from the stored status and draws the first code. Later
 * changes of currency or amount come through onActivityResult or onClick. They update the shared
 * fields currency, amount and currType and then call generateQrCode again. saveQrToGallery copies
 * whatever code is currently displayed into a separate layout and renders that layout to a bitmap.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CodeCollectBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.google.gson.Gson;

import constants.ResultCodes;

import network.NetworkUtil;

import permission.PermissionListener;

import qrcode.QrCodeCreator;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class CodeCollectActivity extends BaseActivity {
    private RelativeLayout rlTitleBar;//导航
    private ImageView titleBack;//返回按钮
    private TextView titleText;//导航标题
    private ImageView qrCodeView;//二维码id
    private TextView moneyText;//金额

    private RelativeLayout currencyLayout;//选择币种图标
    private TextView tipText;//选择币种图标
    private ImageView typeIcon;//币种图标
    private TextView typeText;//币种
    private TextView setAmountText;//指定金额
    private TextView saveImagesText;//保存图片
    /**
     * Placeholder only; initData replaces it with the application's default currency before any
     * code is drawn.
     */
    private String currency = "USD";
    private String nickName;
    private String userId;
    private String headImage;
    private String firstName;
    private String lastName;
    /**
     * An empty string means no amount is attached. It decides whether the set-amount button opens
     * the amount screen or clears the amount, and it becomes the last field of the QR content.
     */
    private String amount = "";
    /**
     * Starts at "0". It becomes "1" when the app meta data equals "hwgPay", and is then replaced
     * by whatever the currency selector returns.
     */
    private String currType = "0";
    /**
     * Number of decimal digits for the current currency, passed on to SetAmountNumActivity.
     */
    private String showDigit = "2";

    /**
     * Set true only inside the avatar callback once a logo code is shown. generateQrCode checks it
     * right after starting the load to decide whether to draw a plain code.
     */
    private Boolean isLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_code;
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
        moneyText = findViewById(R.id.money);
        currencyLayout = findViewById(R.id.rl_choose_currency);
        tipText = findViewById(R.id.tip_p);
        typeIcon = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        setAmountText = findViewById(R.id.set_amount);
        saveImagesText = findViewById(R.id.save_images);

        SystemUtils.setStatusBarColorInt(this, SystemUtils.getAttrColor(this, androidx.biometric.R.attr.colorPrimary), false);
        currency = BaseApplication.getInstance().getDefaultCurrency();
        showDigit = BaseApplication.getInstance().getCurrencyDigits();
        int currencyIcon = BaseApplication.getCurrencyIcon(currency);
        typeIcon.setImageResource(currencyIcon);
        typeText.setText(currency);


        // equals is called on the meta-data value itself, so that value must be non-null here.
        if (SystemUtils.getAppMetaData(this).equals("hwgPay")) {
            currType = "1";
        }

        // When there is no stored status, no code is drawn and the user fields stay null.
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus != null) {
            nickName = userStatus.getData().getNickName();
            userId = userStatus.getData().getUserId();
            headImage = userStatus.getData().getHeadImage();
            firstName = userStatus.getData().getFirstName();
            lastName = userStatus.getData().getLastName();


            // Must run after the user fields are filled, because generateQrCode reads them.
            generateQrCode();
        }


        titleBack.setOnClickListener(this::onClick);
        currencyLayout.setOnClickListener(this::onClick);
        setAmountText.setOnClickListener(this::onClick);
        saveImagesText.setOnClickListener(this::onClick);
    }

    /**
     * 二维码
     */
    private void generateQrCode() {
        CodeCollectBean bean = new CodeCollectBean(userId, nickName, headImage, firstName, lastName, currency, showDigit, amount, currType);
        String jsonStr = new Gson().toJson(bean);

        try {
            // Comma-joined payload, for example userId "42", currency "USD" and no amount give
            // "RC,42,USD," with a trailing empty field.
            String content = "RC," + userId + "," + currency + "," + amount;

            // The status is read again here, so a missing status draws nothing.
            if (BaseApplication.getUserStatus2() != null) {
                //得到用户头像
                String headImage = BaseApplication.getUserStatus2().getData().getHeadImage() == null ? "" : BaseApplication.getUserStatus2().getData().getHeadImage();
                // No avatar URL: the bundled avatar image is used as the logo, synchronously.
                if ("".equals(headImage)) {
                    Bitmap bitmap = QrCodeCreator.getInstance().createWithLogo(content, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_my_avatar));
                    qrCodeView.setImageBitmap(bitmap);
                } else if (NetworkUtil.isNetworkAvailable(context)) {
                    // Reset so that the check below reflects only this load.
                    isLoaded = false;
                    GliderHelper.loadImageBitmap(context, 3, headImage, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // The avatar is rounded with radius 8. It is shown alone until
                            // createWithLogo returns a bitmap, which then replaces it.
                            Bitmap roundImage = GliderHelper.roundCrop(resource, 8);
                            qrCodeView.setImageBitmap(roundImage);


                            Bitmap bitmap = QrCodeCreator.getInstance().createWithLogo(content, roundImage);
                            if (bitmap != null) {
                                qrCodeView.setImageBitmap(bitmap);
                                isLoaded = true;
                            }
                        }
                    });

                    // The load usually finishes later, so this plain code shows until the callback
                    // replaces it. If the callback already ran and set isLoaded, the logo code is
                    // kept.
                    if (!isLoaded) {
                        // 220 dp is converted to pixels, for example 660 x 660 at a density of 3.
                        Bitmap bitmap = QrCodeCreator.getInstance().createQr(content, (int) DensityUtil.dip2px(context, 220), (int) DensityUtil.dip2px(context, 220));
                        if (bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                        }
                    }


                } else {
                    Bitmap bitmap = QrCodeCreator.getInstance().createQr(content, (int) DensityUtil.dip2px(context, 220), (int) DensityUtil.dip2px(context, 220));
                    if (bitmap != null) {
                        qrCodeView.setImageBitmap(bitmap);
                    }
                }
            }


        } catch (Exception e) {
            // Any failure while encoding leaves the previously shown image in place.
            e.printStackTrace();
        }


    }


    /**
     * Builds a shareable card from layout_save_qr, filled with the on-screen code, currency and
     * nickname, renders it at window size and writes it to the gallery.
     */
    private void saveQrToGallery() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_save_qr, null, false);

        ImageView iv_logo = contentView.findViewById(R.id.logo);
        // The logo is swapped only when functionConfig returns 1 and referredBy is numeric and
        // equal to one of the two listed values. Otherwise the layout's default logo stays.
        if (SystemUtils.functionConfig() == 1) {
            UserStatus mStatus = BaseApplication.getUserStatus2();
            if (mStatus != null) {

                if (mStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(mStatus.getData().getReferredBy())) {
                    if (mStatus.getData().getReferredBy().equals("3384")|| mStatus.getData().getReferredBy().equals("1192")) {
                        iv_logo.setImageResource(R.mipmap.ic_logo_tek_bank);
                    }
                }

            }

        }


        ImageView imageView = contentView.findViewById(R.id.save_img);
        // Reuses the displayed drawable, so the saved image matches the current currency and
        // amount.
        imageView.setImageDrawable(qrCodeView.getDrawable());

        TextView tv_type = contentView.findViewById(R.id.tv_type);
        tv_type.setText(typeText.getText().toString());

        ImageView iv_type = contentView.findViewById(R.id.iv_type);
        iv_type.setImageDrawable(typeIcon.getDrawable());

        if (BaseApplication.getUserStatus2() != null) {
            String nameValue = BaseApplication.getUserStatus2().getData().getNickName();
            TextView name = contentView.findViewById(R.id.name);
            name.setText(nameValue);
        }

        DisplayMetrics windowDisplayMetrics = SystemUtils.getWindowDisplayMetrics(context);
        // Height is the window height minus the status bar, action bar and bottom bar. For example
        // 2340 - 80 - 168 - 150 gives 1942 px.
        Bitmap qrBitmap = SystemUtils.generateImageFromView(contentView, windowDisplayMetrics.widthPixels, windowDisplayMetrics.heightPixels - SystemUtils.getStatusBarHeight(context) - SystemUtils.getActionBarHeight(context) - getResources().getDimensionPixelSize(R.dimen.default_bottom_bar_height));
        boolean result = SystemUtils.saveImageToGallery(CodeCollectActivity.this, qrBitmap);
        // The bitmap is released right after saving, because nothing else uses it.
        qrBitmap.recycle();
        // Success shows a snackbar. Failure shows both a toast and a warning snackbar.
        if (result) {
            SnackBarUtils.Short2(saveImagesText, getString(R.string.img_save_success)).show();
        } else {
            showShortToast(R.string.img_save_error);
            SnackBarUtils.Short2(saveImagesText, getString(R.string.img_save_error)).warning().show();
        }
    }


    @Override
    protected void onRefreshData() {

    }

    /**
     * text fills the money line. extText is a string resource id for the amount button, so the
     * button reads either "clear" or "specify" to match the state.
     */
    @SuppressLint("SetTextI18n")
    private void showAmount(String text, int extText) {
        moneyText.setText(text);
        setAmountText.setText(extText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, and reads the extras from data.
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            currency = data.getStringExtra("currency_short_name");
            int currencyIcon = BaseApplication.getCurrencyIcon(currency);
            currType = data.getStringExtra("currType");

            typeIcon.setImageResource(currencyIcon);
            typeText.setText(currency);

            // The money line is rewritten only when an amount exists, so an empty amount keeps the
            // line blank.
            if (!"".equals(amount)) {
                moneyText.setText(amount + " " + currency);
            }
            generateQrCode();
        }
        // The returned amount is stored as is, and the button switches to its clear label.
        if (resultCode == ResultCodes.SET_AMOUNT) {
            amount = data.getStringExtra("amount");
            showAmount(amount + " " + currency, R.string.clear_amount);
            generateQrCode();
        }


    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();

                break;
            case R.id.rl_choose_currency:
                Bundle bundle = new Bundle();
                // The currency selector receives transType "3".
                bundle.putString("transType", "3");
                navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);


                break;
            case R.id.set_amount:

                // The button toggles: with no amount it opens the amount screen, otherwise it
                // clears the amount and redraws a code without it.
                if ("".equals(amount)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("showDigit", showDigit);
                    bundle1.putString("currType", currType);
                    navigateForResult(SetAmountNumActivity.class, bundle1, ResultCodes.SET_AMOUNT);
                } else {
                    amount = "";
                    showAmount("", R.string.specify_an_amount);
                    generateQrCode();
                }


                break;

            case R.id.save_images://保存图片

                // On API 33 and above the image is saved without a storage permission request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    saveQrToGallery();
                } else {
                    // Asks for the read and write storage permissions under request code 101.
                    // Denial does nothing, so no image is saved.
                    requestPermission("", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            saveQrToGallery();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }


                break;
            default:
                break;
        }
    }


}
