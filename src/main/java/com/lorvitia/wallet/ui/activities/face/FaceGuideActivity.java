/*
 * Guides the user into face liveness detection. The OK button checks camera permission, then
 * either starts detection directly when the target is "match", or first verifies the payment
 * password through a fingerprint or password dialog. A successful password check leads to the same
 * detection start. That step initializes the face SDK with a license picked from the app's signing
 * fingerprint and launches FaceLivenessExpActivity with the current target. The liveness screen's
 * result comes back through resultLauncher and is passed on to this activity's caller before it
 * finishes.
 */
package com.lorvitia.wallet.ui.activities.face;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class FaceGuideActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ImageView photoView;
    private TextView nameText;
    private Button okButton;
    /**
     * Flow selector read from the "target" extra. initData forces it to "register" when no face is
     * bound, so only an account with a bound face can take the "match" path.
     */
    String target;
    /**
     * Set to "1" after fingerprint success and "0" after typed password entry, just before the
     * password is checked.
     */
    private String verifyType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_face_guide;

    }

    @Override
    protected void onRefreshData() {

    }


    private DialogFingerprintFragment fingerprintFragment;
    /**
     * Registered in a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Every result from the liveness screen goes to
     * onFaceResult.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), baseContext -> {

        onFaceResult(baseContext);
    });

    /**
     * Returns true only when CAMERA is already granted. Otherwise it requests camera and storage
     * permissions and returns false, so that click goes no further.
     */
    private boolean checkCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    10);
            return false;
        }
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title", "Face");

        titleLayout = findViewById(R.id.title_layout);


        photoView = findViewById(R.id.iv_photo);
        nameText = findViewById(R.id.text_name);

        okButton = findViewById(R.id.btn_ok);
        okButton.setText(R.string.next);

        target = getIntent().getStringExtra("target");

        okButton.setOnClickListener(this::onOkClicked);

        // With a bound face the passed target is kept, and "match" also shows the match hint.
        // Without a bound face any target becomes "register", which routes the click through
        // payment password verification first.
        if (AccountUtil.isBindFace(baseContext)) {
            if (target.equals("match")) {
                nameText.setText(R.string.match_face_hint);
            }
        } else {
            target = "register";
        }

    }


    /**
     * Uses the fingerprint dialog when BaseApplication.isBioEnabled() and falls back to the
     * password dialog otherwise. The fragment is built once and reused, so its callbacks are
     * attached only on first use.
     */
    private void showFingerprintDialog() {
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintFragment == null) {
                fingerprintFragment = new DialogFingerprintFragment();
                fingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String password) {
                        verifyType = "1";
                        verifyPayPwd(password);
                    }
                });
                // The fingerprint dialog's OK button switches the user to typed password entry
                // instead.
                fingerprintFragment.setOnButtonOkClickListener((v, input, valType) -> {
                    fingerprintFragment.dismiss();
                    showPwdDialog();
                });
            }
            fingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    DialogPwdFragment pwdFragment;

    /**
     * Created lazily like the fingerprint dialog. The typed input is sent for verification and the
     * dialog is dismissed without waiting for the server reply.
     */
    private void showPwdDialog() {
        if (pwdFragment == null) {
            pwdFragment = new DialogPwdFragment();
            pwdFragment.setOnButtonOkClickListener((v, input, valType) -> {

                verifyType = "0";
                verifyPayPwd(input);
                pwdFragment.dismiss();

            });
        }
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }


    /**
     * Matching starts face detection directly; other targets verify the payment password first.
     */
    private void onOkClicked(View view) {



        if (checkCameraPermission()) {

            if (target.equals("match")) {
                startFaceDetect();
            } else {
                showFingerprintDialog();
            }
        }
    }


    /**
     * A non-OK result, such as a cancelled liveness screen, finishes without calling setResult, so
     * the caller gets the default cancelled result.
     */
    private void onFaceResult(ActivityResult baseContext) {

        if (baseContext.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }

    }

    private void startFaceDetect() {
        // The face SDK license is chosen by the signing certificate's fingerprint
        String certFileName;
        // Fingerprint string that SystemUtils returns for the "MD5" algorithm. Only its
        // upper-cased leading characters are compared below.
        String fingerSHA256 = SystemUtils.getFingerprint(this, "MD5");

        // Prefixes select the certificate file name. "E8:8C", "32:BA" and any unmatched prefix all
        // use the release file.
        if (fingerSHA256.toUpperCase().startsWith("E8:8C")) {
            certFileName = "YOUR_FACE_LICENSE_ID_RELEASE";

        } else if (fingerSHA256.toUpperCase().startsWith("83:C8")) {
            certFileName = "YOUR_FACE_LICENSE_ID_PLAY";
        } else if (fingerSHA256.toUpperCase().startsWith("32:BA")) {
            certFileName = "YOUR_FACE_LICENSE_ID_RELEASE";

        } else if (fingerSHA256.toUpperCase().startsWith("C8:4A")) {
            certFileName = "YOUR_FACE_LICENSE_ID_PLAY_2";
        } else {
            certFileName = "YOUR_FACE_LICENSE_ID_RELEASE";
        }
        String licenseID;
        // The license ID is chosen by its own prefix checks: "83:C8" and "C8:4A" get dedicated IDs
        // and every other fingerprint gets the default. For example, a fingerprint starting
        // "c8:4a" upper-cases to "C8:4A" and gets the PLAY_2 file with the play2 license.
        if (fingerSHA256.toUpperCase().startsWith("83:C8")) {
            licenseID = "idl-license-play.face-android";
        } else if (fingerSHA256.toUpperCase().startsWith("C8:4A")) {
            licenseID = "idl-license-play2.face-android";
        } else {
            licenseID = "idl-license.face-android";
        }

        // The liveness screen is launched only after initialization succeeds. On failure the SDK's
        // message is toasted and the user stays on this screen.
        FaceSDKManager.getInstance().initialize(this, certFileName, licenseID, new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(baseContext, FaceLivenessExpActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra("title", "Face");
                        resultLauncher.launch(intent);
                    }
                });
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLongToast(errMsg);
                    }
                });
            }
        });
    }

    private void verifyPayPwd(String input) {

        // Validates the payment password with RxSchedulers.io() and adds the subscription to
        // rxManager. Only a successful reply continues to face detection; a failure just toasts
        // the server message.
        rxManager.add(AppModel.getDefault()
                .valPayPwd(input
                )
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String errCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken bean) {

                        startFaceDetect();
                    }

                }));

    }

}
