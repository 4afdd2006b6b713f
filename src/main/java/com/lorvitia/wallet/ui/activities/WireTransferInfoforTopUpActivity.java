/*
 * Presents the beneficiary bank details for a wire transfer top-up, collects the payer's account
 * number and an image of the transfer certificate, and then updates the order. The activity itself
 * is the click listener for the form views, while each detail value copies itself through
 * copyToClipboard. Extras are read once in initData and displayed by bindAccountInfo. A picked
 * image passes through onActivityResult to compressAndShowCertificate, whose callback records
 * certificatePath. OK requires that path, then uploadCertificate and submitRemittance run in
 * sequence and finish on FinishActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implementing View.OnClickListener lets one onClick method receive the taps from all form views
 * registered in initData.
 */
public class WireTransferInfoforTopUpActivity extends BaseActivity implements View.OnClickListener {

    private int requestCode6 = 203;
    private TitleLayout titleLayout;
    private TextView typeText;
    private TextView amountText;
    private TextView holderLabel;
    private TextView holderText;
    private TextView accountNumberLabel;
    private TextView accountNumberText;
    private TextView bankLabel;
    private TextView bankText;
    private TextView countryLabel;
    private TextView countryText;
    private TextView swiftCodeLabel;
    private TextView swiftCodeText;
    private TextView addressLabel;
    private TextView addressText;
    private EditText remittanceAccountInput;
    private ImageView certificateImage;
    private View addCertificateView;
    private TextView hintText;
    private Button okButton;

    /**
     * Read from the "telAccountBean" extra and dereferenced by bindAccountInfo, so it must be
     * present whenever extras are.
     */
    private TelAccount.TelAccountBean telAccountBean;
    private String pwdType;
    private String payPwd;
    /**
     * payAmount and payCurrency are displayed on this screen, while rechargeAmount and currency go
     * to FinishActivity.
     */
    private String payAmount;
    private String rechargeAmount;
    private String rate;

    private String currency;
    private String payCurrency;
    private String remark;

    /**
     * Identifies the order that updateRWire updates.
     */
    private String orderNo;

    /**
     * Absolute path written only by the compression success callback and read when OK is tapped.
     * It is null until a pick finishes compressing.
     */
    private String certificatePath;

