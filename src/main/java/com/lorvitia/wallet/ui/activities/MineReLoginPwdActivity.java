/*
 * Runs the change-login-password screen. It collects the original, new and confirmation passwords,
 * checks them, and starts the verification-code flow from BaseRegisterCodeActivity with
 * SMS_TYPE_2. When the base class supplies an image code, onImageCodeReady shows a dialog for it
 * and requests the SMS code. When setSmsTokenText receives a token, it opens
 * MineImgSmsCodeActivity with the contact details, token, image code and both passwords.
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
 * Description:  修改登录密码
 */
public class MineReLoginPwdActivity extends BaseRegisterCodeActivity {
    private TitleLayout titleLayout;
    private ClearEditText originalPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText confirmPwdInput;
    private Button okButton;
    private EditTextChangeListener changeListener;
    private SureAndCancelDialog imageCodeDialog;
    /**
     * Holds the last image code the user entered and, with imageCodeToken, is passed on in
     * setSmsTokenText. submitCode-style handling resets imageCodeToken to "".
     */
    private String imageCode;
    private String imageCodeToken;

    private String getConfirmPwd()
    {
        return confirmPwdInput.getText().toString();
    }

    /**
     * Returns "" when there is no cached status or its email is empty.
     */
    private String getEmail6()
    {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        return   userStatus!=null &&!StringUtil.isEmpty(userStatus.getData().getEmail()) ?userStatus.getData().getEmail():"";
    }

    private String getOriginalPwd()
    {
        return originalPwdInput.getText().toString();
    }

    /**
     * Returns "" only when there is no cached status; otherwise the stored phone is returned as
     * is.
     */
    private String getPhone6()
    {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        return userStatus!=null?userStatus.getData().getPhone():"";
    }

    private void onOkClick(View view)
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
        if(imageCodeReady == null){
            return;
        }
          View btnRefreshImageCode;
          ImageView imageCodeView;
          EditText inputCode;
        // The dialog is created once and reused. Its listeners are set again on every call and use
        // the views fetched below.
        if (imageCodeDialog == null){
            imageCodeDialog = new SureAndCancelDialog(context, R.layout.dialog_image_code);
        }
         btnRefreshImageCode = (TextView) imageCodeDialog.getView(R.id.btn_refresh);
         imageCodeView = (ImageView) imageCodeDialog.getView(R.id.iv_code);
         inputCode = (EditText) imageCodeDialog.getView(R.id.content);

        imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
            @Override
            public void onClickSure() {
                // An empty code shows a snackbar and leaves the dialog open. Otherwise the SMS
                // code is requested with the typed code, and the code is kept in imageCode for the
                // next screen.
                String inputText = inputCode.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    SnackBarUtils.Short(okButton, getString(R.string.enter_verify_code)).show();
                    return;
                }
                imageCodeDialog.dismiss();

                requestSmsCode(getPhone6(), "", getEmail6(), SystemUtils.getDefaultSendType(), AppConstants.SMS_TYPE_2, "", inputText);
                imageCodeToken = "";
                imageCode = inputText;
                inputCode.setText("");
            }
        });
        imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
            @Override
            public void onClickCancel() {
                inputCode.setText("");
                imageCodeDialog.dismiss();
            }
        });
        // The refresh button and a tap on the image do the same thing: clear the input and restart
        // the send flow for SMS_TYPE_2.
        btnRefreshImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCode.setText("");

                beginSendCode(getPhone6(), "", AppConstants.SMS_TYPE_2);
            }
        });
        imageCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputCode.setText("");
                        beginSendCode(getPhone6(), "", AppConstants.SMS_TYPE_2);
                    }
                });
        GliderHelper.loadImage(imageCodeReady, imageCodeView, null);
        // Keeps a refreshed image from opening the dialog a second time when it is already
        // showing.
        if (!imageCodeDialog.isShow()) {
            imageCodeDialog.show();
        }
    }

    @Override
    protected void onCountdownFinished() {
        // changeListener exists only after initData, so the null check covers a callback that
        // arrives before it.
        if(changeListener != null){
            changeListener.setCountDown(false);
        }
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // A null token is ignored. Otherwise the countdown state is set and the flow moves to the
        // code-entry screen.
        if(smsToken ==null){
            return;
        }
        if(changeListener != null){
            changeListener.setCountDown(true);
        }
        Bundle bundle= new Bundle();
        bundle.putString("TEL", getPhone6());
        bundle.putString("EMAIL", getEmail6());
        bundle.putString("smsToken", smsToken);
        bundle.putInt("TYPE", 2);
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_2);
        bundle.putString("IMG_CODE", imageCode);
        bundle.putString("IMG_CODE_TOKEN", imageCodeToken);
        // Both passwords are read from the inputs at the moment the token arrives, not when OK was
        // tapped.
        bundle.putString("KEY_PWD", getNewPwd());
        bundle.putString("OLD_PWD", getOriginalPwd());
        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    /**
     * Hands okButton to the base class as its send button.
     */
    @Override
    protected Button createSendButton() {
        return okButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_relogin_pwd;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        originalPwdInput = (ClearEditText) findViewById(R.id.original_pwd);
        newPwdInput = (ClearEditText) findViewById(R.id.new_password);
        confirmPwdInput = (ClearEditText) findViewById(R.id.confirmPwd);
        okButton= (Button) findViewById(R.id.btn_ok);

        titleLayout.setTitle(getString(R.string.modify_login_password));

        // The button starts disabled. EditTextChangeListener is given all three password inputs
        // and the button.
        changeListener = new EditTextChangeListener(okButton);
        changeListener.setEditText(newPwdInput, originalPwdInput, confirmPwdInput);
        okButton.setEnabled(false);
        okButton.setOnClickListener(view-> onOkClick(view));
    }

    /**
     * A mismatch between new and confirmation shows different_two_input; e.g. "abc12345" against
     * "abc1234" stops here. The next check rejects a password for which StringUtil.isNumberLetter
     * returns true, or one shorter than 8 characters. Only after both checks pass does the send
     * flow start.
     */
    void checkAndSubmit()
    {
        if(!getNewPwd().equals(getConfirmPwd())){
            SnackBarUtils.Short(okButton, getString(R.string.different_two_input)).danger().show();
            return;
        }
        if (StringUtil.isNumberLetter(getNewPwd()) || getNewPwd().length() < 8) {
            SnackBarUtils.Short(okButton, getString(R.string.password_tip)).danger().show();
            return;
        }
        beginSendCode(getPhone6(), "", AppConstants.SMS_TYPE_2);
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
