/*
 * Drives the phone-number step of registration: the user picks a country code, types a number and
 * taps the register button, which starts the code request through the inherited beginSendCode.
 * When the base flow reports an image code file, a reused dialog shows it and its input is passed
 * to requestSmsCode. When a non-empty SMS token arrives, the number, country code and token are
 * bundled and RegistCodeActivity is opened. Privacy-policy and terms links in the tips text open a
 * WebView dialog; its URLs start as built-in defaults and are replaced once the server returns its
 * own.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseRegisterCodeActivity;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SpannalbeStringUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

public class RegistTelActivity extends BaseRegisterCodeActivity implements View.OnClickListener {
    /**
     * Country calling code sent with every request; this initial value is replaced in initData and
     * again whenever a country is picked.
     */
    private String areaCode = "86";
    /**
     * Ties the register button to the phone field; its countdown flag is set when a token arrives
     * and cleared in onCountdownFinished.
     */
    private EditTextChangeListener countDownListener;
    /**
     * Fallback page for the privacy-policy dialog, kept if loadAppUrls fails or has not returned
     * before the link is tapped.
     */
    private String privacyPolicyUrl = "http://203.0.113.10:9003/YOUR_APP_ID/PrivacyPolicy.html";
    /**
     * Created on the first image code and reused for later ones, so its listeners are attached
     * again on each call.
     */
    private SureAndCancelDialog imageCodeDialog;
    private TextView areaCodeView;
    /**
     * Null whenever no web dialog exists; both dialog buttons reset it so the next link tap builds
     * a new dialog with the current URL.
     */
    private SureAndCancelDialog webDialog;
    private ClearEditText telEdit;
    private Button registButton;
    /**
     * Fallback page for the terms-of-use dialog, kept under the same conditions as the
     * privacy-policy default.
     */
    private String termsOfUseUrl = "http://203.0.113.10:9003/YOUR_APP_ID/TermsOfUse.html";
    private TextView tipsView;
    private TitleLayout titleLayout;
    private TextView zcxyView;
    private TextView ystkView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_tel;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.titleLayout = (TitleLayout) findViewById(R.id.title);
        this.areaCodeView = (TextView) findViewById(R.id.tv_area_code);
        this.telEdit = (ClearEditText) findViewById(R.id.regist_edit_tel);
        this.registButton = (Button) findViewById(R.id.regist_button);
        this.tipsView = (TextView) findViewById(R.id.tips);
        this.zcxyView = (TextView) findViewById(R.id.btn_zcxy);
        this.ystkView = (TextView) findViewById(R.id.btn_ystk);
        this.areaCode = getString(R.string.area_code_lang);
        this.countDownListener = new EditTextChangeListener(this.registButton);
        this.countDownListener.setEditText(this.telEdit);
        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        String AREA_CODE = country.getArea_code();
        // The location-derived code overrides both the field default and the string resource read
        // just above; the label shows the country's display form rather than the raw code.
        this.areaCode = AREA_CODE;
        this.areaCodeView.setText(country.getDisplayCode());
        // Runs asynchronously; until it succeeds the links open the default URLs.
        loadAppUrls();
        // Builds one sentence from four strings joined by spaces; the two link phrases are
        // coloured and given the spans below, the first opening the privacy policy and the second
        // the terms of use.
        SpannableStringBuilder spannableStringBuilder = SpannalbeStringUtils.setTextColor(getString(R.string.re_tip) + " " + getString(R.string.regist_zcxy) + " " + getString(R.string.and) + " " + getString(R.string.regist_ys), Color.parseColor("#0044ff"), getString(R.string.regist_zcxy), Color.parseColor("#0044ff"), getString(R.string.regist_ys), new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                RegistTelActivity registTelActivity = RegistTelActivity.this;
                registTelActivity.showWebDialog(registTelActivity.privacyPolicyUrl);
            }

            @Override // android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                // Keeps the link phrase coloured but not underlined.
                textPaint.setUnderlineText(false);
            }
        }, new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                RegistTelActivity registTelActivity = RegistTelActivity.this;
                registTelActivity.showWebDialog(registTelActivity.termsOfUseUrl);
            }

            @Override // android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        });
        this.tipsView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        this.tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        this.registButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RegistTelActivity.this.onRegistClick(view);
            }
        });
        this.areaCodeView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RegistTelActivity.this.onAreaCodeClick(view);
            }
        });
    }

    private void onAreaCodeClick(View view) {
        // The chosen country comes back through onActivityResult.
        navigateForResult(SelectCountryListActivity.class, ResultCodes.REQUEST_COUNTRY);
    }

    private void onRegistClick(View view) {
        sendSmsCode();
    }

    private void loadAppUrls() {
        // On success both URL fields are overwritten from the response data; on failure only the
        // message is toasted and the defaults stay.
        this.rxHelper.bind(AppModel.getDefault().getUrl().compose(RxSchedulers.io()).subscribe(new RxHandleSubscriber<AppUrl>(this.baseContext, false) {

            @Override
            protected void onSuccess(AppUrl appUrl) {
                RegistTelActivity.this.privacyPolicyUrl = appUrl.getData().getPrivacyPolicy();
                RegistTelActivity.this.termsOfUseUrl = appUrl.getData().getTermsUse();
            }

            @Override
            protected void onFailure(String code, String msg) {
                RegistTelActivity.this.showShortToast(msg);
            }
        }));
    }

    private void showWebDialog(String url) {
        // The URL is loaded only when the dialog is built; a dialog that still exists is shown
        // again with the page it already holds.
        if (this.webDialog == null) {
            this.webDialog = new SureAndCancelDialog(this.baseContext, R.layout.dialog_webview);
            WebView webView = (WebView) this.webDialog.getView(R.id.wv_web);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);
            // JavaScript and DOM storage are on so that script-driven pages render inside the
            // dialog.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            this.webDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickCancel
                public void onClickCancel() {
                    RegistTelActivity.this.webDialog.dismiss();
                    // Dropping the reference forces a rebuild on the next tap, which picks up any
                    // URL loaded since.
                    RegistTelActivity.this.webDialog = null;
                }
            });
            this.webDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickSure
                public void onClickSure() {
                    RegistTelActivity.this.webDialog.dismiss();
                    RegistTelActivity.this.webDialog = null;
                }
            });
        }
        this.webDialog.show();
    }

    public String getTel() {
        // A leading zero is rejected: the user gets a toast and callers get null, e.g. "0138..."
        // gives null while "138..." is returned as typed. An empty field returns an empty string
        // without a toast.
        if (this.telEdit.getText().toString().startsWith("0")) {
            showShortToast(getString(R.string.wrong_format));
            return null;
        }
        return this.telEdit.getText().toString();
    }

    public String getCountryId() {
        return this.areaCode;
    }

    /**
     * Phone registration sends no email address.
     */
    public String getEmail() {
        return "";
    }

    /**
     * "0" marks a phone send; the same value is written as SEND_TYPE when moving on to
     * RegistCodeActivity.
     */
    public String getSendType() {
        return "0";
    }

    void sendSmsCode() {
        // getTel runs once for the check and again for the argument; only a non-empty number
        // starts the request.
        if (!StringUtil.isEmpty(getTel())) {
            beginSendCode(getTel(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code, not the request code, is compared with REQUEST_COUNTRY, so the picker
        // must finish with that value as its result. The label becomes country, "+", code: "Japan"
        // and "81" give "Japan+81".
        if (resultCode == ResultCodes.REQUEST_COUNTRY.intValue()) {
            String country = intent.getStringExtra("KEY_COUNTRY");
            this.areaCode = intent.getStringExtra("KEY_AREA_CODE");
            this.areaCodeView.setText(country + "+" + this.areaCode);
        }
    }

    @Override
    protected void onImageCodeReady(File file) {
        // A null file is ignored and no dialog appears.
        if (file != null) {
            if (this.imageCodeDialog == null) {
                this.imageCodeDialog = new SureAndCancelDialog(this.baseContext, R.layout.dialog_image_code);
            }
            // Because the dialog is reused, these are the same views each time, and the listeners
            // set below replace those from the previous image.
            TextView textView = (TextView) this.imageCodeDialog.getView(R.id.btn_refresh);
            ImageView imageView = (ImageView) this.imageCodeDialog.getView(R.id.iv_code);
            EditText editText = (EditText) this.imageCodeDialog.getView(R.id.content);
            this.imageCodeDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickSure
                public final void onClickSure() {
                    RegistTelActivity.this.onImageCodeSure(editText);
                }
            });
            this.imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickCancel
                public final void onClickCancel() {
                    RegistTelActivity.this.onImageCodeCancel(editText);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RegistTelActivity.this.onCodeRefreshClick(editText, view);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RegistTelActivity.this.onCodeImageClick(editText, view);
                }
            });
            // Loads the new image into the reused dialog; if the dialog is already open it is only
            // refreshed, not shown a second time.
            GliderHelper.loadImage(file, imageView, null);
            if (!this.imageCodeDialog.isShow()) {
                this.imageCodeDialog.show();
            }
        }
    }

    private void onImageCodeSure(EditText editText) {
        String imageCode = editText.getText().toString();
        // Empty input leaves the dialog open and shows a snackbar anchored to the register button.
        if (TextUtils.isEmpty(imageCode)) {
            SnackBarUtils.Short(this.registButton, getString(R.string.enter_verify_code)).show();
            return;
        }
        this.imageCodeDialog.dismiss();
        // The typed image code is sent with the phone number, the current area code, an empty
        // email and send type "0"; the field is then cleared so the next dialog starts blank.
        requestSmsCode(getTel(), this.areaCode, getEmail(), getSendType(), AppConstants.SMS_TYPE_REGISTER, "", imageCode);
        editText.setText("");
    }

    private void onImageCodeCancel(EditText editText) {
        editText.setText("");
        this.imageCodeDialog.dismiss();
    }

    private void onCodeRefreshClick(EditText editText, View view) {
        // Refresh and image taps both clear the input and restart the request exactly as the
        // register button does.
        editText.setText("");
        beginSendCode(getTel(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
    }

    private void onCodeImageClick(EditText editText, View view) {
        editText.setText("");
        beginSendCode(getTel(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
    }

    @Override
    protected void onRefreshData() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Opens the same country picker as onAreaCodeClick when the tapped view is the area-code
        // label.
        if (view.getId() == R.id.tv_area_code) {
            navigateForResult(SelectCountryListActivity.class, ResultCodes.REQUEST_COUNTRY);
        }
    }

    @Override
    protected void onCountdownFinished() {
        if (this.countDownListener != null) {
            // Ends the button countdown state that was set when a token arrived.
            this.countDownListener.setCountDown(false);
        }
    }

    @Override
    protected void setSmsTokenText(String smsToken) {
        // An empty or null token does nothing and leaves the user on this screen.
        if (!TextUtils.isEmpty(smsToken)) {
            if (this.countDownListener != null) {
                this.countDownListener.setCountDown(true);
            }
            Bundle bundle = new Bundle();
            // The number is read from the field again here, so RegistCodeActivity gets what the
            // field holds now.
            bundle.putString("TEL", getTel());
            bundle.putString("CountryID", getCountryId());
            bundle.putString("EMAIL", getEmail());
            bundle.putString("smsToken", smsToken);
            bundle.putString("SEND_TYPE", "0");
            navigateTo(RegistCodeActivity.class, bundle);
        }
    }

    @Override
    protected boolean shouldUseASmsCode() {
        return false;
    }

    @Override
    protected Button createSendButton() {
        // Hands the register button to the base class as the button for the code request.
        return this.registButton;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the image-code dialog is closed here, and only if it is showing.
        if (imageCodeDialog != null && imageCodeDialog.isShow()) {
            imageCodeDialog.dismiss();
        }
    }
}
