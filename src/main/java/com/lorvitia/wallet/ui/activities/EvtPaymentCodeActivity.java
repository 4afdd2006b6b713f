/*
 * Shows a payment code screen and runs a periodic refresh while it is visible. initData reads the
 * sym_id extra as an integer and wires the back button. onResume starts a daemon Timer that fires
 * at once and then every 60000 ms, each time interrupting the previous worker thread and starting
 * a new one on qrRefreshTask; onPause cancels the timer and onDestroy interrupts the last thread.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.WalletBean;
import com.lorvitia.wallet.utils.WalletEditor;

import java.util.Timer;
import java.util.TimerTask;

public class EvtPaymentCodeActivity extends BaseActivity {
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView qrCodeImage;
    private TextView moneyText;
    private WalletBean wallet = WalletEditor.getDefaultWallet();
    private int symId = 0;
    private Thread refreshThread;
    private Timer expiryTimer;

    private void onBackClick(View view) {
        goBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evt_pay_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.rl_title_bar);
        backButton = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        moneyText = findViewById(R.id.money);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is a string parsed with Integer.valueOf, so a missing or non-numeric
            // sym_id throws NumberFormatException.
            symId = Integer.valueOf(extras.getString("sym_id"));
        }

        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onRefreshData() {

    }

    public void goBack() {
        finish();
    }

    /**
     * Posts an empty action to the UI thread, so each run changes no view.
     */
    private Runnable qrRefreshTask = new Runnable() {

        @Override
        public void run() {
            runOnUiThread(() -> {
                // nothing is redrawn
            });
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Nulled after cancel because a cancelled Timer cannot schedule again; onResume builds a
        // new one.
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created so the first timer tick has a thread to interrupt; this one is never started.
        refreshThread = new Thread(qrRefreshTask);

        // true makes the timer thread a daemon, so it does not keep the process alive.
        expiryTimer = new Timer(true);
        expiryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshThread.interrupt();
                refreshThread = new Thread(qrRefreshTask);
                refreshThread.start();
            }
        }, 0, 60000);
    }
}
