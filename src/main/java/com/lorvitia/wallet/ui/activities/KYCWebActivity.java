/*
 * Shows a URL from the intent in a WebView with a title bar, a progress bar and back and close
 * buttons. The title extra is shown if given, otherwise the page's own title. When the page asks
 * for a file, its callback is kept in filePathCallbacks and a system image picker starts with
 * request code 111; onActivityResult then hands the picked Uri to the page or answers null. Back
 * first walks the WebView history and finishes the activity only when no history is left.
 */
package com.lorvitia.wallet.ui.activities;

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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;

public class KYCWebActivity extends BaseActivity {


    private WebView webView;
    private LinearProgressIndicator progressBar;
    private TitleLayout titleLayout;
    String url;

    String title;

    /**
     * Checked in onActivityResult as a fallback when the picker returns no Uri; an existing file
     * at this path is then scanned into the media store.
     */
    String photoPath;
    /**
     * Pending callback from onShowFileChooser; WebView expects one answer per request, a Uri array
     * or null, and the field is cleared after answering so the page can open the chooser again.
     */
    ValueCallback<Uri[]> filePathCallbacks;
    ValueCallback<Uri> filePathCallback;
    ProgressHudHelper progressHelper;
    /**
     * Collects each loaded URL followed by a dashed separator line.
     */
    String logText = "";




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // Both a cancelled pick and a missing intent give null here.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result == null && !TextUtils.isEmpty(photoPath)) {
                File cameraFile = new File(photoPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Ask the media scanner to scan the file
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            if (result != null) {

                // Only a Uri carried in the returned intent is passed to the page; when it is
                // absent the pending callback is answered with null instead.
                Uri results = data.getData();
                if (filePathCallbacks != null && results != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{results});
                    filePathCallbacks = null;
                } else {
                    resetFilePathCallbacks();
                }

            } else
                resetFilePathCallbacks();
        }
    }

    /**
     * Answering null tells the WebView the pick was cancelled; both fields are then cleared so a
     * stale callback can't be answered twice.
     */
    private void resetFilePathCallbacks() {
        if (filePathCallbacks != null) {

            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;

        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

    }

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 111 routes the result to the branch in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 111);
    }

    @Override
    protected void onRefreshData() {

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
    protected void onDestroy() {
        // Clears both clients, turns JavaScript off and empties the cache before destroying the
        // WebView; super.onDestroy runs last, after the view is released.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // Let the back key navigate back in the WebView history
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

        titleLayout = findViewById(androidx.media.R.id.title);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        progressHelper = new ProgressHudHelper();

        WebSettings webSettings = webView.getSettings();


        //support text zoom
        webSettings.setTextZoom(100);

        // support view port
        webSettings.setUseWideViewPort(true);
        // support javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        //set cache mode
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //Set whether the WebView should request the focus when its content is displayed
        webSettings.setNeedInitialFocus(true);
        //support JS opens new window
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // set auto page, Solution to the phenomenon that the wide display of the page is too large
        webSettings.setLoadWithOverviewMode(true);

        //Load images of the web page automatically
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setAllowContentAccess(true);

        //Allow the WebView to save form data
        webSettings.setSaveFormData(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // This client is replaced by the one set further down before any URL loads, so only the
        // later client handles events.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

        });


        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        logText += url + "\n" + "-----------------------------" + "\n";
        titleLayout.setTitle(title);
        titleLayout.setOnBackButtonClickListener(this::onBackClick);

        titleLayout.setRightButton(R.drawable.ic_close, this::onCloseClick);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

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
                // The title extra takes priority; the page title is shown only when no title extra
                // was passed.
                if (KYCWebActivity.this.title == null)
                    titleLayout.setTitle(title);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // The callback is kept for onActivityResult; returning true tells the WebView the
                // chooser is handled and the answer will come later.
                filePathCallbacks = filePathCallback;
                openImageChooser();
                return true;
            }


        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }


        });

        // A missing url extra closes the screen through onBackPressed without loading anything.
        if(url == null){
            onBackPressed();
            return;
        }else
        webView.loadUrl(url);
    }

}
