/*
 * Shows one credit transaction's details. initData binds the views, reads "id" from the intent
 * extras and requests the bill detail. On success it fills the amount with currency, the type,
 * time, order number, status and card number, and hides the transfer-to row. Tapping the order
 * number or the remark copies its text to the clipboard. Static accessors let the anonymous
 * subscriber reach the private views.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CreditBillDetail;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class CreditTransDetailsActivity extends BaseActivity{

    /**
     * Every view in the layout is bound, but onSuccess writes to only a few of them; the rest keep
     * whatever the layout gives them.
     */
    private TitleLayout titleLayout;
    private RelativeLayout contentLayout;
    private LinearLayout topLayout;
    private ImageView typeImage;
    private TextView typeView;
    private LinearLayoutCompat amountLayout;
    private TextView contentView;
    private TextView contentSecondView;
    private TextView statusView;
    private RelativeLayout paymentMethodLayout;
    private TextView paymentMethodLabel;
    private TextView paymentMethodView;
    private RelativeLayout transferToLayout;
    private TextView transferToLabel;
    private TextView transferToView;
    private RelativeLayout discountLayout;
    private TextView discountLabel;
    private TextView discountView;
    private RelativeLayout feesLayout;
    private TextView feesLabel;
    private TextView feesView;
    private RelativeLayout rateLayout;
    private TextView rateLabel;
    private TextView rateView;
    private RelativeLayout remarkLayout;
    private TextView remarkLabel;
    private TextView remarkView;
    private RelativeLayout creationTimeLayout;
    private TextView creationTimeLabel;
    private TextView creationTimeView;
    private RelativeLayout orderNoLayout;
    private TextView orderNoLabel;
    private TextView orderNoView;
    private RelativeLayout reasonLayout;
    private TextView reasonLabel;
    private TextView reasonView;
    private LinearLayout wireLayout;
    private EditText remittanceAccountEdit;
    private ImageView certificateImage;
    private View addView;
    private TextView hintView;
    private Button okButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transactions_details;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All lookups run before loadDetail, because its success handler writes to these views.
        titleLayout = findViewById(R.id.title);
        contentLayout = findViewById(R.id.rl_content);
        topLayout = findViewById(R.id.rl_top);
        typeImage = findViewById(R.id.iv_type);
        typeView = findViewById(R.id.tv_type);
        amountLayout = findViewById(R.id.ll_amount);
        contentView = findViewById(R.id.tv_content);
        contentSecondView = findViewById(R.id.tv_content_2nd);
        statusView = findViewById(R.id.tv_state);
        paymentMethodLayout = findViewById(R.id.rl_payment_method);
        paymentMethodLabel = findViewById(R.id.payment_method);
        paymentMethodView = findViewById(R.id.tv_payment_method);
        transferToLayout = findViewById(R.id.rl_transfer_to);
        transferToLabel = findViewById(R.id.transfer_to);
        transferToView = findViewById(R.id.tv_transfer_to);
        discountLayout = findViewById(R.id.rl_discount);
        discountLabel = findViewById(R.id.discount);
        discountView = findViewById(R.id.tv_discount);
        feesLayout = findViewById(R.id.rl_fees);
        feesLabel = findViewById(R.id.fees);
        feesView = findViewById(R.id.tv_fees);
        rateLayout = findViewById(R.id.rl_rate);
        rateLabel = findViewById(R.id.rate);
        rateView = findViewById(R.id.tv_rate);
        remarkLayout = findViewById(R.id.rl_remark);
        remarkLabel = findViewById(R.id.remark);
        remarkView = findViewById(R.id.tv_remark);
        creationTimeLayout = findViewById(R.id.rl_creation_time);
        creationTimeLabel = findViewById(R.id.creation_time);
        creationTimeView = findViewById(R.id.tv_creation_time);
        orderNoLayout = findViewById(R.id.rl_order_no);
        orderNoLabel = findViewById(R.id.order_no);
        orderNoView = findViewById(R.id.tv_order_no);
        reasonLayout = findViewById(R.id.rl_reason_for_failure);
        reasonLabel = findViewById(R.id.reason_for_failure);
        reasonView = findViewById(R.id.tv_reason_for_failure);
        wireLayout = findViewById(R.id.ll_wire);
        remittanceAccountEdit = findViewById(R.id.et_remittance_account);
        certificateImage = findViewById(R.id.iv_certificate);
        addView = findViewById(R.id.v_add);
        hintView = findViewById(R.id.tv_hint);
        okButton = findViewById(R.id.btn_ok);
        // If the activity starts without extras, no request is sent and the screen keeps its
        // layout defaults. If extras exist but have no "id", getString returns null, and that null
        // is passed to creditBillDetail.
        Bundle intent = getIntent().getExtras();
        if(null != intent)
            loadDetail(intent.getString("id"));
        // Both listeners go to one handler, which picks the view to copy by its id.
        orderNoView.setOnClickListener(this::onViewClicked);
        remarkView.setOnClickListener(this::onViewClicked);
    }

    /**
     * The subscription is registered with eventBus; on failure only the server message is toasted
     * and the fields stay unchanged.
     */
    private void loadDetail(String id){
        eventBus.addSubscription(AppModel.getDefault()
                .creditBillDetail(id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CreditBillDetail>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(CreditBillDetail detail) {
                        // The amount comes first, then a space, then the currency code with no
                        // symbol; for example, amount 50 with currency "USD" shows "50 USD".
                        getContentView(CreditTransDetailsActivity.this).setText(detail.getData().getAmount() + " " + detail.getData().getCurr());
                        getTypeView(CreditTransDetailsActivity.this).setText(detail.getData().getTransTypeDesc());
                        getCreationTimeView(CreditTransDetailsActivity.this).setText(detail.getData().getTradeTime());
                        getOrderNoView(CreditTransDetailsActivity.this).setText(detail.getData().getOrderNo());
                        getStatusView(CreditTransDetailsActivity.this).setText(detail.getData().getStatusDesc());
                        // The card number fills the payment method row.
                        getPaymentMethodView(CreditTransDetailsActivity.this).setText(detail.getData().getCardNo());
                        // The transfer-to row is hidden after every successful load, whatever the
                        // detail contains.
                        getTransferToLayout(CreditTransDetailsActivity.this).setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    protected void onRefreshData() {
        getIntent().getExtras();
    }

    /**
     * getSystemService may return null; then nothing is copied and no toast appears. "Label" is
     * only the clip's description, and the clip holds the text as plain text.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        if (null != clipboard) {
            clipboard.setPrimaryClip(clip);
            showShortToast(getString(R.string.copy_to_clipboard));
        }
    }

    /**
     * Views other than the order number and remark fall through both branches and do nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_order_no) {
            // Copies whatever the view shows at tap time; before a load succeeds, that is the
            // layout's own text.
            copyToClipboard(orderNoView.getText().toString());
        } else if (id == R.id.tv_remark) {
            copyToClipboard(remarkView.getText().toString());
        }
    }

    /**
     * These static accessors let the anonymous subscriber in loadDetail reach the private views it
     * fills.
     */
    static RelativeLayout getTransferToLayout(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.transferToLayout;}
    static TextView getContentView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.contentView;}
    static TextView getCreationTimeView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.creationTimeView;}
    static TextView getOrderNoView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.orderNoView;}
    static TextView getPaymentMethodView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.paymentMethodView;}
    static TextView getStatusView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.statusView;}
    static TextView getTypeView(CreditTransDetailsActivity creditTransDetailsActivity){return creditTransDetailsActivity.typeView;}
}
