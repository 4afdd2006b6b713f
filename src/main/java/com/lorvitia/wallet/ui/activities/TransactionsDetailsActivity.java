/*
 * Displays one transaction's details, fetched from the server using the type, id and fee flag
 * passed in the launching intent's extras, and lets the user attach a payment certificate and a
 * remittance account to the order. fetchOrderInfo runs the request off the main thread and, on
 * success, hands the data to fillOrderDetail, which fills the rows and reveals the content.
 * Tapping the certificate image opens an image picker; the picked file is compressed, and the
 * result's path is stored in certificatePath. submitRemittanceAccount later sends that path with
 * the displayed order number and the typed account, so the order details must have loaded first.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.google.gson.Gson;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.OrderDetailInfo;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles clicks for the order number, remark, certificate image and OK button itself; onClick
 * dispatches on the view id.
 */
public class TransactionsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private RelativeLayout contentLayout;
    private LinearLayout topLayout;
    private ImageView typeImage;
    private TextView typeText;
    private LinearLayoutCompat amountLayout;
    private TextView amountText;
    private TextView contentSecondText;
    private TextView statusText;
    private RelativeLayout paymentMethodLayout;
    private TextView paymentMethodLabel;
    private TextView paymentMethodValue;
    private RelativeLayout transferToLayout;
    private TextView transferToLabel;
    private TextView transferToText;
    private RelativeLayout discountLayout;
    private TextView discountLabel;
    private TextView discountText;
    private RelativeLayout feesLayout;
    private TextView feesLabel;
    private TextView feesText;
    private RelativeLayout rateLayout;
    private TextView rateLabel;
    private TextView rateText;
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
    /**
     * Holds the compressed certificate's absolute path; it stays null until a compression
     * succeeds, and it is sent as it is on submit.
     */
    private String certificatePath;
    /**
     * Passed to the permission request; requestPermissions reports back with this value.
     */
    private int permissionRequestCode = 203;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transactions_details;
    }

    @Override
    public void initView() {
        // Keeps the details hidden until fillOrderDetail makes them visible after a successful
        // fetch.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        contentLayout = findViewById(R.id.rl_content);
        topLayout = findViewById(R.id.rl_top);
        typeImage = findViewById(R.id.iv_type);
        typeText = findViewById(R.id.tv_type);
        amountLayout = findViewById(R.id.ll_amount);
        amountText = findViewById(R.id.tv_content);
        contentSecondText = findViewById(R.id.tv_content_2nd);
        statusText = findViewById(R.id.tv_state);
        paymentMethodLayout = findViewById(R.id.rl_payment_method);
        paymentMethodLabel = findViewById(R.id.payment_method);
        paymentMethodValue = findViewById(R.id.tv_payment_method);
        transferToLayout = findViewById(R.id.rl_transfer_to);
        transferToLabel = findViewById(R.id.transfer_to);
        transferToText = findViewById(R.id.tv_transfer_to);
        discountLayout = findViewById(R.id.rl_discount);
        discountLabel = findViewById(R.id.discount);
        discountText = findViewById(R.id.tv_discount);
        feesLayout = findViewById(R.id.rl_fees);
        feesLabel = findViewById(R.id.fees);
        feesText = findViewById(R.id.tv_fees);
        rateLayout = findViewById(R.id.rl_rate);
        rateLabel = findViewById(R.id.rate);
        rateText = findViewById(R.id.tv_rate);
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

        // The extras carry every request parameter; without them no fetch starts and the content
        // stays hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String transType = extras.getString("transType");
            String transId = extras.getString("transId");
            String isFee = extras.getString("isFee");
            fetchOrderInfo(transType, transId, isFee);
            // The fee row is hidden only when isFee is exactly "1". Nothing in fillOrderDetail
            // makes it visible again, so it stays hidden after refreshes too.
            if (isFee != null && isFee.equals("1")) {
                feesLayout.setVisibility(View.GONE);
            }
        }

        orderNoText.setOnClickListener(this);
        remarkText.setOnClickListener(this);
        certificateImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onRefreshData() {
        // Re-reads the same extras as initData and repeats the fetch, so a refresh reloads the
        // same transaction.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String transType = extras.getString("transType");
            String transId = extras.getString("transId");
            String isFee = extras.getString("isFee");
            fetchOrderInfo(transType, transId, isFee);
        }
    }

    /**
     * If the clipboard service is unavailable, nothing is copied and no toast appears.
     */
    public void copyToClipboard(String copy) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", copy);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            showShortToast(getString(R.string.copy_to_clipboard));
        }

    }

    /**
     * The first parameter receives the transaction type from the extras. The subscriber gets the
     * base class's isRefresh flag, and RxHelper tracks the subscription.
     */
    public void fetchOrderInfo(String qid, String transId, String isFee) {
        RxHelper.add(AppModel.getDefault()
                .orderInfoLog(qid, transId, isFee)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<OrderDetailInfo>(baseContext, isRefresh) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        showError(msg);
                    }

                    @Override
                    protected void onSuccess(OrderDetailInfo response) {
                        // A response without a data body is treated as a failure and reported
                        // through showError with an empty message.
                        if (response != null && response.getData() != null) {
                            OrderDetailInfo.DataBean orderDetailInfo = response.getData();
                            Gson gson = new Gson();
                            gson.toJson(orderDetailInfo);
                            fillOrderDetail(response.getData());
                        } else {
                            showError("");
                        }
                    }
                })
        );
    }

    /**
     * Fills the shared rows first, then applies the per-type switch at the end. The switch
     * overrides earlier settings, for example the payment value and the transfer-to text.
     */
    private void fillOrderDetail(OrderDetailInfo.DataBean orderDetailInfo) {
        onLoadFinished();
        contentLayout.setVisibility(View.VISIBLE);
        String qid = orderDetailInfo.getTransType();
        String orderNo = orderDetailInfo.getOrderNo();
        orderNoText.setText(orderNo);
        String transferTo = orderDetailInfo.getoAccount();
        String nickName = orderDetailInfo.getNickName();
        String transTypeMsg = orderDetailInfo.getTransTypeMsg();
        typeText.setText(orderDetailInfo.getTransTypeMsg());

        String detailCaption = "";
        // Picks the transfer-to text from the counterparty account. If the account is empty or
        // "0", it uses "<type message> - <nickname>". An all-digit account longer than 4
        // characters, such as "12345678", becomes its last four digits, "5678". A longer account
        // containing any non-digit becomes the chain-address label. An account of 4 characters or
        // fewer, such as "123", is used as it is.
        if (TextUtils.isEmpty(transferTo) || "0".equals(transferTo)) {
            detailCaption = orderDetailInfo.getTransTypeMsg() + " - " + nickName;
        }else {
            if (transferTo.length() > 4) {
                if (isAllDigits(transferTo)) {
                    detailCaption = transferTo.substring(transferTo.length() - 4, transferTo.length());
                } else {
                    detailCaption = getString(R.string.to_chain_address);
                }
            }else {
                detailCaption = transferTo;
            }
        }

        if (TextUtils.isEmpty(detailCaption)) {
            typeText.setText(orderDetailInfo.getTransTypeMsg());
        }else {
            transferToLayout.setVisibility(View.VISIBLE);
            // For the chain-address label, the row shows the full account instead of the label
            // text.
            if (detailCaption.equals(getString(R.string.to_chain_address))) {
                transferToText.setText(transferTo);
            } else {
                transferToText.setText(detailCaption);
            }
        }

        // The fee text is set only when a fee amount is present, formatted with the fee currency.
        if (!StringUtil.isEmpty(orderDetailInfo.getFeeAmt())) {
            feesText.setText(StringUtil.formatAmount(orderDetailInfo.getFeeCurr(), orderDetailInfo.getFeeAmt()));
        }

        String transferFrom = orderDetailInfo.getAccount();
        // A sender account that is empty or "0" is replaced by the payment-type message.
        if (TextUtils.isEmpty(transferFrom) || "0".equals(transferFrom)) {
            paymentMethodValue.setText(orderDetailInfo.getPayTypeMsg());
        } else {
            paymentMethodValue.setText(transferFrom);
        }

        String status = orderDetailInfo.getStatus();
        String statusMsg = orderDetailInfo.getStatusMsg();
        // Status "1" gets the tip colour. Any other value, including null, gets the red colour;
        // the message text is the same in both branches.
        if (!("1".equals(status))) {
            statusText.setText(statusMsg);
            statusText.setTextColor(ContextCompat.getColor(baseContext, R.color.btn_red));
        } else {
            statusText.setText(statusMsg);
            statusText.setTextColor(ContextCompat.getColor(baseContext, R.color.tip));
        }

        String amt = orderDetailInfo.getAmt();
        String currency = orderDetailInfo.getCurr();
        amountText.setText(StringUtil.formatAmount(currency, amt));

        String remarks = orderDetailInfo.getRemarks();
        remarkText.setText(remarks);

        String createTime = orderDetailInfo.getCreateT();
        creationTimeText.setText(createTime);

        // The switch dispatches on the transaction type returned by the server, not on the one
        // passed in the extras. Unlisted types get the deposit icon.
        switch (qid) {
            case "1":
                typeImage.setImageResource(R.mipmap.ic_blue_transfer);

                typeText.setText(orderDetailInfo.getTransTypeMsg() + " - " + nickName);

                // Receiver type "00" shows the nickname in the transfer-to row. Type "01" instead
                // puts the raw counterparty account into the header after the type message.
                if (orderDetailInfo.getRecType().equals("00")) {
                    transferToText.setText(nickName);
                } else if (orderDetailInfo.getRecType().equals("01")) {
                    typeText.setText(orderDetailInfo.getTransTypeMsg() + " - " + transferTo);
                }
                break;
            // Type "2" is shown from the receiving side: the payment row becomes the receive
            // method with the counterparty account, and the transfer row becomes "transfer from"
            // with the nickname.
            case "2":
                typeImage.setImageResource(R.mipmap.ic_refund);
                paymentMethodLabel.setText(R.string.receive_method);
                paymentMethodValue.setText(orderDetailInfo.getoAccount());

                transferToLabel.setText(R.string.transfer_from);
                transferToText.setText(nickName);

                typeText.setText(orderDetailInfo.getTransTypeMsg() + " - " + nickName);
                break;
            case "3":
                typeImage.setImageResource(R.mipmap.ic_payment_code);
                break;

            case "4":
                typeImage.setImageResource(R.mipmap.ic_payment_code);
                break;

            case "7":
                // Types "7" and "19" hide the transfer-to row even though the caption logic above
                // always shows it.
                transferToLayout.setVisibility(View.GONE);
                break;

            case "8":
                typeImage.setImageResource(R.mipmap.ic_yellow_withdrawal);
                break;

            case "19":
                transferToLayout.setVisibility(View.GONE);
                break;

            default:
                typeImage.setImageResource(R.mipmap.ic_deposit);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 100, the code used by the certificate picker,
        // is handled. Cancelled picks do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Any failure while turning the returned URI into a file, including a missing
                    // intent, is caught and shown as a long toast. In that case nothing is
                    // uploaded.
                    try {
                        File fileFromUri = FileUtils.getFileFromUri(this, data.getData());
                        uploadCertificate(fileFromUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLongToast(e.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Despite the name, this only compresses the picked image locally with Luban and previews it;
     * the server receives the path later in submitRemittanceAccount.
     */
    private void uploadCertificate(File fileFromUri) {
        try {
            // Output goes to a "cache" folder inside the app's external files directory.
            // ignoreBy(100) sets the size threshold under which Luban leaves a file uncompressed.
            // Exceptions thrown while setting this up, such as a null external directory, are
            // caught and only printed.
            Luban.with(this)
                    .load(fileFromUri)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Runs after compression completes. It records the path for
                            // submission, previews the image, and hides the add icon and hint with
                            // INVISIBLE so the layout keeps their space.
                            certificatePath = file.getAbsolutePath();
                            GliderHelper.loadImage(new File(certificatePath), certificateImage);
                            addView.setVisibility(View.INVISIBLE);
                            hintText.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error the user sees a toast, and certificatePath
                            // keeps any earlier value.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_no:
                // The order number and remark are copied from the text shown on screen, so they
                // match whatever fillOrderDetail last set.
                copyToClipboard(orderNoText.getText().toString());
                break;
            case R.id.tv_remark:
                copyToClipboard(remarkText.getText().toString());
                break;
            case R.id.iv_certificate:
                // Only the read permission is checked, but both the read and write permissions are
                // requested. The picker opens only when read access is already granted, so the
                // first tap after granting access does not open it.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TransactionsDetailsActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    // ACTION_GET_CONTENT with an image MIME type lets any app that provides
                    // content pick one image. The result returns to onActivityResult under code
                    // 100.
                    Intent certificateintent = new Intent();
                    certificateintent.setType("image/*");
                    certificateintent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(certificateintent, 100);
                }
                break;

            case R.id.btn_ok:
                submitRemittanceAccount();
                break;

            default:
                break;
        }

    }

    /**
     * Returns true for an empty string. Character.isDigit accepts any Unicode decimal digit, not
     * only ASCII 0–9. The loop stops at the first non-digit.
     */
    private boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the order number read back from its TextView, the typed remittance account, and
     * certificatePath, which is null if no image has been compressed yet. Passing false to the
     * subscriber marks this as a non-refresh request.
     */
    private void submitRemittanceAccount() {
        RxHelper.add(AppModel.getDefault()
                .updateRWire(orderNoText.getText().toString(), remittanceAccountInput.getText().toString(),
                        certificatePath)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, false) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken response) {
                        // On success, passes the displayed formatted amount to FinishActivity
                        // under the key "content".
                        Bundle bundle = new Bundle();
                        bundle.putString("content", amountText.getText().toString());
                        navigateTo(FinishActivity.class, bundle);
                    }
                })
        );
    }
}
