/*
 * Lets the user photograph a card or pick its image from the gallery, compresses it, previews it,
 * and then submits it to bind the card. The photo picker popup calls back into selectFromAlbum or
 * selectFromCamera. Those methods check permissions and then launch the gallery (result code 100)
 * or the camera (result code 104). onActivityResult passes the resulting file to compressAndShow,
 * which stores the compressed path in imagePath and enables the OK button. OK runs uploadImage2,
 * and only its success triggers bindCard, because the bind request needs the string the upload
 * returns.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.PhotoPickerPopupView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements PhotoSelectListener so the popup built in showPhotoPicker can call back into
 * selectFromAlbum and selectFromCamera.
 */
public class CardUploadActivity extends BaseActivity implements PhotoPickerPopupView.PhotoSelectListener {

    String photoPath;
    private RelativeLayout rootLayout;
    private TitleLayout titleLayout;
    private ImageView cardImageView;
    private TextView chooseText;
    private Button okButton;

    private PhotoPickerPopupView photoPickerPopup;
    private CardKind.DataListBean cardKind;

    /**
     * Path of the compressed image that submitCardImage uploads; it is set only in the compression
     * success callback, which is also where the OK button first becomes enabled.
     */
    private String imagePath = "";
    private int albumRequestCode = 200;
    /**
     * Used here only as the request code for permission requests; the capture activity itself is
     * started with 104.
     */
    private int cameraRequestCode = 202;
    private int mediaRequestCode = 203;

    /**
     * Camera output file, assigned before the capture activity starts so onActivityResult can find
     * it again for result code 104.
     */
    private File photoFile;

    /**
     * Card number, card kind number and CVN come from the launching intent's extras and are sent
     * unchanged by bindCard; only the CVN has a default.
     */
    private String getCardNo() {
        return this.getIntent().getExtras().getString("cardNo");
    }

    private String getCvn() {
        return this.getIntent().getExtras().getString("cvn", "");
    }

