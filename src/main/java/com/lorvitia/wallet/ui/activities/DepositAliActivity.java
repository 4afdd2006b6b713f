/*
 * Shows a deposit page in an embedded web view. initData loads the URL from the "URL" extra, such
 * as the one DepositActivity passes after a recharge response, and this activity acts as the
 * listener for WebClientHandler. Of the listener callbacks, only back and refresh do anything:
 * they hide or show the loading dialog.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;
import com.lorvitia.wallet.web.MyWebView;

import webclient.WebClientHandler;
import webclient.WebViewListener;

public class DepositAliActivity extends BaseActivity implements WebViewListener {
    private MyWebView webView;
    private TitleLayout titleLayout;

    @Override

    protected void onRefreshData() {
    }

    @Override

    public void onBackClick() {
        dismissLoadingDialog();
    }

    @Override

    public void onRefreshClick() {
        showLoadingDialog();
    }

    @Override

    public void onLoadStart() {

    }

    @Override

    public void onProgressChanged(int i) {

    }

    @Override

    public void onLoadFinish() {

    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_deposit_ali;
    }

    @Override

    public void initView() {
    }

    @Override

    public void initData(Bundle bundle) {
        this.titleLayout = (TitleLayout) findViewById(R.id.title);
        this.webView = (MyWebView) findViewById(R.id.web);
        this.webView.setWebViewClient(new WebClientHandler(this));
        String string = getIntent().getExtras().getString("URL");
        this.webView.loadUrl(string);
    }
}
