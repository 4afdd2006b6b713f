/*
 * Activity base for screens with a verification-code button. initData asks the subclass for that
 * button through findCodeButton and keeps it in codeButton. onDestroy cancels any running
 * CountDownTimer.
 */
package com.lorvitia.wallet.baseview;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;

public abstract class BaseRegistCodeActivity extends BaseActivity {

    private CountDownTimer countDownTimer;
    private String phone = "";

    protected Button codeButton;

    /**
     * Nulls the field after cancelling, so a repeated call does nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected abstract Button findCodeButton();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        codeButton = findCodeButton();
    }
}
