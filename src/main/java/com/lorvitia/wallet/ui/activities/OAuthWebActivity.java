/*
 * Runs a web-based OAuth authorization flow and returns the resulting code to the caller. initData
 * needs a proxy code and otherwise sends the user to a login screen. With a proxy code,
 * initWebView configures the WebView and its clients, then checkAuthorize2 asks the server for the
 * authorization page using the client id, package name and signature from the intent. The
 * WebViewClient sends non-web schemes out as intents, ends the flow through returnAuthCode on the
 * callback URL carrying a code, and drops the "android" JavaScript bridge when the main frame
 * leaves the expected domain. Page file inputs open an image chooser whose result returns through
 * onActivityResult.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.JavaScriptInterface;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import schedulers.RxSchedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.HashMap;

public class OAuthWebActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private WebView webView;
    private LinearProgressIndicator progressBar;

    /**
     * On failure the message is shown and the activity finishes without setting a result; on
     * success the returned data, converted with toString, becomes the page URL.
     */
    private void checkAuthorize2(String clientId, String pkgName, String md5Signature) {
        rxHelper.add(AppModel.getDefault().checkAuthorize(clientId, pkgName, md5Signature)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {

                    @Override
                    protected void onFailure(String statusCode, String msg) {
                        onLoadFinished();
                        showLongToast(msg);
                        finish();
                    }

                    @Override
                    protected void onSuccess(TextRsp rsp) {
                        String url = rsp.getData().toString();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("client_id", clientId);
                        map.put("language", UrlUtils.getLanguageForH5());
                        // client_id and the H5 language are appended before the domain check, so
                        // the check runs on the exact URL that is loaded.
                        String finalUrl = UrlUtils.appendUrl(url, map);
                        try {
                            // the JS bridge is only exposed to the trusted domain
                            if (UrlUtils.getDomainName(finalUrl).equals("auth.example")) {
                                webView.addJavascriptInterface(new JavaScriptInterface(), "android");
                            }
                        } catch (MalformedURLException e) {
                            // A URL whose domain cannot be parsed is rethrown unchecked from the
                            // success callback, so loadUrl is not reached.
                            throw new RuntimeException(e);
                        }
                        webView.loadUrl(finalUrl);
                    }
                }));
    }

    private void initWebView() {

        WebSettings settings = webView.getSettings();

        // Fixing text zoom at 100 keeps page text from following the system font scale.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);

        // Cached resources are used whenever present, even if expired, and the network is used
        // only for misses.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setNeedInitialFocus(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

        String clientId = getIntent().getStringExtra("client_id");
        // The title bar's back button closes the whole flow instead of stepping back through web
        // history; the hardware back key does that in onKeyDown.
        titleLayout.setBackButton(R.drawable.ic_close);
        titleLayout.setOnBackButtonClickListener(v -> onBackClick(v));

        // setup web chrome client
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 sets the bar to 40 and keeps it visible; only exactly 100
                // hides it, and any later lower value shows it again.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleLayout.setTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> fileCallback, FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResult; returning true tells the WebView the
                // app will answer it, so it must later receive either URIs or null.
                filePathCallback = fileCallback;
                launchFileChooser();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // intercept non-web schemes and the authorization callback
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The checks run in order: non-web schemes first, then the callback URL, then the
                // bridge guard for main-frame loads. The first two consume the navigation by
                // returning true.
                if (handleIntentUrl(view, request.getUrl().toString())) {
                    return true;
                } else if (request.getUrl().toString().contains("doc.auth.example/oauth2/index.html?code=")) {
                    // The callback page is never loaded; the value StringUtil.getUrlParam finds
                    // under "code" is returned to the caller instead.
                    String authCode = StringUtil.getUrlParam(request.getUrl().toString(), "code");
                    returnAuthCode(authCode);
                    return true;
                }
                // Only top-level navigations decide the bridge, so subframe loads leave it in
                // place; a URL whose domain cannot be parsed is treated like a foreign domain.
                if (request.isForMainFrame()) {
                    try {
                        if (!UrlUtils.getDomainName(request.getUrl().toString()).equals("auth.example")) {
                            view.removeJavascriptInterface("android");
                        }
                    } catch (MalformedURLException e) {
                        view.removeJavascriptInterface("android");
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        checkAuthorize2(getIntent().getStringExtra("client_id"),
                getIntent().getStringExtra("pkg_name"),
                getIntent().getStringExtra("md5_signature"));
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Returns true when the URL was handled outside the WebView. A URL not starting with http or
     * ftp, such as a tel: link, is parsed as an intent URI; a parse failure returns false so the
     * WebView handles it normally.
     */
    private boolean handleIntentUrl(WebView view, String url) {
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                } catch (URISyntaxException ex) {
                    return false;
                }
                // The intent is limited to browsable activities, its explicit component and
                // selector are cleared so the page cannot aim at one specific app component, and
                // URI grant flags are stripped so the launched app gets no read or write access
                // through this one.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                // With no app for the scheme, the navigation is still reported as handled, so the
                // WebView does not try to load the unknown scheme itself.
                return true;
            }
        }
        return false;
    }

    String photoPath;
    ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-URI callback from onShowFileChooser; it is set to null once answered so it is
     * never answered twice.
     */
    ValueCallback<Uri[]> filePathCallback;
    ProgressHudHelper helper;

    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Request code 111 is the value onActivityResult checks for, and only image MIME types are
        // offered.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 111);
    }

    /**
     * Answers each pending callback with null, meaning no file was chosen, and clears it, so the
     * page's file request is closed rather than left waiting.
     */
    private void cancelFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Needs the user status to carry a data object; the result holds the "nickname", "avatar" and
     * "code" extras with RESULT_OK.
     */
    private void returnAuthCode(String authCode) {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        String displayName = userStatus.getData().getNickName();

        String logoUrl = userStatus.getData().getHeadImage();

        Bundle bundle = new Bundle();
        bundle.putString("nickname", displayName);
        bundle.putString("avatar", logoUrl);
        bundle.putString("code", authCode);
        // 返回结果
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // 结束 Activity
        finish();
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is handled here; other codes are passed to the
        // superclass alone.
        if (requestCode == 111) {
            Uri result;
            // A cancelled chooser, or one that returns no intent, gives a null result.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            } else {
                result = null;
            }
            if (result == null && !TextUtils.isEmpty(photoPath)) {
                // If there is no data, then we may have taken a photo
                File file = new File(photoPath);
                // An existing photo file becomes a file URI, and a media scan broadcast is sent
                // for it.
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
                }
            }
            // A picked URI is delivered as a one-element array and the callback cleared. Every
            // path that does not return here falls through to cancelFileCallbacks, so any pending
            // callback is answered.
            if (result != null) {
                // 处理单个结果 uri
                Uri uri = data.getData();
                if (filePathCallback != null && uri != null) {
                    Uri[] results2 = new Uri[]{uri};
                    // 回调给 JS，将 URI 数组返回给 JS 插件
                    filePathCallback.onReceiveValue(results2);
                    filePathCallback = null;
                    return;
                }
            }
            cancelFileCallbacks();
        }
    }

    @Override
    protected void onDestroy() {
        // The clients are detached and JavaScript disabled before destroy; clearCache(true) also
        // removes disk-cached files. All of this runs before super.onDestroy.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
    }


    /**
     * 回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView's history, and the base handling runs only when
        // there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //   返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a proxy code the flow cannot go on. The user is told to log in again and sent to
        // LoginBioActivity if BIO_ENABLED is set in preferences, otherwise to LoginActivity, and
        // this activity finishes before any view is bound.
        if (TextUtils.isEmpty(BaseApplication.getProxyCode())) {
            showLongToast(R.string.exp_re_login);
            if (BaseApplication.getPreferences().getBoolean(AppConstants.BIO_ENABLED, false)) {
                startActivity(new Intent(this, LoginBioActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            this.finish();
            return;
        }

        webView = (WebView) findViewById(R.id.webView);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        progressBar = (LinearProgressIndicator) findViewById(R.id.progress_bar);

        helper = new ProgressHudHelper();
        // The views must be bound first, because initWebView uses all three and starts the
        // authorization request.
        initWebView();
    }

}
