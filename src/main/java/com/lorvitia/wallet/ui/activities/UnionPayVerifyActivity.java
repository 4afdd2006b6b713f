/*
 * Verifies an SMS code to enable UnionPay mobile payment for the enrolment in the "EnrolId" extra.
 * initData wires the views and starts a 60-second resend countdown, and the resend button calls
 * sendOtp, which restarts the countdown on success. Verify requires at least six characters, then
 * calls checkOtp. When the Hawk "HCE" flag is set, checkOtp first fetches the HCE SDK properties
 * and sends them with the code. After a successful check it provisions the card with the SDK
 * before asking the server to activate the token. Activation always ends on SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CheckOtp;
import com.lorvitia.wallet.entity.EnrolId;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;

import schedulers.RxSchedulers;

import rx.Subscription;

public class UnionPayVerifyActivity extends BaseActivity {

    private Button regButton;
    private TitleLayout titleLayout;
    private AppCompatButton backButton;
    private EditText smsCodeEdit;
    private CountDownTimer countDownTimer;
    private TextView backTextView;
    private TextView tipView;
    private TextView telView;
    /**
     * SDK properties sent with the OTP check. They start as null and are set only when the HCE
     * branch fetches them.
     */
    String hceProperties = null;
    /**
     * Set in checkOtp from the device's NFC system feature.
     */
    boolean nfcAvailable;

    /**
     * Asks the server to move the token to "ACTIVATE". Success and failure both open
     * SuccessActivity with status "1"; only the message differs (the server reply or the error
     * description).
     */
    private void requestTokenActivation(String enrolID, String tokenId ) {
        Subscription subscription = AppModel.getDefault().unionPayTokenState(enrolID, "ACTIVATE",
                        tokenId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, isRefresh) {
                    @Override
                    protected void onFailure(String code, String desc) {
                        Bundle loginBundle = new Bundle();
                        String slip = "1";
                        loginBundle.putString("status", slip);
                        loginBundle.putString("msg", desc);
                        navigateTo(SuccessActivity.class, loginBundle);
                    }

                    @Override
                    protected void onSuccess(BaseToken mBaseToken) {
                        Bundle loginBundle = new Bundle();
                        String slip = "1";
                        loginBundle.putString("status", slip);
                        loginBundle.putString("msg", mBaseToken.getRspmsg());
                        navigateTo(SuccessActivity.class, loginBundle);
                    }
                });

        eventBus.execute(subscription);
    }

    /**
     * Reads the HCE flag from Hawk to choose between two paths. Both send the same OTP request
     * and, on success, call requestTokenActivation with the token ID from the reply.
     */
    private void checkOtp(final String enrolID, String otpCode) {

        nfcAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);

        if(Hawk.get("HCE", false)) {
            // The properties have to be fetched before the OTP request because they are sent with
            // it. If the fetch fails, a toast is shown and no check is sent.
            HceApiService.getInstance().getSDKProperties(new StatusCallback<String, String>() {
                @Override
                public void success(String property) {
                    hceProperties = property;
                    Subscription subscription = AppModel.getDefault().unionPayCheckOtp(enrolID, otpCode, hceProperties)
                            .compose(RxSchedulers.ioMain())
                            .subscribe(new RxHandleSubscriber<CheckOtp>(context, true) {
                                @Override
                                protected void onFailure(String code, String desc) {
                                    SnackBarUtils.Short(regButton, desc).warning().show();
                                    onLoadFinished();
                                }

                                @Override
                                protected void onSuccess(CheckOtp mCheckOtp) {
                                    Bundle loginBundle = new Bundle();
                                    String slip = "1";
                                    loginBundle.putString("status", slip);
                                    loginBundle.putString("msg", mCheckOtp.getRspmsg());
                                    // Only this HCE path marks show_bio false in its bundle.
                                    loginBundle.putBoolean("show_bio", false);
                                    if(Hawk.get("HCE", false)) {
                                        HceApiService.getInstance().cardProvision(mCheckOtp.getData().getCardInfo(), new StatusCallback<String, String>() {
                                            @Override
                                            public void success(String result) {
                                                // The provisioning result is saved under
                                                // "CARD_PROVISION" and set ACTIVE in the SDK before
                                                // server activation. If provisioning fails, only a
                                                // toast is shown and no activation is requested.
                                                Hawk.put("CARD_PROVISION", result);
                                                HceApiService.getInstance().lifecycleManagement(result, TokenState.ACTIVE);
                                                // The enrolment ID is read from the intent again,
                                                // not taken from the enrolID parameter.
                                                requestTokenActivation(getEnrolIdExtra().getData().getEnrolID(), mCheckOtp.getData().getCamsTokenId());
                                            }

                                            @Override
                                            public void failure(String error){
                                                showLongToast(error);
                                            }
                                        });
                                    } else {
                                        requestTokenActivation(getEnrolIdExtra().getData().getEnrolID(), mCheckOtp.getData().getCamsTokenId() );
                                    }
                         }
                     });
                    eventBus.execute(subscription);
                }
                @Override
                public void failure(String error){
                   showLongToast("Failed to get UnionPay Properties");
                }
            });
        } else {
            // Without HCE the current hceProperties is sent, which is null unless an earlier HCE
            // fetch set it.
            Subscription subscription = AppModel.getDefault().unionPayCheckOtp(enrolID, otpCode, hceProperties)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<CheckOtp>(context, true) {
                        @Override
                        protected void onFailure(String code, String desc) {
                            SnackBarUtils.Short(regButton, desc).warning().show();
                            onLoadFinished();
                        }

                        @Override
                        protected void onSuccess(CheckOtp mCheckOtp) {
                            Bundle loginBundle = new Bundle();
                            String slip = "1";
                            loginBundle.putString("status", slip);
                            loginBundle.putString("msg", mCheckOtp.getRspmsg());
                            if(Hawk.get("HCE", false)) {
                                HceApiService.getInstance().cardProvision(mCheckOtp.getData().getCardInfo(), new StatusCallback<String, String>() {
                                    @Override
                                    public void success(String result) {
                                        Hawk.put("CARD_PROVISION", result);
                                        HceApiService.getInstance().lifecycleManagement(result, TokenState.ACTIVE);
                                        requestTokenActivation(getEnrolIdExtra().getData().getEnrolID(), mCheckOtp.getData().getCamsTokenId() );
                                    }
                                    @Override
                                    public void failure(String error) {
                                        showLongToast(error);
                                    }
                                });
                            } else {
                                requestTokenActivation(getEnrolIdExtra().getData().getEnrolID(), mCheckOtp.getData().getCamsTokenId() );
                            }

                        }
                    });
            eventBus.execute(subscription);
        }
    }

    /**
     * Casts the Serializable "EnrolId" extra. Every caller reads it again from the intent instead
     * of using a cached copy.
     */
    private EnrolId getEnrolIdExtra() {
        Bundle bundle = getIntent().getExtras();
        return (EnrolId) bundle.getSerializable("EnrolId");
    }

    private void onVerifyClick(View view) {
        verifyOtpInput();
    }

    private void onResendClick(View view) {
        sendOtp();
    }

    private void verifyOtpInput() {
        // Codes shorter than six characters are rejected with a toast. For example "12345" fails
        // and "123456" goes to checkOtp.
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString()) || smsCodeEdit.getText().toString().length() < 6) {
            showShortToast(getString(R.string.enter_verify_code));
        } else {
            checkOtp(getEnrolIdExtra().getData().getEnrolID(), smsCodeEdit.getText().toString());
        }
    }

    private void sendOtp() {
        // Requests a new SMS code. On success the resend countdown restarts; on failure a warning
        // snackbar is anchored to the verify button.
        Subscription subscription = AppModel.getDefault().unionPaySendOtp(getEnrolIdExtra().getData().getEnrolID())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String code, String desc) {
                        SnackBarUtils.Short(regButton, desc).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(BaseToken mBaseToken) {
                        startCountDown();
                    }
                });
        eventBus.execute(subscription);
    }

    @Override
    protected void onRefreshData() {

    }

    protected void startCountDown() {
        // The timer is built once and reused, so calling start again resets it to the full 60000
        // ms. Ticks come every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String backBody = getString(R.string.reget_sms);
                    backButton.setEnabled(false);
                    // Integer division truncates the seconds left, so 45900 ms shows as 45. The
                    // button stays disabled until onFinish.
                    backButton.setText(backBody + " (" + millisUntilFinished / 1000 + getString(R.string.second) + ") ");

                }

                public void onFinish() {
                    backButton.setEnabled(true);
                    backButton.setText(R.string.reget_sms);

                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from updating the button after the screen is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_pay_verify_code;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tipView = findViewById(R.id.tv_tip);
        telView = findViewById(R.id.tv_tel);
        backTextView = findViewById(R.id.tv_back);
        regButton = findViewById(R.id.regist_button);
        titleLayout.setTitle(getString(R.string.enable_union_pay_mobile_pay));
        backButton = findViewById(R.id.btn_back);
        smsCodeEdit = findViewById(R.id.tv_sms_code);

        regButton.setOnClickListener(v -> onVerifyClick(v));

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The six-character threshold matches the check in verifyOtpInput, so the button
                // only enables when that check can pass.
                if (s.length() >= 6) {
                    regButton.setEnabled(true);
                } else {
                    regButton.setEnabled(false);
                }

            }

        });

        tipView.setText(getString(R.string.hint_union_pay_verify_code));
        regButton.setText(R.string.enable_mobile_pay);
        backTextView.setVisibility(View.GONE);
        // The back button is repurposed as the resend-code control, and the plain back text is
        // hidden.
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(v -> onResendClick(v));
        // The countdown starts as soon as the screen opens, so resend stays disabled for the first
        // 60 seconds.
        startCountDown();
    }


}
