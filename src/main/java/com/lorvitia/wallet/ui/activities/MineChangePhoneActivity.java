/*
 * Starts a phone-number change by sending a verification code for the phone already on the
 * account. Tapping OK calls the base class's beginSendCode. When the base class delivers an
 * image-code file, a dialog asks for that code, and the entry is passed to requestSmsCode. When
 * the base class then supplies a non-empty SMS token, the screen moves to MineInputCodeActivity
 * with the phone, email, area code and token. The phone and email are read fresh from
 * BaseApplication on each call, while the area code and the displayed number come from the
 * userStatus field.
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

public class MineChangePhoneActivity extends BaseRegisterCodeActivity {

    private TitleLayout titleLayout;
    private TextView tipView;
    private TextView telView;
    private Button okButton;
    private TextView switchView;
    private SureAndCancelDialog dialog;

    /**
     * Gives the base class the OK button to use as its send button. okButton is only assigned in
     * initData, so it is null before that runs.
     */
    @Override
    protected Button createSendButton() {
        return okButton;
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Uses the stored phone and area code with the change-phone SMS type. The refresh button and a
     * tap on the image repeat the same call.
     */
    void sendVerificationCode() {
        beginSendCode(getPhone5(), getPhoneArea3(), AppConstants.SMS_TYPE_CHANGE_PHONE);
    }

    @Override
    protected void onResume() {
        // Redraws the number every time the screen comes back, using the userStatus field. For
        // example, area "1" and phone "5550100" show as "+1-5550100".
        super.onResume();
        String telNumber = userStatus.getData().getPhone();
        String phoneCode = userStatus.getData().getPhoneArea();
        telView.setText("+" + phoneCode + "-" + telNumber);

    }

    private void onOkClick(View view) {
        sendVerificationCode();
    }

    @Override
    protected void onImageCodeReady(File file) {
        // A null file does nothing. The dialog is created once and then reused. Its listeners are
        // set again on every call, and each one captures the views of that dialog.
        if (file != null) {
            if (dialog == null) {
                dialog = new SureAndCancelDialog(context, R.layout.dialog_image_code);
            }
            TextView refreshButton = (TextView) dialog.getView(R.id.btn_refresh);
            ImageView codeImage = (ImageView) dialog
                    .getView(R.id.iv_code);
            EditText codeEdit = (EditText) dialog.getView(R.id.content);

            dialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    String code = codeEdit.getText().toString();
                    // If the entry is empty, a snackbar appears on the OK button and the dialog
                    // stays open so the user can type the code.
                    if (TextUtils.isEmpty(code)) {
                        SnackBarUtils.Short(okButton, getString(R.string.enter_verify_code))
                                .show();
                    } else {
                        dialog.dismiss();
                        // send code.
                        requestSmsCode(getPhone5(), "",
                                getEmail5(),
                                "0",
                                AppConstants.SMS_TYPE_CHANGE_PHONE, "",
                                code);
                        // Clears the field after sending, so a reused dialog opens blank next
                        // time.
                        codeEdit.setText("");
                    }
                }
            });

            dialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    codeEdit.setText("");
                    dialog.dismiss();
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeEdit.setText("");
                    // Clears the old entry and runs the same send flow as the OK button, which can
                    // call this method again with a new file.
                    beginSendCode(getPhone5(), getPhoneArea3(), AppConstants.SMS_TYPE_CHANGE_PHONE);


                }
            });
            codeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeEdit.setText("");
                    beginSendCode(getPhone5(), getPhoneArea3(), AppConstants.SMS_TYPE_CHANGE_PHONE);

                }
            });
            GliderHelper.loadImage(file, codeImage, null);

            // If a refresh arrives while the dialog is already open, the new image goes into that
            // dialog without calling show a second time.
            if (!dialog.isShow()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCountdownFinished() {

    }

    @Override
    protected boolean shouldUseASmsCode() {
        return true;
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // A null or empty token means no navigation happens. SEND_TYPE is "0", the same value that
        // requestSmsCode is given.
        if (!TextUtils.isEmpty(smsToken)) {
            Bundle bundle = new Bundle();
            bundle.putString("TEL", getPhone5());
            bundle.putString("EMAIL",getEmail5());
            bundle.putString("SEND_TYPE", "0");
            bundle.putString("CountryID", getPhoneArea3());
            bundle.putString("smsToken", smsToken);
            navigateTo(MineInputCodeActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_input_phone;
    }

    /**
     * Read once, when the activity instance is created. onResume and getPhoneArea3 use this
     * snapshot, while initData declares its own local with the same name.
     */
    UserStatus userStatus = BaseApplication.getUserStatus2();
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        tipView = (TextView) findViewById(R.id.tip);
        telView = (TextView) findViewById(R.id.tv_tel);
        okButton = (Button) findViewById(R.id.btn_ok);
        switchView = (TextView) findViewById(R.id.tv_switch);

        UserStatus userStatus = BaseApplication.getUserStatus2();
        String telNumber = userStatus.getData().getPhone();
        String phoneCode = userStatus.getData().getPhoneArea();
        telView.setText("+"+phoneCode+"-"+telNumber);

        // The OK listener is set here, so taps only work once initData has run.
        okButton.setOnClickListener(this::onOkClick);
    }

    /**
     * The area code comes from the userStatus snapshot. getPhone5 and getEmail5, in contrast,
     * query BaseApplication again on every call.
     */
    public String getPhoneArea3(){
        String phoneAres = userStatus.getData().getPhoneArea();
        return phoneAres;
    }public String getPhone5(){
        String phone = BaseApplication.getUserStatus2().getData().getPhone();
        return phone;
    }
    public String getEmail5(){
        String email = BaseApplication.getUserStatus2().getData().getEmail();
        return email;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before the activity goes away, because Android
        // reports a leaked window for a dialog that outlives its activity.
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }
}
