/*
 * Collects up to three document photos for the certificate passed in the intent: one held in hand,
 * the front and the back. It uploads each photo and then submits the certificate. A tap on a slot
 * stores which slot is active in photoType and opens PhotoPickerPopupView, whose callbacks check
 * permissions and start the gallery (request 100) or the camera (request 104). onActivityResult
 * passes the file to compressAndUpload, which shrinks it with Luban, previews it and calls
 * uploadImage3. A successful upload writes the server's value into certInfo and sets the slot's
 * local path, which the OK check requires. After submission the user goes on to
 * MineCertificateInfoIdActivity while selected rules remain unuploaded; otherwise the cached
 * status is updated and the stack returns to account settings.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CertInfoBean;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.PhotoPickerPopupView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineUploadActivity extends BaseActivity implements PhotoPickerPopupView.PhotoSelectListener,
        View.OnClickListener {

    private RelativeLayout rootLayout;

    private TitleLayout titleLayout;

    private RelativeLayout handleLayout;

    private TextView handleView;

    private RelativeLayout frontPhotoLayout;

    private TextView frontPhotoView;

    private RelativeLayout backPhotoLayout;

    private TextView backPhotoView;

    private ImageView handleImage;

    private ImageView frontPhotoImage;

    private ImageView backPhotoImage;

    private Button okButton;
    /**
     * Set by openCamera to the file the camera app writes into and read when request 104 returns.
     * It must be a field because that result arrives in a later callback.
     */
    File photoFile;
    private PhotoPickerPopupView photoPickerPopup;
    private CertInfoBean certInfo;
    private String holderName;

    /**
     * 1: handle, 2: front, 3: back
     */
    private int photoType = 1;
    /**
     * Each path stays null until that slot's upload succeeds, and compression clears it again. The
     * OK check treats null or empty as not uploaded for every visible slot.
     */
    private String handlePhotoPath, frontPhotoPath, backPhotoPath;

    /**
     * Both camera flows request permissions with requestCodeCameraRetry; the result handler
     * accepts either camera code.
     */
    private int requestCodeCamera = 200;
    private int requestCodeCameraRetry = 202;
    private int requestCodeAlbum = 203;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. photoType is read now, so the result goes to whichever slot
        // was tapped last.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    try {
                        // The gallery Uri is turned into a File by FileUtils. Any exception,
                        // including one from a null data intent, is shown as a message instead of
                        // crashing.
                        compressAndUpload(FileUtils.getFileFromUri(this, data.getData()), photoType);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessage(ex.getMessage());
                    }
                    break;
                case 104:
                    compressAndUpload(photoFile, photoType);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant is checked, and selectFromCamera then runs again. If storage was
        // missing, [WRITE, READ] is asked first; once it is granted, the rerun finds CAMERA
        // missing and asks [CAMERA, WRITE, READ]; when that is granted, the camera opens.
        if ((requestCode == requestCodeCamera || requestCode == requestCodeCameraRetry)
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, so try the camera again

            selectFromCamera();
        }

        // The first result is WRITE_EXTERNAL_STORAGE, the first entry of the requested array.
        // selectFromAlbum then checks READ again on its own.
        if (requestCode == requestCodeAlbum && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectFromAlbum();
        }
    }

    @Override
    public void onClick(View view) {
        // A slot's label and image share a case and set photoType before the picker opens. The
        // rl_* layouts also use this handler but have no case, so a tap elsewhere in the row does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_handle:
            case R.id.iv_handle:
                photoType = 1;
                showPhotoPicker();
                break;
            case R.id.tv_frontPhoto:
            case R.id.iv_frontPhoto:
                photoType = 2;
                showPhotoPicker();
                break;
            case R.id.iv_backPhoto:
            case R.id.tv_backPhoto:
                photoType = 3;
                showPhotoPicker();
                break;
            case R.id.btn_ok:
                // Slots hidden by initData are skipped. The first visible slot without an uploaded
                // path blocks submission with a snackbar, checked in the order hand-held, back,
                // front.
                if (handleLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(handlePhotoPath)) {
                    SnackBarUtils.Short(okButton, getString(R.string.pls_up_pic)).danger().show();
                    return;
                } else if (backPhotoLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(backPhotoPath)) {
                    SnackBarUtils.Short(okButton, getString(R.string.pls_up_pic)).danger().show();
                    return;
                } else if (frontPhotoLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(frontPhotoPath)) {
                    SnackBarUtils.Short(okButton, getString(R.string.pls_up_pic)).danger().show();
                    return;
                } else {
                    JsonUtil.toJson(certInfo);
                    // certInfo now carries the server values that uploadImage3 wrote in. It is
                    // null if the intent had no certInfoBean.
                    submitCert(certInfo);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_upload;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        rootLayout = (RelativeLayout) findViewById(R.id.rootViews);
        titleLayout = (TitleLayout) findViewById(R.id.title);

        handleLayout = (RelativeLayout) findViewById(R.id.rl_handle);
        handleView = (TextView) findViewById(R.id.tv_handle);
        frontPhotoLayout = (RelativeLayout) findViewById(R.id.rl_frontPhoto);
        frontPhotoView = (TextView) findViewById(R.id.tv_frontPhoto);
        backPhotoLayout = (RelativeLayout) findViewById(R.id.rl_backPhoto);
        backPhotoView = (TextView) findViewById(R.id.tv_backPhoto);

        handleImage = (ImageView) findViewById(R.id.iv_handle);
        frontPhotoImage = (ImageView) findViewById(R.id.iv_frontPhoto);
        backPhotoImage = (ImageView) findViewById(R.id.iv_backPhoto);
        okButton = (Button) findViewById(R.id.btn_ok);

        handleLayout.setOnClickListener(this::onClick);
        handleView.setOnClickListener(this::onClick);
        frontPhotoLayout.setOnClickListener(this::onClick);
        frontPhotoView.setOnClickListener(this::onClick);
        backPhotoLayout.setOnClickListener(this::onClick);
        backPhotoView.setOnClickListener(this::onClick);
        handleImage.setOnClickListener(this::onClick);
        frontPhotoImage.setOnClickListener(this::onClick);
        backPhotoImage.setOnClickListener(this::onClick);
        okButton.setOnClickListener(this::onClick);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this extra the title and holder name stay unset, and all three slots keep
            // their layout visibility.
            certInfo = (CertInfoBean) bundle.getSerializable("certInfoBean");
        }
        if (certInfo != null) {
            titleLayout.setTitle(certInfo.getCertName());
            holderName = certInfo.getName();
            // Only "1" shows a slot; any other value, null included, hides it. For example,
            // frontPhoto "1", backPhoto "0" and holdPhoto "1" leave only the front and hand-held
            // rows.
            boolean backPhoto = "1".equals(certInfo.getBackPhoto());
            boolean frontPhoto = "1".equals(certInfo.getFrontPhoto());
            boolean holdPhoto = "1".equals(certInfo.getHoldPhoto());

            backPhotoLayout.setVisibility(backPhoto ? View.VISIBLE : View.GONE);
            frontPhotoLayout.setVisibility(frontPhoto ? View.VISIBLE : View.GONE);
            handleLayout.setVisibility(holdPhoto ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onRefreshData() {
    }

    public void submitCert(CertInfoBean certInfo) {

        // Disabling OK for the duration of the request keeps it from being sent twice. Both
        // callbacks enable it again and call onLoadFinished.
        okButton.setEnabled(false);
        rxHelper.add(AppModel.getDefault()
                .setCert(certInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {

                        okButton.setEnabled(true);
                        onLoadFinished();
                        SnackBarUtils.Long(okButton, msg).danger().show();
                    }

                    @Override
                    protected void onSuccess(LoginToken response) {

                        onLoadFinished();
                        okButton.setEnabled(true);
                        List<CertStatus.RulesListBean> rulesList = new ArrayList<>();
                        // The rule list comes from the intent extras. Without a bundle the empty
                        // list is kept and the loop is skipped.
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            rulesList = (List<CertStatus.RulesListBean>) bundle.getSerializable("rulesList");
                        }

                        // Becomes true when any rule is selected but not uploaded. For rules
                        // [selected and uploaded, selected and not uploaded] it is true, and the
                        // list and holder name go on to the next screen.
                        boolean certStatus = false;
                        for (int i = 0; i < rulesList.size(); i++) {
                            if (rulesList.get(i).isSelected() && !rulesList.get(i).isUpload()) {
                                certStatus = true;
                            }
                        }
                        if (certStatus) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("rulesList", (Serializable) rulesList);
                            bundle1.putString("name", holderName);
                            navigateTo(MineCertificateInfoIdActivity.class, bundle1);
                        } else {
                            // Every selected rule is uploaded, so the cached status under
                            // KEY_USER_STATUS gets info status "1" and is written back before the
                            // stack unwinds to MineAccountSettingActivity.
                            UserStatus userStatus = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.KEY_USER_STATUS);
                            userStatus.getData().setInfoStatus("1");
                            ACacheUtil.get(context).put(AppConstants.KEY_USER_STATUS, userStatus);
                            ActivityStack.getInstance().returnToActivity(MineAccountSettingActivity.class);
                        }
                    }
                }));
    }


    /**
     * upload image
     */
    public void uploadImage3(File file, int type) {

        // Sends one compressed file. A failure only shows a toast and leaves the slot's path null,
        // so OK stays blocked for it.
        rxHelper.add(AppModel.getDefault()
                .uploadImage(file)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp response) {

                        // type was fixed when compression began, so tapping another slot meanwhile
                        // does not change where this result goes. The local path marks the slot as
                        // done, and certInfo gets the string the server returned for that photo.
                        switch (type) {
                            case 1:
                                handlePhotoPath = file.getAbsolutePath();
                                if (certInfo != null) {
                                    certInfo.setHoldPhoto(response.getData());
                                }
                                break;
                            case 2:
                                frontPhotoPath = file.getAbsolutePath();
                                if (certInfo != null) {
                                    certInfo.setFrontPhoto(response.getData());
                                }
                                break;
                            case 3:
                                backPhotoPath = file.getAbsolutePath();
                                if (certInfo != null) {
                                    certInfo.setBackPhoto(response.getData());
                                }
                                break;
                        }
                    }
                }));
    }

    private void compressAndUpload(File file, int type) {
        // Luban leaves files under 100 KB uncompressed and writes its output under the app's
        // external "cache" files dir. The filter also skips empty paths and .gif files.
        Luban
                .with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override public void onStart() {
                        // the compression has started
                    }

                    // The slot's path is cleared before preview and upload, so OK is blocked until
                    // the new upload succeeds. Replacing an uploaded front photo, for example,
                    // nulls frontPhotoPath until its upload returns.
                    @Override public void onSuccess(File resultFile) {
                        // compression successful
                        switch (type) {
                            case 1:
                                handlePhotoPath = null;
                                GliderHelper.loadImage(resultFile, handleImage);
                                break;
                            case 2:
                                frontPhotoPath = null;
                                GliderHelper.loadImage(resultFile, frontPhotoImage);
                                break;
                            case 3:
                                backPhotoPath = null;
                                GliderHelper.loadImage(resultFile, backPhotoImage);
                                break;
                        }
                        uploadImage3(resultFile, type);
                    }

                    @Override public void onError(Throwable error) {
                        showShortToast(error.toString());
                    }

                })
                .launch();
    }

    private void showPhotoPicker() {
        // The popup is made once and reused, with this activity as its select listener.
        if (photoPickerPopup == null) {
            photoPickerPopup = new PhotoPickerPopupView(this, this);
        }
        photoPickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, or the image file cannot be created, nothing happens
        // and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFilex = null;
            try {
                photoFilex = FileUtils.createImageFile(this);
                photoFile = photoFilex;
            }
            catch (IOException ex) {
                // the camera is not started without a file
            }
            // Continue only if the File was successfully created
            if (photoFilex != null) {
                // The authority string must match a FileProvider declared for the app. The camera
                // writes the full image through this Uri into photoFile.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.lorvitia.cardwiser.provider",
                        photoFilex);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 104);
            }
        }
    }

    @Override
    public void selectFromAlbum() {
        // Checks READ but asks for both storage permissions; when they are granted, the result
        // handler calls this method again.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // No permissions?
            String[] photoPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, photoPermissions, requestCodeAlbum);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void selectFromCamera() {
        // Storage is asked for before the camera, each as its own request, and the camera opens
        // only once both are granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // No permissions?
            String[] photoPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, photoPermissions, requestCodeCameraRetry);
        } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // No permissions?
            String[] photoPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, photoPermissions, requestCodeCameraRetry);
        } else {
            // Got all permissions, open the camera
            openCamera();
        }
    }
}
