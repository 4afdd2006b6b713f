/*
 * Drives the email step of registration on the phone layout: the number field becomes an email
 * field, the area-code label is hidden, and the register button starts the code request with the
 * email in place of a number. As in the phone flow, an image code file from the base class opens a
 * reused dialog whose input goes to requestSmsCode. A non-empty token opens RegistCodeActivity
 * with the email, country code and token. The privacy and terms links open a WebView dialog that
 * uses default URLs until the server's URLs arrive.
 */
package com.lorvitia.wallet.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseRegisterCodeActivity;
import com.lorvitia.wallet.entity.AppUrl;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SpannalbeStringUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

public class RegisterEmailActivity extends BaseRegisterCodeActivity {
    /**
     * Still sent with each request even though its label is hidden; initData sets it from the
     * located country, and nothing here changes it afterwards.
     */
    private String areaCode = "86";
    private TextView areaCodeView;
    /**
     * Ties the register button to the email field; its countdown flag is set when a token arrives
     * and cleared in onCountdownFinished.
     */
    private EditTextChangeListener countDownListener;
    private ClearEditText emailEdit;
    private SureAndCancelDialog imageCodeDialog;
    /**
     * Fallback page for the privacy-policy dialog, kept if loadAppUrls fails or has not returned
     * yet.
     */
    private String privacyPolicyUrl = "http://203.0.113.10:9003/YOUR_APP_ID/PrivacyPolicy.html";
    private Button registButton;
    private String termsOfUseUrl = "http://203.0.113.10:9003/YOUR_APP_ID/TermsOfUse.html";
    private TextView tipsView;
    private TitleLayout titleLayout;
    /**
     * Null whenever no web dialog exists; both dialog buttons reset it so the next tap builds a
     * fresh dialog with the current URL.
     */
    private SureAndCancelDialog webDialog;
    private TextView zcxyView;
    private TextView ystkView;

