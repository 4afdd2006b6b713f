/*
 * Displays one transaction handed over in the launching intent's extras under "transaction",
 * deciding which rows appear and how they are labelled from the fee-log flag, the transaction type
 * and the sign of the payment amount. initData binds every view, then calls
 * showTransactionDetails, then attaches click listeners, so the order number and remark can be
 * copied and the wire-remittance section can be used. Picking a certificate runs selectFromAlbum,
 * then onActivityResult with request code 100, then compressCertificate, which stores the
 * compressed file in imagePath. The OK button sends the order number, typed account and imagePath
 * through updateRWire and opens FinishActivity on success.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.ImgTransUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen that the base activity drives through getLayoutId and initData; it also handles its own
 * clicks.
 */
public class TransactionsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;

    private RelativeLayout contentLayout;
    private LinearLayout topLayout;
    private ImageView typeImage;
    private TextView typeText;
    private TextView contentText;
    private TextView secondAmount;

    private TextView statusText;

    private RelativeLayout paymentMethodLayout;
    private TextView paymentMethodLabel;
    private TextView paymentMethodValue;

    private RelativeLayout transferToLayout;
    private TextView transferToLabel;
    private TextView transferToValue;

    private RelativeLayout feesLayout;
    private TextView feesLabel;
    private TextView feesValue;

    private RelativeLayout remarkLayout;
    private TextView remarkLabel;
    private TextView remarkValue;

    private RelativeLayout creationTimeLayout;
    private TextView creationTimeLabel;
    private TextView creationTimeValue;

    private RelativeLayout orderNoLayout;
    private TextView orderNoLabel;
    private TextView orderNoValue;

    private RelativeLayout failureReasonLayout;
    private TextView failureReasonLabel;
    private TextView failureReasonValue;

    private RelativeLayout discountLayout;
    private TextView discountValue;

    private RelativeLayout rateLayout;
    private TextView rateLabel;
    private TextView rateValue;

    //网银汇款
    private LinearLayout wireLayout;
    private EditText remittanceAccountInput;//汇款账号
    private ImageView certificateImage;
    private View addView;
    private TextView hintText;
    private Button okButton;

    /**
     * Absolute path of the last successfully compressed certificate; it stays null until
     * compressCertificate succeeds, and submitRemittance sends whatever it holds.
     */
    private String imagePath;
    private int requestCode4 = 203;
    /**
     * Set by showTransactionDetails from the intent extras; stays null if the intent carried no
     * extras.
     */
    Transaction transaction;

    @Override
    protected void onRefreshData() {

    }

    /**
     * 复制到粘贴板，并提示
     */
    public void copyToClipboard(String content) {
        // The toast appears only when the clipboard service is available, so a missing service
        // results in nothing being copied and no message.
        ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        if (cbm != null) {
            cbm.setPrimaryClip(clipData);
            showShortToast(getString(R.string.copy_to_clipboard));
        }
    }

    /**
     * 展示结果详情
     */
    public void showTransactionDetails() {
        // Without extras nothing below runs, and every row keeps the text and visibility it has in
        // the layout.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            Transaction trans = (Transaction) b.getSerializable("transaction");
            transaction = trans;
            //付款
            paymentMethodValue.setText(trans.getChangeAccount());
            //Transfer to
            transferToValue.setText(transaction.getTransTarget());
            //Creation time
            creationTimeValue.setText(transaction.getCreateTime());
            //Fees
            feesValue.setText(StringUtil.formatAmount(transaction.getFeeCurr(),transaction.getFeeAmt()));
            //Order No.
            orderNoValue.setText(transaction.getOrderNo());
            //remarks
            remarkValue.setText(transaction.getRemarks());
            //amount
            contentText.setText(StringUtil.formatAmount(transaction.getPaymentCurr(),transaction.getPaymentAmt()));
            //status
            statusText.setText(transaction.getStatusMsg());
            // A second amount appears only when a distinct currency exists; for example, payment
            // currency "USD" with currency "EUR" shows the EUR amount underneath, while "USD" and
            // "USD" or an empty currency hide it.
            if (StringUtil.isEmpty(transaction.getCurrency()) ||
                    transaction.getPaymentCurr().equals(transaction.getCurrency())) {
                secondAmount.setVisibility(View.GONE);
            } else {
                secondAmount.setVisibility(View.VISIBLE);
                secondAmount.setText(StringUtil.formatAmount(transaction.getCurrency(),transaction.getAmount()));
            }

            typeText.setText(transaction.getTitle());
            // A marquee scrolls only on a single-line view that is selected, so all of these
            // settings are needed for long titles to scroll instead of being cut off.
            typeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            typeText.setSingleLine(true);
            typeText.setSelected(true);
            typeText.setFocusable(true);
            typeText.setFocusableInTouchMode(true);

            // Status "1" or "S" is shown in the tip colour; any other value, null included, is
            // shown in red.
            if ("1".equals(transaction.getStatus()) ||
                    "S".equals(transaction.getStatus())) {
                statusText.setTextColor(ContextCompat.getColor(context, R.color.tip));
            } else {
                statusText.setTextColor(ContextCompat.getColor(context, R.color.btn_red));
            }
            // This branch only ever makes the rate row visible and never hides it, so when there
            // is no rate the row keeps its layout visibility.
            if (transaction.getRate() != null && !transaction.getRate().isEmpty()) {
                rateLayout.setVisibility(View.VISIBLE);
                rateValue.setText(transaction.getRate());
            }

            // A fee-log entry shows its fee as the main amount and hides the fees, remark and
            // transfer rows; the type-specific handling in the else branch is skipped entirely.
            if (transaction.getIsFeeLog() != null && transaction.getIsFeeLog().equals("1")) {
                feesLayout.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.GONE);
                transferToLayout.setVisibility(View.GONE);
                contentText.setText(StringUtil.formatAmount(transaction.getFeeCurr(),transaction.getFeeAmt()));
            } else {
                // The fees row is shown only when a fee amount string is present.
                if (transaction.getFeeAmt() == null || transaction.getFeeAmt().isEmpty()) {
                    feesLayout.setVisibility(View.GONE);
                } else {
                    feesLayout.setVisibility(View.VISIBLE);
                }

                // isCharge separates incoming from outgoing entries for the default case: "12.50"
                // gives true, while "0", "-3" or an unparsable value such as "abc" gives false.
                boolean isCharge = false;
                try {
                    if (Double.parseDouble(transaction.getPaymentAmt()) > 0) {
                        isCharge = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // These replace the earlier account and target defaults with the pay-type and
                // receive-type messages; individual cases below may switch back.
                paymentMethodValue.setText(transaction.getPayTypeMsg());
                transferToValue.setText(transaction.getRecTypeMsg());
                typeImage.setImageResource(ImgTransUtil.getImgResByTranType(transaction.getTransType()));


                switch (transaction.getTransType()) {

                    // For type "1", receive type "00" shows the transfer target, and any other
                    // receive type keeps the receive-type message set above.
                    case "1":
                        transferToLabel.setText(R.string.transfer_to);
                        typeText.setText(transaction.getTitle());
                        if (transaction.getRecType().equals("00")) {
                            transferToValue.setText(transaction.getTransTarget());
                        } else if (transaction.getRecType().equals("01")) {
                            // no change for this receive type
                        }
                        break;
                    case "2":
                    // Types "2" and "75000" relabel the first row as the receive method and
                    // restore the change account and transfer target.
                    case "75000":
                        paymentMethodLabel.setText(R.string.receive_method);
                        paymentMethodValue.setText(transaction.getChangeAccount());
                        transferToLabel.setText(R.string.transfer_to);
                        transferToValue.setText(transaction.getTransTarget());
                        typeText.setText(transaction.getTitle());
                        break;
                    case "7":
                        // Type "7" forces both rows visible while keeping their current labels and
                        // values.
                        paymentMethodLayout.setVisibility(View.VISIBLE);
                        transferToLayout.setVisibility(View.VISIBLE);
                        break;
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                    // Same as type "7", and the second row is also given the transfer-to label.
                    case "76000":
                        paymentMethodLayout.setVisibility(View.VISIBLE);
                        transferToLayout.setVisibility(View.VISIBLE);
                        transferToLabel.setText(R.string.transfer_to);
                        break;

                    case "19":
                        // Type "19" keeps the payment row but hides the transfer row.
                        transferToLayout.setVisibility(View.GONE);
                        break;
                    default:
                        // Any other type shows exactly one of the two rows: a positive amount
                        // shows the receive-type row, and anything else shows the pay-type row.
                        if(isCharge){
                            paymentMethodLayout.setVisibility(View.GONE);
                            transferToLayout.setVisibility(View.VISIBLE);
                            transferToValue.setText(transaction.getRecTypeMsg());
                        }else {
                            paymentMethodLayout.setVisibility(View.VISIBLE);
                            transferToLayout.setVisibility(View.GONE);
                            paymentMethodValue.setText(transaction.getPayTypeMsg());
                        }
                        break;
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick made with request code 100 is handled. A failure while resolving
        // the file or compressing it is shown as a toast, and the certificate stays unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            File file = null;
            try {
                // The picker's content Uri is turned into a File before compression, since
                // compressCertificate works on files.
                file = FileUtils.getFileFromUri(this, data.getData());
                compressCertificate(file);
            } catch (Exception e) {
                showLongToast(e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * 压缩图片，显示
     */
    private void compressCertificate(File file) {
        try {
            Luban
                    .with(this)
                    .load(file)//原图
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File bitmapFile) {   //压缩后的图片
                            // The path is recorded before loading, so a later submit sends this
                            // compressed file; the plus sign and hint turn INVISIBLE rather than
                            // GONE, which keeps their space in the layout.
                            imagePath = bitmapFile.getAbsolutePath();
                            GliderHelper.loadImage(new File(imagePath), certificateImage);
                            addView.setVisibility(View.INVISIBLE);
                            hintText.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure imagePath keeps its previous value, so an earlier
                            // certificate, if any, is still the one that gets sent.
                            showLongToast(e.toString());
                            e.printStackTrace();
                        }
                    }).launch();
        } catch (Exception ex) {
            // An exception thrown while building or launching the request, for example a null
            // result from getExternalFilesDir, is only logged and the user sees no message.
            ex.printStackTrace();
        }

    }

    private void submitRemittance() {
        // The order number is read back from its TextView, so it is whatever
        // showTransactionDetails displayed; imagePath may still be null if no certificate was
        // compressed.
        rxManager.add(AppModel.getDefault().updateRWire(orderNoValue.getText().toString(),
                remittanceAccountInput.getText().toString(), imagePath)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, false) {
                    @Override
                    protected void onFailure(String code, String errorMsg) {
                        showShortToast(errorMsg);
                    }

                    @Override
                    protected void onSuccess(BaseToken token) {
                        // FinishActivity receives the amount exactly as displayed, which for a
                        // fee-log entry is the fee amount.
                        Bundle bundle = new Bundle();
                        bundle.putString("content", contentText.getText().toString());
                        navigateTo(FinishActivity.class, bundle);
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        // These ids are the views given listeners at the end of initData; clicks on any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.tv_order_no:
                copyToClipboard(orderNoValue.getText().toString());
                break;
            case R.id.tv_remark:
                copyToClipboard(remarkValue.getText().toString());
                break;
            case R.id.iv_certificate:
                selectFromAlbum();
                break;
            case R.id.btn_ok:
                submitRemittance();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_transactions_details;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every lookup has to come before showTransactionDetails, because that method writes
        // straight into these fields.
        titleLayout = findViewById(androidx.media.R.id.title);
        contentLayout = findViewById(R.id.rl_content);
        topLayout = findViewById(R.id.rl_top);
        typeImage = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        contentText = findViewById(R.id.tv_content);
        secondAmount = findViewById(R.id.tv_content_2nd);
        statusText = findViewById(R.id.tv_state);

        paymentMethodLayout = findViewById(R.id.rl_payment_method);
        paymentMethodLabel = findViewById(R.id.payment_method);
        paymentMethodValue = findViewById(R.id.tv_payment_method);

        transferToLayout = findViewById(R.id.rl_transfer_to);
        transferToLabel = findViewById(R.id.transfer_to);
        transferToValue = findViewById(R.id.tv_transfer_to);

        feesLayout = findViewById(R.id.rl_fees);
        feesLabel = findViewById(R.id.fees);
        feesValue = findViewById(R.id.tv_fees);

        remarkLayout = findViewById(R.id.rl_remark);
        remarkLabel = findViewById(R.id.remark);
        remarkValue = findViewById(R.id.tv_remark);

        creationTimeLayout = findViewById(R.id.rl_creation_time);
        creationTimeLabel = findViewById(R.id.creation_time);
        creationTimeValue = findViewById(R.id.tv_creation_time);

        orderNoLayout = findViewById(R.id.rl_order_no);
        orderNoLabel = findViewById(R.id.order_no);
        orderNoValue = findViewById(R.id.tv_order_no);

        failureReasonLayout = findViewById(R.id.rl_reason_for_failure);
        failureReasonLabel = findViewById(R.id.reason_for_failure);
        failureReasonValue = findViewById(R.id.tv_reason_for_failure);

        wireLayout = findViewById(R.id.ll_wire);
        remittanceAccountInput = findViewById(R.id.et_remittance_account);
        certificateImage = findViewById(R.id.iv_certificate);
        addView = findViewById(R.id.v_add);
        hintText = findViewById(R.id.tv_hint);
        okButton = findViewById(R.id.btn_ok);

        discountLayout = findViewById(R.id.rl_discount);
        discountValue = findViewById(R.id.tv_discount);
        rateLayout = findViewById(R.id.rl_rate);
        rateLabel = findViewById(R.id.rate);
        rateValue = findViewById(R.id.tv_rate);
        // Details are filled in before the listeners are attached, so a tap can never copy or
        // submit text that has not been populated yet.
        showTransactionDetails();
        orderNoValue.setOnClickListener(this);
        remarkValue.setOnClickListener(this);
        certificateImage.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    public void selectFromAlbum() {
        // From Android 13 image access is checked with READ_MEDIA_IMAGES, and on older versions
        // with READ_EXTERNAL_STORAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // When the permission is missing, only the request with code 999 is made and the
                // picker does not open on this tap.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 100 is the one onActivityResult accepts, so it has to match there.
                startActivityForResult(intent, 100);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 999);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        }
    }
}
