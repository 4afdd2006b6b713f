/*
 * Lists the security actions. Changing or resetting the login password opens its screen directly,
 * and retrieving the security password opens ResetPinOptionsActivity. Changing the security
 * password first runs MineVerifyPswActivity for a result, and only when that returns RESULT_OK
 * does onActivityResult open MineReSecurityPwdActivity with the extras it sent back.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.settings.MineVerifyPswActivity;
import com.lorvitia.wallet.ui.activities.settings.ResetPinOptionsActivity;
import com.lorvitia.wallet.views.TitleLayout;

/**
 * 安全
 */

public class MineSetPwdActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView modifyLoginPasswordText;
    private TextView resetLoginPasswordText;
    private TextView modifySecurityPasswordText;
    private TextView retrieveSecurityPasswordText;

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100: {
                // The verification screen's extras are forwarded unchanged, so whatever it put in
                // its result intent reaches the change screen.
                navigateTo(MineReSecurityPwdActivity.class, data.getExtras());
                break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_login_password:
                navigateTo(ResetLoginPswActivity.class);
                break;
            case R.id.modify_login_password: {
                navigateTo(MineReLoginPwdActivity.class);
                break;
            }
            case R.id.modify_security_password: {
                // Request code 100 ties this launch to the branch in onActivityResult; a cancelled
                // check opens nothing.
                navigateForResult(MineVerifyPswActivity.class, 100);
                break;
            }
            case R.id.retrieve_security_password: {
                navigateTo(ResetPinOptionsActivity.class);
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_set_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        modifyLoginPasswordText = findViewById(R.id.modify_login_password);
        resetLoginPasswordText = findViewById(R.id.tv_reset_login_password);
        modifySecurityPasswordText = findViewById(R.id.modify_security_password);
        retrieveSecurityPasswordText = findViewById(R.id.retrieve_security_password);
        retrieveSecurityPasswordText.setOnClickListener(this::onClick);
        modifyLoginPasswordText.setOnClickListener(this::onClick);
        modifySecurityPasswordText.setOnClickListener(this::onClick);
        resetLoginPasswordText.setOnClickListener(this::onClick);
    }
}
