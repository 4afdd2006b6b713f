/*
 * Starts a reset of the login password. The user types a new password, it is validated, and then
 * an image captcha and a verification code are requested before the data is handed to
 * MineImgSmsCodeActivity. The flow runs through BaseRegisterCodeActivity hooks: onNextClick calls
 * beginSendCode, and onImageCodeReady shows the captcha image in a dialog. The dialog's confirm
 * button calls requestSmsCode with the typed captcha, and setSmsTokenText receives the resulting
 * token and moves on. Phone and email are read from the shared user status rather than typed here.
 * createSendButton gives the base class the Next button, which is also bound to the password field
 * by an EditTextChangeListener.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseRegisterCodeActivity;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import java.io.File;

public class ResetLoginPswActivity extends BaseRegisterCodeActivity {
    private TitleLayout titleLayout;
    private CheckBox visibilityCheck;
    private ClearEditText passwordEdit;
    private Button nextButton;
    /**
     * Set by checkPassword to "1" when the stored phone value passes RegexUtil.isEmail, and to "0"
     * otherwise.
     */
    private String emailType = "0";
    /**
     * Holds the captcha text from the last confirmed image-code dialog. It is forwarded under both
     * IMG_CODE and IMG_CODE_TOKEN.
     */
    private String imgCode;
    private SureAndCancelDialog imageCodeDialog;

    /**
     * When RegexUtil.availablePassword rejects the input, this shows a warning snackbar and
     * returns false, so no code is requested. The email check runs only for a password that has
     * been accepted.
     */
    private boolean checkPassword(String paycode) {
        if (!RegexUtil.availablePassword(paycode)) {
            SnackBarUtils.Short(nextButton, getString(R.string.password_tip)).warning().show();
            return false;
        }

        if (RegexUtil.isEmail(getPhone11())) {
            emailType = "1";
        } else {
            emailType = "0";
        }

        return true;
    }

    private void onNextClick(View view) {
        if (checkPassword(passwordEdit.getText().toString())) {
            // Starts the captcha step with an empty account and IMAGE_CODE_TYPE_RESET. The refresh
            // handlers below pass the phone and SMS_TYPE_RESET instead.
            beginSendCode("", "", AppConstants.IMAGE_CODE_TYPE_RESET);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_login_psw;
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle bundle) {
        // The base class's setup runs before this screen's views are bound.
        super.initData(bundle);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        visibilityCheck = (CheckBox) findViewById(R.id.cb_visibility);
        passwordEdit = (ClearEditText) findViewById(R.id.et_password);

        nextButton = (Button) findViewById(R.id.btn_next);

        new EditTextChangeListener(nextButton).setEditText(passwordEdit);

        visibilityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Routes checkbox changes through setPasswordVisible, so the text transformation
                // and the checkbox's selected state stay in step.
                setPasswordVisible(isChecked);
            }
        });

        nextButton.setOnClickListener(this::onNextClick);
    }

    public void setPasswordVisible(boolean visible) {
        if (visible) { // 设置EditText文本为可见的
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { // 设置EditText文本为隐藏的
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        visibilityCheck.setSelected(visible);
        // Puts the cursor back at the end of the text after the transformation changes.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected Button createSendButton() {
        return nextButton;
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // Navigation happens only when a token arrives; a null token leaves the screen as it is.
        if (smsToken != null) {
            imageCodeDialog.dismiss();
            Bundle passBundle = new Bundle();
            passBundle.putString("TEL", getPhone11());
            passBundle.putString("EMAIL", getEmail10());
            passBundle.putString("smsToken", getSmsToken2());
            passBundle.putInt("TYPE", 5);
            passBundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_RESET);
            passBundle.putString("IMG_CODE", imgCode);
            passBundle.putString("IMG_CODE_TOKEN", imgCode);
            // The new password, which has not yet been submitted, travels to the next screen under
            // KEY_PWD, together with the phone, email, token and captcha text.
            passBundle.putString("KEY_PWD", passwordEdit.getText().toString());
            navigateTo(MineImgSmsCodeActivity.class, passBundle);
        }
    }

    @Override
    protected void onCountdownFinished() {

    }

    @Override
    protected void onImageCodeReady(File file) {
        if (file != null) {
            // The dialog is created once and reused, but its listeners are set again for every new
            // image. Its handlers therefore capture the views of this dialog instance.
            if (imageCodeDialog == null) {
                imageCodeDialog = new SureAndCancelDialog(baseContext, R.layout.dialog_image_code);
            }
            TextView refreshButton = (TextView) imageCodeDialog.getView(R.id.btn_refresh);
            ImageView imageCover = (ImageView) imageCodeDialog.getView(R.id.iv_code);
            EditText imageCodeEdit = (EditText) imageCodeDialog.getView(androidx.biometric.R.id.content);

            imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {

                @Override
                public void onClickSure() {
                    String imgCodeEdit = imageCodeEdit.getText().toString();
                    // An empty captcha keeps the dialog open and only shows a snackbar; no request
                    // is sent.
                    if (TextUtils.isEmpty(imgCodeEdit)) {
                        SnackBarUtils.Short(nextButton, getString(R.string.enter_verify_code)).show();
                    } else {
                        imageCodeDialog.dismiss();
                        imgCode = imgCodeEdit;
                        // The typed captcha is stored in imgCode before the request, so
                        // setSmsTokenText can forward it once the token arrives. The field is
                        // cleared afterwards, so a reopened dialog starts empty.
                        requestSmsCode(getPhone11(), "", getEmail10(), SystemUtils.getDefaultSendType(), AppConstants.SMS_CODE_TYPE_RESET, "", imgCodeEdit);
                        imageCodeEdit.setText("");
                    }
                }
            });

            imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    imageCodeEdit.setText("");
                    imageCodeDialog.dismiss();
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageCodeEdit.setText("");
                    // Both the refresh button and a tap on the image call beginSendCode again.
                    // That path returns here with a new file, and the same dialog is reloaded
                    // instead of a second one opening.
                    beginSendCode(getPhone11(), "", AppConstants.SMS_TYPE_RESET);
                }
            });

            imageCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageCodeEdit.setText("");
                    beginSendCode(getPhone11(), "", AppConstants.SMS_TYPE_RESET);
                }
            });

            GliderHelper.loadImage(file, imageCover, null);

            // Showing the dialog only when it is hidden lets a refreshed image load into the
            // dialog that is already open.
            if (!imageCodeDialog.isShow())
                imageCodeDialog.show();
        }
    }

    public String getPhone11() {
        return BaseApplication.getUserStatus2().getData().getPhone();
    }

    public String getEmail10() {
        return BaseApplication.getUserStatus2().getData().getEmail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed, so its window is
        // not left attached to a finished activity.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
