/*
 * Confirmation dialog that shows an order amount and the chosen payment source, and reports the
 * user's confirm or choose action through onButtonOkClickListener. initView reads the "money",
 * "title", "currency" and "canUseList" arguments. It preselects the first entry of canUseList, or
 * falls back to the "01" add-card state when the list is empty. The host calls setCardMaskNo after
 * the user picks a source, which replaces cardMaskNo and may refresh valid_bal and cardType. The
 * confirm button then branches on cardMaskNo, and for list entries it checks valid_bal against
 * money unless cardType is "13".
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;

import java.util.List;

public class DialogConfirmFragment extends BaseDialogFragment {

    private RelativeLayout rlTitleBar;
    private ImageView titleBack;
    private TextView titleText;
    private TextView num;
    private LinearLayout llContent;
    private TextView content;
    private LinearLayout llChoose;
    private ImageView ivState;
    private TextView tvState;
    private View line2;
    private Button button;
    /**
     * Entries from the "canUseList" argument; setCardMaskNo searches this list for the mask the
     * host passes in.
     */
    private List<PayTypeBean.DataListBean> canUseList;
    /**
     * Balance of the selected entry as a decimal string, with "0.00" used when the entry's value
     * is empty; compared against money on confirm.
     */
    private String valid_bal = "0";
    /**
     * Type of the selected entry; "13" lets confirm skip the balance comparison.
     */
    String cardType = "";
    /**
     * Holds either one of the codes "01" to "04" or a mask taken from canUseList; setPayCard shows
     * the e_balance label when it is empty.
     */
    private String cardMaskNo;
    /**
     * Order amount string from the "money" argument, both shown formatted and compared with
     * valid_bal.
     */
    private String money="0";

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_confirm_fragment;
    }

    @Override
    protected void initView(View view) {
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleText = (TextView) view.findViewById(R.id.title_text);
        num = (TextView) view.findViewById(R.id.num);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        content = (TextView) view.findViewById(R.id.content);
        llChoose = (LinearLayout) view.findViewById(R.id.ll_choose);
        ivState = (ImageView) view.findViewById(R.id.iv_state);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        line2 = (View) view.findViewById(R.id.line2);
        button = (Button) view.findViewById(R.id.button);

        // With no arguments, money stays "0", cardMaskNo stays unset and the amount and source
        // labels are not filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getString("money");            //订单金额
            String title = bundle.getString("title");            //title
            content.setText(title);

            String currency = bundle.getString("currency");            //币种

            canUseList = (List<PayTypeBean.DataListBean>) bundle.getSerializable("canUseList");

            // A non-empty list preselects entry 0; e.g. an entry with an empty balance gives
            // valid_bal "0.00", so money "10.00" then fails the balance check unless its type is
            // "13".
            if (canUseList.size() >0){
                PayTypeBean.DataListBean dataListBean = canUseList.get(0);
                valid_bal = TextUtils.isEmpty(dataListBean.getValidBal()) ? "0.00" : dataListBean.getValidBal();
                cardMaskNo = dataListBean.getCardMaskNo();
                cardType = dataListBean.getType();
                setPayCard();
            } else {
                // Every flavor branch below sets the same add-card icon and bind_new_card label.
                String ProductFlavor = SystemUtils.getAppMetaData(getActivity());
                // "01" makes the confirm button ask for the source picker instead of paying.
                cardMaskNo = "01";
                switch (ProductFlavor){
                    case "hwgPay":
                        ivState.setImageResource(R.mipmap.ic_add_card);
                        tvState.setText(getString(R.string.bind_new_card));
                        break;
                    case "satoPay":
                        ivState.setImageResource(R.mipmap.ic_add_card);
                        tvState.setText(getString(R.string.bind_new_card));
                        break;
                    default:
                        ivState.setImageResource(R.mipmap.ic_add_card);
                        tvState.setText(getString(R.string.bind_new_card));
                        break;
                }
            }
            num.setText(StringUtil.formatAmount(currency,money));
        }

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "01" asks for a source to be chosen or added. "02", "03" and "04" go straight
                // through with no balance check. Anything else must pass the balance check.
                if ("01".equals(cardMaskNo)){

                    /*新增银行卡*/
                    if (onButtonOkClickListener != null) {
                        // The "choose" action string tells the listener to open the source picker,
                        // the same request the llChoose row sends.
                        onButtonOkClickListener.onOkClick(v, "choose", "");
                    }

                } else if("02".equals(cardMaskNo) || "03".equals(cardMaskNo) || "04".equals(cardMaskNo)){
                    if (onButtonOkClickListener != null) {
                        onButtonOkClickListener.onOkClick(v, "", "");
                    }
                } else {
                    // Example: valid_bal "0.00", money "10.00", cardType "01" does not reach the
                    // listener and shows the lack_of_balance snackbar instead.
                    if (BigDecimalUtil.v1Maxv2(valid_bal,money) || cardType.equals("13")) {
                        if (onButtonOkClickListener != null) {
                            onButtonOkClickListener.onOkClick(v, "", "");
                        }
                    } else {
                        // The snackbar is anchored to the button and the dialog stays open, so the
                        // user can pick another source.
                        SnackBarUtils.Short(button, getString(R.string.lack_of_balance)).danger().show();
                    }
                }
            }
        });
        // Tapping the source row asks for the picker whatever is currently selected.
        llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonOkClickListener != null) {
                    onButtonOkClickListener.onOkClick(v, "choose", "");
                }
            }
        });
    }

    /**
     * Draws the source row from cardMaskNo; initView and setCardMaskNo call it only after
     * valid_bal and cardType are set for the same entry.
     */
    private void setPayCard() {
        if("04".equals(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_more);
            tvState.setText(getString(R.string.blockchain));
        } else if(TextUtils.isEmpty(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_balance);
            tvState.setText(getString(R.string.e_balance));
        } else {
            ivState.setImageResource(R.mipmap.ic_bank_bg);
            tvState.setText(cardMaskNo);
        }
    }

    /**
     * Must run after initView because it writes to ivState and tvState. Codes "01" to "04" change
     * only the row and leave valid_bal and cardType from the earlier selection, which confirm
     * ignores for "02" to "04".
     */
    public void setCardMaskNo(String cardMaskNo) {
        this.cardMaskNo = cardMaskNo;
        if("01".equals(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_add_card);
            tvState.setText(getString(R.string.bind_new_card));
        } else if("02".equals(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_alipay);
            tvState.setText(getString(R.string.alipay));
        } else if("03".equals(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_wechat);
            tvState.setText(getString(R.string.wechat));
        } else if("04".equals(cardMaskNo)){
            ivState.setImageResource(R.mipmap.ic_more);
            tvState.setText(getString(R.string.blockchain));
        } else {
            // Every entry whose mask matches updates valid_bal, cardType and the row. A mask missing from
            // canUseList changes nothing.
            for (int i = 0; i < canUseList.size(); i++){
                if (cardMaskNo.equals(canUseList.get(i).getCardMaskNo())){
                    valid_bal = TextUtils.isEmpty(canUseList.get(i).getValidBal()) ? "0.00" : canUseList.get(i).getValidBal();
                    cardType = canUseList.get(i).getType();
                    setPayCard();
                }
            }
        }
    }

}