    private String getCardKindNo() {
        return this.getIntent().getExtras().getString("cardKindNo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_upload;
    }

    @Override
    public void initView() {}

    @Override
    public void initData(Bundle savedInstanceState) {
        this.rootLayout = this.findViewById(R.id.rootViews);
        this.titleLayout = this.findViewById(R.id.title);
        this.cardImageView = this.findViewById(R.id.image);
        this.chooseText = this.findViewById(R.id.tv_choose);
        this.okButton = this.findViewById(R.id.btn_ok);
        // Stays disabled until a compressed image has been previewed, so a submit cannot build a
        // File from the initial empty imagePath.
        this.okButton.setEnabled(false);

        this.cardKind = (CardKind.DataListBean) this.getIntent().getExtras().getSerializable("CardKind");

        this.okButton.setOnClickListener(this::onOkClick);
        this.cardImageView.setOnClickListener(view -> this.onImageClick(view));
        this.chooseText.setOnClickListener(view -> this.onChooseClick(view));
    }

    private void onOkClick(View view) {
        submitCardImage();
    }

    private void onImageClick(View view) {
        showPhotoPicker();
    }

    private void onChooseClick(View view) {
        showPhotoPicker();
    }

    @Override
    public void selectFromAlbum() {
        // API 33 and later read images through READ_MEDIA_IMAGES, while older versions use
        // READ_EXTERNAL_STORAGE. When the permission is missing, this call only requests it, and
        // the picker opens on a later call once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (this.checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            } else {
                // The gallery result comes back with request code 100, which onActivityResult
                // converts to a File.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        } else {
            if (this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void selectFromCamera() {
        // Select from camera
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (this.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, cameraRequestCode);
            } else {
                if (this.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                } else {
                    this.dispatchTakePicture();
                }
            }
        } else {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, cameraRequestCode);
            } else {
                if (this.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, cameraRequestCode);
                } else {
                    this.dispatchTakePicture();
                }
            }
        }
    }

    public void showPhotoPicker() {
        // The popup is created on first use and reused afterwards, then shown at the bottom of
        // rootLayout.
        if (this.photoPickerPopup == null) {
            this.photoPickerPopup = new PhotoPickerPopupView(this.context, this);
        }
        this.photoPickerPopup.showAtLocation(this.rootLayout, Gravity.BOTTOM, 0, 0);
    }

    void submitCardImage() {
        // Disabled while the upload and bind run so a second tap cannot send a duplicate request.
        // Each failure path re-enables it.
        this.okButton.setEnabled(false);
        uploadImage2(new File(imagePath));
    }

    /**
     * Does nothing when no app handles the capture intent; shows a toast when the file cannot be
     * created.
     */
    private void dispatchTakePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
            // The local variable decides whether to launch the camera, and the field keeps the
            // file for onActivityResult. If createImageFile throws, the local stays null and no
            // intent is started.
            File photoFile = null;
            try {
                this.photoFile = photoFile = createImageFile();
            } catch (IOException ex) {
                showLongToast(ex.toString());
            }
            if (photoFile != null) {
                // The FileProvider content URI lets the camera app write the full-size image
                // straight into photoFile, so the result intent carries no image data.
                Uri photoURI = FileProvider.getUriForFile(this, "com.lorvitia.cardwiser.provider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                this.startActivityForResult(cameraIntent, 104);
            }
        }
    }

    private void compressAndShow(File file) {
        try {
            // Luban skips compressing files under the ignoreBy threshold (100 KB) and writes its
            // output to the app-specific external "cache" directory. On error the OK button stays
            // disabled.
            Luban.with(this).load(file).ignoreBy(100)
                    .setTargetDir(this.getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Pointing imagePath at the compressed output means the upload sends
                            // the smaller file, not the original.
                            imagePath = file.getAbsolutePath();
                            GliderHelper.loadImage(file, cardImageView);

                            okButton.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showLongToast(e.toString());
                            e.printStackTrace();
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        this.photoPath = image.getAbsolutePath();
        return image;
    }

    private void bindCard(String imageUrl) {
        // Sends the card details together with the upload result. Success shows the server
        // message, opens CardRecordActivity and finishes this screen. Failure shows a snackbar,
        // ends loading and re-enables OK for a retry.
        rxManager.add(
                AppModel.getDefault()
                        .bindCard2(getCardNo(), getCardKindNo(), imageUrl, getCvn())
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<BaseToken>(this.context, true) {
                            @Override
                            protected void onFailure(String rspcode, String msg) {
                                SnackBarUtils.Short(okButton, msg).warning().show();
                                onLoadFinished();

                                okButton.setEnabled(true);
                            }

                            @Override
                            protected void onSuccess(BaseToken data) {
                                showShortToast(data.getRspmsg());

                                navigateTo(CardRecordActivity.class);
                                finish();

                                okButton.setEnabled(true);
                            }
                        })
        );
    }

    /**
     * The upload must finish first, because bindCard receives returnData.getData() as its image
     * argument. A failed upload shows a toast and re-enables OK without attempting the bind.
     */
    public void uploadImage2(File file) {
        rxManager.add(
                AppModel.getDefault()
                        .uploadImage(file)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new RxHandleSubscriber<TextRsp>(this.context, true) {
                            @Override
                            protected void onFailure(String rspcode, String msg) {
                                showShortToast(msg);

                                okButton.setEnabled(true);
                            }

                            @Override
                            protected void onSuccess(TextRsp returnData) {
                                bindCard(returnData.getData());
                            }
                        })
        );
    }

    @Override
    protected void onRefreshData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or captures are ignored, which leaves the current preview and imagePath
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Select from album
                try {
                    // Album results arrive as a URI; FileUtils turns it into a File for
                    // compressAndShow. Any exception is logged and shown as a toast.
                    File file = FileUtils.getFileFromUri(this, data.getData());
                    this.compressAndShow(file);
                } catch (Exception e) {
                    showLongToast(e.toString());
                    e.printStackTrace();
                }
            } else if (requestCode == 104) {
                // Take photo
                File file = this.photoFile;

                this.compressAndShow(file);
            }
        }
    }
}
