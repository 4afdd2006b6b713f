/*
 * Email-code login screen built on the phone login layout: the phone field is re-hinted for email
 * input and the area-code view is hidden. Tapping send code calls the inherited requestVerCode for
 * an email code. Login is refused until getSmsToken3() is non-empty; it then calls
 * emailQuickLogin, saves the returned data with BaseApplication.saveProxyCode, and loadUserStatus
 * opens MainActivity and finishes. initData also fetches the app URLs used by the terms and
 * privacy links, which open in a WebView dialog. It also fetches the region list, whose choice is
 * kept in BaseApplication.preferences as an md5 issue number and a wallet id.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
 * 邮箱验证登录
 */
public class LoginEmailCodeActivity extends BaseVerCodeActivity {
    //标题
    private TitleLayout titleLayout;
    //区号
    private TextView areaCodeText;

    /**
     * Holds the email address despite its name; getPhone returns its text for both the code
     * request and the login call.
     */
    private ClearEditText phoneEdit;
    //获取验证码
    private TextView sendCodeText;
    //验证码
    private EditText codeEdit;
    private Button loginButton;
    private MaterialButton emailLoginButton;

    private TextView regionText;

    private TextView tipsText;
    private TextView termsText;
    private TextView privacyText;

    private BottomSheetDialog regionDialog;
    private SureAndCancelDialog webDialog;

    /**
     * Default link targets used until loadAppUrls succeeds. A link tapped before that response
     * opens these values.
     */
    private String privacyUrl = "http://203.0.113.10:9003/a5a5aae0ef8c8fd4daa8b4025072133d/PrivacyPolicy.html";
    private String termsUrl = "http://203.0.113.10:9003/a5a5aae0ef8c8fd4daa8b4025072133d/TermsOfUse.html";
    /**
     * Overwritten in initData by the located country's code. It is then only passed to
     * requestVerCode, since the area-code view is hidden.
     */
    private String areaCode = "86";

    /**
     * Pair with disableLoginButton: the label reads "logining" while a login request is in flight
     * and is restored on every failure and on final success.
     */
    private void enableLoginButton() {
        loginButton.setEnabled(true);
        loginButton.setText(getString(R.string.login));
    }

    private void disableLoginButton() {
        loginButton.setEnabled(false);
        loginButton.setText(getString(R.string.logining));
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    public String getSmsCode() {
        return codeEdit.getText().toString();
    }

    @Override
    protected boolean isUsingASmsCode() {
        return false;
    }

    @Override
    protected TextView createSendCodeView() {
        return sendCodeText;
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
        // Runs the base class setup before this screen binds its own views.
        super.initData(savedInstanceState);
        titleLayout = findViewById(androidx.media.R.id.title);
        areaCodeText = findViewById(R.id.tv_area_code);
        phoneEdit = findViewById(R.id.regist_edit_tel);
        sendCodeText = findViewById(R.id.tv_sms_send);
        codeEdit = findViewById(R.id.regist_sms_code);
        loginButton = findViewById(R.id.regist_button);
        regionText = findViewById(R.id.tv_region);
        tipsText = findViewById(R.id.tips);
        termsText = findViewById(R.id.btn_zcxy);
        privacyText = findViewById(R.id.btn_ystk);
        emailLoginButton = findViewById(R.id.btn_email);

        // Area code plays no visible part in email login, yet it is still filled in below and sent
        // with the code request.
        areaCodeText.setVisibility(View.GONE);

        // Fetched first so the terms and privacy links usually point at the server's URLs by the
        // time the user taps them.
        loadAppUrls();

        phoneEdit.setHint(R.string.enter_your_email_address);
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        CountryList.GSysCountryBean countryBean = LocationUtil.getCountry(this);

        areaCode = countryBean.getArea_code();
        areaCodeText.setText(countryBean.getDisplayCode());

        EditTextChangeListener listener = new EditTextChangeListener(loginButton);

        // The same listener type as on the other login screens, here watching the email field and
        // the code field.
        listener.setEditText(phoneEdit, codeEdit);

        String re_tip = getString(R.string.re_tip) + " ";

        String regist_zcxy = getString(R.string.regist_zcxy);
        String regist_ystk = getString(R.string.regist_ys);

        String str_and = " " + getString(R.string.and) + " ";

        String regist_tip = re_tip + regist_zcxy + str_and + regist_ystk;
        SpannableStringBuilder spannableStringBuilder = SpannalbeStringUtils.setTextColor(regist_tip, Color.parseColor("#0044ff"), regist_zcxy,
                Color.parseColor("#0044ff"), regist_ystk, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showWebDialog(privacyUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }
                }, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showWebDialog(termsUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }
                });
        tipsText.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans in the tip text would not receive taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Prefills the email from the stored account when its user status has data.
        if (getCachedUserStatus() != null) {
            phoneEdit.setText(getCachedUserStatus().getData().getEmail());
        }

