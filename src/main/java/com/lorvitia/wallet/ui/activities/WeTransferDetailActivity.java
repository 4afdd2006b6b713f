/*
 * Shows one transfer record, choosing between two layouts by its status. A pending record (status
 * "0") gets a payment panel: a QR code of the pay URL, a live countdown to the expiry time, a
 * save-to-gallery button, and an email field that sends a receipt. Any other status hides that
 * panel and shows a read-only summary of amounts, times, order number, receiving account and, if
 * present, the failure reason. The record arrives serialised in the launching intent, and a timer
 * started for the pending case is cancelled in onDestroy.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.WeTransferHistory;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import permission.PermissionListener;

import qrcode.QrCodeCreator;

import java.text.DecimalFormat;

public class WeTransferDetailActivity extends BaseActivity {
    /**
     * Holds the QR image between loadQrCode and saveQrToGallery; it stays null when the QR creator
     * returns null.
     */
    Bitmap qrBitmap;
    private TitleLayout titleLayout;
    private ScrollView scrollView;
    private TextView timeoutText;
    private AppCompatImageView qrImage;
    private AppCompatButton saveButton;
    private AppCompatButton copyButton;
    private EditText emailEdit;
    private AppCompatButton sendButton;

    private TextView contentText;
    private TextView contentText2;
    private TextView stateText;
    private LinearLayoutCompat receiveMethodLayout;
    private TextView receiveMethodText;
    private LinearLayoutCompat orderNoLayout;
    private TextView orderNoText;
    private LinearLayoutCompat creationTimeLayout;
    private TextView creationTimeText;
    private LinearLayoutCompat payTimeLayout;
    private TextView payTimeText;
    private LinearLayoutCompat completeTimeLayout;
    private TextView completeTimeText;
    private LinearLayoutCompat resultLayout;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    /**
     * Created only for pending records by startCountdown, so it is null for every other status.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to timeoutText once the screen is gone; the
        // null check covers non-pending records, which never start a timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_transfer_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout =  findViewById(R.id.title_layout);
        scrollView =  findViewById(R.id.sv_1);
        timeoutText =  findViewById(R.id.tv_timeout);
        qrImage =  findViewById(R.id.iv_qr);
        saveButton =  findViewById(R.id.btn_save);
        copyButton =  findViewById(R.id.btn_copy);
        emailEdit =  findViewById(R.id.et_email);
        sendButton =  findViewById(R.id.btn_send);

        contentText =  findViewById(R.id.tv_content);
        contentText2 =  findViewById(R.id.tv_content_2);
        stateText =  findViewById(R.id.tv_state);
        receiveMethodLayout =  findViewById(R.id.ll_receive_method);
        receiveMethodText =  findViewById(R.id.tv_receive_method);
        orderNoLayout =  findViewById(R.id.ll_order_no);
        orderNoText =  findViewById(R.id.tv_order_no);
        creationTimeLayout =  findViewById(R.id.ll_creation_time);
        creationTimeText =  findViewById(R.id.tv_creation_time);
        payTimeLayout =  findViewById(R.id.ll_pay_time);
        payTimeText =  findViewById(R.id.tv_pay_time);
        completeTimeLayout =  findViewById(R.id.ll_complete_time);
        completeTimeText =  findViewById(R.id.tv_complete_time);
        resultLayout = findViewById(R.id.ll_2);
        reasonLayout =  findViewById(R.id.ll_reason);
        reasonText =  findViewById(R.id.tv_reason);


        // The history list's item click stores the record under the key "data", which is the key
        // read here.
        Bundle bundle = getIntent().getExtras();
        WeTransferHistory.Data data = (WeTransferHistory.Data) bundle.getSerializable("data");
        // Status "0" uses the hint colour, "1" grey, "2" the safe colour, and any other code,
        // including unknown ones, red.
        switch (data.getStatus()) {
            case "0":
                stateText.setTextColor(ContextCompat.getColor(this, R.color.default_hint));
                break;
            case "1":
                stateText.setTextColor(ContextCompat.getColor(this, R.color.textGray));
                break;
            case "2":
                stateText.setTextColor(ContextCompat.getColor(this, R.color.state_safe));
                break;
            default:
                stateText.setTextColor(ContextCompat.getColor(this, R.color.btn_red));
                break;

        }

        // Only status "0" takes the payment path, so the QR, countdown and email sending are never
        // set up for finished or failed records.
        if(data.getStatus().equals("0")){
            scrollView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            loadQrCode(data.getPayUrl());
            startCountdown(data.getExpTime());
            sendButton.setOnClickListener(view -> onSendClick(data, view));
            EditTextChangeListener editTextChangeListener = new EditTextChangeListener(sendButton);
            // The send button starts disabled before the change listener is attached to the email
            // field.
            sendButton.setEnabled(false);
            editTextChangeListener.setEditText(emailEdit);
            saveButton.setOnClickListener(view -> onSaveClick(view));
        }else{
            // Every non-pending status shows only the read-only result summary.
            scrollView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            stateText.setText(data.getStatusMsg());
            contentText.setText(StringUtil.formatAmount(data.getRecCurr(), data.getRecAmt()));
            contentText2.setText(StringUtil.formatAmount(data.getRecCurr(), data.getActualRecAmt()));

            // The actual received amount is formatted first and then hidden when it is empty, so
            // an empty value never shows as a second amount line.
            if(StringUtil.isEmpty(data.getActualRecAmt())){
                contentText2.setVisibility(View.GONE);
            }


            // Pay time and audit time rows are hidden when empty rather than shown blank.
            if(StringUtil.isEmpty(data.getPayTime())){
                payTimeLayout.setVisibility(View.GONE);
            }else{
                payTimeText.setText(data.getPayTime());
            }

            if(StringUtil.isEmpty(data.getAuditTime())){
                completeTimeLayout.setVisibility(View.GONE);
            }else{
                completeTimeText.setText(data.getAuditTime());
            }

            if(StringUtil.isEmpty(data.getFailReason())){
                reasonLayout.setVisibility(View.GONE);
            }else{
                reasonLayout.setVisibility(View.VISIBLE);
                reasonText.setText(data.getFailReason());
            }

            orderNoText.setText(data.getOrderNo());
            creationTimeText.setText(data.getCreateTime());
            receiveMethodText.setText(data.getRecAccount());

            // With no amount but a currency, the amount line falls back to the bare currency code,
            // replacing the formatted text set above.
            if(StringUtil.isEmpty(data.getRecAmt())
            && !StringUtil.isEmpty(data.getRecCurr())){
                contentText.setText(data.getRecCurr());
            }
        }

    }


    /**
     * Parses time as yyyy-MM-dd HH:mm:ss through TimeUtil and counts down the gap to the device
     * clock, ticking once a second. If the expiry has already passed, the remaining time is zero
     * or negative and Android's CountDownTimer goes straight to onFinish, showing the timeout
     * text.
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
                // Splits the remaining millis into hours, minutes and seconds, each padded to two
                // digits; for example 3,723,000 ms gives 3723000/3600000 = 1, 3723000/60000 % 60 =
                // 2 and 3723 % 60 = 3, shown as 01:02:03.
                String str = String.format(getString(R.string.we_transfer_timeout),
                        new DecimalFormat("00").format(l / (1000 * 60 * 60) % 24) + ":" // 时
                                + new DecimalFormat("00").format(l / (1000 * 60) % 60) + ":"// 分
                                + new DecimalFormat("00").format(l / 1000 % 60));// 秒
                timeoutText.setText(str);
            }
        }.start();
    }


    private void onSendClick(WeTransferHistory.Data data, View view) {
        String email = emailEdit.getText().toString();
        sendReceiptEmail(data.getOrderNo(), email);
    }

    /**
     * From API 33 the save runs without asking; older versions first request storage read and
     * write under request code 101, and a denial leaves the screen unchanged.
     */
    private void onSaveClick(View view) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            saveQrToGallery();
        } else {

            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            requestPermission("", permissions, 101, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    saveQrToGallery();
                }

                @Override
                public void onPermissionDenied() {
                }
            });
        }
    }


    /**
     * Draws payUrl as a 220dp square QR, converted to pixels for the screen density. The field is
     * assigned even when creation yields null, but only a non-null bitmap is put on the image
     * view.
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
     * Success shows a snackbar anchored to the save button; failure shows both a short toast and a
     * warning snackbar.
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
     * Asks the server to email the receipt for orderNo to the typed address. The subscription is
     * added to RxHelper, and the outcome appears as a long toast carrying either the failure
     * message or the response's rspmsg.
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
