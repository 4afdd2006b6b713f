/*
 * Shows the details of one exchange order named by the transId, transType and isFee extras.
 * initData and onRefreshData both read those extras and call loadOrderDetail, which fetches
 * OrderDetailInfo through orderInfoLog and hands its data to fillOrderDetail for binding. Tapping
 * the order number copies it to the clipboard, and the fee row is hidden when functionConfig()
 * returns 1.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.OrderDetailInfo;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class ExchangeRecordDetailActivity extends BaseActivity {


  private TitleLayout titleLayout;


  private TextView originalAmountView;

  private TextView payTypeView;


  private TextView targetAmountLabel;

  private TextView targetAmountView;

  private TextView receiptTypeLabel;
  private TextView receiptTypeView;

  private TextView exchangeRateLabel;
  private TextView exchangeRateView;


  private TextView feesLabel;

  private TextView feesView;

  private TextView timeView;

  private TextView timeLabel;

  private RelativeLayout orderNoLayout;

  private TextView orderNoLabel;
  private TextView orderNoView;

  private TextView amountView;

  private TextView paymentTypeView;

  private TextView failView;


  /**
   * Copies the text as a plain-text clip; the confirmation toast appears only when the clipboard
   * service was obtained.
   */
  private void copyToClipboard(String text) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Label", text);
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
      showShortToast(getString(R.string.copy_to_clipboard));
    }
  }

  private void onOrderNoViewClicked(View view) {
    //copy
    String number = orderNoView.getText().toString();
    copyToClipboard(number);
  }

  /**
   * 订单信息
   *
   * @param dataBean
   */
  private void fillOrderDetail(OrderDetailInfo.DataBean dataBean) {
    // Ends the loading state before any view is bound.
    onLoadFinished();
    //1 成功，其它失败
    String status = dataBean.getStatus();
    // Status "1" means success; anything else, null included, shows statusMsg in the fail view.
    if (!"1".equals(status)) {
      String statusMsg = dataBean.getStatusMsg();
      failView.setVisibility(View.VISIBLE);
      failView.setText(statusMsg);
    } else {
      failView.setVisibility(View.GONE);
    }
    String account = dataBean.getAccount();
    // An empty account or "0" is shown as the balance label, since no card was used.
    if (TextUtils.isEmpty(account) || "0".equals(account)) {
      account = getString(R.string.e_balance);
    }
    //账号
    paymentTypeView.setText(account);
    String curr = dataBean.getCurr();
    String amt = dataBean.getAmt();
    // The amount is formatted with curr, while the target row below uses the separate oCurr and
    // oAmt pair.
    amountView.setText(StringUtil.formatAmount(curr, amt));
    String oCurr = dataBean.getoCurr();
    String oAmt = dataBean.getoAmt();
    targetAmountView.setText(StringUtil.formatAmount(oCurr, oAmt));
    String time = TimeUtil.formatDate(dataBean.getCreateT());
    timeView.setText(time);
    //汇率
    String rate = dataBean.getRate();
    // Shown as received, unlike ExchangeDetailActivity, which builds a "1X=rateY" line itself.
    exchangeRateView.setText(rate);
    String orderNo = dataBean.getOrderNo();
    orderNoView.setText(orderNo);
    String fees = "";
    // The fee is formatted in curr, the same currency as the amount; a missing fee shows "0".
    if (dataBean.getFeeAmt() != null) {
      fees = StringUtil.formatAmount(dataBean.getCurr(), dataBean.getFeeAmt());
      feesView.setText(fees);
    } else {
      feesView.setText("0");
    }
  }

  @Override
  protected void onRefreshData() {
    // Reads the same extras as initData so a refresh reloads the same order.
    if (getIntent().getExtras() != null) {
      BaseBundle extra = getIntent().getExtras();
      String transId = extra.getString("transId");
      String transType = extra.getString("transType");
      String fly = extra.getString("isFee");
      loadOrderDetail(transType, transId, fly);
    }
  }

  /**
   * 加载订单详情
   */
  public void loadOrderDetail(String transType, String transId, String fly) {
    eventBus.add(AppModel.getDefault().orderInfoLog(transType, transId, fly)
        .compose(RxSchedulers.io_main())
        .subscribe(new RxHandleSubscriber<OrderDetailInfo>(baseContext, isRefresh) {

          @Override
          protected void onFailure(String code, String msg) {
            showError(msg);
          }

          @Override
          protected void onSuccess(OrderDetailInfo orderDetailInfo) {
            // A response without data is shown as an error with an empty message.
            if (orderDetailInfo == null || orderDetailInfo.getData() == null) {
              showError("");
            } else {
              fillOrderDetail(orderDetailInfo.getData());
            }

          }
        }));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_exchange_record_detail;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

    // The title id is resolved through androidx.media.R, not the app's own R.
    titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
    failView = (TextView) findViewById(R.id.fail);
    originalAmountView = (TextView) findViewById(R.id.original_amount);

    amountView = (TextView) findViewById(R.id.tv_amount);

    payTypeView = (TextView) findViewById(R.id.pay_type);
    paymentTypeView = (TextView) findViewById(R.id.tv_payment_type);

    targetAmountLabel = (TextView) findViewById(R.id.target_amount);
    targetAmountView = (TextView) findViewById(R.id.tv_target_amount);

    receiptTypeLabel = (TextView) findViewById(R.id.receipt_type);
    receiptTypeView = (TextView) findViewById(R.id.tv_receipt_type);

    exchangeRateLabel = (TextView) findViewById(R.id.exchange_rate);
    exchangeRateView = (TextView) findViewById(R.id.tv_exchange_rate);

    feesLabel = (TextView) findViewById(R.id.fees);
    feesView = (TextView) findViewById(R.id.tv_fees);

    // This id also comes from androidx.media.R.
    timeLabel = (TextView) findViewById(androidx.media.R.id.time);
    timeView = (TextView) findViewById(R.id.tv_time);

    orderNoLayout = (RelativeLayout) findViewById(R.id.rl_order_no);
    orderNoLabel = (TextView) findViewById(R.id.order_no);
    orderNoView = (TextView) findViewById(R.id.tv_order_no);

    //传递信息
    if (getIntent().getExtras() != null) {
      BaseBundle extra = getIntent().getExtras();
      String transId = extra.getString("transId");
      String transType = extra.getString("transType");
      String fly = extra.getString("isFee");
      // The request starts before the click listener and fee visibility below are set; its result
      // is bound later in fillOrderDetail.
      loadOrderDetail(transType, transId, fly);
    }
    orderNoView.setOnClickListener(view -> onOrderNoViewClicked(view));
    // When functionConfig() returns 1 the fee value and its label are both hidden.
    if (SystemUtils.functionConfig() == 1) {
      feesView.setVisibility(View.GONE);
      findViewById(R.id.fees).setVisibility(View.GONE);

    }
  }


}
