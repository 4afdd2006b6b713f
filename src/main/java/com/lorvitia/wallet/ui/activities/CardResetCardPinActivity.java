/*
 * Sets a new PIN for a bank card with no SMS step. initData binds the password fields and wires
 * the OK button to submitReset. submitReset checks that the new and confirm entries match and that
 * the new one has at least 6 characters, then sends the card id and new PIN. On success the server
 * message is toasted and the screen closes; on failure a snackbar shows the message and the screen
 * stays open.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class CardResetCardPinActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ClearEditText originalPwdInput;
    private ClearEditText newPwdInput;
    private ClearEditText confirmPwdInput;
    private Button okButton;

    public CardResetCardPinActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_card_pin;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        originalPwdInput = (ClearEditText) findViewById(R.id.original_pwd);
        newPwdInput = (ClearEditText) findViewById(R.id.new_password);
        confirmPwdInput = (ClearEditText) findViewById(R.id.confirmPwd);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(view -> onOkClick(view));
    }

    public String getNewPwd() {
        return newPwdInput.getText().toString();
    }

    private void onOkClick(View view) {
        submitReset();
    }

    public String getCardId() {
        // The starting intent must carry extras with a "cardId" string; a missing Bundle makes
        // this line throw.
        return getIntent().getExtras().getString("cardId");
    }

    @Override
    protected void onRefreshData() {
    }

    void submitReset() {
        // The match is checked before the length, so a short entry that also doesn't match reports
        // the mismatch first.
        if (!confirmPwdInput.getText().toString().equals(newPwdInput.getText().toString())) {
            SnackBarUtils.Short(okButton, getString(R.string.different_two_input)).danger().show();
            return;
        }

        // The length rule is a minimum, not an exact count: "12345" is rejected and "1234567"
        // passes.
        if (getNewPwd().length() < 6) {
            new StringBuilder().append("setOk: ").append(getNewPwd());
            new StringBuilder().append("setOk: ").append(getNewPwd().length());

            SnackBarUtils.Short(okButton, getString(R.string.security_password_tip))
                    .danger().show();
            return;
        }

        // Only the card id and new PIN go to resetCardPwd, and the subscription is kept in
        // rxManager.
        rxManager.add(AppModel.getDefault().resetCardPwd(getCardId(), getNewPwd())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, false) {
                    @Override
                    protected void onSuccess(LoginToken data) {
                        showShortToast(data.getRspmsg());
                        finish();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(okButton, msg)
                                .warning().show();
                        onLoadFinished();
                    }
                }));
    }
}
