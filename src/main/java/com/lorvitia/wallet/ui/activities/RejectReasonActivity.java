/*
 * Shows why a submission was rejected, taking the reason from the "content" extra, and sends the
 * user on to MineInfoAuthActivity when OK is tapped.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

public class RejectReasonActivity extends BaseActivity {
    private TextView backHomeView;
    private TextView contentView;
    private ImageView iconView;
    private TextView msgView;
    private Button okButton;
    private TitleLayout titleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reject_reason;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.titleLayout = (TitleLayout) findViewById(R.id.title);
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        this.msgView = (TextView) findViewById(R.id.tv_msg);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.backHomeView = (TextView) findViewById(R.id.back_home);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        Bundle extras = getIntent().getExtras();
        // With no extras at all, the content view is left as the layout defines it.
        if (extras != null) {
            String string = extras.getString("content");
            if (!StringUtil.isEmpty(string)) {
                this.contentView.setText(string);
            } else {
                // An empty reason removes the view so it takes no space.
                this.contentView.setVisibility(View.GONE);
            }
        }
        this.okButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RejectReasonActivity.this.onOkClick(view);
            }
        });
    }

    private void onOkClick(View view) {
        goToMineInfoAuth();
    }

    @Override
    protected void onRefreshData() {
    }

    public void goToMineInfoAuth() {
        navigateTo(MineInfoAuthActivity.class);
        // Finishing removes this screen from the back stack, so Back from MineInfoAuthActivity
        // does not return here.
        finish();
    }
}