    @Override
    public int getLayoutId() {
        // Shares the phone layout; initData repurposes its views for email entry.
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
        this.emailEdit = (ClearEditText) findViewById(R.id.regist_edit_tel);
        this.registButton = (Button) findViewById(R.id.regist_button);
        this.tipsView = (TextView) findViewById(R.id.tips);
        this.zcxyView = (TextView) findViewById(R.id.btn_zcxy);
        this.ystkView = (TextView) findViewById(R.id.btn_ystk);
        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        // No country picker is wired up here, so this located code stays for the life of the
        // screen.
        this.areaCode = country.getArea_code();
        this.areaCodeView.setText(country.getDisplayCode());
        this.countDownListener = new EditTextChangeListener(this.registButton);
        this.countDownListener.setEditText(this.emailEdit);
        // The input type and hint turn the number field into an email field; the view and its id
        // stay the same.
        this.emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.emailEdit.setHint(R.string.please_enter_your_email);
        // The area-code view keeps its space in the layout but cannot be seen or tapped.
        this.areaCodeView.setVisibility(View.INVISIBLE);
        // Runs asynchronously; until it succeeds the links open the default URLs.
        loadAppUrls();
        // Builds one sentence from four strings joined by spaces; the two link phrases are
        // coloured and given the spans below, the first opening the privacy policy and the second
        // the terms of use.
        SpannableStringBuilder spannableStringBuilder = SpannalbeStringUtils.setTextColor(getString(R.string.re_tip) + " " + getString(R.string.regist_zcxy) + " " + getString(R.string.and) + " " + getString(R.string.regist_ys), Color.parseColor("#0044ff"), getString(R.string.regist_zcxy), Color.parseColor("#0044ff"), getString(R.string.regist_ys), new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                RegisterEmailActivity registerEmailActivity = RegisterEmailActivity.this;
                registerEmailActivity.showWebDialog(registerEmailActivity.privacyPolicyUrl);
            }

            @Override // android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                // Keeps the link phrase coloured but not underlined.
                textPaint.setUnderlineText(false);
            }
        }, new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                RegisterEmailActivity registerEmailActivity = RegisterEmailActivity.this;
                registerEmailActivity.showWebDialog(registerEmailActivity.termsOfUseUrl);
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
                RegisterEmailActivity.this.onRegistClick(view);
            }
        });
    }

    private void onRegistClick(View view) {
        sendEmailCode();
    }

    private void loadAppUrls() {
        // On success both URL fields are overwritten from the response data; on failure only the
        // message is toasted and the defaults stay.
        this.rxHelper.bind(AppModel.getDefault().getUrl().compose(RxSchedulers.io()).subscribe(new RxHandleSubscriber<AppUrl>(this.baseContext, false) {

            @Override
            protected void onSuccess(AppUrl appUrl) {
                RegisterEmailActivity.this.privacyPolicyUrl = appUrl.getData().getPrivacyPolicy();
                RegisterEmailActivity.this.termsOfUseUrl = appUrl.getData().getTermsUse();
            }

            @Override
            protected void onFailure(String code, String msg) {
                RegisterEmailActivity.this.showShortToast(msg);
            }
        }));
    }

    private void showWebDialog(String url) {
        // The URL is loaded only when the dialog is built; a dialog that still exists is shown
        // again with the page it already holds.
        if (this.webDialog == null) {
            // This dialog uses the activity as its context and sets its cancel and confirm labels
            // explicitly.
            this.webDialog = new SureAndCancelDialog(this, R.layout.dialog_webview);
            this.webDialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm));
            WebView webView = (WebView) this.webDialog.getView(R.id.wv_web);
            // A plain WebViewClient keeps link navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);
            // JavaScript and DOM storage are on so that script-driven pages render inside the
            // dialog.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            this.webDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickCancel
                public void onClickCancel() {
                    RegisterEmailActivity.this.webDialog.dismiss();
                    // Dropping the reference forces a rebuild on the next tap, which picks up any
                    // URL loaded since.
                    RegisterEmailActivity.this.webDialog = null;
                }
            });
            this.webDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickSure
                public void onClickSure() {
                    RegisterEmailActivity.this.webDialog.dismiss();
                    RegisterEmailActivity.this.webDialog = null;
                }
            });
        }
        this.webDialog.show();
    }

    public String getTel() {
        // Email registration sends an empty phone number.
        return "";
    }

    public String getCountryId() {
        return this.areaCode;
    }

    public String getEmail() {
        // Returned as typed, with no format check; an empty field gives an empty string.
        return this.emailEdit.getText().toString();
    }

    public String getSendType() {
        // "1" marks an email send and matches SEND_TYPE in the bundle built when the token
        // arrives.
        return "1";
    }

    void sendEmailCode() {
        // The email goes where the phone flow passes the number, so the same base request serves
        // both flows.
        beginSendCode(getEmail(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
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
                    RegisterEmailActivity.this.onImageCodeSure(editText);
                }
            });
            this.imageCodeDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {

                @Override // com.lorvitia.wallet.views.SureAndCancelDialog.onClickCancel
                public final void onClickCancel() {
                    RegisterEmailActivity.this.onImageCodeCancel(editText);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RegisterEmailActivity.this.onCodeRefreshClick(editText, view);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RegisterEmailActivity.this.onCodeImageClick(editText, view);
                }
            });
            // Loads the new image into the reused dialog; if the dialog is already open it is only
            // refreshed.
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
        // Sends an empty phone number, the located area code, the email, send type "1" and the
        // typed image code.
        requestSmsCode(getTel(), this.areaCode, getEmail(), getSendType(), AppConstants.SMS_TYPE_REGISTER, "", imageCode);
        editText.setText("");
    }

    private void onImageCodeCancel(EditText editText) {
        editText.setText("");
        this.imageCodeDialog.dismiss();
    }

    private void onCodeRefreshClick(EditText editText, View view) {
        // Here the request restarts before the input is cleared; either way the field ends empty.
        beginSendCode(getEmail(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
        editText.setText("");
    }

    private void onCodeImageClick(EditText editText, View view) {
        beginSendCode(getEmail(), getCountryId(), AppConstants.SMS_TYPE_REGISTER);
        editText.setText("");
    }

    @Override
    protected void onRefreshData() {
    }

    @Override
    protected void onCountdownFinished() {
        // Ends the button countdown state that was set when a token arrived.
        if (this.countDownListener != null) {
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
            // TEL is always empty here; EMAIL carries the address read from the field again.
            bundle.putString("TEL", getTel());
            bundle.putString("CountryID", getCountryId());
            bundle.putString("EMAIL", getEmail());
            bundle.putString("smsToken", smsToken);
            bundle.putString("SEND_TYPE", "1");
            getEmail();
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
