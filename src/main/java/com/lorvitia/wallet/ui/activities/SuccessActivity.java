/*
 * Shows the outcome of a payment and sends the user back home or to login. initData picks the icon
 * and message from the status extra, posts EVENT_PAYMENT_DONE, calls SystemUtils.ring, wires the
 * back-home link and the title back button, and starts an optional countdown. The link, the title
 * button, the hardware back key and the countdown's end each call goBack, which cancels the timer
 * and then either logs out or finishes every activity except MainActivity. On success it may offer
 * to enable biometrics, limited by a counter stored with Hawk.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

public class SuccessActivity extends BaseActivity {

    private SureAndCancelDialog dialog;

    private TitleLayout titleLayout;

    private ImageView photoImage;

    private TextView nameText;

    private TextView contentText;

    private TextView backHomeText;

    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        photoImage = findViewById(R.id.iv_photo);
        nameText = findViewById(R.id.text_name);
        contentText = findViewById(R.id.tv_content);
        backHomeText = findViewById(R.id.back_home);

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if(bundle != null) {
            // Status "1" is the default when absent; "2" and "3" choose the failure and
            // under-review screens, and any other value leaves the icon and title as the layout
            // defines them.
            String status = bundle.getString("status", "1");
            String content = bundle.getString("content");

            if(content != null) {
                new StringBuilder().append("content: ").append(content);
                contentText.setText(content);
            }

            switch (status) {

                case "1":
                    // Bundle.getString with a default returns that default when "msg" is missing,
                    // so the text comes from "msg", else "massage", else the success string.
                    if(bundle.getString("msg", bundle.getString("massage"))!=null){
                        nameText.setText(bundle.getString("msg", bundle.getString("massage")));
                    }else{
                        nameText.setText(R.string.success);
                    }

                    photoImage.setImageResource(R.mipmap.ic_success);
                    // show_bio defaults to true, so callers must pass false to suppress the
                    // biometric prompt.
                    if (getIntent().getExtras().getBoolean("show_bio", true)) promptBiometric();
                    break;

                case "2":
                    photoImage.setImageResource(R.mipmap.ic_failure);
                    nameText.setText(R.string.fail_text);
                    break;

                case "3":
                    photoImage.setImageResource(R.mipmap.ic_under_review);
                    if(bundle.getString("msg", bundle.getString("massage"))!=null){
                        nameText.setText(bundle.getString("msg", bundle.getString("massage")));
                    }else{
                        nameText.setText(R.string.time_out);
                    }
                    break;
            }
        }// end if bundle != null

        // Posted on every open, even with no extras, so listeners learn that the payment flow
        // ended whatever the status.
        RxHelper.eventBus.post(AppConstants.EVENT_PAYMENT_DONE, null);

        SystemUtils.ring(this, "000000");
        // Adds the underline flag to the link text; setFlags replaces the paint's existing flags,
        // and anti-aliasing is set again right after.
        backHomeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backHomeText.getPaint().setAntiAlias(true);
        backHomeText.setOnClickListener(view -> onBackHomeClick(view));

        titleLayout.setOnBackButtonClickListener(view -> onBackButtonClick(view));

        // The countdown extra is a duration in milliseconds passed straight to CountDownTimer;
        // zero or absent means the screen waits for the user.
        if(getIntent().getIntExtra("countdown", 0) > 0) {
            startCountDown(getIntent().getIntExtra("countdown", 0));
        }
    }

    private void goBack() {
        // Cancelling first stops onFinish from calling goBack a second time after the user has
        // already left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The logout extra decides between ending the session and returning to MainActivity.
        if(getIntent().getBooleanExtra("logout", false)) {
            logout();
        } else {
            ActivityStack.getInstance().finishOthersExcept(MainActivity.class);
        }
    }

    private void promptBiometric() {
        // only prompt if the option is currently disabled
        if(BaseApplication.isBioEnabled()) return;

        // prompt only for first 2 times
        int fre = Hawk.get("BIO_FREQUENCY", 0);
        // Counter trace: a stored 0 shows the tip and stores 1, a stored 1 shows it and stores 2,
        // and from 2 on the method returns early. The count rises whether the user accepts or
        // cancels.
        if (fre >= 2) return;

        showBiometricTip(getString(R.string.whether_enable_fingerprint));
        Hawk.put("BIO_FREQUENCY", ++fre);
    }

    private void logout() {
        // User status and session are cleared before the stack is finished and LoginActivity is
        // opened.
        BaseApplication.saveUserStatus(null);
        BaseApplication.clearSession();

        ActivityStack.getInstance().finishAll();
        navigateTo(LoginActivity.class);
    }

    private void onBackHomeClick(View v) {
        goBack();
    }

    private void onBackButtonClick(View v) {
        goBack();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    private void dismissDialogAndOpenBiometric() {
        dialog.dismiss();
        navigateTo(MineBiometricsSettingsActivity2.class);
    }

    private void showBiometricTip(String tip) {
        // Built once with its listeners and button labels, then reused; only the title text
        // changes per call.
        if(dialog == null) {
            dialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            dialog.setOnClickCancel(() -> dismissDialog());
            dialog.setButtonText(getString(R.string.cancel), getString(R.string.enable));
            dialog.setOnClickSure(() -> dismissDialogAndOpenBiometric());
        }
        TextView textView = (TextView) dialog.getView(R.id.title);
        textView.setText(tip);
        dialog.show();
    }

    @Override
    protected void onRefreshData() {

    }

    protected void startCountDown(int timeout) {
        // A second call reuses the existing timer and restarts it with its original duration,
        // ignoring the new timeout.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String tip = getString(R.string.back_to_homepage);
                    // Integer division truncates, so 4999 ms left shows 4 seconds.
                    backHomeText.setText(tip + " (" + millisUntilFinished / 1000 + getString(R.string.second) + ")");
                }

                @Override
                public void onFinish() {
                    goBack();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so goBack replaces the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
