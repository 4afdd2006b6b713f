/*
 * Asks for the current payment PIN and checks it with the server through valPayPwd. On success it
 * hands the entered text back to the caller under the "psw" extra with RESULT_OK and closes. On
 * failure it shows the server's message as a long toast and stays open.
 */
package com.lorvitia.wallet.ui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineVerifyPswActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private ClearEditText originalPwdInput;
    private Button btnOk;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_psw;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout)findViewById(R.id.title);
        originalPwdInput = (ClearEditText)findViewById(R.id.original_pwd);
        btnOk = (Button)findViewById(R.id.btn_ok);

        // Each tap reads the field again and starts a new check.
        btnOk.setOnClickListener(view -> onOkClick(view));
    }

    private void onOkClick(View view) {
        // Whatever is in the field is sent as typed, including an empty string, with no local
        // check first.
        String gpwpwd = originalPwdInput.getText().toString();
        verifyPayPwd(gpwpwd);
    }

    private void verifyPayPwd(String pwd) {
        rxManager.add(
                AppModel.getDefault()
                        .valPayPwd(pwd)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<BaseToken>(baseContext,true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                showLongToast(message);
                            }

                            @Override
                            protected void onSuccess(BaseToken baseToken) {
                                // The lambda captured pwd, so the caller receives exactly the text
                                // that passed the check, even if the field was edited while the
                                // request ran.
                                Intent i = new Intent();
                                i.putExtra("psw",pwd);
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }
                        })
        );
    }
}
