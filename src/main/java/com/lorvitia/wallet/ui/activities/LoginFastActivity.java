/*
 * Drives the phone-number quick login screen: the user picks a dialing code, requests an SMS code
 * through the inherited verification-code flow, and submits phone, area code, SMS token and typed
 * code to quickLogin. A successful login saves the returned data via
 * BaseApplication.saveProxyCode, then fetches the user status before opening MainActivity and
 * finishing. initData binds the views and seeds areaCode from the device location or the cached
 * account config. It also starts the agreement-URL and region-list requests and builds the
 * clickable agreement text. areaCode, the two dialog fields and the two agreement URL fields are
 * shared between these network callbacks and the click handlers.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.RegionAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseVerCodeActivity;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.IssueList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SpannalbeStringUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import java.util.List;

/**
 * Acts as the one click listener for the views wired in initData; the send-code behaviour comes
 * from BaseVerCodeActivity through createSendCodeView and requestVerCode.
 */
public class LoginFastActivity extends BaseVerCodeActivity implements View.OnClickListener {

    /**
     * Starts at "86", but initData overwrites it from LocationUtil and then from the cached user
     * status if there is one, and onActivityResult replaces it after a country pick. This raw
     * value, not the label text, is what quickLogin and requestVerCode receive.
     */
    private String areaCode = "86";//当前选中区号，与TextView tv_area_code对应


    private TitleLayout titleLayout;
    private TextView areaCodeView;
    private ClearEditText phoneInput;
    private TextView smsSendView;
    private EditText smsCodeInput;
    private Button loginButton;
    private TextView tipsView;
    private TextView registerAgreementView;
    private TextView privacyView;
    private MaterialButton emailButton;
    private TextView regionView;


    /**
     * Region bottom sheet, built once by showRegionDialog and then kept, so later taps on
     * regionView only show it; while it is still null, a tap reloads the region list instead.
     */
    private BottomSheetDialog dialog;

    /**
     * Reads the stored account config from Hawk, decrypts it with EncryptUtils.DataConvDec and
     * parses it with AccountUtil, returning the user status only when its data part is non-null.
     * The decrypt and parse run once for the check and again for the return value; a null result
     * means no usable cached account.
     */
    private UserStatus getCachedUserStatus() {
        if (AccountUtil.getAccountConfig(
                EncryptUtils.DataConvDec(Hawk.get(AppConstants.ACCOUNT_CONFIG, ""))).getUserStatus().getData() != null) {
            return AccountUtil.getAccountConfig(
                    EncryptUtils.DataConvDec(Hawk.get(AppConstants.ACCOUNT_CONFIG, ""))).getUserStatus();
        }
        return null;
    }

    /**
     * Default agreement pages used until loadAgreementUrls succeeds; the clickable spans read
     * these fields at tap time, so a later server response takes effect without rebuilding the
     * text.
     */
    private String privacyUrl = "http://203.0.113.10:9003/a5a5aae0ef8c8fd4daa8b4025072133d/PrivacyPolicy.html";
    private String termsUrl = "http://203.0.113.10:9003/a5a5aae0ef8c8fd4daa8b4025072133d/TermsOfUse.html";

