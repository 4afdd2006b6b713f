/*
 * Lets the user set a six-character security password by typing it twice, then moves on to SMS
 * verification built on BaseRegisterCodeActivity. checkAndSubmit checks length and match and calls
 * beginSendCode with SMS_TYPE_PIN_CHECK. The overridden hooks onImageCodeReady, setSmsTokenText
 * and onCountdownFinished handle what comes back. When a captcha image arrives, a dialog collects
 * its code and requestSmsCode is sent with it; once an SMS token arrives, the phone, email,
 * password, token and image code are bundled and passed to MineImgSmsCodeActivity.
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

import java.io.File;

/**
 * 设置支付密码
 */

public class MineSetSecurityPwdActivity extends BaseRegisterCodeActivity {

    private TitleLayout titleLayout;
    private ClearEditText passwordEdit;
    private ClearEditText confirmEdit;
    private Button nextButton;

    private EditTextChangeListener inputChangeListener;
    /**
     * Image code typed in the captcha dialog, kept so setSmsTokenText can pass it on; null until
     * the dialog is confirmed once.
     */
    private String imageCode;
    private String imageCodeToken;
    /**
     * Created on the first captcha and reused; onDestroy dismisses it if it is still showing.
     */
    private SureAndCancelDialog imageCodeDialog;

    /**
     * Both this and getUserPhone return an empty string when no status is stored or the value is
     * empty, so the code requests never receive null for phone or email.
     */
    private String getUserEmail() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus != null && !StringUtil.isEmpty(userStatus.getData().getEmail()))
            return userStatus.getData().getEmail();
        return "";
    }
    private String getPassword() {
        return passwordEdit.getText().toString();
    }
    private String getUserPhone() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus != null && !StringUtil.isEmpty(userStatus.getData().getPhone()))
            return userStatus.getData().getPhone();
        return "";
    }
    private void resetImageCodeInput(EditText editText) {
        editText.setText("");
        imageCodeDialog.dismiss();
    }
    /**
     * Refreshing the captcha, by the button or by tapping the image, calls beginSendCode again
     * with SMS_TYPE_PIN and clears what was typed.
     */
    private void onRefreshCodeClick(EditText editText, View v) {
        beginSendCode(getUserPhone(), "", AppConstants.SMS_TYPE_PIN);
        editText.setText("");
    }
    private void onImageCodeClick(EditText editText, View v) {
        beginSendCode(getUserPhone(), "", AppConstants.SMS_TYPE_PIN);
        editText.setText("");
    }
    private void onNextClick(View view) {
        checkAndSubmit();
    }
    void checkAndSubmit() {
        // The password must be exactly six characters and equal to the confirmation. For example,
        // "123456" twice passes, "12345" shows the length tip, and "123456" with "123457" shows
        // the mismatch tip.
        if (passwordEdit.getText().toString() != null && passwordEdit.getText().toString().length() == 6) {
            if (passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                beginSendCode(getUserPhone(), "", AppConstants.SMS_TYPE_PIN_CHECK);
            } else {
                SnackBarUtils.Short(nextButton, getString(R.string.different_two_input)).danger().show();
            }
        } else {
            SnackBarUtils.Short(nextButton, getString(R.string.security_password_tip)).danger().show();
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onImageCodeReady(File imageFile) {
        // A null file means there is no captcha to show, so the dialog is left as it is.
        if (imageFile == null) return;
        if (imageCodeDialog == null)
            imageCodeDialog = new SureAndCancelDialog(context, R.layout.dialog_image_code);
        TextView refreshButton = (TextView) imageCodeDialog.getView(R.id.btn_refresh);
        ImageView codeImage = (ImageView) imageCodeDialog.getView(R.id.iv_code);
        EditText editText = (EditText) imageCodeDialog.getView(androidx.biometric.R.id.content);
        // Listeners are set again for each captcha so they point at the current dialog views;
        // confirming with an empty field only shows a snackbar and keeps the dialog open.
        imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
            @Override
            public void onClickSure() {
                EditText editText = (EditText) imageCodeDialog.getView(androidx.biometric.R.id.content);
                String imgCode = editText.getText().toString();
                if (TextUtils.isEmpty(imgCode)) {
                    SnackBarUtils.Short(nextButton, getString(R.string.enter_verify_code)).show();
                } else {
                    imageCodeDialog.dismiss();
                    // The image code goes out with SMS_TYPE_PIN and an empty image-code token, and
                    // the token field is cleared to match before setSmsTokenText reads both.
                    requestSmsCode(getUserPhone(), "", getUserEmail(), SystemUtils.getDefaultSendType(), AppConstants.SMS_TYPE_PIN, "", imgCode);
                    imageCodeToken = "";
                    imageCode = imgCode;
                    editText.setText("");
                }
            }
        });

        imageCodeDialog.setOnClickCancel(() -> resetImageCodeInput(editText));
        refreshButton.setOnClickListener(v -> onRefreshCodeClick(editText, v));
        codeImage.setOnClickListener(v -> onImageCodeClick(editText, v));
        GliderHelper.loadImage(imageFile, codeImage, null);
        // Shown only if not already visible, so a refreshed captcha just swaps the image inside
        // the open dialog.
        if (!imageCodeDialog.isShow())
            imageCodeDialog.show();
    }

    @Override
    protected void onCountdownFinished() {
        if (inputChangeListener != null)
            inputChangeListener.setCountDown(false);
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // A null token ends here with no navigation; otherwise the bundle carries the new password
        // under KEY_PWD together with the token, contacts and image code for the next screen.
        if (smsToken == null) return;
        if (inputChangeListener != null)
            inputChangeListener.setCountDown(true);
        Bundle bundle = new Bundle();
        bundle.putString("TEL", getUserPhone());
        bundle.putString("EMAIL", getUserEmail());
        bundle.putString("smsToken", smsToken);
        bundle.putInt("TYPE", 4);
        bundle.putString("KEY_PWD", getPassword());
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_PIN);
        bundle.putString("IMG_CODE", imageCode);
        bundle.putString("IMG_CODE_TOKEN", imageCodeToken);
        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected Button createSendButton() {
        return nextButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_set_security_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleLayout = findViewById(R.id.title);
        passwordEdit = findViewById(R.id.security_password);
        confirmEdit = findViewById(R.id.confirm);
        nextButton = findViewById(R.id.btn_ok);
        // The button starts disabled and inputChangeListener is given both fields; setSmsTokenText
        // and onCountdownFinished switch its countdown flag on and off.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        inputChangeListener = new EditTextChangeListener(nextButton);
        inputChangeListener.setEditText(passwordEdit, confirmEdit);
        nextButton.setOnClickListener(view -> {
            onNextClick(view);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still open before the window goes away avoids a
        // leaked-window error.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
