package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.wallet.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a scanned UnionPay merchant link in the app's web screen. The "url" extra is loaded with
 * the "auth_code" extra added to its query as auth_code, so the page knows the signed-in user.
 */
public class UnionPayWebActivity extends WebActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("auth_code", getIntent().getStringExtra("auth_code"));
            getIntent().putExtra("url", UrlUtils.appendUrl(url, params));
        }
        super.initData(savedInstanceState);
    }
}