    private EditTextChangeListener inputChangeListener;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_detail;
    }

    /**
     * Attached only to TextViews in initData, which the cast depends on.
     */
    public void copyToClipboard(View view){
        SystemUtils.copyToClipboard(this, (TextView) view);
    }

    @Override
    public void initView() {

    }

    /**
     * The bundle argument is ignored; every value comes from getIntent().getExtras().
     */
    @Override
    public void initData(Bundle bundle) {
        titleLayout = findViewById(androidx.media.R.id.title);
        typeText = findViewById(R.id.tv_type);
        amountText = findViewById(R.id.tv_amount);
        holderLabel = findViewById(R.id.tv_holder_label);
        holderText = findViewById(R.id.tv_holder);
        accountNumberLabel = findViewById(R.id.tv_account_number_label);
        accountNumberText = findViewById(R.id.tv_account_number);
        bankLabel = findViewById(R.id.tv_bank_label);
        bankText = findViewById(R.id.tv_bank);
        countryLabel = findViewById(R.id.tv_country_label);
        countryText = findViewById(R.id.tv_country);
        swiftCodeLabel = findViewById(R.id.tv_swift_code_label);
        swiftCodeText = findViewById(R.id.tv_swift_code);
        addressLabel = findViewById(R.id.tv_address_label);
        addressText = findViewById(R.id.tv_address);
        remittanceAccountInput = findViewById(R.id.et_remittance_account);
        certificateImage = findViewById(R.id.iv_certificate);
        addCertificateView = findViewById(R.id.v_add);
        hintText = findViewById(R.id.tv_hint);
        okButton = findViewById(R.id.btn_ok);

        // When the intent has no extras, no order field is set and the labels keep the layout's
        // text.
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null) {
            telAccountBean = (TelAccount.TelAccountBean) bundle2.getSerializable("telAccountBean");
            payPwd = bundle2.getString("payPwd");
            pwdType = bundle2.getString("pwdType");
            payAmount = bundle2.getString("payAmount");
            rechargeAmount = bundle2.getString("rechargeAmount");
            rate = bundle2.getString("rate");
            currency = bundle2.getString("currency");
            payCurrency = bundle2.getString("payCurrency");
            remark = bundle2.getString("remark");
            orderNo = bundle2.getString("orderNo");

            bindAccountInfo();
        }

        // Disabling after the listener is attached makes the button start disabled whatever the
        // input holds at this point.
        inputChangeListener = new EditTextChangeListener(okButton);
        inputChangeListener.setEditText(remittanceAccountInput);
        okButton.setEnabled(false);

        // Tapping any detail value, including the type label, copies its displayed text.
        typeText.setOnClickListener(this::copyToClipboard);
        amountText.setOnClickListener(this::copyToClipboard);
        holderText.setOnClickListener(this::copyToClipboard);
        accountNumberText.setOnClickListener(this::copyToClipboard);
        bankText.setOnClickListener(this::copyToClipboard);
        countryText.setOnClickListener(this::copyToClipboard);
        swiftCodeText.setOnClickListener(this::copyToClipboard);
        addressText.setOnClickListener(this::copyToClipboard);

        // Five views route to onClick, but only btn_ok and iv_certificate have cases there. Taps
        // on the input, the add view and the hint pass through the switch with no effect.
        remittanceAccountInput.setOnClickListener(this);
        certificateImage.setOnClickListener(this);
        addCertificateView.setOnClickListener(this);
        hintText.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    /**
     * Fields are joined with a space, so "100.00" and "USD" display as "100.00 USD". An absent
     * extra prints as "null".
     */
    private void bindAccountInfo() {
        holderText.setText(telAccountBean.getBeneficiary());
        countryText.setText(telAccountBean.getCountryName());
        accountNumberText.setText(telAccountBean.getAccount());
        bankText.setText(telAccountBean.getBank());
        addressText.setText(telAccountBean.getAddress());
        swiftCodeText.setText(telAccountBean.getSwift());
        amountText.setText(payAmount + " " + payCurrency);
    }

    /**
     * The path is checked when OK is tapped. An empty or null value only shows a toast, while a
     * set value uploads the latest compressed image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String path = certificatePath;
                if (StringUtil.isEmpty(path)) {
                    showShortToast(getString(R.string.please_upload_wire_transfer_certificate));
                } else {
                    uploadCertificate(new File(path));
                }
                break;

            case R.id.iv_certificate:
                selectFromAlbum();
                break;
        }
    }

    /**
     * Chooses READ_MEDIA_IMAGES on API 33 and later and READ_EXTERNAL_STORAGE below that. A
     * missing permission is requested under code 999 and the method returns without opening the
     * picker. With the permission granted, an image picker starts under request code 100, which
     * onActivityResult checks.
     */
    public void selectFromAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. An exception while resolving the
        // URI is printed and shown as a toast, and the previous certificate stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                try {
                    // A null result intent makes data.getData() throw, and that exception ends up
                    // in the toast below.
                    Uri selectedImage = data.getData();
                    File img = FileUtils.getFileFromUri(this, selectedImage);
                    compressAndShowCertificate(img);
                } catch (Exception e) {
                    showLongToast(e.toString());
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * launch works asynchronously and reports through the listener. ignoreBy(100) sets Luban's
     * threshold in kilobytes, below which the input file is returned as is instead of a compressed
     * copy.
     */
    private void compressAndShowCertificate(File file) {
        try {
            // Compress the picked image, then show the compressed copy
            Luban.with(WireTransferInfoforTopUpActivity.this)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())  //File path after compression
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {

                            // This assignment is the only thing that unlocks the upload path in
                            // onClick.
                            certificatePath = file.getAbsolutePath();

                            File mFile = new File(certificatePath);
                            GliderHelper.loadImage(mFile, certificateImage);

                            // INVISIBLE keeps the placeholders' layout space, so the preview does
                            // not move the surrounding views.
                            addCertificateView.setVisibility(View.INVISIBLE);
                            hintText.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression leaves any earlier certificatePath in place,
                            // and that earlier image is what OK would upload.
                            showLongToast(e.toString());
                            e.printStackTrace();

                        }
                    }).launch();
        } catch (Exception e1) {
            // Catches exceptions raised while setting up Luban, for example a null result from
            // getExternalFilesDir. They are only printed, so the user sees nothing and the image
            // stays unchanged.
            e1.printStackTrace();
        }
    }

    /**
     * Registers the request with RxHelper, and RxSchedulers.ioMain delivers the callbacks on the
     * main thread, where showing toasts and calling the next step are done.
     */
    public void uploadCertificate(File file) {

        // submitRemittance runs only after the upload succeeds, with the name the upload returned.
        // A failure shows the server message and ends the chain.
        RxHelper.add(AppModel.getDefault().uploadImage(file)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(context,true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        showShortToast(message);
                    }

                    @Override
                    protected void onSuccess(TextRsp textRsp) {
                        submitRemittance(textRsp.getData());
                    }
                }));

    }

    /**
     * The account number is taken from the input at this point, after the upload, so text typed
     * while uploading is what gets sent with orderNo and the uploaded value.
     */
    private void submitRemittance(String certImage) {

        RxHelper.add(AppModel.getDefault().updateRWire(orderNo, remittanceAccountInput.getText().toString(), certImage)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context,true) {

                    @Override
                    protected void onFailure(String code, String message) {
                        showShortToast(message);
                    }

                    @Override
                    protected void onSuccess(BaseToken baseToken) {

                        // The finish screen shows the recharge side, for example rechargeAmount
                        // "50" with currency "EUR" becomes "50 EUR", not the pay amount displayed
                        // on this screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("content", rechargeAmount + " " + currency);
                        navigateTo(FinishActivity.class, bundle);

                    }
                }));

    }

}
