/*
 * Collects a new security password and its confirmation, checks them, and then starts a code
 * request through the BaseRegisterCodeActivity hooks. The next button goes to checkAndNext, which
 * calls beginSendCode only if both fields match and the password is at least 6 characters. When an
 * image file arrives in onImageCodeReady, a dialog asks for the image code and passes it to
 * requestSmsCode. A non-empty token in setSmsTokenText then opens MineImgSmsCodeActivity, which
 * receives the phone, email, image code and the typed new password. The same nextButton is the
 * confirm button and, through createSendButton, the base class's send button.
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
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.button.MaterialButton;

import java.io.File;

public class MineSecurityNewPwdActivity extends BaseRegisterCodeActivity {
    private TitleLayout titleLayout;
    private ClearEditText originalPwdEdit;
    private ClearEditText newPwdEdit;
    private ClearEditText confirmPwdEdit;
    private MaterialButton switchButton;
    /**
     * Package-private, and also returned from createSendButton, so this one button serves both
     * this screen and the base class.
     */
    Button nextButton;

    private SureAndCancelDialog sureDialog;
    /**
     * Set by the image-code dialog's confirm action and later forwarded as IMG_CODE.
     */
    private String imgCode;
    /**
     * Reset to "" each time an image code is confirmed, and forwarded as IMG_CODE_TOKEN.
     */
    private String imgCodeToken;

    /**
     * Kept as a field so the countdown hooks can toggle its countdown flag after initData.
     */
    private EditTextChangeListener changeListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_modify_security_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        originalPwdEdit = (ClearEditText) findViewById(R.id.original_pwd);
        newPwdEdit = (ClearEditText) findViewById(R.id.new_password);
        confirmPwdEdit = (ClearEditText) findViewById(R.id.confirmPwd);
        switchButton = (MaterialButton) findViewById(R.id.btn_switch);
        nextButton = (Button) findViewById(R.id.btn_ok);
        // Runs after every view lookup, so nextButton is already set if the base class calls
        // createSendButton during its own initData.
        super.initData(savedInstanceState);
        changeListener = new EditTextChangeListener(nextButton);
        changeListener.setEditText(newPwdEdit, confirmPwdEdit);
        // Starts disabled; the listener above was given this button for the two password fields.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(v -> {
            onNextClick(v);
        });
    }

    private String getNewPwd() {
        return newPwdEdit.getText().toString();
    }

    private String getConfirmPwd() {
        return confirmPwdEdit.getText().toString();
    }

    /**
     * Returns "" instead of null when there is no cached status or the phone is empty, so requests
     * and the bundle always get a string.
     */
    private String getPhone9() {
        UserStatus bean = BaseApplication.getUserStatus2();
        if (bean != null && !StringUtil.isEmpty(bean.getData().getPhone())) {
            return bean.getData().getPhone();
        }
        return "";
    }

    private String getEmail8() {
        UserStatus bean = BaseApplication.getUserStatus2();
        if (bean != null && !StringUtil.isEmpty(bean.getData().getEmail())) {
            return bean.getData().getEmail();
        }
        return "";
    }

    private void onNextClick(View view) {
        checkAndNext();
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onImageCodeReady(File bitmap) {
        // A null file is ignored. The dialog is built once and reused, and its listeners are set
        // again on every image, so each new set replaces the old one.
        if (bitmap != null) {
            if (sureDialog == null) {
                sureDialog = new SureAndCancelDialog(baseContext, R.layout.dialog_image_code);
            }
            TextView btnRefresh = (TextView) sureDialog.getView(R.id.btn_refresh);
            EditText codeEdit = (EditText) sureDialog.getView(androidx.biometric.R.id.content);
            ImageView imageView = (ImageView) sureDialog.getView(R.id.iv_code);
            // An empty code only shows a hint and leaves the dialog open. Otherwise the code is
            // sent with the phone, the email and the default send type, and it is also kept in
            // imgCode for setSmsTokenText.
            sureDialog.setOnClickSure(() -> {
                String imgCode = codeEdit.getText().toString();
                if (TextUtils.isEmpty(imgCode)) {
                    SnackBarUtils.Short(nextButton, getString(R.string.enter_verify_code)).show();
                } else {
                    sureDialog.dismiss();
                    requestSmsCode(getPhone9(), "", getEmail8(), SystemUtils.getDefaultSendType(), AppConstants.CODE_TYPE_SECURITY, "", imgCode);
                    MineSecurityNewPwdActivity.this.imgCodeToken = "";
                    MineSecurityNewPwdActivity.this.imgCode = imgCode;
                    codeEdit.setText("");
                }
            });
            sureDialog.setOnClickCancel(() -> {
                codeEdit.setText("");
                sureDialog.dismiss();
            });
            // The refresh text and a tap on the image both clear the typed code and restart
            // beginSendCode with the same phone and type as checkAndNext.
            btnRefresh.setOnClickListener(v -> {
                codeEdit.setText("");
                MineSecurityNewPwdActivity.this.beginSendCode(getPhone9(), "", AppConstants.CODE_TYPE_SECURITY);
            });
            imageView.setOnClickListener(v -> {
                codeEdit.setText("");
                MineSecurityNewPwdActivity.this.beginSendCode(getPhone9(), "", AppConstants.CODE_TYPE_SECURITY);
            });
            GliderHelper.loadImage(bitmap, imageView, null);
            // This check keeps the dialog from being shown twice when a refreshed image arrives
            // while it is already open.
            if (!sureDialog.isShow()) {
                sureDialog.show();
            }
        }
    }

    @Override
    protected void onCountdownFinished() {
        if (changeListener != null) {
            changeListener.setCountDown(false);
        }
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // An empty or null token does nothing, so the countdown flag stays as it was and no
        // navigation happens.
        if (TextUtils.isEmpty(smsToken))
            return;
        if (changeListener != null) {
            changeListener.setCountDown(true);
        }
        //跳转到短信验证页面
        Bundle bundle = getIntent().getExtras();
        // Adds to the extras this activity was started with, so whatever the caller passed is
        // forwarded as well.
        bundle.putString("TEL", getPhone9());
        bundle.putString("EMAIL", getEmail8());
        bundle.putString("smsToken", smsToken);
        bundle.putInt("TYPE", 3);
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_SECURITY);
        bundle.putString("IMG_CODE", imgCode);
        bundle.putString("IMG_CODE_TOKEN", imgCodeToken);
        // The password goes as typed, untrimmed, because only the match and length checks were
        // applied.
        bundle.putString("KEY_PWD", getNewPwd());
        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    void checkAndNext() {
        // The match check runs first. For example, "abc" and "abd" show the mismatch message even
        // though both are too short. With "abc12" twice the check passes, but the length is 5,
        // which is less than 6, so the tip is shown instead.
        if (!getNewPwd().equals(getConfirmPwd())) {
            SnackBarUtils.Short(nextButton, getString(R.string.different_two_input)).danger().show();
            return;
        }
        if (getNewPwd().length() < 6) {
            SnackBarUtils.Short(nextButton, getString(R.string.security_password_tip)).danger().show();
            return;
        }

        beginSendCode(getPhone9(), "", AppConstants.CODE_TYPE_SECURITY);
    }

    @Override
    protected Button createSendButton() {
        return nextButton;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sureDialog != null && sureDialog.isShow()) {
            sureDialog.dismiss();
        }
    }
}
