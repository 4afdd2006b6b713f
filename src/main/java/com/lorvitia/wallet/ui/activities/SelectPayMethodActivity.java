/*
 * Lists the payment methods passed in by the caller and returns the tapped one's card and account
 * fields under PAY_TYPE_RESULT. The methods arrive ready-made in the dataList extra, which
 * loadExtras hands to payTypeAdapter; nothing is fetched here. A footer below the list offers
 * binding a new card, which first checks real-name status and the referredBy value, and an
 * exchange link the caller can hide.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.PayTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectPayMethodActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private View footerView;
    private ListView methodListView;
    private List<PayTypeBean.DataListBean> payTypes = new ArrayList<>();
    private TextView bindCardView;
    private TextView exchangeView;

    PayTypeAdapter payTypeAdapter;
    /**
     * Whether the adapter shows balances; defaults to true when the extra is missing.
     */
    private Boolean showBalance = true;
    private SureAndCancelDialog dialog;

    /**
     * The dialog is built once and reused, so later calls only replace its message. Both buttons
     * dismiss it, and the sure button also navigates to a follow-up screen.
     */
    private void showTipDialog(String message) {
        if (dialog == null) {
            dialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            dialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    dialog.dismiss();
                }
            });

            dialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    dialog.dismiss();
                    if ("cardWiser1".equals("vualis")) {
                        navigateTo(FkkycActivity.class);
                    } else {
                        navigateTo(MineAccountSettingActivity.class);
                    }
                }
            });
        }
        TextView titleText = (TextView) dialog.getView(R.id.title);
        titleText.setText(message);
        dialog.show();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_payway;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        methodListView = (ListView) findViewById(R.id.legal_tender_lv);
        // Inflated with a null parent because the list attaches it later as a footer.
        footerView = getLayoutInflater().inflate(R.layout.footerview_exchange_bind, null);
        bindCardView = footerView.findViewById(R.id.bind_new_card);
        exchangeView = footerView.findViewById(R.id.click_to_exchange);
        payTypeAdapter = new PayTypeAdapter(context, R.layout.item_top_up_target, payTypes);

        // Without extras the list stays empty, balances are shown and the layout's default title
        // is kept.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showBalance = extras.getBoolean("show_balance", true);
            payTypeAdapter.setShowAmount(showBalance);
            String title = extras.getString("title");
            if (!StringUtil.isEmpty(title)) {
                titleLayout.setTitle(title);
            }
            Boolean hideExchange = extras.getBoolean("hide_exchange", false);
            if (hideExchange) {
                exchangeView.setVisibility(View.GONE);
            }
        }
        methodListView.setAdapter(payTypeAdapter);
        // The footer sits after the adapter rows, which is why the item click handler can skip
        // positions at or beyond the adapter count.
        methodListView.addFooterView(footerView);
        bindCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only real-name users may bind a card. Users whose referredBy value is non-null
                // and passes RegexUtil.isNumChar go straight to card verification; the rest go to
                // RepCodeActivity first.
                if (AccountUtil.isRealName(context)) {
                    UserStatus userStatus = BaseApplication.getUserStatus2();
                    if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                        navigateTo(VerifyCardActivity.class);
                    } else {
                        navigateTo(RepCodeActivity.class);
                    }
                } else {
                    showTipDialog(getString(R.string.un_real_name));
                }
            }
        });
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ExchangeActivity.class);
            }
        });
        loadExtras();
        methodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView counts the footer row but the adapter does not, so a tap on it
                // (position equal to getCount) is ignored here; the footer's own views handle
                // their clicks.
                if (position >= payTypeAdapter.getCount()) {
                    return;
                }
                PayTypeBean.DataListBean result = payTypeAdapter.getItem(position);
                String cardNo = result.getCardNo();
                String vBal = result.getValidBal();
                Intent data = new Intent();
                data.putExtra("cardNo", cardNo);
                // card_mask_no is overwritten below: type 07 sends the full card number and type
                // 00 sends the type message. card_id and id both carry the account id.
                data.putExtra("card_mask_no", result.getCardMaskNo());
                data.putExtra("card_id", result.getAccountId());
                data.putExtra("valid_bal", vBal);
                data.putExtra("type", result.getType());
                data.putExtra("type_msg", result.getTypeMsg());
                data.putExtra("id", result.getAccountId());
                data.putExtra("holder_name", result.getHoldName());
                data.putExtra("address", result.getAddress());
                data.putExtra("bank_name", result.getBankName());
                data.putExtra("swift_code", result.getSwiftCode());
                // getType must be non-null here, because equals is called on it.
                if (result.getType().equals("07")) {
                    data.putExtra("card_mask_no", cardNo);
                } else if (result.getType().equals("00")) {
                    data.putExtra("card_mask_no", result.getTypeMsg());
                }
                setResult(ResultCodes.PAY_TYPE_RESULT, data);
                finish();
            }
        });
    }

    public void loadExtras() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showBalance = extras.getBoolean("show_balance", true);
            // The dataList extra must hold a List of PayTypeBean.DataListBean; the cast is
            // unchecked, so a wrong element type shows up only when the adapter uses an item.
            List<PayTypeBean.DataListBean> data = (List<PayTypeBean.DataListBean>) extras.getSerializable("dataList");
            payTypeAdapter.setData(data);
        }

        if (extras == null) {
            return;
        }
        String currType = extras.getString("currType", "0");
        String currency_short_name2 = extras.getString("currency_short", AppConstants.DEFAULT_CURRENCY);
        String conversionamt = extras.getString("money", "");
        String prType = extras.getString("prType", "00,");

    }
}
