/*
 * Shows the page given by the "url" extra in a WebView, under a title bar with back and close
 * buttons and a progress bar. The chrome client drives the progress bar, uses the page title when
 * no "title" extra was given, confirms site permission requests in a dialog, and sends file inputs
 * to the system image chooser. The chooser's result comes back in onActivityResult through the
 * stored callback. The view client hands non-web schemes and .apk links to other apps, and Back
 * steps through page history before closing.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.net.URISyntaxException;

public class WebActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private WebView webView;
    private LinearProgressIndicator progressBar;
    ProgressHudHelper helper;
    String cameraPath;
    String title;
    /**
     * Holds the page's pending file-input callback from onShowFileChooser until onActivityResult
     * answers it. Each path there either delivers a value or passes null, then clears it.
     */
    ValueCallback<Uri[]> uploadMessageArray;
    ValueCallback<Uri> uploadMessage;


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
        helper = new ProgressHudHelper();

        WebSettings settings = webView.getSettings();
        // A text zoom of 100 percent keeps page text at its own size instead of following the
        // system font scale.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        // A cached copy is used whenever one exists, even an expired one, and the network is used
        // only when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });


        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleLayout.setTitle(title);
        titleLayout.setOnBackButtonClickListener(this::onBackClick);
        titleLayout.setRightButton(R.drawable.ic_close, this::onCloseClick);

        // This client replaces any chrome client set earlier, since a WebView holds only one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears for any later load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // A "title" extra takes priority, and the page title is used only when that extra
                // was absent.
                if(title == null){
                    titleLayout.setTitle(receivedTitle);
                }

            }


            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(() -> grantPermission(request));
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true makes this activity responsible for calling the callback, which
                // happens in onActivityResult or resetUploadCallbacks.
                uploadMessageArray = filePathCallback;
                openImageChooser();

                return true;
            }

            // The dialog lists the origin and the requested resource ids. OK grants all of them,
            // while Cancel or dismissing the dialog denies them, so every request gets an answer.
            private void grantPermission(final PermissionRequest request) {
                new AlertDialog.Builder(WebActivity.this)
                        .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
                        .setPositiveButton(android.R.string.ok, (d, w) -> request.grant(request.getResources()))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> request.deny())
                        .setOnCancelListener(d -> request.deny())
                        .show();
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Scheme hand-off is tried first, so only http, https and ftp URLs reach the .apk
                // check.
                if(launchIntentUrl(view, url)) return true;
                if(url.endsWith(".apk")){
                    openLinkExternally(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // With no url extra, the screen closes instead of showing a blank view.
        if(url == null){
            onBackPressed();
        }else{
            webView.loadUrl(url);
        }

    }

    /**
     * When no app can open the link, the exception is dropped and the page stays where it was.
     */
    private void openLinkExternally(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) { }
    }

    private void onBackClick(View view){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    private void onCloseClick(View view){
        finish();
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used by openImageChooser.
        if (requestCode == 111) {
            Uri results = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                results = data.getData();
            }

            // When the result has no URI, a file at cameraPath is used if it exists, and a
            // media-scan broadcast is sent so the gallery indexes it.
            if (results == null && !TextUtils.isEmpty(cameraPath)) {

                File file = new File(cameraPath);
                if (file.exists()) {
                    results = Uri.fromFile(file);
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, results));
                }
            }

            if (results != null) {
                Uri result = data.getData();
                if (uploadMessageArray != null && result != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                    uploadMessageArray = null;
                }else{
                    resetUploadCallbacks();
                }

            }else{
                resetUploadCallbacks();
            }
        }
    }

    /**
     * Answers any pending callback with null so the page's file input is released and can open a
     * chooser again.
     */
    private void resetUploadCallbacks() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the clients before destroy stops callbacks into a closing activity, and
        // clearCache(true) also deletes the disk cache.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key follows the same rule as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);// 默认按键处理
    }

    // Hands non-web schemes over to another app; true when the URL was handled here
    private boolean launchIntentUrl(WebView view, String url) {
        boolean result = false;

        // Any URL starting with "http" (which includes https) or "ftp" stays in the WebView.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector means a page-supplied intent URI cannot name
                // a specific app component, and CATEGORY_BROWSABLE limits delivery to activities
                // that accept links.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                result = true;

            } catch (URISyntaxException ex) {
                // Returning true even on a parse failure or a missing app keeps the WebView from
                // loading the unknown scheme and showing an error page.
                result = true;
            } catch (ActivityNotFoundException e) {
                result = true;
            }

        }
        return result;
    }

    private void openImageChooser() {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(contentIntent, "Image Chooser");
        // The result returns to onActivityResult under request code 111.
        startActivityForResult(chooserIntent, 111);
    }

}
