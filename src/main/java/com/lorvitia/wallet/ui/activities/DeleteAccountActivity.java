/*
 * Runs the account-deletion confirmation on top of BaseRegisterCodeActivity's code-sending flow.
 * Tapping the confirm button opens a tip dialog, and confirming it calls beginSendCode with the
 * delete-account type. When an image code file arrives through onImageCodeReady, a reused dialog
 * shows the image and collects the typed code, which requestSmsCode sends along with the user's
 * phone and email. When setSmsTokenText receives a non-empty token, the phone, email, token and
 * image code are bundled and the user moves on to MineImgSmsCodeActivity.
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
import com.lorvitia.wallet.views.SureAndCancelDialog;

import java.io.File;

public class DeleteAccountActivity extends BaseRegisterCodeActivity {

    /**
     * Built on the first showTipDialog call and then reused, so its cancel and sure handlers are
     * bound only once.
     */
    private SureAndCancelDialog tipDialog;
    private SureAndCancelDialog imageCodeDialog;

    private String imageCodeToken;
    /**
     * Holds the last code the user typed, so that setSmsTokenText can still forward it after the
     * token arrives.
     */
    private String imageCode;
    private Button confirmButton;

    private void dismissTipDialog() {
        this.tipDialog.dismiss();
    }

    private void confirmDeleteAccount() {
        tipDialog.dismiss();
        // Starts the delete-account send with the phone and an empty second argument; the image
        // code dialog only appears later, when onImageCodeReady is invoked.
        beginSendCode(getUserPhone(), "", AppConstants.DELETE_ACCOUNT_TYPE);
    }

    private void showTipDialog(String tip) {
        if (this.tipDialog == null) {
            this.tipDialog = new SureAndCancelDialog(this.baseContext, R.layout.dialog_tip_sure);
            this.tipDialog.setOnClickCancel(() -> dismissTipDialog());
            this.tipDialog.setOnClickSure(() -> confirmDeleteAccount());
        }
        ((TextView) this.tipDialog.getView(R.id.title)).setText(tip);
        this.tipDialog.show();
    }

    private String getUserPhone() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        // Returns an empty string rather than null when no status is loaded or the phone is blank,
        // so callers can pass the result straight into requests and bundles.
        if (userStatus == null || StringUtil.isEmpty(userStatus.getData().getPhone())) {
            return "";
        }
        return userStatus.getData().getPhone();
    }

    private String getUserEmail() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        // Uses the same empty-string fallback as getUserPhone, applied to the email.
        if (userStatus == null || StringUtil.isEmpty(userStatus.getData().getEmail())) {
            return "";
        }
        return userStatus.getData().getEmail();
    }

    private void onDeleteClick(View view) {
        showTipDialog(getString(R.string.delete_account_hint_1));
    }

    private void cancelImageCode(EditText editText) {
        editText.setText("");
        this.imageCodeDialog.dismiss();
    }

    private void verifyImageCode(EditText editText) {
        String imageCode = editText.getText().toString();
        // An empty entry keeps the dialog open and shows a short snackbar anchored on the confirm
        // button, and no request is sent.
        if (TextUtils.isEmpty(imageCode)) {
            SnackBarUtils.Short(this.confirmButton, getString(R.string.enter_verify_code)).show();
            return;
        }
        this.imageCodeDialog.dismiss();
        // Sends both the phone and the email with the image code. The token field is then cleared
        // and the typed code is kept for the next screen. Finally the input is emptied, so a later
        // reopening of the dialog starts blank.
        requestSmsCode(getUserPhone(), "", getUserEmail(), SystemUtils.getDefaultSendType(), AppConstants.DELETE_ACCOUNT_TYPE, "", imageCode);
        this.imageCodeToken = "";
        this.imageCode = imageCode;
        editText.setText("");
    }

    private void reloadImageCodeFile(EditText editText, File file, View view) {
        editText.setText("");
        // Unlike refreshImageCode, tapping the image itself also marks the current file for
        // deletion at JVM exit before it asks for a new image code.
        file.deleteOnExit();
        beginSendCode(getUserPhone(), "", AppConstants.IMAGE_CODE_TYPE);
    }

    private void refreshImageCode(EditText editText, View view) {
        editText.setText("");
        beginSendCode(getUserPhone(), "", AppConstants.IMAGE_CODE_TYPE);
    }

    @Override
    protected void onImageCodeReady(File file) {
        // A null file is ignored, and any dialog that is already open stays as it is.
        if (file != null) {
            if (this.imageCodeDialog == null) {
                this.imageCodeDialog = new SureAndCancelDialog(this.baseContext, R.layout.dialog_image_code);
            }
            TextView textView = (TextView) this.imageCodeDialog.getView(R.id.btn_refresh);
            ImageView imageView = (ImageView) this.imageCodeDialog.getView(R.id.iv_code);
            EditText editText = (EditText) this.imageCodeDialog.getView(R.id.content);
            // The listeners are rebound on every call so that the image click handler captures the
            // newest file, while the dialog itself is built only once.
            this.imageCodeDialog.setOnClickSure(() -> verifyImageCode(editText));
            this.imageCodeDialog.setOnClickCancel(() -> cancelImageCode(editText));
            textView.setOnClickListener(view -> refreshImageCode(editText, view));
            imageView.setOnClickListener(view -> reloadImageCodeFile(editText, file, view));
            GliderHelper.loadImage(file, imageView, null);
            // When a refresh delivers a new file while the dialog is already open, only the image
            // is reloaded and show is not called again.
            if (!this.imageCodeDialog.isShow()) {
                this.imageCodeDialog.show();
            }
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onCountdownFinished() {

    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // A null or empty token does nothing, so the screen stays put until a usable token
        // arrives.
        if (smsToken == null || smsToken.equals("")) {
            return;
        }
        getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("TEL", getUserPhone());
        bundle.putString("EMAIL", getUserEmail());
        bundle.putString("smsToken", smsToken);
        bundle.putInt("TYPE", 6);
        bundle.putString("SMS_TYPE", AppConstants.DELETE_ACCOUNT_TYPE);
        bundle.putString("IMG_CODE", this.imageCode);
        bundle.putString("IMG_CODE_TOKEN", this.imageCodeToken);
        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override

    public void initView() {

    }

    @Override

    public void initData(Bundle bundle) {

    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected Button createSendButton() {
        // Hands the delete button to the base class, which makes the same button both the delete
        // trigger and the send button.
        return confirmButton;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.confirmButton = (Button) findViewById(R.id.btn_ok);
        this.confirmButton.setText(R.string.confirm_delete);
        // A tap only opens the tip dialog; no code is sent until the user confirms inside that
        // dialog.
        this.confirmButton.setOnClickListener(view -> onDeleteClick(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an image code dialog that is still showing, so it is not left attached to the
        // destroyed activity.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
