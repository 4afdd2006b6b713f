/*
 * Serves as the starting screen for transfers. It lists past payees loaded from hisPayee and sends
 * the user to the matching transfer screen. Tapping a payee branches on its recType: account
 * payees get a JSON payee bean for TransferAccountDetailActivity, while bank and chain payees are
 * passed as serialized objects. The three entry buttons start a new transfer, and the chain entry
 * also requires a real-name check. The title's right button opens the transfer records.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.PayeeRecordAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CodeCollectBean;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import com.google.gson.Gson;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TransferActivity extends BaseActivity implements View.OnClickListener {

  private TitleLayout titleLayout;
  private LinearLayout buttonLayout;
  private TextView toAccountView;
  private TextView toBankCardView;
  private TextView toChainAddressView;
  private TextView tipText;
  private NoScrollListView payeeListView;
  private RelativeLayout emptyLayout;
  private ImageView emptyIcon;

  /**
   * Passed to the adapter at construction; later loads go through adapter.setData rather than this
   * list.
   */
  private List<FindHisPayeer.DataList> payees = new ArrayList<>();
  private SureAndCancelDialog cancelDialog;
  PayeeRecordAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_transfer;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

    titleLayout = findViewById(R.id.title);
    buttonLayout = findViewById(R.id.ll_btn);
    toAccountView = findViewById(R.id.to_account);
    toBankCardView = findViewById(R.id.to_bank_card);
    toChainAddressView = findViewById(R.id.to_chain_address);
    tipText = findViewById(R.id.tip_r);
    payeeListView = findViewById(R.id.lv);
    emptyLayout = findViewById(R.id.ll_empty);
    emptyIcon = findViewById(R.id.iv);
    titleLayout.setRightButton(R.drawable.ic_record_list, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        navigateTo(TransferRecordActivity.class);
      }
    });

    adapter = new PayeeRecordAdapter(baseContext, payees, R.layout.item_person_account);
    // Shows the empty layout whenever the adapter has no rows, including while the first load is
    // pending or after it fails.
    payeeListView.setEmptyView(emptyLayout);
    payeeListView.setAdapter(adapter);

    payeeListView.setOnItemClickListener(this::onPayeeItemClick);
    loadPayees();

    // The chain entry is hidden, though its click listener is still registered below.
    toChainAddressView.setVisibility(android.view.View.GONE);

    toChainAddressView.setOnClickListener(this);
    toBankCardView.setOnClickListener(this);
    toAccountView.setOnClickListener(this);
  }

  /**
   * Builds the "data" JSON and "account" extras that TransferAccountDetailActivity reads, taking
   * the currency code and digits from the application defaults rather than from the payee.
   */
  private void openAccountDetail(FindHisPayeer.DataList info) {
    String kycFirstName = info.getFirstName();
    String kycLastName = info.getLastName();
    String avatar = info.getHeadImage();
    String nickName = info.getNickName();
    String account = info.getAccount();
    String recUserId = info.getRecUserId();
    String defCurCode = BaseApplication.getInstance().getDefaultCurrency();
    String defCurDigit = BaseApplication.getInstance().getCurrencyDigits();
    CodeCollectBean dataBean = new CodeCollectBean(recUserId, nickName, avatar, kycFirstName,
        kycLastName,
        defCurCode, defCurDigit, "", "0");
    Gson gson = new Gson();
    String json = gson.toJson(dataBean);
    Bundle bundle = new Bundle();
    bundle.putString("data", json);
    bundle.putString("account", account);
    navigateTo(TransferAccountDetailActivity.class, bundle);
  }

  private void onPayeeItemClick(android.widget.AdapterView parent, android.view.View view,
      int position, long id) {
    FindHisPayeer.DataList info = adapter.getItem(position);
    String recType = info.getRecType();
    // Codes other than "00", "01" and "04" match no case, so the tap does nothing.
    switch (recType) {
      case "00":
        openAccountDetail(info);
        break;
      //bank
      case "01":
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("FindHisPayeer", info);
        navigateTo(TransferBankActivity.class, bundle1);
        break;
      //chain address
      case "04":
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("FindHisPayeer", info);
        navigateTo(TransferChainActivity.class, bundle2);
        break;
    }
  }


  /**
   * The dialog and its two listeners are created once; only the title text changes on later calls.
   */
  private void showUnRealNameDialog(String s) {
    if (cancelDialog == null) {
      cancelDialog = new SureAndCancelDialog(baseContext, R.layout.dialog_tip_sure);
      cancelDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
        @Override
        public void onClickCancel() {
          cancelDialog.dismiss();
        }
      });
      cancelDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
        @Override
        public void onClickSure() {
          cancelDialog.dismiss();
          if ("walletApp1".equals("partnerbrand")) {
            navigateTo(FkkycActivity.class);
          } else {
            navigateTo(MineAccountSettingActivity.class);
          }
        }
      });
    }
    TextView title = (TextView) cancelDialog.getView(R.id.title);
    title.setText(s);
    cancelDialog.show();
  }

  @Override
  protected void onRefreshData() {

  }

  /**
   * An empty title is sent as the query argument.
   */
  public void loadPayees() {
    String title = "";

    rxManager.add(AppModel.getDefault().hisPayee(title).compose(RxSchedulers.ioToMain())
        .subscribe(new RxHandleSubscriber<FindHisPayeer>(baseContext, false) {

      // Failures are ignored, leaving the current list and empty view in place.
      @Override
      protected void onFailure(String errorCode, String msg) {
      }

      @Override
      protected void onSuccess(FindHisPayeer bean) {
        // A null data object or null list keeps the rows already shown.
        List<FindHisPayeer.DataList> dataList = bean.getData() == null ? null : bean.getData().getDataList();
        if (dataList != null) {
          adapter.setData(dataList);
        }
      }
    }));
  }

  @Override
  public void onClick(android.view.View v) {
    switch (v.getId()) {
      case R.id.to_account:
        navigateTo(TransferAccountActivity.class);
        break;
      case R.id.to_bank_card:
        navigateTo(TransferBankActivity.class);
        break;
      case R.id.to_chain_address:
        // Only the chain transfer needs a real-name account; otherwise the dialog offers to go to
        // account settings.
        if (AccountUtil.isRealName(baseContext)) {
          navigateTo(TransferChainActivity.class);
        } else {
          showUnRealNameDialog(getString(R.string.un_real_name));
        }
        break;
    }
  }
}
