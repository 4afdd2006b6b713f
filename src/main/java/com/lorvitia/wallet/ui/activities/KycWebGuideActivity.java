/*
 * Shows the user's identity verification status from intent extras and lets them start
 * verification. initData chooses the icon, texts and visible views from the state_code extra. The
 * OK button asks for camera and media permissions suited to the device's API level, and once they
 * are granted it fetches a verification token from the server into a field. A denied request does
 * nothing, and the button can be tapped again.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest.permission;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import permission.PermissionListener;

public class KycWebGuideActivity extends BaseActivity {


    private AppCompatImageView stateIcon;
    private TextView stateText;
    private TextView descriptionText;
    private TextView reasonText;
    private Button okButton;
    private TextView stepText;

    private TitleLayout titleLayout;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Android 13 replaced broad storage access with READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, so
     * newer devices ask for those and older ones for WRITE_EXTERNAL_STORAGE; the camera is
     * requested on both.
     */
    private void checkPermissions() {

        int apiLevel = android.os.Build.VERSION.SDK_INT;

        String[] tmpList;

        if (apiLevel >= android.os.Build.VERSION_CODES.TIRAMISU) {//13
            tmpList = new String[]{
                    permission.CAMERA,
                    permission.READ_MEDIA_VIDEO,
                    permission.READ_MEDIA_IMAGES
            };


        } else {


            tmpList = new String[]{
                    permission.CAMERA,
                    permission.WRITE_EXTERNAL_STORAGE,
            };

        }
        // Request code 101 with an empty message; the token fetch runs only from onGranted.
        requestPermission("", tmpList, 101, new PermissionListener() {
            @Override
            public void onGranted() {
                fetchSumsubToken();
            }

            @Override
            public void onDenied() {

            }
        });


    }
    String sumsubToken;
    /**
     * Tracked by rxManager so the request is tied to this screen; on failure the server message is
     * shown as a long toast.
     */
    private void fetchSumsubToken() {

        rxManager.track(AppModel.getDefault().getSumsubToken()
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onSuccess(TextRsp result) {
                        // The token is only stored here, and nothing else in this class reads it.
                        sumsubToken = result.getData();

                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }
                }));

    }

    private void onOkClick(View view) {
        checkPermissions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kyc_overview;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        stateIcon = findViewById(R.id.iv_state);
        stateText = findViewById(R.id.tv_state);

        descriptionText = findViewById(R.id.tv_description);
        okButton = findViewById(R.id.btn_ok);
        stepText = findViewById(R.id.tv_step);
        reasonText = findViewById(R.id.tv_reason_for_failure);

        // Hidden by default and made visible again only for state 0.
        stepText.setVisibility(View.GONE);
        okButton.setOnClickListener(this::onOkClick);

        // Without extras the layout keeps its defaults, and only the OK button does anything.
        if (getIntent().getExtras() != null) {

            stateText.setText(getIntent().getExtras().getString("state_msg"));

            String stateCode = getIntent().getExtras().getString("state_code");
            String failureMsg = getIntent().getExtras().getString("msg");
            // The failure message is filled for every state, but reasonText is made visible only
            // in case 2.
            reasonText.setText(failureMsg);
            // Handled states: 0 shows the caveat icon and step text, 1 means under review and
            // hides OK, 2 shows the failure reason, 3 means completed and hides the description
            // and OK, 6 asks for certification info; any other code leaves the layout as it is.
            switch (stateCode) {
                case "0":

                    stateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    stepText.setVisibility(View.VISIBLE);
                    break;

                case "1":
                    stateIcon.setImageResource(R.mipmap.ic_my_certification);
                    descriptionText.setText("The review will generally be completed within 1 working day, and you will be notified of the review result by email");
                    okButton.setVisibility(View.GONE);
                    break;
                case "2":
                    stateIcon.setImageResource(R.mipmap.ic_my_caveat);
                    descriptionText.setText(getString(R.string.reason) + ": ");
                    reasonText.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    //The authentication is complete, and the KYC information cannot be modified
                    //证件认证已完成，无法修改 KYC 信息
                    stateIcon.setImageResource(R.mipmap.ic_my_certified);
                    descriptionText.setVisibility(View.GONE);

                    okButton.setVisibility(View.GONE);
                    break;
                case "6":
                    stateIcon.setImageResource(R.mipmap.ic_my_certification);
                    descriptionText.setText(R.string.please_add_the_certification_information_in_time);
                    break;
            }
        }

    }

}
