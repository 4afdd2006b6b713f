/*
 * Lets the user change a bank card's password after an SMS check, on top of BaseVerCodeActivity,
 * which sends the code and holds the SMS token. initData binds the views, keeps the OK button
 * disabled and hands it with the three password fields to EditTextChangeListener, and routes the
 * two button taps to sendVerCode and submitReset. sendVerCode asks for a code for the logged-in
 * user's phone and email under the card-password scene. submitReset checks the new password
 * locally, then sends the card id, old password, new password, SMS token and typed code in one
 * request, and closes the screen on success.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseVerCodeActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

/**
 * 重置银行卡密码
 */
public class CardReSetPwdActivity extends BaseVerCodeActivity {

    private TitleLayout titleLayout;
    private ClearEditText originalPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText confirmPwdInput;
    private TextView sendCodeButton;
    private EditText smsCodeInput;
    private Button okButton;


    public CardReSetPwdActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_card_pwd;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        originalPwdInput = (ClearEditText) findViewById(R.id.original_pwd);
        newPwdInput = (ClearEditText) findViewById(R.id.regist_edit_tel);
        confirmPwdInput = (ClearEditText) findViewById(R.id.confirm);
        sendCodeButton = (TextView) findViewById(R.id.tv_sms_send);
        smsCodeInput = (EditText) findViewById(R.id.sms_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        // The listener gets the button and only the three password fields, not the SMS code field,
        // so only those three can affect whether OK becomes enabled; the button starts disabled on
        // the next line.
        EditTextChangeListener listener = new EditTextChangeListener(okButton);
        listener.setEditText(originalPwdInput, newPwdInput, confirmPwdInput);
        okButton.setEnabled(false);
        okButton.setOnClickListener(view -> onOkClick(view));
        sendCodeButton.setOnClickListener(view -> onSendCodeClick(view));
    }


    private String getConfirmPwd() {
        return confirmPwdInput.getText().toString();
    }

    private void onOkClick(View view) {
        submitReset();
    }

    @Override
    protected TextView createSendCodeView() {
        // Gives the base class the same TextView whose tap calls sendVerCode; the field is null
        // until initData has run.
        return sendCodeButton;
    }

    private void onSendCodeClick(View view) {
        sendVerCode();
    }

    void sendVerCode() {
        // If no user status is cached, nothing is requested and the tap does nothing. The
        // arguments go in order: phone, an empty string, email, type "0" and the card-password
        // scene constant.
        UserStatus status = BaseApplication.getUserStatus2();
        if (status != null)
            requestVerCode(status.getData().getPhone(), "", getEmail3(), getVerCodeType(), AppConstants.CARD_PWD_SCENE);
    }

    public String getEmail3() {
        // Reads the user status again instead of using the one sendVerCode checked, so it relies
        // on that status still being non-null.
        return BaseApplication.getUserStatus2().getData().getEmail();
    }

    public String getVerCodeType() {
        return "0";
    }

    public String getCardId() {
        // The starting intent must carry extras with a "cardId" string; without extras getExtras()
        // returns null and this line throws.
        return getIntent().getExtras().getString("cardId");
    }

    public String getOriginalPwd() {
        return originalPwdInput.getText().toString();
    }

    public String getSmsCode() {
        return smsCodeInput.getText().toString();
    }

    @Override
    protected void onRefreshData() {
    }

    /**
     * The checks run in order: exact length 6 first, then a match. For example, "12345" stops at
     * the length snackbar, and "123456" against "123457" stops at the mismatch snackbar. Only
     * input that passes both is sent.
     */
    void submitReset() {
        if (newPwdInput.getText().toString().length() != 6) {
            SnackBarUtils.Short(okButton, getString(R.string.password_length_should_6)).info().show();
            return;
        }
        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            SnackBarUtils.Short(okButton, getString(R.string.different_two_input)).danger().show();
            return;
        }
        // The confirm field is sent as the new password, which equals the new-password field
        // because of the check above. getSmsToken3 is inherited from the base class, and the
        // subscription is kept in rxManager.
        rxManager.add(AppModel.getDefault().mCardPwd(getCardId(), getOriginalPwd(), getConfirmPwd(), getSmsToken3(), getSmsCode())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, false) {
                    @Override
                    protected void onSuccess(LoginToken data) {
                        showShortToast(data.getRspmsg());
                        finish();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure the server message is shown as a warning snackbar and the
                        // screen stays open for another try.
                        SnackBarUtils.Short(okButton, msg).warning().show();
                        onLoadFinished();
                    }
                }));
    }

    @Override
    protected boolean isUsingASmsCode() {
        // Tells the base class that this screen uses an SMS code.
        return true;
    }
}
