/*
 * Shows a plain text page whose title and body come from the "title" and "content" intent extras.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class TextActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView contentText;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    public void initView() {

    }

    /**
     * Either extra is passed on as null when it is missing from the intent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        contentText = findViewById(R.id.tv_content);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        titleLayout.setTitle(title);
        contentText.setText(content);
    }

}
