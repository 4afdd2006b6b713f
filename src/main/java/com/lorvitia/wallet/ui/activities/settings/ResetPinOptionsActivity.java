/*
 * Lets the user choose how to reset the PIN: security questions, opened directly, or face
 * verification, launched for a result with target "match". Only RESULT_OK from the face flow moves
 * on to MineSecurityNewPwdActivity with type "1" and closes this screen. Any other result leaves
 * the user here to choose again.
 */
package com.lorvitia.wallet.ui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.MineSecurityNewPwdActivity;
import com.lorvitia.wallet.ui.activities.face.FaceGuideActivity;
import com.lorvitia.wallet.views.TitleLayout;

/**
 * PIN 找回方式选择
 */
public class ResetPinOptionsActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView tvSecurityQuestion;
    private TextView tvFaceVerification;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pin_options;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        tvSecurityQuestion = (TextView)findViewById(R.id.tv_security_question);
        tvFaceVerification = (TextView)findViewById(R.id.tv_face_verification);

        tvSecurityQuestion.setOnClickListener(this::openSecurityQuestion);
        tvFaceVerification.setOnClickListener(this::openFaceVerification);
    }

    private void openSecurityQuestion(View view) {
        // This screen stays on the back stack. MineFindSecurityPwdActivity opens the new-PIN
        // screen and closes itself once its answers pass.
        this.navigateTo(MineFindSecurityPwdActivity.class);
    }

    private void openFaceVerification(View view) {
        Intent i = new Intent(baseContext,FaceGuideActivity.class);
        i.putExtra("target","match");
        activityResultLauncher.launch(i);
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onFaceResult);

    private void onFaceResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Bundle b = new Bundle();
            // Type "1" marks the face path, while the question path sends an empty type along with
            // the three answer ids.
            b.putString("type","1");
            navigateTo(MineSecurityNewPwdActivity.class,b);
            finish();
        }
    }
}
