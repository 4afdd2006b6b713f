/*
 * Sign-in screen that logs a user in with phone number, area code and password, or through the
 * Google Identity one-tap flow, and opens MainActivity once the backend confirms the user's
 * status. On start, initData wires the views, fetches the app's link set and the list of sign-up
 * regions, and chooses the area code from device location, then the cached user status, then the
 * stored default area. Both login paths store the returned value with
 * BaseApplication.saveProxyCode and then call loadUserStatus, which resets the login button and
 * moves on to MainActivity. The URL fields, areaCode and the lazily built dialogs are shared
 * state: asynchronous callbacks fill them, and click handlers read them later. Choosing a region
 * writes its issue hash and wallet id to preferences and fetches the links again.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.LoginAppAdapter;
import com.lorvitia.wallet.adapters.RegionAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.AppList;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.IssueList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SpannalbeStringUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.LoginPickerPopupView;
import com.lorvitia.wallet.views.RegisterPickerPopupView;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;

/**
 * Acts as the SelectListener for LoginPickerPopupView, so picks in the quick-login popup come back
 * to the select* methods, and as the single click listener for the buttons wired in initData.
 */
public class LoginActivity extends BaseActivity implements LoginPickerPopupView.SelectListener, View.OnClickListener {

    private long lastBackPressTime; //上次返回按键点击的时间
    private ClearEditText phoneInput;
    /**
     * Overwritten in initData and onActivityResult; doLogin sends whatever value it holds at tap
     * time, with no leading plus sign.
     */
    private String areaCode = "86";
    private ClearEditText passwordInput;
    private Button loginButton;
    private MaterialButton fastLoginButton;
    private CheckBox passwordSwitch;
    private TextView registerView, languageView, agreementView;
    private TextView privacyView, tipsView;
    private TextView forgetPasswordView, regionView;
    private LoginPickerPopupView loginPicker;
    private RecyclerView thirdPartyList;
    private RegisterPickerPopupView registerPicker;
    private RelativeLayout rootView;
    private RelativeLayout titleView;
    private TextView countryCodeView;
    private SureAndCancelDialog tipDialog;
    private TextView scanLabel;
    private ImageView logoView;
    private SureAndCancelDialog webDialog;
    /**
     * onRequestPermissionsResult acts only on results that carry this request code.
     */
    private int permissionRequestCode = 1;
    /**
     * Empty until loadAppUrls succeeds; the clickable spans read these fields when tapped, so they
     * open whatever the latest response set.
     */
    private String privacyUrl = "", termsUrl = "";
    private BottomSheetDialog regionSheet;
    // Google Signin
    SignInClient signInClient;
    /**
     * Built in onCreate, then replaced in startGoogleSignIn before each beginSignIn call;
     * handleGoogleSignInResult uses signInClient to read the returned credential.
     */
    BeginSignInRequest signInRequest;
    /**
     * signUpUrl is opened in an external viewer for registration when functionConfig() is 1;
     * threeInfoUrl is searched for "google" to decide which third-party login entries appear.
     */
    private String signUpUrl = "", threeInfoUrl = "";

