/*
 * Starts an email change by sending a verification code to the user's current email through the
 * BaseRegisterCodeActivity flow. The OK button, which is also the base class's send button, calls
 * beginSendCode. When the base class reports an image captcha through onImageCodeReady, a reusable
 * dialog shows it, and confirming sends requestSmsCode with the typed captcha. A non-empty token
 * in setSmsTokenText opens MineInputCodeActivity with the email and send type. Phone and email are
 * read from BaseApplication.getUserStatus2() each time they are needed.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseRegisterCodeActivity;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import java.io.File;

/**
 * 修改邮箱
 */
public class MineChangeEmailActivity extends BaseRegisterCodeActivity {
    TitleLayout titleLayout;
    TextView tipView;
    TextView emailView;
    Button okButton;
    TextView switchView;

    private SureAndCancelDialog imageCodeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_input_phone;
    }

    /**
     * The country ID is empty for this email flow, both here and in the bundle passed to the code
     * screen.
     */
    public String getCountryId() {
        return "";
    }

    public String getPhone4() {
        return BaseApplication.getUserStatus2().getData().getPhone();
    }

    public String getEmail4() {
        return BaseApplication.getUserStatus2().getData().getEmail();
    }

    @Override
    public void initView() {

    }

    /**
     * Send type "1" goes to requestSmsCode and is forwarded to MineInputCodeActivity.
     */
    public String getSendType() {
        return "1";
    }
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                sendCode();
                break;
        }

    }
    void sendCode() {
        beginSendCode(getEmail4(), getCountryId(), AppConstants.CHANGE_EMAIL_CODE_TYPE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        tipView = findViewById(R.id.tip);
        emailView = findViewById(R.id.tv_tel);
        okButton = findViewById(R.id.btn_ok);
        switchView = findViewById(R.id.tv_switch);

        // The base setup runs after the views are bound. If it asks for createSendButton, it then
        // gets the bound button rather than null.
        super.initData(savedInstanceState);

        UserStatus userStatus = BaseApplication.getUserStatus2();
        userStatus.getData().getPhone();
        String email = userStatus.getData().getEmail();
        emailView.setText(email);

        titleLayout.setTitle(getString(R.string.change_email));
        tipView.setText(getString(R.string.email));
        okButton.setText(getString(R.string.change_email));
        okButton.setOnClickListener(this::onClick);

    }

    @Override
    protected void onResume() {
        // The email is re-read on resume, so a change made on later screens shows when the user
        // comes back.
        super.onResume();
        UserStatus userStatus = BaseApplication.getUserStatus2();
        String email = userStatus.getData().getEmail();
        emailView.setText(email);
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected Button createSendButton() {
        return this.okButton;
    }

    @Override
    protected void onCountdownFinished() {
    }

    @Override
    protected void onImageCodeReady(File imageCodePath) {
        new StringBuilder().append("getCodeImageFile: ").append(imageCodePath == null);
            if (imageCodePath != null) {
                // The dialog is created once. Its listeners are set again on each call, replacing
                // the earlier ones.
                if(imageCodeDialog == null) {
                    imageCodeDialog = new SureAndCancelDialog(baseContext,R.layout.dialog_image_code);
                }
                TextView mRefeshView = (TextView) imageCodeDialog.getView(R.id.btn_refresh);
                ImageView codeImageView = (ImageView) imageCodeDialog.getView(R.id.iv_code);
                EditText etCode = (EditText) imageCodeDialog.getView(androidx.biometric.R.id.content);
                imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                    @Override
                    public void onClickSure() {
                        String etCodeStr = etCode.getText().toString();
                        // An empty captcha only shows a snackbar and leaves the dialog open.
                        if (TextUtils.isEmpty(etCodeStr)){
                            SnackBarUtils.Short(okButton,getString(R.string.enter_verify_code)).show();
                        } else {
                            imageCodeDialog.dismiss();
                            // The typed captcha is sent with the current phone and email; the
                            // captcha field is cleared afterwards for the next attempt.
                            requestSmsCode(getPhone4(),"",getEmail4(), getSendType(),AppConstants.CHANGE_EMAIL_CODE_TYPE,"",etCodeStr);

                            etCode.setText("");
                        }
                    }
                    });
                imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                    @Override
                    public void onClickCancel() {
                        etCode.setText("");
                        imageCodeDialog.dismiss();
                    }
                });
                // Tapping refresh or the image itself requests a new captcha through
                // beginSendCode, which calls onImageCodeReady again.
                mRefeshView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etCode.setText("");
                        beginSendCode(getEmail4(), getCountryId(), AppConstants.CHANGE_EMAIL_CODE_TYPE);
                    }
                });
                codeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etCode.setText("");
                        beginSendCode(getEmail4(), getCountryId(), AppConstants.CHANGE_EMAIL_CODE_TYPE);
                    }
                });
                GliderHelper.loadCacheImageDelete(imageCodePath,codeImageView);
                // The dialog is shown only if it is not already showing, so a refresh swaps the
                // image in place.
                if(!imageCodeDialog.isShow())
                    imageCodeDialog.show();
            }
    }
    @Override
    protected void setSmsTokenText(String smsToken) {
        // An empty token leaves the user on this screen.
        if(!TextUtils.isEmpty(smsToken)) {
            Bundle bundle = new Bundle();
            bundle.putString("CountryID", "");
            bundle.putString("EMAIL", getEmail4());
            bundle.putString("SEND_TYPE", getSendType());
            bundle.putString("smsToken",smsToken);

            navigateTo(MineInputCodeActivity.class, bundle);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window is not left attached to a destroyed
        // activity.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
