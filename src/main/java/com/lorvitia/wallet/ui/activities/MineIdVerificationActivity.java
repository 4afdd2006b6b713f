/*
 * This is a deprecated menu screen with two rows. One opens information authentication and the
 * other opens certificate authentication. initData finds the views and routes both row taps to
 * onClick, which picks the target activity from the tapped view's id.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

@Deprecated
public class MineIdVerificationActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private RelativeLayout informationLayout;
    private ImageView informationStateIcon;
    private TextView informationStateText;
    private View divider;
    private RelativeLayout certificateLayout;
    private ImageView certificateStateIcon;
    private TextView certificateStateText;
    private View certificateDivider;

    @Override
    protected void onRefreshData() {

    }



    public void onClick(View view) {
        // The switch uses the ids of the two row layouts. Any other id falls through to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.information_authentication:
                navigateTo(MineInfoAuthActivity.class);
                break;
            case R.id.certificate_authentication:
                navigateTo(MineCertificateAuthActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_verification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The state icons, texts and dividers are looked up here, but no value is written to them
        // in this class.
        titleLayout = (TitleLayout) findViewById(R.id.title);
        informationLayout = (RelativeLayout) findViewById(R.id.information_authentication);
        informationStateIcon = (ImageView) findViewById(R.id.iv_state);
        informationStateText = (TextView) findViewById(R.id.tv_state);
        divider = (View) findViewById(R.id.line);
        certificateLayout = (RelativeLayout) findViewById(R.id.certificate_authentication);
        certificateStateIcon = (ImageView) findViewById(R.id.iv_certificate_state);
        certificateStateText = (TextView) findViewById(R.id.tv_certificate_state);
        certificateDivider = (View) findViewById(R.id.line2);
        // Both rows share one handler, so a new row needs its own case in onClick as well as a
        // listener here.
        certificateLayout.setOnClickListener(this::onClick);
        informationLayout.setOnClickListener(this::onClick);
    }



    @Override
    public void initView() {

    }

}