    private void loadAppUrls() {
        // The request runs on an IO thread and the callbacks run on the main thread, so the views
        // can be touched directly. initData calls this, and onRegionSelected calls it again after
        // each region change.
        rxManager.add(AppModel.getDefault().getUrl()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<AppUrl>(baseContext, true) {
                    @Override
                    protected void onSuccess(AppUrl appUrl) {
                        privacyUrl = appUrl.getData().getPrivacyPolicy();
                        termsUrl = appUrl.getData().getTermsUse();
                        signUpUrl = appUrl.getData().getSignUpUrl();
                        threeInfoUrl = appUrl.getData().getThreeInfo();
                        // The provider list is rebuilt from each response, so a later call
                        // replaces the adapter set by an earlier one.
                        showThirdPartyLogins(threeInfoUrl);

                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; only views that initData registers with
        // setOnClickListener(this) reach this switch.
        switch (view.getId()) {
            case R.id.login_button_login:
                doLogin();
                break;
            case R.id.go_register:
                // When functionConfig() is 1, registration leaves the app through ACTION_VIEW on
                // signUpUrl, and the return skips the in-app register popup.
                if (SystemUtils.functionConfig() == 1) {
                    Uri uri = Uri.parse(signUpUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                }

                // The popup is built on first use and reused afterwards.
                if (registerPicker == null) {
                    registerPicker = new RegisterPickerPopupView(baseContext);
                }
                registerPicker.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.login_fast:

                if (loginPicker == null) {
                    loginPicker = new LoginPickerPopupView(baseContext, this);
                    // hideItem(1) runs only when the popup is first created; the reused instance
                    // keeps that item hidden.
                    loginPicker.hideItem(1);
                }
                loginPicker.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.login_text_password_forget:
                navigateTo(LoginPwdForgetActivity.class);
                break;
            case R.id.tv_code:
                // The chosen country comes back through onActivityResult, which matches on this
                // same SELECT_COUNTRY constant as the result code.
                navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
                break;
            case R.id.tv_languge:
                navigateTo(SelectLanguageActivity.class);
                break;
        }
    }

    private void showWebDialog(String url) {
        // A new dialog and WebView are built only when the field is null. Both buttons dismiss the
        // dialog and null the field, so the next call builds a fresh page for its url; a call that
        // finds an existing dialog only shows it again.
        if (webDialog == null) {
            webDialog = new SureAndCancelDialog(this, R.layout.dialog_webview);
            webDialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm));
            WebView wv_content = (WebView) webDialog.getView(R.id.wv_web);
            wv_content.setWebViewClient(new WebViewClient());
            wv_content.getSettings().setDomStorageEnabled(true);
            // DOM storage and JavaScript are turned on so the loaded policy pages can run their
            // scripts.
            wv_content.getSettings().setJavaScriptEnabled(true);
            wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            wv_content.loadUrl(url);
            webDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    webDialog.dismiss();
                    webDialog = null;
                }
            });
            webDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    webDialog.dismiss();
                    webDialog = null;
                }
            });

        }
        webDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request built here only offers accounts already authorized for the app
        // (filterByAuthorizedAccounts true). startGoogleSignIn replaces both fields with a request
        // that sets it to false before it calls beginSignIn.
        signInClient = Identity.getSignInClient(this);
        signInRequest =
                BeginSignInRequest.builder()
                        .setPasswordRequestOptions(
                                BeginSignInRequest.PasswordRequestOptions.builder()
                                        .setSupported(true)
                                        .build())
                        .setGoogleIdTokenRequestOptions(
                                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                        .setSupported(true)
                                        .setServerClientId(
                                                "YOUR_SERVER_CLIENT_ID")
                                        .setFilterByAuthorizedAccounts(true)
                                        .build()
                        )
                        .setAutoSelectEnabled(true)
                        .build();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The window is 2000 ms. lastBackPressTime starts at 0, so the first press always
            // shows the toast. Example: press at 10000 ms, toast; press at 11500 ms, difference
            // 1500, exit; press instead at 12500 ms, difference 2500, toast again and the time is
            // reset.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showShortToast(getString(R.string.exit_tip));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0); // 退出程序
            }
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false at the first denied entry; an empty array has no denials, so it counts as
     * granted.
     */
    private boolean allPermissionsGranted2(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If all permissions are granted nothing happens; a single denial shows a toast and closes
        // this screen.
        if (requestCode == permissionRequestCode) {
            if (allPermissionsGranted2(grantResults)) {
            } else {
                showShortToast(R.string.permission_deny);
                finish();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

    }


    public void loadUserStatus() {
        // Runs only after a login token has been stored, by doLogin or loginWithGoogle.
        rxManager.add(AppModel.getDefault()
                .userStatus()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<UserStatus>(baseContext, true) {
                    @Override
                    protected void onSuccess(UserStatus userStatus) {

                        if (userStatus != null && userStatus.getData() != null) {
                            // Saves referredBy under "PROXY_CODE" when a status with data arrives.
                            // Navigation to MainActivity happens either way.
                            Hawk.put("PROXY_CODE", userStatus.getData().getReferredBy());
                        }
                        // On success the button is reset and MainActivity opened, whether or not
                        // the status carried data. Finishing this activity keeps back from
                        // returning to the login form.
                        resetLoginButtonState();
                        navigateTo(MainActivity.class);
                        LoginActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure the user stays here with an error snackbar, and the button is
                        // enabled again for a retry.
                        SnackBarUtils.Short(loginButton, msg).danger().show();
                        resetLoginButtonState();
                    }
                }));
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // Views are looked up here rather than in initView, which is empty.
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        titleView = (RelativeLayout) findViewById(R.id.title);
        regionView = (TextView) findViewById(R.id.tv_region);
        languageView = (TextView) findViewById(R.id.tv_languge);
        languageView.setOnClickListener(this);
        scanLabel = (TextView) findViewById(R.id.scan);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        countryCodeView = (TextView) findViewById(R.id.tv_code);
        countryCodeView.setOnClickListener(this);
        phoneInput = (ClearEditText) findViewById(R.id.login_edit_tel);

        passwordSwitch = (CheckBox) findViewById(R.id.login_pw_switcher);

        passwordInput = (ClearEditText) findViewById(R.id.login_edit_password);
        forgetPasswordView = (TextView) findViewById(R.id.login_text_password_forget);
        thirdPartyList = (RecyclerView) findViewById(R.id.recycler_view_3p);
        forgetPasswordView.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_button_login);
        fastLoginButton = (MaterialButton) findViewById(R.id.login_fast);
        loginButton.setOnClickListener(this);
        fastLoginButton.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.go_register);
        registerView.setOnClickListener(this);

        // Both requests are asynchronous; their callbacks touch regionView, thirdPartyList and
        // loginButton, which are all assigned above.
        loadAppUrls();
        loadRegions();
        // first_run defaults to true, so on the first launch with functionConfig() 1 the SMS login
        // screen opens once and the flag is cleared. This activity stays underneath it.
        if (Hawk.get("first_run", true) && SystemUtils.functionConfig() == 1) {
            Hawk.put("first_run", false);
            navigateTo(LoginFastActivity.class);
        }

        // The location-based area code is a first guess; the cached-status or default-area block
        // further down may overwrite it.
        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        areaCode = country.getArea_code();
        countryCodeView.setText(country.getDisplayCode());

        // Ties the login button to both input fields through EditTextChangeListener.
        new EditTextChangeListener(loginButton).setEditText(phoneInput, passwordInput);

        // All three language branches set the same down-arrow drawable; any other language leaves
        // the label without one.
        if (BaseApplication.getInstance().getLanguage().contains("en")) {

            languageView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.drawable.ic_keyboard_arrow_down), null);
        } else if (BaseApplication.getInstance().getLanguage().contains("zh")) {
            languageView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.drawable.ic_keyboard_arrow_down), null);

        } else if (BaseApplication.getInstance().getLanguage().contains("es")) {
            languageView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.drawable.ic_keyboard_arrow_down), null);

        }

        agreementView = (TextView) findViewById(R.id.btn_zcxy);
        privacyView = (TextView) findViewById(R.id.btn_ystk);
        tipsView = (TextView) findViewById(R.id.tips);
        // Builds the sentence re_tip, regist_zcxy, and, regist_ys joined by spaces, colours the
        // two link phrases and attaches the two spans below. The first span opens privacyUrl and
        // the second opens termsUrl.
        SpannableStringBuilder spannableString = SpannalbeStringUtils.setTextColor(
                getString(R.string.re_tip) + " " + getString(R.string.regist_zcxy) + " " + getString(R.string.and) + " " + getString(R.string.regist_ys)
                , Color.parseColor("#0044ff"),
                getString(R.string.regist_zcxy), Color.parseColor("#0044ff"),
                getString(R.string.regist_ys),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showWebDialog(privacyUrl);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Drops the default underline so the links show only through their colour.
                        ds.setUnderlineText(false);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showWebDialog(termsUrl);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }
        );
        tipsView.setText(spannableString);
        // 使链接可点击
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());


        // Extras may carry a "code" that explains why the user landed here: "400000" shows the
        // exp_re_login message and "400001" shows the sign_another_device message. Any other value
        // shows nothing.
        if (getIntent().getExtras() != null) {
            String code = getIntent().getExtras().getString("code", "");
            if (code != null && code.equals("400000")) {
                showTipDialog(getString(R.string.exp_re_login));

            } else if (code != null && code.equals("400001")) {
                showTipDialog(getString(R.string.sign_another_device));
            }
        }

        // A cached user status pre-fills the phone number and its area code. Otherwise the
        // decrypted DEFAULT_AREA is used when it is not empty, and if it is empty the
        // location-based area code stays.
        if (getCachedUserStatus() != null) {
            phoneInput.setText(getCachedUserStatus().getData().getPhone());
            countryCodeView.setText("+" + getCachedUserStatus().getData().getPhoneArea());
            areaCode = getCachedUserStatus().getData().getPhoneArea();
        } else {

            String defaultArea = EncryptUtils.DataConvDec(Hawk.get(AppConstants.DEFAULT_AREA, ""));
            if (!StringUtil.isEmpty(defaultArea)) {
                countryCodeView.setText("+" + defaultArea);
                areaCode = defaultArea;
            }
        }
        // The region label either shows the existing sheet or fetches the regions again. A fetch
        // only builds the sheet without showing it, so after an earlier failed load the user must
        // tap again to see the list.
        regionView.setOnClickListener(view -> onRegionClick(view));
        findViewById(R.id.btn_google).setOnClickListener(view -> onGoogleLoginClick(view));
        passwordSwitch.setOnCheckedChangeListener((b, i) -> onPasswordVisibilityChanged(b, i));
    }

    private void showRegionList(List<IssueList.Issue> issues) {
        // The sheet is built once. Later calls, including those from repeat loadRegions successes,
        // keep the first list and adapter.
        if (regionSheet == null) {
            regionSheet = new BottomSheetDialog(this, R.style.AppBottomSheet);
            // requestFeature has to run before setContentView, which is why it comes first.
            regionSheet.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            regionSheet.setCancelable(true);
            regionSheet.setContentView(R.layout.dialog_list);
            View bottomSheet = regionSheet.getDelegate().findViewById(R.id.design_bottom_sheet);
            // Clears the default bottom-sheet container background so only the inflated layout's
            // own background is drawn.
            bottomSheet.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView rvs = regionSheet.findViewById(R.id.recycler_view);
            TextView labelView = regionSheet.findViewById(R.id.tv_title);
            AppCompatImageButton closeView = regionSheet.findViewById(R.id.btn_close);
            labelView.setText(R.string.region_of_signing_up);
            rvs.setLayoutManager(new LinearLayoutManager(this));
            closeView.setOnClickListener(v -> dismissRegionSheet(v));
            RegionAdapter rAdapter = new RegionAdapter(this, issues);
            // The listener captures the list the sheet was built with, so the position indexes
            // into that list.
            rAdapter.setOnItemClickListener((v, p) -> onRegionSelected(issues, v, p));
            rvs.setAdapter(rAdapter);
        }
    }

    private void dismissRegionSheet(View view) {
        regionSheet.dismiss();
    }

    private void onRegionSelected(List<IssueList.Issue> issues, View view, int pos) {
        // Updates the label, stores the issue hash and wallet id in two separate preference edits,
        // then reloads the links for the new choice.
        regionSheet.dismiss();
        regionView.setText(getString(R.string.region_of_signing_up) + ": " + issues.get(pos).getCountryName());
        BaseApplication.preferences.edit().putString(AppConstants.MD5_ISSUE_NO, issues.get(pos).getMd5IssueNo()).apply();
        BaseApplication.preferences.edit().putString(AppConstants.WALLET_ID, issues.get(pos).getWalletId()).apply();
        loadAppUrls();
    }

    private void onRegionClick(View view) {
        if (regionSheet != null) {
            regionSheet.show();
        } else {
            // No sheet yet means the earlier region fetch never succeeded, so it is retried.
            loadRegions();
        }
    }

    private void onGoogleLoginClick(View view) {
        startGoogleSignIn();
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        setPasswordVisible(isChecked);
    }

    @Override
    public void selectEmailCode() {
        navigateTo(LoginEmailCodeActivity.class);
    }

    @Override
    public void selectEmail() {
        navigateTo(LoginAccountActivity.class);
    }

    @Override
    public void selectPhoneNumber() {
    }

    @Override
    public void selectSms() {
        navigateTo(LoginFastActivity.class);
    }


    /**
     * HideReturnsTransformationMethod shows the text in plain form, and
     * PasswordTransformationMethod masks it again.
     */
    public void setPasswordVisible(boolean isVisible) {
        if (isVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setSelected mirrors the state on the switch, for drawables that depend on the selected
        // state.
        passwordSwitch.setSelected(isVisible);
        // Puts the cursor back at the end after the transformation is swapped; for "abc" it sits
        // at index 3.
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public String getPhone3() {
        // Returns the raw field text with no trimming; doLogin sends it as typed.
        return phoneInput.getText().toString();
    }


    private void loginWithGoogle(String token, String username) {

        rxManager.add(AppModel.getDefault()
                .threeLogin("google", token, username)
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        new RxHandleSubscriber<TextRsp>(baseContext, false) {
                            @Override
                            protected void onSuccess(TextRsp localToken) {
                                // Null or empty data means the backend has no account for this
                                // Google identity, so the token and address go to
                                // LoginBrandNewActivity to create one.
                                if (localToken.getData() == null || localToken.getData().isEmpty()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("google_token", token);
                                    bundle.putString("gmail", username);
                                    navigateTo(LoginBrandNewActivity.class, bundle);
                                } else {
                                    // An existing account follows the same path as password login:
                                    // store the returned value, then fetch the user status.
                                    BaseApplication.saveProxyCode(localToken.getData());
                                    loadUserStatus();
                                }
                            }

                            @Override
                            protected void onFailure(String code, String msg) {
                                showShortToast(msg);
                            }
                        }));
    }

    private void doLogin() {
        // Disabling first stops repeated taps from sending duplicate requests. The button is
        // re-enabled only in onFailure here or by loadUserStatus.
        disableLoginButton();
        rxManager.add(AppModel.getDefault()
                .phonePwd(getPhone3(), areaCode, getPassword())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onSuccess(LoginToken localToken) {
                        // saveProxyCode receives the login response's data, and loadUserStatus
                        // then finishes the login.
                        BaseApplication.saveProxyCode(localToken.getData());
                        loadUserStatus();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(loginButton, msg).danger().show();
                        onLoadFinished();
                        resetLoginButtonState();
                    }
                }));
    }

    private void showThirdPartyLogins(String providers) {
        ArrayList<AppList.Data> data = new ArrayList<>();
        // The match ignores case and looks for a substring, so "GOOGLE" or a list that contains
        // google both add the single Google entry. Otherwise the adapter is empty and no
        // third-party buttons appear.
        if (providers.toLowerCase().contains("google")) {
            data.add(new AppList.Data(AppList.App.GOOGLE, getString(R.string.google), R.drawable.ic_logo_google));
        }
        LoginAppAdapter psAdapter = new LoginAppAdapter(this, data);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(2);
        thirdPartyList.setLayoutManager(flexboxLayoutManager);
        // Clicks go through onAppItemClick into launchApp, using the same list object the adapter
        // was built from.
        psAdapter.setOnItemClickListener((v, p) -> onAppItemClick(data, v, p));
        thirdPartyList.setAdapter(psAdapter);
    }

    private void onAppItemClick(ArrayList<AppList.Data> appList, View view, int pos) {
        AppList.Data data = appList.get(pos);
        launchApp(data);
    }

    private void startGoogleSignIn() {
        // The client and request are rebuilt on every call. filterByAuthorizedAccounts false
        // offers every Google account on the device, not just ones already used with the app.
        signInClient = Identity.getSignInClient(this);

        signInRequest =
                BeginSignInRequest.builder()
                        .setPasswordRequestOptions(
                                BeginSignInRequest.PasswordRequestOptions.builder()
                                        .setSupported(true)
                                        .build())
                        .setGoogleIdTokenRequestOptions(
                                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                        .setSupported(true)
                                        .setServerClientId(
                                                "YOUR_SERVER_CLIENT_ID")
                                        .setFilterByAuthorizedAccounts(false)
                                        .build())
                        .setAutoSelectEnabled(true)
                        .build();
        signInClient
                .beginSignIn(signInRequest)
                .addOnSuccessListener(
                        this,
                        new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.auth.api.identity.BeginSignInResult>() {
                            @Override
                            public void onSuccess(com.google.android.gms.auth.api.identity.BeginSignInResult beginSignInResult) {
                                // A successful begin returns a pending intent; wrapping it in an
                                // IntentSenderRequest lets googleSignInLauncher start the account
                                // picker and deliver its result.
                                IntentSenderRequest intentSenderRequest =
                                        new IntentSenderRequest.Builder(beginSignInResult.getPendingIntent().getIntentSender()).build();
                                googleSignInLauncher.launch(intentSenderRequest);
                            }
                        })
                .addOnFailureListener(
                        this,
                        new com.google.android.gms.tasks.OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Failures, such as no account being available, are printed and
                                // shown as a toast with the exception's localized message.
                                e.printStackTrace();
                                showShortToast(e.getLocalizedMessage());
                            }
                        });
    }

    /**
     * Registered in a field initializer so registration happens while the activity is being
     * constructed; the Activity Result API requires registration before the activity reaches
     * STARTED.
     */
    ActivityResultLauncher<IntentSenderRequest> googleSignInLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    result -> handleGoogleSignInResult(result));

    /**
     * Only ApiException is caught, and it is just printed, so the user gets no message when this step
     * fails.
     */
    private void handleGoogleSignInResult(ActivityResult result) {
        try {
            // getSignInCredentialFromIntent throws ApiException when the returned intent has no
            // credential, for example after the user dismisses the prompt.
            SignInCredential credential = signInClient.getSignInCredentialFromIntent(result.getData());
            String idToken = credential.getGoogleIdToken();
            String username = credential.getId();
            String password = credential.getPassword();
            // Only the ID token and the account id are passed on to the backend exchange.
            loginWithGoogle(idToken, username);
        } catch (com.google.android.gms.common.api.ApiException e) {
            e.printStackTrace();
        }
    }

    private void launchApp(AppList.Data data) {
        // Only the GOOGLE entry starts a flow; any other app type returns without doing anything.
        switch (data.getApp()) {
            case GOOGLE:
                startGoogleSignIn();
                return;
            default:
                return;
        }
    }

    private void showTipDialog(String message) {
        // Built once with its cancel button hidden; each call replaces the title text, so a second
        // message reuses the same dialog.
        if (tipDialog == null) {
            tipDialog = new SureAndCancelDialog(this, R.layout.dialog_tip_sure);
            tipDialog.hideCancelBtn();
            tipDialog.setOnClickSure(() -> dismissTipDialog());
        }
        TextView labelView = (TextView) tipDialog.getView(R.id.title);
        labelView.setText(message);
        tipDialog.show();
    }

    private void dismissTipDialog() {
        tipDialog.dismiss();
    }

    /**
     * Restores the label and enabled state that disableLoginButton changed; it is called on every
     * path that ends a login attempt.
     */
    private void resetLoginButtonState() {
        loginButton.setEnabled(true);
        loginButton.setText(getString(R.string.login));
    }

    private void disableLoginButton() {
        loginButton.setEnabled(false);
        loginButton.setText(getString(R.string.logining));
    }

    private UserStatus getCachedUserStatus() {
        // Decrypts and parses the stored CONFIG string twice. It returns the status only when its
        // data is non-null, so callers can call getData() without another check.
        if (AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.CONFIG, ""))).getUserStatus().getData() != null) {
            return AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.CONFIG, ""))).getUserStatus();
        } else {
            return null;
        }
    }

    private void loadRegions() {
        rxManager.add(AppModel.getDefault()
                .regCountry()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<IssueList>(baseContext, true) {
                    @Override
                    protected void onSuccess(IssueList rspBean) {
                        // When no issue hash has been stored yet, a fixed default hash is used for
                        // the match.
                        String setIssueno = BaseApplication.preferences.getString(AppConstants.MD5_ISSUE_NO, "96f15daceb6669363fbf7f762ed57703");
                        // Stops at the first region whose hash matches, updating the label and
                        // WALLET_ID; with no match both stay as they were.
                        for (IssueList.Issue issue : rspBean.getData()) {
                            if (issue.getMd5IssueNo().equals(setIssueno)) {
                                regionView.setText(getString(R.string.region_of_signing_up) + ": " + issue.getCountryName());
                                BaseApplication.preferences.edit().putString(AppConstants.WALLET_ID, issue.getWalletId()).apply();
                                break;
                            }
                        }
                        // The sheet is built from the full list even when nothing matched; it is
                        // built only the first time.
                        showRegionList(rspBean.getData());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(loginButton, msg).danger().show();
                        // onLoadFinished is called on this failure path, as in doLogin's
                        // onFailure.
                        onLoadFinished();
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode. The area code and the label come straight from
        // the returned extras; for example, country "XX" and code "12" give the label "XX+12" and
        // an areaCode of "12".
        if (resultCode == ResultCodes.SELECT_COUNTRY) {
            String country = data.getStringExtra("KEY_COUNTRY");
            String country_code = data.getStringExtra("KEY_AREA_CODE");
            areaCode = country_code;
            countryCodeView.setText(country + "+" + country_code);
        }
    }
}
