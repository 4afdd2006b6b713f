/*
 * Shows the details of one bank card transaction passed in the starting intent. initData binds
 * every view, then reads the CardTrans.Data stored under "data". It fills in the time, order
 * number, target, paying card, amounts, fee, title and remarks, and hides rows whose value is
 * absent. In the detail rows, values go into the fields ending in Label (ids starting with tv_).
 * The order number and remark views are clickable, and onClick copies their current text through
 * copyToClipboard.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

/**
 * 银行卡下一条交易记录展示
 */
public class CardTransDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    private RelativeLayout contentLayout;
    private LinearLayout topLayout;
    private ImageView typeImage;
    private TextView typeText;
    private LinearLayoutCompat amountLayout;
    private TextView contentText;
    private TextView secondContentText;
    private TextView stateText;
    private RelativeLayout paymentMethodLayout;
    private TextView paymentMethodText;
    private TextView paymentMethodLabel;
    private RelativeLayout transferToLayout;
    private TextView transferToText;
    private TextView transferToLabel;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private TextView discountLabel;
    private RelativeLayout feesLayout;
    private TextView feesText;
    private TextView feesLabel;
    private RelativeLayout rateLayout;
    private TextView rateText;
    private TextView rateLabel;
    private RelativeLayout remarkLayout;
    private TextView remarkText;
    private TextView remarkLabel;
    private RelativeLayout creationTimeLayout;
    private TextView creationTimeText;
    private TextView creationTimeLabel;
    private RelativeLayout orderNoLayout;
    private TextView orderNoText;
    private TextView orderNoLabel;
    private RelativeLayout failureReasonLayout;
    private TextView failureReasonText;
    private TextView failureReasonLabel;
    private LinearLayout wireLayout;
    private EditText remittanceAccountInput;
    private ImageView certificateImage;
    private View addView;
    private TextView hintText;
    private Button okButton;

    /**
     * Stays null if the activity starts without extras; only initData writes it.
     */
    private CardTrans.Data transData;

    public CardTransDetailsActivity() {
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
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        topLayout = (LinearLayout) findViewById(R.id.rl_top);
        typeImage = (ImageView) findViewById(R.id.iv_type);
        typeText = (TextView) findViewById(R.id.tv_type);
        amountLayout = (LinearLayoutCompat) findViewById(R.id.ll_amount);
        contentText = (TextView) findViewById(R.id.tv_content);
        stateText = (TextView) findViewById(R.id.tv_state);
        paymentMethodLayout = (RelativeLayout) findViewById(R.id.rl_payment_method);
        paymentMethodText = (TextView) findViewById(R.id.payment_method);
        paymentMethodLabel = (TextView) findViewById(R.id.tv_payment_method);
        transferToLayout = (RelativeLayout) findViewById(R.id.rl_transfer_to);
        transferToText = (TextView) findViewById(R.id.transfer_to);
        transferToLabel = (TextView) findViewById(R.id.tv_transfer_to);
        discountLayout = (RelativeLayout) findViewById(R.id.rl_discount);
        discountText = (TextView) findViewById(R.id.discount);
        discountLabel = (TextView) findViewById(R.id.tv_discount);
        feesLayout = (RelativeLayout) findViewById(R.id.rl_fees);
        feesText = (TextView) findViewById(R.id.fees);
        feesLabel = (TextView) findViewById(R.id.tv_fees);
        rateLayout = (RelativeLayout) findViewById(R.id.rl_rate);
        rateText = (TextView) findViewById(R.id.rate);
        rateLabel = (TextView) findViewById(R.id.tv_rate);
        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
        remarkText = (TextView) findViewById(R.id.remark);
        remarkLabel = (TextView) findViewById(R.id.tv_remark);
        creationTimeLayout = (RelativeLayout) findViewById(R.id.rl_creation_time);
        creationTimeText = (TextView) findViewById(R.id.creation_time);
        creationTimeLabel = (TextView) findViewById(R.id.tv_creation_time);
        orderNoLayout = (RelativeLayout) findViewById(R.id.rl_order_no);
        orderNoText = (TextView) findViewById(R.id.order_no);
        orderNoLabel = (TextView) findViewById(R.id.tv_order_no);
        failureReasonLayout = (RelativeLayout) findViewById(R.id.rl_reason_for_failure);
        failureReasonText = (TextView) findViewById(R.id.reason_for_failure);
        failureReasonLabel = (TextView) findViewById(R.id.tv_reason_for_failure);
        wireLayout = (LinearLayout) findViewById(R.id.ll_wire);
        remittanceAccountInput = (EditText) findViewById(R.id.et_remittance_account);
        certificateImage = (ImageView) findViewById(R.id.iv_certificate);
        addView = findViewById(R.id.v_add);
        hintText = (TextView) findViewById(R.id.tv_hint);
        okButton = (Button) findViewById(R.id.btn_ok);
        secondContentText = (TextView) findViewById(R.id.tv_content_2nd);

        // 点击订单号、备注复制到剪贴板
        orderNoLabel.setOnClickListener(this);
        remarkLabel.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        // Without extras nothing is filled in and the layout's defaults remain. With extras,
        // "data" must hold a CardTrans.Data, because transData is used at once without a null
        // check.
        if (b != null) {
            transData = (CardTrans.Data) b.getSerializable("data");
            creationTimeLabel.setText(transData.getCreateTime());
            orderNoLabel.setText(transData.getOrderNo());
            // Only a null target hides the transfer row; an empty string still shows the row with
            // blank text.
            if (transData.getTransTarget() != null) {
                transferToLabel.setText(transData.getTransTarget());
            } else {
                transferToLayout.setVisibility(View.GONE);
            }

            // Unlike the transfer row, the payment row is hidden for both a null and an empty
            // masked card number.
            if (transData.getPayCardMask() != null && transData.getPayCardMask().length() > 0) {
                paymentMethodLabel.setText(transData.getPayCardMask());
            } else {
                paymentMethodLayout.setVisibility(View.GONE);
            }

            // 交易记录详情
            contentText.setText(StringUtil.formatAmount(transData.getCurrency(), transData.getAmount()));
            // A non-empty second amount is shown formatted with its own currency. Otherwise the
            // second line shows the transaction type message, and its visibility stays as the
            // layout set it.
            if (transData.getGateagleAmt() != null && !transData.getGateagleAmt().isEmpty()) {
                secondContentText.setVisibility(View.VISIBLE);
                secondContentText.setText(StringUtil.formatAmount(transData.getGateagleCurr(), transData.getGateagleAmt()));
            } else {
                secondContentText.setText(transData.getTransTypeMsg());
            }
            typeText.setText(transData.getTitle());


            //设置内容走马灯自动滚动
            typeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            typeText.setSingleLine(true);
            typeText.setSelected(true);
            typeText.setFocusable(true);
            typeText.setFocusableInTouchMode(true);
            // 手续费
            if (transData.getFeeAmt() != null && !transData.getFeeAmt().isEmpty()) {
                feesLayout.setVisibility(View.VISIBLE);
                feesLabel.setText(StringUtil.formatAmount(transData.getFeeCurr(), transData.getFeeAmt()));
            } else {
                feesLayout.setVisibility(View.GONE);
            }

            // Remarks are set as received, so a null value shows as empty text.
            remarkLabel.setText(transData.getRemarks());
        }
    }

    @Override
    protected void onRefreshData() {

    }

    public void copyToClipboard(String content) {
        // The clipboard service may come back null; in that case nothing is copied and no toast
        // appears. "Label" is only the clip's description, not the copied text.
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showShortToast(this.getString(R.string.copy_to_clipboard));
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, and any other view using this listener is ignored. The
        // copied text is whatever the view shows now, such as the order number set in initData.
        if (view.getId() == R.id.tv_order_no) {
            copyToClipboard(orderNoLabel.getText().toString());
        } else if (view.getId() == R.id.tv_remark) {
            copyToClipboard(remarkLabel.getText().toString());
        }

    }
}
