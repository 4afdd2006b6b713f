/*
 * Lets the user edit their nickname and saves it. The field is prefilled from the cached user
 * status. On confirm, the trimmed text is sent through AppModel.setNickName. On success, the
 * cached status is updated through BaseApplication.saveUserStatus and the screen closes. On
 * failure, a warning appears and onLoadFinished is called.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineSetNicknameActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText nicknameEdit;
    private Button confirmButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        nicknameEdit = (EditText) findViewById(R.id.et_name);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        UserStatus bean = BaseApplication.getUserStatus2();
        // With no cached status the field stays as laid out, and a null nickname is shown as empty
        // text.
        if (bean != null) {
            String userName;
            if (bean.getData().getNickName() == null) {
                userName = "";
            } else {
                userName = bean.getData().getNickName();
            }
            nicknameEdit.setText(userName);
        }
        // The confirm button starts disabled, and the listener watching the nickname field is
        // given that button.
        EditTextChangeListener listener = new EditTextChangeListener(confirmButton);
        listener.setEditText(nicknameEdit);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
        });
    }

    private String getNickname() {
        // Leading and trailing spaces are removed, so "  Ann " is sent and stored as "Ann".
        return nicknameEdit.getText().toString().trim();
    }

    private void onConfirmClick(View view) {
        submitNickname();
    }

    @Override
    protected void onRefreshData() {

    }

    void submitNickname() {
        // The value is read once here, and the anonymous subscriber below can use it because it is
        // final.
        final String nickname = getNickname();
        rxManager.add(AppModel.getDefault()
                .setNickName(nickname)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(confirmButton, msg)
                                .warning()
                                .show();
                        // Only the failure path calls onLoadFinished. The success path shows the
                        // message as both a snackbar and a toast, then finishes.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken result) {
                        SnackBarUtils.Short(confirmButton, result.getRspmsg())
                                .info()
                                .show();
                        showShortToast(result.getRspmsg());
                        // The saved value is the nickname that was sent with the request.
                        // Saving updates the shared status for other screens.
                        UserStatus userStatus = BaseApplication.getUserStatus2();
                        if (userStatus != null) {
                            userStatus.getData().setNickName(nickname);
                            BaseApplication.saveUserStatus(userStatus);
                        }
                        finish();
                    }
                }));
    }
}
