/*
 * Runs the change-security-password screen, following the same verification-code flow as the
 * login-password screen but with SMS_TYPE_1 and TYPE 1. The old password comes from the starting
 * intent's "psw" extra, not from an input field. Only the new and confirmation inputs are watched,
 * and the only check before sending is that they match. The image-code dialog callbacks are
 * delegated to private helper methods.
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

/**
 * 修改安全密码
 */
public class MineReSecurityPwdActivity extends BaseRegisterCodeActivity  {
    private TitleLayout titleLayout;
    private ClearEditText originalPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText confirmPwdInput;
    private MaterialButton switchButton;
    private Button okButton;
    private EditTextChangeListener changeListener;
    private SureAndCancelDialog imageCodeDialog;
    private String imageCode;
    private String imageCodeToken;


    private String getConfirmPwd()
    {
        return confirmPwdInput.getText().toString();
    }

    private String getEmail7()
    {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        return   userStatus!=null &&!StringUtil.isEmpty(userStatus.getData().getEmail()) ?userStatus.getData().getEmail():"";
    }

    private String getOldPwd()
    {
        // Read from the "psw" extra of the launching intent. originalPwdInput is not consulted.
        return getIntent().getExtras().getString("psw");
    }

    private String getPhone8()
    {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        // Returns "" when there is no cached status or its phone is empty.
        return userStatus!=null &&!StringUtil.isEmpty(userStatus.getData().getPhone()) ?userStatus.getData().getPhone():"";
    }

    /**
     * An empty code shows a snackbar and leaves the dialog open. Otherwise the dialog closes, the
     * SMS code is requested with SMS_TYPE_1, and the code is kept for setSmsTokenText.
     */
    private void submitCode(EditText inputCode) {
        String code = inputCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            SnackBarUtils.Short(okButton, getString(R.string.enter_verify_code)).show();
            return;
        }
        imageCodeDialog.dismiss();
        requestSmsCode(getPhone8(), "", getEmail7(), SystemUtils.getDefaultSendType(), AppConstants.SMS_TYPE_1, "", code);
        imageCodeToken = "";
        imageCode = code;
        inputCode.setText("");
    }

    private void cancelImageCode(EditText inputCode) {
        inputCode.setText("");
        imageCodeDialog.dismiss();
    }


    /**
     * Clears the input and restarts the send flow.
     */
    private void refreshImageCode(EditText inputCode, View v) {
        inputCode.setText("");
        beginSendCode(getPhone8(), "", AppConstants.SMS_TYPE_1);
    }

    /**
     * Besides restarting the send flow, marks the current image file for deletion when the JVM
     * exits.
     */
    private void reloadImageCode(EditText inputCode, File imageCode, View image) {
        inputCode.setText("");
        imageCode.deleteOnExit();
        beginSendCode(getPhone8(), "", AppConstants.SMS_TYPE_1);
    }

    private void onOkClick(View unused)
    {
        checkAndSubmit();
    }

    private String getNewPwd()
    {
        return newPwdInput.getText().toString();
    }


    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onImageCodeReady(File imageCodeReady) {

        // A null file means no image code is available, so no dialog is shown.
        if(imageCodeReady==null){
            return;
        }
        TextView btnRefreshImageCode;
        ImageView imageCode;
        EditText inputCode;
        // The dialog is created once; its callbacks are bound again on each call to the helpers,
        // using this call's file and input view.
        if (imageCodeDialog==null){
            imageCodeDialog = new SureAndCancelDialog(context, R.layout.dialog_image_code);
        }

        btnRefreshImageCode = imageCodeDialog.getView(R.id.btn_refresh);
        imageCode = imageCodeDialog.getView(R.id.iv_code);
        inputCode = (EditText) imageCodeDialog.getView(R.id.content);
        imageCodeDialog.setOnClickSure(() -> submitCode(inputCode));
        imageCodeDialog.setOnClickCancel(() -> cancelImageCode(inputCode));
        btnRefreshImageCode.setOnClickListener(v -> refreshImageCode(inputCode,v));
        imageCode.setOnClickListener(v -> reloadImageCode(inputCode, imageCodeReady, v));

        GliderHelper.loadImage(imageCodeReady, imageCode, null);
        // Keeps a refreshed image from opening the dialog a second time when it is already
        // showing.
        if (!imageCodeDialog.isShow()) {
            imageCodeDialog.show();
        }
    }

    @Override
    protected void onCountdownFinished() {
        if(changeListener != null){
            changeListener.setCountDown(false);
        }
    }

    @Override
    protected void setSmsTokenText(String smsToken) {

        // A null token is ignored. Otherwise the countdown state is set and the values collected
        // so far are forwarded.
        if(smsToken ==null){
            return;
        }
        if(changeListener != null){
            changeListener.setCountDown(true);
        }
        Bundle bundle= new Bundle();
        bundle.putString("TEL", getPhone8());
        bundle.putString("EMAIL", getEmail7());
        bundle.putString("smsToken", smsToken);
        bundle.putInt("TYPE", 1);
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_1);
        bundle.putString("IMG_CODE", imageCode);
        bundle.putString("IMG_CODE_TOKEN", imageCodeToken);
        bundle.putString("KEY_PWD", getNewPwd());
        // Sends the intent-supplied old password, not a typed one.
        bundle.putString("OLD_PWD", getOldPwd());
        navigateTo(MineImgSmsCodeActivity.class, bundle);

    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected Button createSendButton() {
        return okButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_modify_security_pwd;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        originalPwdInput = (ClearEditText) findViewById(R.id.original_pwd);
        newPwdInput = (ClearEditText) findViewById(R.id.new_password);
        confirmPwdInput = (ClearEditText) findViewById(R.id.confirmPwd);
        switchButton = (MaterialButton) findViewById(R.id.btn_switch);
        okButton = (Button) findViewById(R.id.btn_ok);

        // Runs after the views are bound, so okButton is already set when the base setup runs.
        super.initData(savedInstanceState);

        changeListener = new EditTextChangeListener(okButton);
        // Only the new and confirmation inputs are registered; originalPwdInput is not watched.
        changeListener.setEditText(newPwdInput, confirmPwdInput);
        okButton.setEnabled(false);
        titleLayout.setTitle(getString(R.string.modify_security_password));

        okButton.setOnClickListener(view -> onOkClick(view));

    }

    /**
     * Checks only that the new and confirmation passwords are equal; there is no length or
     * character rule here.
     */
    void checkAndSubmit()
    {
        if(!getNewPwd().equals(getConfirmPwd())){
            SnackBarUtils.Short(okButton, getString(R.string.different_two_input)).danger().show();
            return;
        }
        beginSendCode(getPhone8(), "", AppConstants.SMS_TYPE_1);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an image-code dialog that is still open when the screen is destroyed.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
