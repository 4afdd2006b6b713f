/*
 * Builds the account settings screen. initData binds every row to one click handler, which opens
 * the matching screen, and fills the pricing-currency label from the user status. onResume reloads
 * phone and email from BaseApplication each time, so changes made in child screens show on return.
 * A currency chosen in SelectCurrencyActivity comes back through onActivityResult, is kept in
 * selectedCurrency and sent with updateUserDefault; only a successful reply updates the label and
 * the saved status. Sign-out calls the server and then clears the local session whatever the
 * reply.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import common.ActivityStack;
import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineSettingActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private TextView accountSettingsView;

    private RelativeLayout mobilePhoneLayout;

    private TextView mobilePhoneView;

    private RelativeLayout emailLayout;

    private TextView emailView;

    private TextView setPasswordView;

    private TextView paymentSettingsView;

    private TextView securityLockView;

    private RelativeLayout digitalCurrencyPricingLayout;

    private TextView digitalCurrencyPricingView;

    private TextView languageClickView;

    private TextView languageView;

    private TextView feedbackView;

    private TextView contactUsView;

    private RelativeLayout logoutLayout;

    private AppCompatButton loginOutButton;
    private TextView bioView;

    /**
     * Read once when the activity is created. onResume and the phone and email rows in onClick
     * read the current status each time.
     */
    UserStatus userStatus = BaseApplication.getUserStatus2();
    /**
     * Set in onActivityResult before the request goes out and read in its success callback, so the
     * label and saved status get the code the user picked, not a value from the reply.
     */
    private String selectedCurrency;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        accountSettingsView = (TextView) findViewById(R.id.account_settings);
        mobilePhoneLayout = (RelativeLayout) findViewById(R.id.rl_mobile_phone);
        mobilePhoneView = (TextView) findViewById(R.id.mobile_phone);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        emailView = (TextView) findViewById(R.id.tv_email);
        setPasswordView = (TextView) findViewById(R.id.set_password);
        paymentSettingsView = (TextView) findViewById(R.id.payment_settings);
        securityLockView = (TextView) findViewById(R.id.tv_security_lock);
        digitalCurrencyPricingLayout = (RelativeLayout) findViewById(R.id.rl_digital_currency_pricing);
        digitalCurrencyPricingView = (TextView) findViewById(R.id.digital_currency_pricing);
        languageClickView = (TextView) findViewById(R.id.tv_language_click);
        languageView = (TextView) findViewById(R.id.language);
        feedbackView = (TextView) findViewById(R.id.feedback);
        contactUsView = (TextView) findViewById(R.id.contact_us);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_out);
        loginOutButton = (AppCompatButton) findViewById(R.id.login_out);

        // The pricing row is hidden, so its case in onClick is reached only if the row is shown
        // again; the label is still filled below.
        digitalCurrencyPricingLayout.setVisibility(View.GONE);
        // The field was read when the activity object was built; if no status was saved then, the
        // label keeps its layout text.
        if (userStatus != null) {
            // An empty or null stored currency falls back to "USD"; a stored "EUR" is shown as is.
            String defAnchorCurr = TextUtils.isEmpty(userStatus.getData().getDefAnchorCurr()) ? "USD" : userStatus.getData().getDefAnchorCurr();
            digitalCurrencyPricingView.setText(defAnchorCurr);
        }

        bioView = (TextView) findViewById(R.id.tv_bio);
        bioView.setOnClickListener(v -> openBiometricsSettings(v));

        // Every view here shares onClick, which dispatches on view id; mobile_phone, tv_email,
        // digital_currency_pricing and rl_out have no case there, so clicking them does nothing.
        accountSettingsView.setOnClickListener(this::onClick);
        mobilePhoneLayout.setOnClickListener(this::onClick);
        mobilePhoneView.setOnClickListener(this::onClick);
        emailLayout.setOnClickListener(this::onClick);
        emailView.setOnClickListener(this::onClick);
        setPasswordView.setOnClickListener(this::onClick);
        paymentSettingsView.setOnClickListener(this::onClick);
        securityLockView.setOnClickListener(this::onClick);
        digitalCurrencyPricingLayout.setOnClickListener(this::onClick);
        digitalCurrencyPricingView.setOnClickListener(this::onClick);
        languageClickView.setOnClickListener(this::onClick);
        feedbackView.setOnClickListener(this::onClick);
        contactUsView.setOnClickListener(this::onClick);
        logoutLayout.setOnClickListener(this::onClick);
        loginOutButton.setOnClickListener(this::onClick);

        // This local hides the field and reads the status from the ACache store under
        // KEY_USER_STATUS instead. An info status of "5" makes the phone and email rows
        // unclickable, so neither change flow can be started from them.
        UserStatus userStatus = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.KEY_USER_STATUS);
        if (null != userStatus && "5".equals(userStatus.getData().getInfoStatus())) {
            emailLayout.setClickable(false);
            mobilePhoneLayout.setClickable(false);
        }
    }

    @Override
    protected void onRefreshData() {
    }

    /**
     * Picks the next login screen from the biometrics preference, which defaults to false when
     * never set. It then clears the saved status and session and finishes the stacked activities.
     */
    private void clearAccount() {

        boolean biometricsEnabled = BaseApplication.getPreferences().getBoolean(AppConstants.KEY_BIOMETRICS_ENABLED, false);
        new StringBuilder().append("clearAccount: ").append(biometricsEnabled);
        // go back to the biometric login when it is enabled
        if (biometricsEnabled) {
            navigateTo(LoginBioActivity.class);
        }
        else  {
            navigateTo(LoginActivity.class);
        }
        BaseApplication.saveUserStatus(null);
        BaseApplication.clearSession();
        ActivityStack.getInstance().finishAllActivities();
    }

    private void signOut2() {

        // Both callbacks call clearAccount, so a failed or rejected sign-out request still logs
        // the user out on the device. The subscription is added to rxHelper.
        rxHelper.add(AppModel.getDefault()
                .signOut()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        clearAccount();

                    }

                    @Override
                    protected void onSuccess(BaseToken response) {
                        clearAccount();
                    }
                }));
    }

    /**
     * Bound only to bioView, outside the shared onClick switch.
     */
    private void openBiometricsSettings(View v) {

        navigateTo(MineBiometricsSettingsActivity2.class);
    }

    public void startSecurityLockActivity(View view) {

        navigateTo(SecurityLockSettingsActivity.class);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_settings:
                navigateTo(MineAccountSettingActivity.class);
                break;
            case R.id.rl_mobile_phone:
                // Reads the current status at click time rather than the field. With no phone
                // saved, the user goes to MineInputPwdActivity with SEND_TYPE "0" (the email row
                // sends "1"); otherwise straight to the change-phone screen.
                if (TextUtils.isEmpty(BaseApplication.getUserStatus2().getData().getPhone())) {
                    Bundle mobileb = new Bundle();
                    mobileb.putString("SEND_TYPE", "0");
                    navigateTo(MineInputPwdActivity.class, mobileb);
                } else {
                    navigateTo(MineChangePhoneActivity.class);
                }
                break;
            case R.id.rl_email:
                if (TextUtils.isEmpty(BaseApplication.getUserStatus2().getData().getEmail())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SEND_TYPE", "1");
                    navigateTo(MineInputPwdActivity.class, bundle);
                } else {
                    navigateTo(MineChangeEmailActivity.class);
                }
                break;
            case R.id.set_password:
                navigateTo(MineSetPwdActivity.class);
                break;
            case R.id.payment_settings:
                navigateTo(MinePaySettingActivity.class);
                break;
            case R.id.tv_security_lock:
                startSecurityLockActivity(view);
                break;
            case R.id.rl_digital_currency_pricing:
                Bundle typet = new Bundle();
                typet.putString("type", "0");
                // The picker's answer arrives in onActivityResult, which matches on the result
                // code SELECT_CURRENCY, not on a request code.
                navigateForResult(SelectCurrencyActivity.class, typet, ResultCodes.SELECT_CURRENCY);
                break;
            case R.id.tv_language_click:
                navigateTo(SelectLanguageActivity.class);
                break;
            case R.id.feedback:
                navigateTo(HelpCenterActivity.class);
                break;
            case R.id.contact_us:
                navigateTo(MineContactUsActivity.class);
                break;
            case R.id.login_out:
                signOut2();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserStatus userStatus = BaseApplication.getUserStatus2();
        // Null phone or email is turned into "" before it is set, so a removed value clears the
        // old text.
        String phone = userStatus.getData().getPhone() == null ? "" : userStatus.getData().getPhone();
        String mail = userStatus.getData().getEmail() != null ? userStatus.getData().getEmail() : "";
        emailView.setText(mail);
        mobilePhoneView.setText(phone);
    }

    public void updateUserDefault(String defAnchorCurr, String currency) {

        // On failure only the server message is toasted and the label keeps its old value. On
        // success the label and the status held by BaseApplication both take selectedCurrency.
        rxHelper.add(AppModel.getDefault()
                .setUserDef(defAnchorCurr, currency)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(LoginToken response) {
                        digitalCurrencyPricingView.setText(selectedCurrency);

                        UserStatus userStatus = BaseApplication.getUserStatus2();
                        userStatus.getData().setDefAnchorCurr(selectedCurrency);
                        BaseApplication.saveUserStatus(userStatus);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared. The code is read from the "currency_short_name" extra
        // and sent with "3" as the first argument.
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            selectedCurrency = data.getStringExtra("currency_short_name");
            updateUserDefault("3", selectedCurrency);

        }
    }

}
