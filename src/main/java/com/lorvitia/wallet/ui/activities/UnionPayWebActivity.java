package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a scanned UnionPay merchant link. The "url" extra is loaded with the "auth_code" extra
 * added to its query as auth_code, so the page knows the signed-in user.
 */
public class UnionPayWebActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private WebView webView;
    private LinearProgressIndicator progressBar;

    @Override
    protected void onRefreshData() {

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
        titleLayout = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        titleLayout.setOnBackButtonClickListener(this::onBackClick);
        titleLayout.setRightButton(R.drawable.ic_close, this::onCloseClick);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleLayout.setTitle(title);
            }
        });
        // The merchant pages and their redirects stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("auth_code", getIntent().getStringExtra("auth_code"));
        webView.loadUrl(UrlUtils.appendUrl(url, params));
    }

    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        super.onDestroy();
    }
}
