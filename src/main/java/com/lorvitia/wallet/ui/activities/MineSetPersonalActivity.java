/*
 * Shows and edits the user's profile. The nickname and avatar come from the user status held by
 * BaseApplication. The real-name fields come from a findCertInfo request, made only when the
 * cached info status is "3" or "5". Tapping the photo row opens PhotoPickerPopupView, whose album
 * and camera callbacks check runtime permissions, launch a picker or camera intent, and come back
 * through onActivityResult. The chosen file is compressed and uploaded with uploadImage, and the
 * returned text is sent to uploadUserImage; on success loadUserStatus refetches the status, saves
 * it and rebinds the header, while cameraImageFile carries the camera output file from openCamera
 * to the result handler.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CertInfoStatus;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.PhotoPickerPopupView;

import schedulers.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;

/**
 * 设置用户信息
 */
public class MineSetPersonalActivity extends BaseActivity implements PhotoPickerPopupView.PhotoSelectListener {
    private TextView nicknameText;
    private TextView realNameText;
    private TextView genderText;
    private TextView nationalityText;
    private ImageView nicknameStateIcon;
    private ImageView realNameStateIcon;
    private ImageView genderStateIcon;
    private ImageView firstNameStateIcon;
    private ImageView lastNameStateIcon;
    private ImageView englishNameStateIcon;
    private TextView firstNameText;
    private TextView lastNameText;
    private TextView englishNameText;
    private CircleImageView avatarImage;
    private LinearLayout nicknameLayout;
    private LinearLayout photoLayout;
    private LinearLayout rootView;
    private PhotoPickerPopupView photoPickerPopup;
    /**
     * Set by openCamera before the capture intent starts and read by onActivityResult for request
     * 104; it is the file the camera writes to through the FileProvider URI.
     */
    private File cameraImageFile;
    /**
     * Absolute path of the last file made by createImageFile.
     */
    String photoPath;

    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult sends the storage
     * and camera codes to selectFromCamera and the album code to selectFromAlbum.
     */
    private int storagePermissionRequestCode = 200;
    private int cameraPermissionRequestCode = 202;
    private int albumPermissionRequestCode = 203;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Fills the nickname and avatar from the status held by BaseApplication, passing
     * R.mipmap.ic_my_avatar along to GliderHelper. A null nickname shows as empty text, and
     * nothing changes when no status is stored.
     */
    private void bindUserInfo() {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus != null) {
            nicknameText.setText(userStatus.getData().getNickName() == null?"":userStatus.getData().getNickName());
            GliderHelper.displayRound(userStatus.getData().getHeadImage(), avatarImage, null, R.mipmap.ic_my_avatar);
        }
    }

    /**
     * Called from initData only for info status "3" or "5"; fills the real-name, English-name,
     * first and last name, gender and nationality rows. An empty data body leaves the rows
     * untouched, and a failure shows the server message as a toast.
     */
    public void loadCertInfo() {
        // 获取个人资料
        rxManager.add(AppModel.getDefault()
                .findCertInfo()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CertInfoStatus>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String error) {
                        showShortToast(error);
                    }

                    @Override
                    protected void onSuccess(CertInfoStatus userInfo) {
                        CertInfoStatus.CertInfoBean userInfoBean = userInfo.getData();
                        if (userInfoBean == null) return;
                        String fullName = userInfoBean.getFullName();
                        String fullNameEn = userInfoBean.getFullNameEn();
                        String firstName = userInfoBean.getFirstName();
                        String lastName = userInfoBean.getLastName();
                        String gender = userInfoBean.getGender();
                        String country = userInfoBean.getCountry();
                        // Gender "1" shows male; any other value, null included, shows female.
                        genderText.setText("1".equals(gender) ? getString(R.string.male):getString(R.string.female));
                        nationalityText.setText(country);
                        realNameText.setText(fullName);
                        englishNameText.setText(fullNameEn);
                        firstNameText.setText(firstName);
                        lastNameText.setText(lastName);
                    }
                }));
    }

    /**
     * Refetches the user status after an avatar change; failures are ignored silently, so the
     * header keeps its old values.
     */
    public void loadUserStatus() {
        rxManager.add(AppModel.getDefault()
                .userStatus()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UserStatus>(context, false) {
                    @Override
                    protected void onFailure(String errorCode, String error) {
                    }

                    @Override
                    protected void onSuccess(UserStatus userInfo) {
                        // The status is saved only when it carries an account, but the views are
                        // rebound either way.
                        if (userInfo.getData().getAccount() != null) {
                            String headImage = userInfo.getData().getHeadImage();
                            if (headImage != null && headImage.startsWith("http:")) {
                                StringBuilder httpsHeadImage = new StringBuilder(headImage);
                                httpsHeadImage.insert(4, "s");
                                headImage = httpsHeadImage.toString();
                                userInfo.getData().setHeadImage(headImage);
                            }
                            // Saved before bindUserInfo so that the rebind reads the new avatar
                            // from BaseApplication.
                            BaseApplication.saveUserStatus(userInfo);
                        }
                        bindUserInfo();
                        onLoadFinished();
                    }
                }));
    }

    /**
     * Second step of the avatar upload: newImage is the text returned by uploadImageFile, sent on
     * to uploadUserImage; success reloads the status so the new image appears.
     */
    public void uploadUserAvatar(String newImage) {
        rxManager.add(AppModel.getDefault()
                .uploadUserImage(newImage)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String error) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken data) {
                        loadUserStatus();
                        onLoadFinished();
                    }
                }));
    }

    /**
     * First step of the avatar upload: sends the compressed file and chains its returned data into
     * uploadUserAvatar; a failure ends the chain with a toast.
     */
    public void uploadImageFile(File imageFile) {
        rxManager.add(AppModel.getDefault()
                .uploadImage(imageFile)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String error) {
                        showShortToast(error);
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        uploadUserAvatar(data.getData());
                    }
                }));
    }

    /**
     * Compresses the picked image into the app's external "cache" folder and uploads the result
     * once compression succeeds. ignoreBy(100) sets the size below which Luban keeps the file as
     * it is. Errors thrown while setting up the job are only logged, while errors during
     * compression also show a toast.
     */
    private void compressAndUploadImage(File imageFile) {
        try {
            Luban.with(this)
                    .load(imageFile)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 图片压缩完成回调
                            uploadImageFile(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            showLongToast(e.toString());
                            e.printStackTrace();
                        }
                    })
                    .launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, so nothing is uploaded and data is not read when
        // the picker gave none.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Album result: FileUtils turns the content URI into a File before compression, and
            // any failure along the way is shown as a toast.
            case 100: {
                // 相册
                try {
                    File sourceFile = FileUtils.getFileFromUri(this, data.getData());
                    compressAndUploadImage(sourceFile);
                } catch (Exception e) {
                    showLongToast(e.toString());
                    e.printStackTrace();
                }
                break;
            }
            // Starts the system crop action on the returned image with a 1:1 ratio and 512 by 512
            // output, and asks for its result under code 100, so the cropped image then follows
            // the album branch.
            case 101: {
                // 裁剪
                Intent intent = new Intent("com.android.camera.action.CROP");
                // 可裁剪
                intent.putExtra("crop", "true");
                // 允许放大缩小
                intent.putExtra("scale", true);
                intent.putExtra("noFaceDetection", true);
                // 裁剪宽高比
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 512);
                intent.putExtra("outputY", 512);
                intent.putExtra("return-data", false);
                intent.putExtra("output", Uri.fromFile(new File(getExternalFilesDir("cache").getAbsolutePath())));
                //传递原图路径
                intent.setDataAndType(data.getData(), "image/*");
                startActivityForResult(intent, 100);
                break;
            }

            // Camera result: the photo is already in cameraImageFile, written through
            // EXTRA_OUTPUT, so the returned intent is not read.
            case 104: {
                // 相机拍照
                compressAndUploadImage(cameraImageFile);
                break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The popup is built once and reused; it calls back selectFromAlbum or
            // selectFromCamera on this activity.
            case R.id.ll_photo:
                // 弹框选取图片
                if (photoPickerPopup == null) {
                    photoPickerPopup = new PhotoPickerPopupView(MineSetPersonalActivity.this, this);
                }
                photoPickerPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_nickename:
                navigateTo(MineSetNicknameActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // Only the first grant result is checked. When it is granted, the original action runs
        // again, which re-checks every permission and may prompt for the next missing one.
        if (i == storagePermissionRequestCode || i == cameraPermissionRequestCode) {
            if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
                selectFromCamera();
            }
        }
        if (i == albumPermissionRequestCode) {
            if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
                selectFromAlbum();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding here picks up status changes made while this screen was hidden, such as after
        // returning from the nickname screen.
        bindUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_personal_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rootView = findViewById(R.id.rootViews);
        photoLayout = findViewById(R.id.ll_photo);
        avatarImage = findViewById(R.id.iv_photo);
        nicknameLayout = findViewById(R.id.ll_nickename);
        nicknameText = findViewById(R.id.tv_nickename);
        nicknameStateIcon = findViewById(R.id.iv_state);
        realNameText = findViewById(R.id.tv_realname);
        firstNameStateIcon = findViewById(R.id.iv_state_first_name);
        firstNameText = findViewById(R.id.tv_first_name);
        lastNameStateIcon = findViewById(R.id.iv_state_last_name);
        lastNameText = findViewById(R.id.tv_last_name);
        englishNameStateIcon = findViewById(R.id.iv_state_english_name);
        englishNameText = findViewById(R.id.tv_english_name);
        realNameStateIcon = findViewById(R.id.iv_state2);
        genderText = findViewById(R.id.tv_gender);
        genderStateIcon = findViewById(R.id.iv_state3);
        nationalityText = findViewById(R.id.tv_nationality);
        // The info status is read from the ACache copy, not from BaseApplication. "0", "1" and "2"
        // show the six state icons, while "3" and "5" hide them and load the certificate details.
        // Any other value leaves the layout's default visibility.
        UserStatus userStatus = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.KEY_USER_STATUS);
        if (userStatus != null) {
            String state = userStatus.getData().getInfoStatus();
            switch (state) {
                case "0":
                case "1":
                case "2":
                    nicknameStateIcon.setVisibility(View.VISIBLE);
                    realNameStateIcon.setVisibility(View.VISIBLE);
                    genderStateIcon.setVisibility(View.VISIBLE);
                    englishNameStateIcon.setVisibility(View.VISIBLE);
                    firstNameStateIcon.setVisibility(View.VISIBLE);
                    lastNameStateIcon.setVisibility(View.VISIBLE);
                    break;
                case "3":
                case "5":
                    nicknameStateIcon.setVisibility(View.GONE);
                    realNameStateIcon.setVisibility(View.GONE);
                    genderStateIcon.setVisibility(View.GONE);
                    englishNameStateIcon.setVisibility(View.GONE);
                    firstNameStateIcon.setVisibility(View.GONE);
                    lastNameStateIcon.setVisibility(View.GONE);
                    loadCertInfo();
                    break;
            }
        }
        photoLayout.setOnClickListener(this::onClick);
        nicknameLayout.setOnClickListener(this::onClick);
    }

    @Override
    public void selectFromAlbum() {
        // On Android 13 and later READ_MEDIA_IMAGES gates the picker, and before that
        // READ_EXTERNAL_STORAGE does. Once granted, ACTION_GET_CONTENT opens an image picker whose
        // result arrives under code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, albumPermissionRequestCode);
            } else {
                //如果有权限，跳转到系统相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, albumPermissionRequestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void selectFromCamera() {
        // Permissions are checked one group at a time, the media or storage permission first and
        // then CAMERA. Each grant comes back through onRequestPermissionsResult and calls this
        // method again, until openCamera runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //先验证相册权限
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            } else {
                // 拍照
                openCamera();
            }
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, cameraPermissionRequestCode);
            } else {
                // 拍照
                openCamera();
            }
        }
    }

    private File createImageFile() throws IOException {
        // Names the file "JPEG_" plus a 14-digit yyyyMMddHHmmss stamp, in the app's external
        // Pictures folder. Locale.ENGLISH keeps the digits ASCII on any device locale, and
        // createTempFile adds a random part, so two photos in the same second still get separate
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photoPath = image.getAbsolutePath();
        return image;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app handles ACTION_IMAGE_CAPTURE or the file cannot be created;
        // the IOException is only shown as a toast.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                cameraImageFile = photoFile;
            } catch (IOException ex) {
                // Error occurred while creating the File
                showLongToast(ex.toString());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws; the content URI lets the camera app write into the app's
                // own folder.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.lorvitia.cardwiser.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 104);
            }
        }
    }

}