    /**
     * Fetches the current agreement URLs; on success both fields are replaced together, on failure
     * the message is toasted and the defaults stay in place.
     */
    private void loadAgreementUrls() {
        RxHelper.add(
                AppModel.getDefault()
                        .getUrl()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<AppUrl>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                showShortToast(message);
                            }

                            @Override
                            protected void onSuccess(AppUrl rsp) {
                                privacyUrl = rsp.getData().getPrivacyPolicy();
                                termsUrl = rsp.getData().getTermsUse();
                            }
                        })
        );
    }


    /**
     * Requests the region list, looks for the entry whose getMd5IssueNo equals the stored
     * REGION_ISSUE_NO (a fixed default when nothing is stored), shows that country in regionView
     * and stores its wallet id. If no entry matches, the label keeps its text and REGION_WALLET_ID
     * is left as it was.
     */
    private void loadRegionList() {

        RxHelper.add(
                AppModel.getDefault()
                        .regCountry()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<IssueList>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String message
                            ) {
                                showLongToast(message);
                                onLoadFinished();
                            }

                            @Override
                            protected void onSuccess(IssueList rsp) {

                                String region = BaseApplication.preferences.getString(AppConstants.REGION_ISSUE_NO,
                                        "96f15daceb6669363fbf7f762ed57703");

                                for (IssueList.Issue rec : rsp.getData()) {
                                    if (rec.getMd5IssueNo().equals(region)) {
                                        regionView.setText(getString(R.string.region_of_signing_up) + ": " + rec.getCountryName()
                                        );
                                        BaseApplication.preferences.edit().putString(AppConstants.REGION_WALLET_ID,
                                                rec.getWalletId()).apply();
                                        // Stops at the first match, so only one entry sets the
                                        // label and the wallet id.
                                        break;
                                    }
                                }
                                // Builds the selection sheet from the full list but does not show
                                // it; the regionView click handler in initData shows it.
                                showRegionDialog(rsp.getData());
                            }
                        })
        );
    }


    /**
     * Both dialog buttons dismiss it and reset this field to null, so the next showWebDialog call
     * builds a fresh dialog and loads the URL it was given.
     */
    private SureAndCancelDialog webDialog;

    /**
     * Opens a page in a WebView inside a cancel/confirm dialog. The URL is loaded only when the
     * dialog is created, so a call while webDialog is still non-null shows the page already
     * loaded.
     */
    private void showWebDialog(final String url) {

        if (webDialog == null) {
            webDialog = new SureAndCancelDialog(LoginFastActivity.this, R.layout.dialog_webview);
            webDialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm));
            final WebView view = (WebView) webDialog.getView(R.id.wv_web);
            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app; DOM storage and JavaScript are turned on for the loaded page.
            view.setWebViewClient(new WebViewClient());
            view.getSettings().setDomStorageEnabled(true);
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl(url);

            webDialog.setOnClickCancel(
                    new SureAndCancelDialog.onClickCancel() {
                        @Override
                        public void onClickCancel() {
                            webDialog.dismiss();
                            // Clearing the field is what makes the next call rebuild the dialog
                            // and load its URL.
                            webDialog = null;
                        }
                    }
            );

            webDialog.setOnClickSure(
                    new SureAndCancelDialog.onClickSure() {
                        @Override
                        public void onClickSure() {
                            webDialog.dismiss();
                            webDialog = null;
                        }
                    }
            );
        }
        webDialog.show();
    }

    /**
     * Builds the region sheet only when dialog is null, so later calls with a new list are ignored
     * and the adapter keeps the first list. Picking an item closes the sheet, updates the label
     * and stores both the issue number and the wallet id, so the next loadRegionList preselects
     * that region.
     */
    private void showRegionDialog(final List<IssueList.Issue> list) {

        if (dialog == null) {
            dialog = new BottomSheetDialog(this, R.style.AppBottomSheet);

            // Has to come before setContentView, because a window feature cannot be requested once
            // content has been added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // After the content is set, the sheet's design_bottom_sheet container is given a
            // transparent background so only the layout's own background shows.
            dialog.setContentView(R.layout.dialog_list);
            ((View) dialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundColor(ContextCompat.getColor(LoginFastActivity.this, android.R.color.transparent));

            RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            AppCompatImageButton fab_close = dialog.findViewById(R.id.btn_close);
            tvTitle.setText(R.string.region_of_signing_up);


            recyclerView.setLayoutManager(new LinearLayoutManager(LoginFastActivity.this));
            fab_close.setOnClickListener(v -> dialog.dismiss());

            RegionAdapter adapter = new RegionAdapter(this, list);
            // index is a position in the same list that was handed to RegionAdapter.
            adapter.setOnItemClickListener((v, index) -> {
                        dialog.dismiss();
                        regionView.setText(getString(R.string.region_of_signing_up) + ": "
                                + list.get(index).getCountryName()
                        );
                        // loadRegionList matches this stored issue number on its next run, and the
                        // wallet id is written in a separate apply.
                        BaseApplication.preferences.edit().putString(AppConstants.REGION_ISSUE_NO,
                                list.get(index).getMd5IssueNo()).apply();

                        BaseApplication.preferences.edit().putString(AppConstants.REGION_WALLET_ID,
                                list.get(index).getWalletId()).apply();
                    }
            );

            recyclerView.setAdapter(adapter);
        }

    }

    private void enableLoginButton() {
        loginButton.setEnabled(true);
        loginButton.setText(getString(R.string.login));
    }

    /**
     * Blocks repeat taps while quickLogin runs; both failure callbacks and both outcomes of
     * fetchUserStatus call enableLoginButton to undo it.
     */
    private void disableLoginButton() {
        loginButton.setEnabled(false);
        loginButton.setText(getString(R.string.logining));
    }

    @Override
    protected void onRefreshData() {

    }


    /**
     * 获取短信验证码
     *
     * @return code
     */
    public String getSmsCode() {
        return smsCodeInput.getText().toString();
    }

    /**
     * 获取手机号码
     *
     * @return phone
     */
    public String getPhoneNumber() {
        return phoneInput.getText().toString();
    }

    /**
     * 获取当前区号
     *
     * @return area code
     */
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Second step after a successful quick login: it loads the user status and stores
     * getReferredBy under PROXY_CODE in Hawk when data is present. It then opens MainActivity and
     * finishes this screen. On failure the user stays here with the button re-enabled.
     */
    public void fetchUserStatus() {
        RxHelper.add(
                AppModel.getDefault()
                        .userStatus()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<UserStatus>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String message
                            ) {
                                SnackBarUtils.Short(loginButton, message).warning().show();
                                enableLoginButton();
                            }

                            @Override
                            protected void onSuccess(UserStatus rsp) {
                                // A null response or null data only skips the PROXY_CODE write;
                                // navigation still happens.
                                if (rsp != null && rsp.getData() != null) {
                                    Hawk.put("PROXY_CODE",
                                            rsp.getData().getReferredBy());
                                }
                                enableLoginButton();
                                navigateTo(MainActivity.class);
                                finish();
                            }
                        })
        );
    }

    /**
     * 提交注册登录
     */
    void submitQuickLogin() {

        // An empty token from getSmsToken3 stops the submit with a prompt to get a code first,
        // before the button is disabled, so nothing needs re-enabling.
        if (getSmsToken3().isEmpty()) {
            SnackBarUtils.Short(loginButton, getString(R.string.plz_get_code)).info().show();
            return;
        }

        disableLoginButton();

        // Arguments go in the order phone, area code, SMS token, typed code.
        RxHelper.add(
                AppModel.getDefault()
                        .quickLogin(getPhoneNumber(),
                                getAreaCode(),
                                getSmsToken3(),
                                getSmsCode()
                        )
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {
                            @Override
                            protected void onFailure(String code, String message
                            ) {
                                SnackBarUtils.Short(loginButton, message).warning().show();
                                onLoadFinished();
                                enableLoginButton();
                            }

                            @Override
                            protected void onSuccess(LoginToken rsp) {
                                // The login data is saved before the status fetch, which then does
                                // the navigation.
                                BaseApplication.saveProxyCode(rsp.getData());
                                fetchUserStatus();
                            }
                        })
        );
    }


    @Override
    protected boolean isUsingASmsCode() {
        return false;
    }

    @Override
    protected TextView createSendCodeView() {
        return smsSendView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the country picker's result code is handled. Its name and dialing code extras
        // update areaCode and the label; for example "UK" and "44" display as "UK+44".
        if (resultCode == ResultCodes.SELECT_COUNTRY) {

            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeView.setText(country + "+" + areaCode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sms_send) {
            // The empty string and "0" fill the email and send-type slots, which LoginNextActivity
            // fills from its intent extras in the same method.
            requestVerCode(getPhoneNumber(), getAreaCode(), "",
                    "0",
                    AppConstants.VER_CODE_LOGIN);
        } else if (v.getId() == R.id.tv_area_code) {
            // The choice comes back in onActivityResult under ResultCodes.SELECT_COUNTRY.
            navigateForResult(SelectCountryListActivity.class,
                    ResultCodes.SELECT_COUNTRY);
        } else if (v.getId() == R.id.btn_ystk || v.getId() == R.id.tips || v.getId() == R.id.btn_zcxy) {
            // nothing to do for these views
        } else if (v.getId() == R.id.btn_email) {
            navigateTo(LoginEmailCodeActivity.class);
        } else if (v.getId() == R.id.regist_button) {
            // Goes through the SMS-token check in submitQuickLogin before any request.
            submitQuickLogin();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_fast;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);

        titleLayout = findViewById(R.id.title);

        areaCodeView = findViewById(R.id.tv_area_code);
        phoneInput = findViewById(R.id.regist_edit_tel);
        smsSendView = findViewById(R.id.tv_sms_send);
        smsCodeInput = findViewById(R.id.regist_sms_code);
        loginButton = findViewById(R.id.regist_button);

        tipsView = findViewById(R.id.tips);
        registerAgreementView = findViewById(R.id.btn_zcxy);
        privacyView = findViewById(R.id.btn_ystk);

        emailButton = findViewById(R.id.btn_email);

        regionView = findViewById(R.id.tv_region);

        emailButton.setVisibility(View.VISIBLE);
        emailButton.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        registerAgreementView.setOnClickListener(this);
        smsSendView.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The initial dialing code comes from LocationUtil; areaCode takes the raw code while the
        // label shows getDisplayCode.
        CountryList.GSysCountryBean countryBean = LocationUtil.getCountry(LoginFastActivity.this);
        areaCode = countryBean.getArea_code();
        areaCodeView.setText(countryBean.getDisplayCode());

        // Started before the spans are built; until it returns, taps open the default URLs.
        loadAgreementUrls();

        new EditTextChangeListener(loginButton).setEditText(phoneInput, smsCodeInput);

        // Joins the tip, the agreement title, "and" and the privacy title into one sentence, and
        // SpannalbeStringUtils colours the two titles. The first ClickableSpan opens privacyUrl
        // and the second opens termsUrl, and both turn off underlining.
        SpannableStringBuilder builder = SpannalbeStringUtils.setTextColor(
                getString(R.string.re_tip) + " " + getString(R.string.regist_zcxy) + " " + getString(R.string.and) + " " + getString(R.string.regist_ys),
                Color.parseColor("#0044ff"), getString(R.string.regist_zcxy), Color.parseColor("#0044ff"), getString(R.string.regist_ys),
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        showWebDialog(privacyUrl);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        showWebDialog(termsUrl);
                    }
                });

        tipsView.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpans in a TextView react to taps.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        // A cached account overrides the location-based code and fills in the phone; the label
        // then shows "+" plus the stored area, e.g. "+44".
        if (getCachedUserStatus() != null) {
            phoneInput.setText(getCachedUserStatus().getData().getPhone());
            areaCodeView.setText("+" + getCachedUserStatus().getData().getPhoneArea());
            areaCode = getCachedUserStatus().getData().getPhoneArea();
        }

        // Its success path builds the region sheet used by the handler below.
        loadRegionList();

        // Shows the sheet once built; if it never was, for example after a failed load, the tap
        // retries the request.
        regionView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.show();
            } else {
                loadRegionList();
            }
        });

    }


}
