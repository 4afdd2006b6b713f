/*
 * Lets the user confirm their identity before changing their mobile number or email. The screen
 * shows the stored phone or email for the current send channel and lets the user switch channel;
 * OK asks the base class to send a code. The base class may answer with a captcha image through
 * onImageCodeReady, whose dialog sends the request again with the typed code. When setSmsTokenText
 * receives a non-empty token, it passes the contact details, channel, token and target to
 * MineInputCodeActivity. initData must run before any click, because it sets sendType and target.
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
import com.lorvitia.wallet.views.TitleLayout;

import java.io.File;

public class VerifyChangeTelEmail extends BaseRegisterCodeActivity {
    UserStatus userStatus = BaseApplication.getUserStatus2();
    private TitleLayout titleLayout;
    private Button okButton;
    private TextView tipText;
    private TextView telText;
    private TextView switchText;
    private String target;
    private String sendType;//0短信1邮箱
    private SureAndCancelDialog imageCodeDialog;


    /**
     * Redraws the contact line, label and switch link for the current sendType. Any value other
     * than "0" is treated as email. A phone is shown as "+area-phone", so area 86 and phone 123
     * give "+86-123".
     */
    private void refreshContactInfo(){
        String email=userStatus.getData().getEmail();
        // With no stored email there is nothing to switch to, so the link is hidden. Nothing here
        // shows it again.
        if(StringUtil.isEmpty(email)){
            switchText.setVisibility(View.GONE);
        }
        if(sendType.equals("0")){
            String phone=userStatus.getData().getPhone();
            String phoneArea = userStatus.getData().getPhoneArea();
            telText.setText("+"+phoneArea+"-"+phone);
            tipText.setText(getString(R.string.mobile_phone_cap));
            switchText.setText(getString(R.string.send_code_to_email));
        }else{
            telText.setText(email);
            tipText.setText(getString(R.string.email));
            switchText.setText(getString(R.string.send_code_to_tel));
        }
    }

    /**
     * Takes the new channel from SystemUtils instead of flipping it locally, then redraws so the
     * label and link match it.
     */
    private void onSwitchClicked(View view) {
        sendType = SystemUtils.switchSendType();
        refreshContactInfo();
    }


    private void onSubmitClicked(View view) {
        sendCode();
    }
    @Override
    protected void onRefreshData() {

    }
    @Override
    protected void onImageCodeReady(File imagePath) {
        if (imagePath != null) {
            if (imageCodeDialog == null)
                imageCodeDialog = new SureAndCancelDialog(baseContext, R.layout.dialog_image_code);
            TextView   refreshButton=(TextView) imageCodeDialog. getView(R.id.btn_refresh);
            EditText codeInput = (EditText) imageCodeDialog.getView(R.id.content);
            ImageView codeImage = (ImageView) imageCodeDialog.getView(R.id.iv_code);

            imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    String code = codeInput.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        SnackBarUtils.Short(okButton, getString(R.string.enter_verify_code)).show();
                    } else {
                        imageCodeDialog.dismiss();
                        // This sends phone, email, the chosen send type and target together with the
                        // typed image code. The input is cleared afterwards so the next dialog
                        // starts empty.
                        requestSmsCode(getPhone12(), "", getEmail11(), sendType, target,"", code);
                        codeInput.setText("");
                    }
                }
            });
            imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    codeInput.setText("");
                    imageCodeDialog.dismiss();
                }
            });
            // Both the refresh button and a tap on the image restart the send with the chosen
            // channel and target to get a fresh image.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeInput.setText("");
                    sendCode();
                }
            });
            codeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeInput.setText("");
                    sendCode();
                }
            });
            GliderHelper.loadImage(imagePath, codeImage, null);
            // If the dialog is already open, for example after a refresh, only the image changes
            // and it is not shown a second time.
            if (!imageCodeDialog.isShow())
                imageCodeDialog.show();

        }

    }
    @Override
    protected void onCountdownFinished() {

    }
    @Override
    protected void setSmsTokenText(String smsToken) {
        if(!TextUtils.isEmpty(smsToken)){
            Bundle bundle = new Bundle();
            bundle.putString("TEL", getPhone12());
            bundle.putString("EMAIL", getEmail11());
            bundle.putString("SEND_TYPE", sendType);
            bundle.putString("CountryID", getPhoneArea4());
            bundle.putString("smsToken", smsToken);
            bundle.putString("target", target);
            navigateTo(MineInputCodeActivity.class, bundle);
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * The first argument is the phone for channel "0" and the email otherwise. The stored area
     * code is passed either way.
     */
    void sendCode() {
        if(sendType.equals("0")) {
            beginSendCode(getPhone12(),getPhoneArea4(), target);
        }else{
            beginSendCode(getEmail11(),getPhoneArea4(), target);
        }
    }
    public String getEmail11(){
        UserStatus userStatus = BaseApplication.getUserStatus2();
        return userStatus.getData().getEmail();
    }
    public String getPhone12(){
        UserStatus userStatus = BaseApplication.getUserStatus2();
        return userStatus.getData().getPhone();
    }
    public String getPhoneArea4(){
        // Reads the userStatus field captured when the activity was built, while the two getters
        // above fetch the status again.
        return userStatus.getData().getPhoneArea();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_input_phone;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleLayout = this.findViewById(R.id.title);
        tipText = this.findViewById(R.id.tip);
        telText = this.findViewById(R.id.tv_tel);
        okButton = this.findViewById(R.id.btn_ok);
        switchText = this.findViewById(R.id.tv_switch);

        // sendType must be set before refreshContactInfo, which calls equals on it.
        sendType = SystemUtils.getDefaultSendType();
        refreshContactInfo();

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry "target". Any value other than CHANGE_MOBILE gets the
        // change-email title and button text.
        target = bundle.getString("target");
        if(target.equals(AppConstants.CHANGE_MOBILE)){
            titleLayout.setTitle(getString(R.string.change_mobile));
            okButton.setText(getString(R.string.change_mobile));
        }else{
            titleLayout.setTitle(getString(R.string.change_email));
            okButton.setText(getString(R.string.change_email));
        }
        switchText.setOnClickListener(v -> onSwitchClicked(v));
        okButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open captcha dialog so its window is not left attached to a finished activity.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
