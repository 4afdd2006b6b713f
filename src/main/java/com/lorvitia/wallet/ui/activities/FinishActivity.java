/*
 * Result screen that shows a message, optional content text, a title and an icon taken from intent
 * extras. Both the back-home view and the system back key call goHome, which hands off to
 * ActivityStack.popTo with MainActivity as the target instead of just finishing this screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import common.ActivityStack;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

public class FinishActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ImageView iconView;
    private TextView msgView;
    private TextView contentView;
    private TextView backHomeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        iconView = findViewById(R.id.iv_icon);
        msgView = findViewById(R.id.tv_msg);
        contentView = findViewById(R.id.tv_content);
        backHomeView = findViewById(R.id.back_home);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String content = bundle.getString("content");
            // A missing or empty "content" hides the content view instead of leaving a blank gap.
            if (!StringUtil.isEmpty(content)) {
                contentView.setText(content);
            } else {
                contentView.setVisibility(View.GONE);
            }
            String title = bundle.getString("titleText");
            if (!StringUtil.isEmpty(title)) titleLayout.setTitle(title);
            // getInt returns 0 when "drawableId" is absent, and 0 keeps the icon set in the
            // layout.
            int resId = bundle.getInt("drawableId");
            if (resId != 0) {
                iconView.setImageDrawable(ContextCompat.getDrawable(this, resId));
            }

            // The key is read as "massage", so senders must use exactly that spelling for the
            // message to appear.
            String msg = bundle.getString("massage");
            if (!StringUtil.isEmpty(msg)) {
                msgView.setText(msg);
            }
        }

        backHomeView.setOnClickListener(this::onBackHomeClicked);
    }

    private void onBackHomeClicked(View view) {
        goHome();
    }

    @Override
    protected void onRefreshData() {
    }

    public void goHome() {
        // Used by both the button and the back key, so each exit from this screen leads to the
        // main screen.
        ActivityStack.getInstance().popTo(MainActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not also run; every
        // other key goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