        loginButton.setOnClickListener(this::onLoginClick);
        sendCodeText.setOnClickListener(this::onSendCodeClick);

        loadRegionList();

        // The dialog exists only after a successful region load. If the first load failed or has
        // not returned, a tap retries the load instead of showing the dialog.
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionDialog != null)
                    regionDialog.show();
                else
                    loadRegionList();
            }
        });
    }

    /**
     * Decrypts the account string kept in Hawk under KEY_ACCOUNT and parses it through
     * AccountUtil. It returns the UserStatus only when that status carries data, otherwise null.
     */
    private UserStatus getCachedUserStatus() {
        return AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.KEY_ACCOUNT, ""))).getUserStatus().getData() != null ? AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.KEY_ACCOUNT, ""))).getUserStatus() : null;
    }

    private void loadAppUrls() {
        RxHelper.add(AppModel.getDefault().getUrl()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<AppUrl>(context, true) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        showShortToast(errMsg);
                    }

                    @Override
                    protected void onSuccess(AppUrl url) {
                        privacyUrl = url.getData().getPrivacyPolicy();
                        termsUrl = url.getData().getTermsUse();
                    }
                }));
    }

    private void loadRegionList() {
        RxHelper.add(AppModel.getDefault().regCountry()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<IssueList>(context, true) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        showLongToast(errMsg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(IssueList s) {
                        // The saved issue number is the one stored by onRegionSelected, with a
                        // fixed default when nothing is saved yet. The first matching issue sets
                        // the region label and wallet id. With no match, the label and the wallet
                        // id are left as they were.
                        String md5 = BaseApplication.preferences.getString(AppConstants.KEY_MD5_ISSUE_NO, "96f15daceb6669363fbf7f762ed57703");

                        for (IssueList.Issue i: s.getData()) {
                            if (i.getMd5IssueNo().equals(md5)) {
                                regionText.setText(getString(R.string.region_of_signing_up) + ": " + i.getCountryName());
                                BaseApplication.preferences.edit().putString(AppConstants.KEY_WALLET_ID, i.getWalletId()).apply();
                                break;
                            }
                        }

                        // Only builds the picker; it is shown from the regionText click. Once
                        // built, later loads keep the list from the first one.
                        showRegionDialog(s.getData());
                    }
                }));
    }

    /**
     * The dialog is built once and loads the URL given on that first call; while it exists, a new
     * URL is ignored. Both buttons dismiss it and null the field, so the next tap rebuilds it with
     * the requested URL.
     */
    private void showWebDialog(String url) {
        if (webDialog == null) {
            webDialog = new SureAndCancelDialog(this, R.layout.dialog_webview);
            webDialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm));

            WebView webView = (WebView) webDialog.getView(R.id.wv_web);

            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);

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

    /**
     * Hawk key under which loadUserStatus stores the user's referredBy value.
     */
    private static final String PROXY_CODE = "PROXY_CODE";

    public void loadUserStatus() {
        RxHelper.add(AppModel.getDefault().userStatus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UserStatus>(context, true) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        SnackBarUtils.Short(loginButton, errMsg).warning().show();
                        enableLoginButton();
                    }

                    @Override
                    protected void onSuccess(UserStatus s) {
                        // referredBy is stored only when the response has data. Navigation to
                        // MainActivity happens either way.
                        if (s != null && s.getData() != null)
                            Hawk.put(PROXY_CODE, s.getData().getReferredBy());

                        enableLoginButton();
                        navigateTo(MainActivity.class);
                        // Finishing removes the login screen, so back from MainActivity does not
                        // return here.
                        finish();
                    }
                }));
    }

    private void showRegionDialog(List<IssueList.Issue> issues) {
        if (regionDialog == null) {
            regionDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);


            // requestFeature must come before setContentView, or the window refuses the feature
            // request.
            regionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            regionDialog.setCancelable(true);
            regionDialog.setContentView(R.layout.dialog_list);
            // Clears the sheet container's own background so the layout's background and shape
            // show through.
            regionDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            RecyclerView recyclerView = regionDialog.findViewById(R.id.recycler_view);
            TextView titleText = regionDialog.findViewById(R.id.tv_title);
            AppCompatImageButton closeButton = regionDialog.findViewById(R.id.btn_close);

            titleText.setText(R.string.region_of_signing_up);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            closeButton.setOnClickListener(this::onRegionDialogClose);

            RegionAdapter regionAdapter = new RegionAdapter(this, issues);

            // The lambda captures the same list the adapter was built from, so position indexes
            // the tapped issue.
            regionAdapter.setOnItemClickListener((View itemView, int position) ->
                    onRegionSelected(issues, itemView, position));

            recyclerView.setAdapter(regionAdapter);
        }
    }

    private void onRegionDialogClose(View v) {
        regionDialog.dismiss();
    }

    /**
     * Persists the issue's md5 number, which loadRegionList matches on the next load, and its
     * wallet id.
     */
    private void onRegionSelected(List list, View v, int position) {
        regionDialog.dismiss();
        regionText.setText(getString(R.string.region_of_signing_up) + ": " + ((IssueList.Issue)list.get(position)).getCountryName());
        BaseApplication.preferences.edit().putString(AppConstants.KEY_MD5_ISSUE_NO, ((IssueList.Issue)list.get(position)).getMd5IssueNo()).apply();
        BaseApplication.preferences.edit().putString(AppConstants.KEY_WALLET_ID, ((IssueList.Issue)list.get(position)).getWalletId()).apply();
    }

    private void onLoginClick(View v) {
        loginWithEmailCode();
    }

    private void onSendCodeClick (View v) {
        // Sends the entered email as the code target along with the hidden area code.
        requestVerCode("", getAreaCode(), getPhone(), "1", AppConstants.EMAIL_CODE_TYPE);
    }

    void loginWithEmailCode() {
        //验证填写的数据信息
        if (getSmsToken3().isEmpty()) {
            SnackBarUtils.Short(loginButton, getString(R.string.plz_get_code)).info().show();
            return;
        }

        disableLoginButton();

        RxHelper.add(AppModel.getDefault().emailQuickLogin(getPhone(), getSmsToken3(), getSmsCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, false) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        SnackBarUtils.Short(loginButton, errMsg).warning().show();
                        onLoadFinished();
                        enableLoginButton();
                    }

                    @Override
                    protected void onSuccess(LoginToken s) {
                        // The button stays disabled here; loadUserStatus re-enables it on either
                        // of its outcomes.
                        BaseApplication.saveProxyCode(s.getData());
                        loadUserStatus();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same COUNTRY_SELECTED handling as the picker result on the brand-new login screen. Here
        // it updates the hidden area-code view and the areaCode later sent with the code request.
        if (resultCode == ResultCodes.COUNTRY_SELECTED) {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");

            areaCodeText.setText(country + "+" + areaCode);
        }
    }

    @Override
    protected void onRefreshData() {

    }
}
