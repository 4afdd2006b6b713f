/*
 * Shows the details of one recharge transaction and lets the user attach a certificate image.
 * initData binds every view, then showTransaction fills the screen at once from a serialized
 * Transaction in the intent extras. Next, requestDetail fetches the record by its "rechargeId"
 * extra and, when the response arrives, overwrites the order number and receiving account and may
 * reveal an audit opinion. Tapping the order number or the remark copies its text. Tapping the
 * certificate image checks storage permission and opens an image picker; the chosen file is
 * compressed with Luban, shown in the certificate view, and its path is kept in imagePath.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.lorvitia.wallet.entity.DigitTopUpDetail;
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
 * 交易详情
 */
public class DigitTopUpDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private RelativeLayout contentLayout;
    private LinearLayout topLayout;
    private ImageView typeImage;
    private TextView typeText;
    private TextView contentText;
    private TextView contentSecond;
    private TextView stateText;
    private RelativeLayout paymentMethodLayout;
    private TextView paymentMethodLabel;
    private TextView paymentMethodText;
    private RelativeLayout transferToLayout;
    private TextView transferToLabel;
    private TextView transferToText;
    private RelativeLayout feesLayout;
    private TextView feesLabel;
    private TextView feesText;
    private RelativeLayout remarkLayout;
    private TextView remarkLabel;
    private TextView remarkText;
    private RelativeLayout creationTimeLayout;
    private TextView creationTimeLabel;
    private TextView creationTimeText;
    private RelativeLayout orderNoLayout;
    private TextView orderNoLabel;
    private TextView orderNoText;
    private RelativeLayout failureReasonLayout;
    private TextView failureReasonLabel;
    private TextView failureReasonText;
    private LinearLayout wireLayout;
    private EditText remittanceAccountInput;
    private ImageView certificateImage;
    private View addView;
    private TextView hintText;
    private Button okButton;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private RelativeLayout rateLayout;
    private TextView rateLabel;
    private TextView rateText;

    /**
     * Set by showTransaction from the "transaction" extra; it stays null when the intent carries
     * no extras.
     */
    Transaction transaction;
    private LinearLayout auditOpinionLayout;
    private TextView auditOpinionText;
    private int requestCode2 = 203;

    @Override
    public int getLayoutId() {
        return R.layout.activity_digit_top_up_details;
    }

    @Override
    public void initView() {

    }

    /**
     * All findViewById calls must finish before showTransaction and requestDetail run, because
     * both write straight into these fields.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        contentLayout = findViewById(R.id.rl_content);
        topLayout = findViewById(R.id.rl_top);
        typeImage = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        contentText = findViewById(R.id.tv_content);
        contentSecond = findViewById(R.id.tv_content_2nd);
        stateText = findViewById(R.id.tv_state);
        paymentMethodLayout = findViewById(R.id.rl_payment_method);
        paymentMethodLabel = findViewById(R.id.payment_method);
        paymentMethodText = findViewById(R.id.tv_payment_method);
        transferToLayout = findViewById(R.id.rl_transfer_to);
        transferToLabel = findViewById(R.id.transfer_to);
        transferToText = findViewById(R.id.tv_transfer_to);
        feesLayout = findViewById(R.id.rl_fees);
        feesLabel = findViewById(R.id.fees);
        feesText = findViewById(R.id.tv_fees);
        remarkLayout = findViewById(R.id.rl_remark);
        remarkLabel = findViewById(R.id.remark);
        remarkText = findViewById(R.id.tv_remark);
        creationTimeLayout = findViewById(R.id.rl_creation_time);
        creationTimeLabel = findViewById(R.id.creation_time);
        creationTimeText = findViewById(R.id.tv_creation_time);
        orderNoLayout = findViewById(R.id.rl_order_no);
        orderNoLabel = findViewById(R.id.order_no);
        orderNoText = findViewById(R.id.tv_order_no);
        failureReasonLayout = findViewById(R.id.rl_reason_for_failure);
        failureReasonLabel = findViewById(R.id.reason_for_failure);
        failureReasonText = findViewById(R.id.tv_reason_for_failure);
        wireLayout = findViewById(R.id.ll_wire);
        remittanceAccountInput = findViewById(R.id.et_remittance_account);
        certificateImage = findViewById(R.id.iv_certificate);
        addView = findViewById(R.id.v_add);
        hintText = findViewById(R.id.tv_hint);
        okButton = findViewById(R.id.btn_ok);
        discountLayout = findViewById(R.id.rl_discount);
        discountText = findViewById(R.id.tv_discount);
        rateLayout = findViewById(R.id.rl_rate);
        rateLabel = findViewById(R.id.rate);
        rateText = findViewById(R.id.tv_rate);
        auditOpinionLayout = findViewById(R.id.ll_audit_opinion);
        auditOpinionText = findViewById(R.id.tv_audit_opinion);

        // The intent-based fill runs first. The server values from requestDetail then replace the
        // order number and receiving-account text rather than being replaced by them.
        showTransaction();
        requestDetail();
        orderNoText.setOnClickListener(this);
        remarkText.setOnClickListener(this);
        certificateImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Passes the "rechargeId" string extra to digitTopUpDetail and adds the subscription to
     * rxManager. Only the success callback changes views; a failure leaves the intent-based values
     * on screen.
     */
    private void requestDetail(){
        Intent intent = getIntent();
        String id = intent.getStringExtra("rechargeId");
        rxManager.add(AppModel.getDefault().digitTopUpDetail(id).compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<DigitTopUpDetail>(context, true) {
            @Override
            protected void onSuccess(DigitTopUpDetail data) {
                orderNoText.setText(data.getData().getOrderNo());
                // Forces the transfer row visible even when showTransaction hid it (fee-log
                // entries, type "19", or a non-receive default). Its text becomes recAccount,
                // replacing the transTarget or recTypeMsg set earlier.
                transferToLayout.setVisibility(View.VISIBLE);
                transferToText.setText(data.getData().getRecAccount());
                // The audit opinion row appears only when the first-audit opinion is non-empty and
                // the status is neither "2" nor "3". For example, status "4" with an opinion shows
                // it, while status "2" hides it. These are the same two statuses showTransaction
                // colors with state_safe.
                if(!data.getData().getFirstAuditOpinion().isEmpty() &&
                        !data.getData().getStatus().equals("2") &&
                        !data.getData().getStatus().equals("3")){
                    auditOpinionLayout.setVisibility(View.VISIBLE);
                    auditOpinionText.setText(data.getData().getFirstAuditOpinion());
                }
            }

            @Override
            protected void onFailure(String message, String detailMessage) {
                // The detailed message, not the short one, is shown as a long toast.
                showLongToast(detailMessage);
            }
        }));
    }

    @Override
    protected void onRefreshData() {
    }

    /**
     * Puts a plain-text clip labeled "Label" on the clipboard. The confirmation toast appears only
     * when the clipboard service was obtained.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            showShortToast(getString(R.string.copy_to_clipboard));
        }
    }

    /**
     * Fills the header and rows from the Transaction extra in layers. Generic values come first,
     * then a status color and an optional rate row. A fee-log entry returns early; any other entry
     * has its rows and labels adjusted by transType.
     */
    public void showTransaction(){
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            transaction = (Transaction) extras.getSerializable("transaction");
            // Starting values only; several of these texts are overwritten further down depending
            // on the branch taken.
            paymentMethodText.setText(transaction.getChangeAccount());
            transferToText.setText(transaction.getTransTarget());
            creationTimeText.setText(transaction.getCreateT());
            feesText.setText(StringUtil.formatAmount(transaction.getFeeCurr(), transaction.getFeeAmt()));

            // The remark row starts hidden, and no later step in this method shows it again.
            remarkLayout.setVisibility(View.GONE);
            contentText.setText(StringUtil.formatAmount(transaction.getCurrency(), transaction.getAmount()));

            stateText.setText(transaction.getStatusMsg());
            // The second amount line shows the payment amount when the transaction currency is set
            // and differs from the payment currency. For example, currency "USD" with paymentCurr
            // "EUR" shows both amounts. In the non-fee-log path this visibility is recomputed
            // later from paymentCurr alone.
            if(!StringUtil.isEmpty(transaction.getCurrency()) && !transaction.getPaymentCurr().equals(transaction.getCurrency())) {
                contentSecond.setVisibility(View.VISIBLE);
                contentSecond.setText(StringUtil.formatAmount(transaction.getPaymentCurr(), transaction.getPaymentAmt()));
            } else {
                contentSecond.setVisibility(View.GONE);
            }

            // The header title first shows the main amount. Types "1", "2" and "75000" later
            // replace it with the transaction title.
            typeText.setText(StringUtil.formatAmount(transaction.getCurrency(), transaction.getAmount()));
            // A marquee only scrolls when the text is single-line and the view is selected, so
            // these calls work together.
            typeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            typeText.setSingleLine(true);
            typeText.setSelected(true);
            typeText.setFocusable(true);
            typeText.setFocusableInTouchMode(true);

            // Status "2" or "3" gets state_safe, "4" gets btn_red, and any other value, null
            // included, gets default_hint.
            if("2".equals(transaction.getStatus()) || "3".equals(transaction.getStatus())){
                stateText.setTextColor(ContextCompat.getColor(context, R.color.state_safe));
            }else if("4".equals(transaction.getStatus())){
                stateText.setTextColor(ContextCompat.getColor(context, R.color.btn_red));
            }else{
                stateText.setTextColor(ContextCompat.getColor(context, R.color.default_hint));
            }

            // The rate row is made visible only for a non-empty rate; this method never hides it.
            if(transaction.getRate() != null && !transaction.getRate().isEmpty()){
                rateLayout.setVisibility(View.VISIBLE);
                rateText.setText(transaction.getRate());
            }

            // A fee-log entry shows its fee as the main amount.
            if(transaction.getIsFeeLog() != null && transaction.getIsFeeLog().equals("1")){
                feesLayout.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.GONE);
                transferToLayout.setVisibility(View.GONE);
                contentText.setText(StringUtil.formatAmount(transaction.getFeeCurr(), transaction.getFeeAmt()));
                // The return skips the transType switch, so a fee-log entry keeps the generic
                // payment-method text and the second-line visibility decided above.
                return;
            }else{
                boolean isReceive = false;
                // Overrides the currency comparison above: any non-empty paymentCurr shows the
                // second line, even when it equals the main currency.
                if(transaction.getPaymentCurr().isEmpty()){
                    contentSecond.setVisibility(View.GONE);
                }else{
                    contentSecond.setVisibility(View.VISIBLE);
                }
                if(transaction.getFeeAmt() == null || transaction.getFeeAmt().isEmpty()){
                    feesLayout.setVisibility(View.GONE);
                }else{
                    feesLayout.setVisibility(View.VISIBLE);
                }

                // isReceive is true only for a parseable payment amount above zero. For example,
                // "12.5" gives true, "0" or "-3" gives false, and "" throws NumberFormatException,
                // which is caught and leaves false.
                try {
                    if(Double.parseDouble(transaction.getPaymentAmt()) > 0){
                        isReceive = true;
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                // Generic row texts set before the switch; the individual cases replace them where
                // needed.
                paymentMethodText.setText(transaction.getPayTypeMsg());
                transferToText.setText(transaction.getRecTypeMsg());
                // The header icon is picked by ImgTransUtil from the transaction type code.
                typeImage.setImageResource(ImgTransUtil.getImgResByTranType(transaction.getTransType()));

                switch (transaction.getTransType()){
                    case "1":
                        transferToLabel.setText(R.string.transfer_to);
                        typeText.setText(transaction.getTitle());
                        // For type "1", receive type "00" shows transTarget in the transfer row;
                        // any other receive type keeps recTypeMsg.
                        if(transaction.getRecType().equals("00")){
                            transferToText.setText(transaction.getTransTarget());
                        }else if(transaction.getRecType().equals("01")){
                            // nothing to update for this receive type
                        }
                        break;
                    case "75000":
                    // Types "75000" and "2" relabel the payment row as the receive method and show
                    // changeAccount and transTarget instead of the type messages.
                    case "2":
                        paymentMethodLabel.setText(R.string.receive_method);
                        paymentMethodText.setText(transaction.getChangeAccount());
                        transferToLabel.setText(R.string.transfer_to);
                        transferToText.setText(transaction.getTransTarget());
                        typeText.setText(transaction.getTitle());
                        break;
                    // Type "7" only forces both rows visible and keeps the generic texts set
                    // before the switch.
                    case "7":
                        //payment method
                        paymentMethodLayout.setVisibility(View.VISIBLE);
                        //transfer to
                        transferToLayout.setVisibility(View.VISIBLE);
                        break;
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                    case "76000":
                        //payment method
                        paymentMethodLayout.setVisibility(View.VISIBLE);
                        //transfer to
                        transferToLayout.setVisibility(View.VISIBLE);
                        transferToLabel.setText(R.string.transfer_to);
                        break;
                    // Type "19" hides the transfer row, though requestDetail's success callback
                    // makes it visible again.
                    case "19":
                        transferToLayout.setVisibility(View.GONE);
                        break;
                    // Unlisted types show one row depending on isReceive. A positive payment
                    // amount shows only the transfer row with recTypeMsg; otherwise only the
                    // payment row with payTypeMsg is shown.
                    default:
                        if (isReceive) {
                            paymentMethodLayout.setVisibility(View.GONE);
                            transferToLayout.setVisibility(View.VISIBLE);
                            transferToText.setText(transaction.getRecTypeMsg());
                        } else {
                            paymentMethodLayout.setVisibility(View.VISIBLE);
                            transferToLayout.setVisibility(View.GONE);
                            paymentMethodText.setText(transaction.getPayTypeMsg());
                        }
                        break;
                }
            }
        } else {
            // Without a transaction the icon, title and payment-method row have nothing to show.
            typeImage.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            paymentMethodLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Absolute path of the most recently compressed certificate image; it stays null until a
     * compression succeeds.
     */
    private String imagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the picker started in selectFromAlbum. A null result intent or
        // a URI that cannot become a file is caught, printed and shown as a toast, leaving the
        // certificate image unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            try {
                File file = FileUtils.getFileFromUri(this, data.getData());
                compressAndLoadImage(file);
            } catch (Exception e) {
                showLongToast(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the picked image into the app's external "cache" files directory, skipping
     * compression for files under Luban's 100 KB ignore size, then displays the result. If
     * getExternalFilesDir returns null, the resulting exception is caught here and only printed,
     * with no toast.
     */
    private void compressAndLoadImage(File file) {
        try {
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 可显示加载动画
                        }

                        @Override
                        public void onSuccess(File result) {
                            // The compressed file, not the picked original, is what gets shown and
                            // remembered.
                            imagePath = result.getAbsolutePath();
                            GliderHelper.loadImage(new File(imagePath), certificateImage);
                            // INVISIBLE rather than GONE keeps the add icon and hint occupying
                            // their space, so the layout does not shift under the image.
                            addView.setVisibility(View.INVISIBLE);
                            hintText.setVisibility(View.INVISIBLE);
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

    @Override
    public void onClick(View v) {
        // Order number and remark taps copy the text currently shown, which may already be the
        // server value set by requestDetail.
        switch (v.getId()) {
            case R.id.tv_remark:
                copyToClipboard(remarkText.getText().toString());
                break;
            case R.id.tv_order_no:
                copyToClipboard(orderNoText.getText().toString());
                break;
            case R.id.iv_certificate:
                selectFromAlbum();
                break;
        }
    }

    /**
     * On API 33 and above the check is for READ_MEDIA_IMAGES; below that it is for
     * READ_EXTERNAL_STORAGE. When the permission is missing, this call only requests it with code
     * 999 and does not open the picker, so the user has to tap again once it is granted.
     */
    public void selectFromAlbum(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13及以上
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            } else {
                // 直接使用GetContent
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 100 is the value onActivityResult checks before reading the
                // returned URI.
                startActivityForResult(intent, 100);
            }
        } else { // Android 12及以下
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
            } else {
                // 直接使用GetContent
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        }
    }
}
