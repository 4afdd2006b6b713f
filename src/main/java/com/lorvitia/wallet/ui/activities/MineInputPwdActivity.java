/*
 * Checks a typed password with the server before the user changes the account's email or phone,
 * then opens MineNewEmailActivity or MineNewPhoneActivity. A button click runs validatePwd, and
 * its success calls goToNextStep. When the incoming extras carry an smsCode, goToNextStep first
 * makes a verPhone call with that code, the smsToken extra and the password, and navigates only if
 * that succeeds. The SEND_TYPE extra picks both the title and the next screen: "1" means email,
 * anything else means phone. The extras read here are passed on with KEY_PWD added, so smsCode and
 * smsToken reach the next screen as well.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineInputPwdActivity extends BaseActivity {

    private Button okButton;
    private EditText pwdEditText;
    private TitleLayout titleLayout;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_input_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        pwdEditText = findViewById(R.id.et_pwd);
        okButton = findViewById(R.id.btn_ok);
        // okButton is bound to the password field through EditTextChangeListener and is disabled
        // just below, so the password check can run only once that listener enables the button.
        new EditTextChangeListener(okButton).setEditText(pwdEditText);

        okButton.setText(R.string.next);
        okButton.setEnabled(false);
        okButton.setOnClickListener(view -> {
            validatePwd(pwdEditText.getText().toString());});

        Bundle bundle = getIntent().getExtras();
        // Starts empty so that an intent without extras keeps the layout's own title; only "1"
        // switches the title to the email one.
        String sendType = "";
        if (bundle != null)
        {
            sendType = bundle.getString("SEND_TYPE");
        }
        if (sendType.equals("1"))
            titleLayout.setTitle(getString(R.string.set_email));
    }



    public String getInputPwd()
    {
        return pwdEditText.getText().toString();
    }

    /**
     * Returns the SEND_TYPE extra; goToNextStep compares it with "1" to choose the email screen
     * over the phone screen.
     */
    public String getSendType()
    {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString("SEND_TYPE");
    }

    /**
     * Runs only after valPayPwd succeeds. With an empty smsCode extra it navigates at once;
     * otherwise it first confirms that code and the smsToken extra together with the password
     * through verPhone, and navigates only on success.
     */
    private void goToNextStep()
    {
        if (StringUtil.isEmpty(getSmsCode()))
        {
            Bundle bundle = getIntent().getExtras();
            // KEY_PWD carries the typed password to the next screen, where MineNewPhoneActivity
            // sends it to updatePhone.
            bundle.putString("KEY_PWD", getInputPwd());

            if (getSendType().equals("1"))
            {
                //email
                navigateTo(MineNewEmailActivity.class, bundle);
            }
            else {
                //phone
                navigateTo(MineNewPhoneActivity.class, bundle);
            }

            return;
        }


        // On failure the server message is shown and nothing navigates, so the user stays here and
        // can press the button again.
        RxHelper.add(AppModel.getDefault().verPhone(getInputPwd(), getSmsToken(),getSmsCode())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(okButton, msg).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        showShortToast(loginToken.getRspmsg());
                        // Same forwarding as the branch without a code: the extras plus KEY_PWD go
                        // to the email screen for SEND_TYPE "1" and to the phone screen otherwise.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putString("KEY_PWD", getInputPwd());

                        if (getSendType().equals("1"))
                        {
                            //email
                            navigateTo(MineNewEmailActivity.class, bundle);
                        }
                        else {
                            //phone
                            navigateTo(MineNewPhoneActivity.class, bundle);
                        }
                    }


                }));
    }


    /**
     * Sends the typed password to valPayPwd; a failure shows the server message in a danger
     * snackbar, and a success hands over to goToNextStep.
     */
    private void validatePwd(String pwd)
    {
        RxHelper.add(AppModel.getDefault().valPayPwd(pwd)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(okButton, msg).danger().show();
                    }

                    @Override
                    protected void onSuccess(BaseToken token) {
                        goToNextStep();

                    }


                }));

    }

    /**
     * Returns the smsCode extra, or an empty string when there are no extras; an empty value makes
     * goToNextStep skip verPhone.
     */
    public String getSmsCode()
    {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            return bundle.getString("smsCode");
        }


        return "";
    }

    /**
     * Returns the smsToken extra, or an empty string when there are no extras; it is sent to
     * verPhone along with getSmsCode.
     */
    public String getSmsToken()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            return bundle.getString("smsToken");
        }
        return "";

    }

}
