/*
 * Finishes a "google" third-party sign-in by binding the account, identified by the google_token
 * and gmail intent extras, with either a password or an SMS code. The phone, email, country id and
 * send type also come from intent extras and are sent unchanged to the bind and code requests.
 * mode selects the method, and the switch link toggles which input is visible and which one the
 * button's change listener watches. On success the next button's bindThirdParty saves the returned
 * data and runs fetchUserStatusAndFinish, which stores PROXY_CODE, opens MainActivity and closes
 * this screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseVerCodeActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

public class LoginNextActivity extends BaseVerCodeActivity {

    private TitleLayout titleLayout;
    private LinearLayout codeLayout;
    private AppCompatEditText codeInput;
    private TextView getCodeView;
    private TextInputLayout passwordLayout;
    private EditText passwordInput;
    private TextView switchView;
    private AppCompatButton nextButton;
    //0: password, 1:code
    private int mode = 0;

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected boolean isUsingASmsCode() {
        return false;
    }

    @Override
    protected TextView createSendCodeView() {
        return getCodeView;
    }

    /**
     * Returns the CountryID extra; getExtras() returns null when the intent carries no extras, so
     * this screen must be started with them.
     */
    public String getCountryId() {

        if (BaseApplication.getUserStatus2() != null) {

        }

        return getIntent().getExtras().getString("CountryID");
    }

    public String getEmail() {
        return getIntent().getExtras().getString("EMAIL");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passed unchanged to both bind calls and to requestVerCode.
     */
    public String getSendType() {
        return getIntent().getExtras().getString("SEND_TYPE");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_next;
    }

    public String getTel() {
        return getIntent().getExtras().getString("TEL");
    }

    @Override
    public void initView() {
    }


    /**
     * On success, stores getReferredBy under PROXY_CODE when data exists, re-enables the button,
     * opens MainActivity and finishes. On failure it toasts and re-enables the button so the user
     * can retry.
     */
    public void fetchUserStatusAndFinish() {
        RxHelper.add(
                AppModel.getDefault()
                        .userStatus()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<UserStatus>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                showShortToast(message);
                                nextButton.setEnabled(true);
                            }

                            @Override
                            protected void onSuccess(UserStatus rsp) {
                                if (rsp != null && rsp.getData() != null) {
                                    Hawk.put("PROXY_CODE", rsp.getData().getReferredBy());
                                }
                                nextButton.setEnabled(true);
                                navigateTo(MainActivity.class);
                                finish();
                            }
                        })
        );
    }

    /**
     * Disables the button for the request; each failure callback re-enables it, and on success
     * fetchUserStatusAndFinish does. Password mode sends the password field. Code mode sends the
     * typed code plus getSmsToken3 and clears the code input on failure, so a new code has to be
     * entered.
     */
    private void bindThirdParty(String openId, String unionId) {
        nextButton.setEnabled(false);
        if (mode == 0) {
            // Both bind calls share the "google" literal and the order send type, country id, tel,
            // email.
            RxHelper.add(
                    AppModel.getDefault()
                            .threeBindPwd(
                                    "google",
                                    openId,
                                    unionId,
                                    getSendType(),
                                    getCountryId(),
                                    getTel(),
                                    getEmail(),
                                    passwordInput.getText().toString())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, false) {
                                @Override
                                protected void onFailure(String code, String message
                                ) {
                                    showShortToast(message);
                                    nextButton.setEnabled(true);
                                }

                                @Override
                                protected void onSuccess(TextRsp rsp) {
                                    BaseApplication.saveProxyCode(rsp.getData());
                                    fetchUserStatusAndFinish();
                                }
                            })
            );
        } else {
            RxHelper.add(
                    AppModel.getDefault()
                            .threeBindSms(
                                    "google",
                                    openId,
                                    unionId,
                                    getSendType(),
                                    getCountryId(),
                                    getTel(),
                                    getEmail(),
                                    codeInput.getText().toString(),
                                    getSmsToken3())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, false) {
                                @Override
                                protected void onFailure(String code, String message
                                ) {
                                    showShortToast(message);
                                    nextButton.setEnabled(true);
                                    codeInput.setText("");
                                }

                                @Override
                                protected void onSuccess(TextRsp rsp) {
                                    BaseApplication.saveProxyCode(rsp.getData());
                                    fetchUserStatusAndFinish();
                                }
                            })
            );
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.tl_title);
        codeLayout = findViewById(R.id.ll_code);
        codeInput = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_code);
        passwordLayout = findViewById(R.id.til_password);
        passwordInput = findViewById(R.id.et_password);
        switchView = findViewById(R.id.tv_switch);
        nextButton = findViewById(R.id.btn_next);

        // The listener first watches the password input to match the initial mode 0, and the
        // button starts disabled.
        EditTextChangeListener textChangeListener = new EditTextChangeListener(nextButton);
        textChangeListener.setEditText(passwordInput);
        nextButton.setEnabled(false);

        // Each toggle flips mode, swaps the visible layout with a slide-in animation and points
        // the change listener at the now visible input. It then sets the button from whether that
        // input already has text, so returning to a filled field needs no new keystroke.
        switchView.setOnClickListener(view -> {
            if (mode == 0) {
                mode = 1;
                passwordLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                codeLayout.startAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.slide_in_from_left));
                textChangeListener.setEditText(codeInput);
                nextButton.setEnabled(!codeInput.getText().toString().isEmpty());
                switchView.setText(R.string.login_with_password);
            } else {
                mode = 0;
                passwordLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                passwordLayout.startAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.slide_in_from_left));
                textChangeListener.setEditText(passwordInput);
                nextButton.setEnabled(!passwordInput.getText().toString().isEmpty());
                switchView.setText(R.string.login_with_verification_code);
            }
        });

        // The code request uses the same extras as the bind calls, in the order tel, country id,
        // email, send type.
        getCodeView.setOnClickListener(view -> {
            requestVerCode(
                    getTel(),
                    getCountryId(),
                    getEmail(),
                    getSendType(),
                    AppConstants.VER_CODE_LOGIN
            );
        });

        // Read once and captured by the button's lambda: google_token becomes openId and gmail
        // becomes unionId; getExtras() must not be null here.
        Bundle b = getIntent().getExtras();
        String openId = b.getString("google_token");
        String unionId = b.getString("gmail");

        nextButton.setOnClickListener(view -> bindThirdParty(openId, unionId));
    }
}
