/*
 * Shows the user's merchant payment code as a barcode, a number and a QR image, and enables the
 * code first if none is stored. On open, a code saved in Hawk under "MER_PAY_CODE" is encoded and
 * displayed; otherwise the enable panel stays visible. The enable button opens a password dialog
 * whose OK handler calls uploadCode. A non-empty code from the server is saved, encoded and shown,
 * and the dialog is dismissed. showCode draws the barcode and, when user status is loaded, a QR
 * code with the avatar or a bundled image as its logo.
 */
package com.lorvitia.wallet.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.LogUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import qrcode.QrCodeCreator;

import com.bumptech.glide.request.transition.Transition;

public class MerCodeActivity extends BaseActivity {
    private RelativeLayout titleBarLayout;
    private ImageView titleBackButton;
    private TextView titleText;
    private ImageView qrCodeImage;
    private TextView moneyText;
    private RelativeLayout currencyLayout;
    private TextView tipPText;
    private ImageView typeIcon;
    private TextView typeText;
    private RelativeLayout payWayLayout;
    private TextView tipWText;
    private ImageView wayIcon;
    private TextView wayText;
    private TextView balanceText;
    private LinearLayout personalCodeLayout;
    private LinearLayout codeLayout;
    private ImageView barCodeImage;
    private TextView noText;
    private LinearLayout enableLayout;
    private Button enableButton;
    /**
     * Kept so the upload callbacks can put an error in, or dismiss, the dialog that started the
     * request; null until the enable button is first pressed.
     */
    private DialogPwdFragment pwdDialog;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleBarLayout = findViewById(R.id.rl_title_bar);
        titleBackButton = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        moneyText = findViewById(R.id.money);
        currencyLayout = findViewById(R.id.rl_choose_currency);
        tipPText = findViewById(R.id.tip_p);
        typeIcon = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        payWayLayout = findViewById(R.id.rl_choose_payway);
        tipWText = findViewById(R.id.tip_w);
        wayIcon = findViewById(R.id.iv_way);
        wayText = findViewById(R.id.tv_way);
        balanceText = findViewById(R.id.ye_money);
        personalCodeLayout = findViewById(R.id.ll_personal_code);
        codeLayout = findViewById(R.id.ll_code);
        barCodeImage = findViewById(R.id.iv_bar_code);
        noText = findViewById(R.id.tv_no);
        enableLayout = findViewById(R.id.ll_enable);
        enableButton = findViewById(R.id.btn_enable);

        // Colours the status bar with the theme's colorPrimary.
        SystemUtils.setStatusBarColorInt(this,
                SystemUtils.getAttrColor(this, androidx.biometric.R.attr.colorPrimary), false);

        personalCodeLayout.setOnClickListener(view -> openPaySettings(view));
        enableButton.setOnClickListener(view -> showPwdDialog(view));

        // A stored value that isn't a decimal long makes Long.parseLong in encodeCode throw; the
        // catch leaves the screen in its not-enabled state.
        try {
            // The empty default means no code has been enabled yet.
            String code = Hawk.get("MER_PAY_CODE", "");

            if( !code.isEmpty() ) {
                showCode(encodeCode(code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // Masks the stored code and appends the masked current time in seconds
    private String encodeCode(String code) {
        // Both halves are printed in decimal and joined with no separator, so their boundary isn't
        // fixed; the time half changes every second, so the shown value reflects the moment
        // showCode ran.
        return
            (""+ (Long.parseLong(code) ^ 0x10f8a9)) +
            (""+ (0x10f8a9 ^ System.currentTimeMillis() / 1000));
    }

    private void openPaySettings(View view) {
        navigateTo(CodeSetPayActivity.class);
    }

    private void showPwdDialog(View view) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(
            (dialog, pwd, type) -> uploadCode(pwd));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void uploadCode(String pwd) {
        rxManager.add(AppModel.getDefault()
                .setUserMQR(pwd)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {

                    @Override
                    protected void onFailure(String errorCode, String message) {

                        // The null check covers a dialog that was never created; the error goes
                        // both into the dialog and into a toast.
                        if( pwdDialog != null ) {
                            pwdDialog.setWorn(message);
                        }
                        showShortToast(message);
                    }

                    @Override
                    protected void onSuccess(TextRsp rsp) {

                        // An empty data string leaves everything unchanged, including the open
                        // dialog.
                        if( !rsp.getData().isEmpty() ) {

                            try {
                                // Stored before display so the next visit shows the code without
                                // asking for the password again.
                                Hawk.put("MER_PAY_CODE", rsp.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            showCode(encodeCode(rsp.getData()));

                            if( pwdDialog != null ) {
                                pwdDialog.dismiss();
                            }
                        }
                    }
                }));
    }

    private void showCode(String code) {
        // Hides the enable panel; nothing here shows it again.
        enableLayout.setVisibility(View.GONE);
        noText.setText(code);
        // Renders the code as a 400 by 400 barcode for barCodeImage; the variable is reused below
        // for the QR bitmap.
        Bitmap qrCode = QrCodeCreator.getInstance().createBarCode(this, code, 400, 400);
        barCodeImage.setImageBitmap(qrCode);

        // Without loaded user status no QR code is drawn and qrCodeImage keeps its layout content.
        if( null != BaseApplication.getUserStatus2() ) {
            // A null head image is treated like an empty one, so both fall back to the bundled
            // avatar.
            String headImage = BaseApplication.getUserStatus2()
                    .getData()
                    .getHeadImage() == null ? "" :
                            BaseApplication.getUserStatus2()
                                    .getData()
                                    .getHeadImage();
            LogUtil.d(className, headImage + "-->");

            if ("".equals(headImage)) {
                qrCode = QrCodeCreator.getInstance().createQrCodeWithLogo(code,
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_my_avatar));
                qrCodeImage.setImageBitmap(qrCode);
            } else {

                // The avatar arrives asynchronously; its corners are rounded with radius 8 before
                // it becomes the QR logo, and a null QR result leaves the image as it was.
                GliderHelper.loadImageBitmap(baseContext, 3, headImage,
                        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                resource = GliderHelper.roundCrop(resource, 8);
                                Bitmap qrCode = QrCodeCreator.getInstance().createQrCodeWithLogo(code, resource);
                                if (qrCode != null) {
                                    qrCodeImage.setImageBitmap(qrCode);
                                }
                            }
                        });
            }
        }
    }
}
