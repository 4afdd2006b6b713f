/*
 * Shows the payment step right after a transfer is created: a QR code of the pay URL, a
 * copy-to-clipboard button, an email receipt field, and a countdown to the expiry time. The result
 * data arrives serialised under "data" in the intent extras, and initData wires every button from
 * it. The done button returns to MainActivity, and onDestroy cancels the countdown.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import common.ActivityStack;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import permission.PermissionListener;

import qrcode.QrCodeCreator;

import java.text.DecimalFormat;

public class WeTransferResultActivity extends BaseActivity {
    /**
     * Shared by loadQrCode, which sets it, and saveQrToGallery, which writes it out; null when QR
     * creation fails.
     */
    Bitmap qrBitmap;
    private TitleLayout titleLayout;
    private TextView timeoutText;
    private AppCompatImageView qrImage;
    private AppCompatButton saveButton;
    private AppCompatButton copyButton;
    private EditText emailEdit;
    private Button sendButton;
    private Button okButton;
    private CountDownTimer countDownTimer;


    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_transfer_result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout =  findViewById(R.id.title);
        timeoutText =  findViewById(R.id.tv_timeout);
        qrImage =  findViewById(R.id.iv_qr);
        saveButton =  findViewById(R.id.btn_save);
        copyButton =  findViewById(R.id.btn_copy);
        emailEdit =  findViewById(R.id.et_email);
        okButton =  findViewById(R.id.btn_ok);
        sendButton =  findViewById(R.id.btn_send);
        okButton.setText(R.string.done);
        Bundle bundle = getIntent().getExtras();
        // The launching screen must supply a WeTransferResult.Data under "data"; its pay URL,
        // order number and timeout drive everything below.
        WeTransferResult.Data data = (WeTransferResult.Data) bundle.getSerializable("data");

        loadQrCode(data.getPayUrl());

        // Copy puts the raw pay URL on the clipboard, the same string the QR encodes.
        copyButton.setOnClickListener(view -> copyPayUrl(data, view));
         EditTextChangeListener editTextChangeListener = new EditTextChangeListener(sendButton);
        // The send button starts disabled before the change listener is attached to the email
        // field.
        sendButton.setEnabled(false);
        editTextChangeListener.setEditText(emailEdit);

        sendButton.setOnClickListener(view -> onSendClick(data, view));
        // Done goes back to MainActivity through ActivityStack, not just back one screen.
        okButton.setOnClickListener(view -> openMainActivity(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
        // The raw timeout string shows first; the countdown's ticks then replace it with hh:mm:ss
        // text.
        timeoutText.setText(String.format(getString(R.string.we_transfer_timeout),
                data.getTimeout()));
        startCountdown(data.getTimeout());
    }

    private void onSaveClick(View view) {

        // From API 33 it asks for camera plus media image and video access; below that, camera
        // plus storage write, both under request code 101. The save runs only when permission is
        // granted, and a denial does nothing.
        requestPermission("",Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO
                , Manifest.permission.READ_MEDIA_IMAGES
        }:new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 101, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                saveQrToGallery();
            }

            @Override
            public void onPermissionDenied() {
            }
        });


    }

    /**
     * Static because it uses only ActivityStack; the view argument exists to fit the click lambda.
     */
    private static void openMainActivity(View view) {
        ActivityStack.getInstance().returnTo(MainActivity.class);
    }

    private void onSendClick(WeTransferResult.Data data, View view) {
        String email = emailEdit.getText().toString();
        sendReceiptEmail(data.getOrderNo(), email);
    }

    private void copyPayUrl(WeTransferResult.Data data, View view) {
        SystemUtils.copyToClipboard(this, data.getPayUrl());
    }

    /**
     * Parses the timeout as yyyy-MM-dd HH:mm:ss and counts down to it once a second; an expiry
     * already past makes Android's CountDownTimer call onFinish at once, showing the timeout text.
     */
    private void startCountdown(String time){

        String fmt = "yyyy-MM-dd HH:mm:ss";
        long timeout = TimeUtil.getDatelongMills(fmt, time);
        long systime = System.currentTimeMillis();
        long countTime = timeout - systime;

        StringBuilder builder = new StringBuilder();
        builder.append("countdown: ").append(countTime);

        countDownTimer = new CountDownTimer(countTime, 1000) {

            @Override
            public void onFinish() {
                timeoutText.setText(R.string.time_out);
            }

            @Override
            public void onTick(long l) {
                // Hours, minutes and seconds are each padded to two digits; 59,000 ms left shows
                // as 00:00:59.
                String str = String.format(getString(R.string.we_transfer_timeout),
                        new DecimalFormat("00").format(l / (1000 * 60 * 60) % 24) + ":" // 时
                                + new DecimalFormat("00").format(l / (1000 * 60) % 60) + ":"// 分
                                + new DecimalFormat("00").format(l / 1000 % 60));// 秒
                timeoutText.setText(str);
            }
        }.start();
    }

    /**
     * Draws the pay URL as a 220dp square QR converted to pixels; only a non-null bitmap is set on
     * the image view.
     */
    private void loadQrCode(String payUrl){
        Bitmap b =  QrCodeCreator.getInstance().createQrCode(payUrl,
                DensityUtil.dip2px(baseContext, 220),
                DensityUtil.dip2px(baseContext, 220));

        qrBitmap=b;
        if(b!=null) {
            qrImage.setImageBitmap(b);
        }
    }

    /**
     * Failure shows both a short toast and a warning snackbar on the save button; success shows a
     * plain snackbar.
     */
    private void saveQrToGallery(){
       boolean success = SystemUtils.saveImageToGallery(this, qrBitmap);
        if(success) {
            SnackBarUtils.Short2(saveButton, getString(R.string.img_save_success)).show();
        } else {
            showShortToast(R.string.img_save_error);
            SnackBarUtils.Short2(saveButton, getString(R.string.img_save_error)).warning().show();
        }
    }

    /**
     * Sends the receipt for orderNo to the typed email; the server's failure message or rspmsg is
     * shown as a long toast.
     */
    private void sendReceiptEmail(String orderNo, String email){

        RxHelper.add(AppModel.getDefault().weTransferEmail(orderNo, email)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(TextRsp info) {
                        showLongToast(info.getRspmsg());
                    }
                }));
    }
}
