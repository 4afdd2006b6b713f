/*
 * Identity form with name and ID fields and a picture area. Tapping the picture area opens the
 * device's image picker once read permission is held, and the chosen image is loaded into the
 * preview in onActivityResult. Tapping submit stores a flag through Hawk and opens SuccessActivity
 * with a success status and message. selectFromAlbum decides which permission to ask for by API
 * level, and it starts the picker only when that permission is already granted.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

public class FkkycActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextInputLayout nameInputLayout;
    private EditText nameEdit;
    private TextInputLayout idInputLayout;
    private EditText idEdit;
    private RelativeLayout picLayout;
    private ImageView picView;

    private TextView picHintView;
    private Button submitButton;

    private void onPickImageClicked(View view) {
        selectFromAlbum();
    }

    /**
     * Passes "vualis_auth" and true to Hawk.put, then opens SuccessActivity with status "1" and the
     * success text.
     */
    private void onSubmitClicked(View view) {
        Hawk.put("vualis_auth", true);
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        bundle.putString("msg", getString(R.string.success));
        navigateTo(SuccessActivity.class, bundle);
    }

    @Override
    protected void onRefreshData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled, whatever the requestCode. The only activity started for a
        // result here is the image picker (code 100). If the file cannot be resolved or loaded,
        // the error is printed and shown as a toast, and the preview stays unchanged.
        if (resultCode == RESULT_OK) {
            try {
                GliderHelper.loadImage(FileUtils.getFileFromUri(this, data.getData()), picView);
            } catch (Exception e) {
                showLongToast(e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fk_kyc;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        nameInputLayout = findViewById(R.id.til_name);
        nameEdit = findViewById(R.id.et_name);
        idInputLayout = findViewById(R.id.til_id);
        idEdit = findViewById(R.id.et_id);
        picLayout = findViewById(R.id.rl_pic);
        picView = findViewById(R.id.iv_pic);

        picHintView = findViewById(R.id.tv_pic);
        submitButton = findViewById(R.id.btn_ok);

        // The whole picture area is the tap target, not only the image view inside it.
        picLayout.setOnClickListener(this::onPickImageClicked);
        // Submitting does not wait for a picture to be chosen.
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    public void selectFromAlbum() {
        // From API 33 (TIRAMISU) image reads are governed by READ_MEDIA_IMAGES; on older releases
        // READ_EXTERNAL_STORAGE is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // This tap only requests permission, with request code 999; the picker opens on a
                // later tap, once checkSelfPermission reports the permission granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 100 marks the picker, though onActivityResult accepts any OK result
                // regardless of code.
                startActivityForResult(intent, 100);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Below API 33 the request asks for both write and read storage access in one
                // system dialog.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Same picker launch as the API 33+ branch, so both branches deliver results in
                // the same way.
                startActivityForResult(intent, 100);
            }
        }

    }
}
