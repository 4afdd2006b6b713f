/*
 * Consent screen for authorization: it shows the signed-in user's nickname and avatar and offers
 * allow and cancel buttons. initData binds the views, swaps the back button for a close icon,
 * wires both buttons and then calls showUserInfo. Cancel finishes without setting a result, so the
 * caller receives RESULT_CANCELED. Allow goes through authorizeAndReturn to returnAuthResult,
 * which sends nickname and avatar extras back with RESULT_OK.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.views.TitleLayout;

public class OAuthActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private ImageView appIconView;
    private TextView appNameTv;
    private TextView contentTv;
    private ImageView avatarView;
    private TextView nicknameTv;
    private AppCompatButton allowButton;
    private AppCompatButton cancelButton;

    /**
     * Reads the user from BaseApplication.getUserStatus2 and needs its data object to be present;
     * Glide loads the head image, center-cropped, into avatarView.
     */
    private void showUserInfo() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        nicknameTv.setText(userStatus.getData().getNickName());
        Glide.with(this).load(userStatus.getData().getHeadImage()).centerCrop().into(avatarView);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onAllowClick(View view) {
        authorizeAndReturn();
    }

    private void returnAuthResult() {
        String displayName = "ll";
        String logoUrl = "ll";

        // The extras use the keys "nickname" and "avatar", the same keys OAuthWebActivity returns,
        // so a caller can read either screen's result the same way.
        Bundle bundle = new Bundle();
        bundle.putString("nickname", displayName);
        bundle.putString("avatar", logoUrl);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void authorizeAndReturn() {
        returnAuthResult();
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oauth;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        appIconView = (ImageView) findViewById(R.id.iv_icon);
        appNameTv = (TextView) findViewById(R.id.tv_app_name);
        contentTv = (TextView) findViewById(R.id.tv_content);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameTv = (TextView) findViewById(R.id.tv_nickname);
        allowButton = (AppCompatButton) findViewById(R.id.btn_allow);
        cancelButton = (AppCompatButton) findViewById(R.id.btn_cancel);

        titleLayout.setBackButton(R.drawable.ic_close);

        // 设置按钮点击监听器
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        allowButton.setOnClickListener(v -> onAllowClick(v));
        // Runs last, once every view it writes to has been bound.
        showUserInfo();
    }

}
