/*
 * Hosts the help center screen: it inflates a frame layout and, on first creation only, adds a
 * HelpCenterFragment into the fl_content container. It passes an isShowBack argument set to true,
 * and the container also receives the conversation fragments that the help center later stacks on
 * top.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

public class HelpCenterActivity extends BaseActivity {
    @Override
    protected void onRefreshData() {

    }


    private FrameLayout contentLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        contentLayout = findViewById(R.id.fl_content);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // again here would place a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new HelpCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack", true);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out).add(R.id.fl_content, fragment).commit();
    }
}
