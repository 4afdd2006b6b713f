/*
 * Shows a dialog that lists the payment cards passed in the arguments bundle under "canUseList"
 * and reports the tapped card through the inherited onButtonOkClickListener (mask number and
 * account id) and, if one is set, a CardSelector that receives the whole bean. initView builds the
 * list and attaches a footer with bind-card and exchange links. It then calls loadData, which
 * fills the adapter. When "isShow" is true, loadData also adds a header whose two buttons report
 * fixed codes in place of a card. Each selection dismisses the dialog, and the bind-card link
 * first checks real-name status, otherwise showing a prompt dialog.
 */
package com.lorvitia.wallet.ui.fragments;

import adapter.PayTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.activities.ExchangeActivity;
import com.lorvitia.wallet.ui.activities.FkkycActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.activities.VerifyCardActivity;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogPayMethodFragment extends BaseDialogFragment {

    private RelativeLayout rlTitleBar;
    private ImageView titleBack;
    private TextView titleText;
    private ListView legalTenderLv;
    private TextView bind_new_card;
    private TextView click_to_exchange;
    /**
     * Empty list handed to the adapter constructor; loadData later supplies the real rows through
     * setData.
     */
    private List<PayTypeBean.DataListBean> datas = new ArrayList<>();
    private PayTypeAdapter payTypeListAdapter;
    private View headView;
    private View footerView;
    private SureAndCancelDialog sureAndCancelDialog;
    /**
     * Optional second receiver of a selection, set through setOnCardSelector; when null only
     * onButtonOkClickListener is told.
     */
    protected CardSelector onCardSelector;

    @Override
    protected void initView(View view) {
        // The footer is inflated without a parent and added to the ListView below, so both links
        // scroll as the last row after the cards.
        footerView = getLayoutInflater().inflate(R.layout.footerview_exchange_bind, null);
        bind_new_card = footerView.findViewById(R.id.bind_new_card);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleText = (TextView) view.findViewById(R.id.title_text);
        legalTenderLv = (ListView) view.findViewById(R.id.legal_tender_lv);
        click_to_exchange =footerView.findViewById(R.id.click_to_exchange);
        // The adapter is built before the arguments are read so that setShowAmount can be applied
        // to it.
        payTypeListAdapter = new PayTypeAdapter(getContext(), R.layout.item_top_up_target, datas);
        Bundle args = getArguments();
        // Without arguments the adapter keeps its own default for showing amounts, and the
        // "show_balance" default of true applies only when a bundle exists.
        if (args!=null){
            //默认参数为true 显示金额, 为false 不显示
            boolean show_balance = args.getBoolean("show_balance",true);
            payTypeListAdapter.setShowAmount(show_balance);
        }
        new StringBuilder().append("initView: ").append(legalTenderLv == null);
        legalTenderLv.setAdapter(payTypeListAdapter);
        legalTenderLv.addFooterView(footerView);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bind_new_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a card needs a real-name account; otherwise the user gets the prompt from
                // sureDialog instead of a new screen.
                if (AccountUtil.isRealName(getContext())) {
                    Intent intent = new Intent();
                    UserStatus userStatus = BaseApplication.getUserStatus2();
                    // A non-null referredBy that passes RegexUtil.isNumChar leads to
                    // VerifyCardActivity; a null or non-matching value leads to RepCodeActivity.
                    if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                        intent.setClass(getContext(), VerifyCardActivity.class);
                    } else {
                        intent.setClass(getContext(), RepCodeActivity.class);
                    }
                    startActivity(intent);
                } else {
                    sureDialog(getString(R.string.un_real_name));
                }
            }
        });
        click_to_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ExchangeActivity.class);
                startActivity(intent);
            }
        });

        // loadData runs after the adapter and footer are set, so any header it adds goes onto an
        // already populated list.
        loadData();
        legalTenderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // ListView positions count header rows, so with the pay header shown a tap on
                    // the first card arrives as position 1 and becomes adapter index 0.
                    int positionM = position - legalTenderLv.getHeaderViewsCount();
                    PayTypeBean.DataListBean payTypeBean = payTypeListAdapter.getItem(positionM);
                    String cardNo = payTypeBean.getCardMaskNo();
                    String accountid = payTypeBean.getAccountId();
                    // Both listeners can fire for one tap: the ok listener gets only the mask
                    // number and account id, the CardSelector gets the full bean.
                    if (onButtonOkClickListener != null) {
                        onButtonOkClickListener.onOkClick(
                                view, cardNo, accountid);
                    }
                    CardSelector cardSelector = DialogPayMethodFragment.this.onCardSelector;
                    if (cardSelector!=null)
                        cardSelector.onCardSelected(view, payTypeBean);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isRealName() {
        UserStatus userStatus = (UserStatus) ACacheUtil.get(getContext()).getAsObject(AppConstants.KEY_USER_STATUS);
        if (userStatus != null) {
            return "3".equals(userStatus.getData().getInfoStatus())
                    || "5".equals(userStatus.getData().getInfoStatus());
        } else {
            return false;
        }
    }

    /**
     * The prompt dialog is created on first use and reused afterwards; only its title text changes
     * between calls.
     */
    private void sureDialog(String wornText) {
        if (sureAndCancelDialog == null) {
            sureAndCancelDialog = new SureAndCancelDialog(getContext(), R.layout.dialog_tip_sure);
            sureAndCancelDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    sureAndCancelDialog.dismiss();
                }
            });
            sureAndCancelDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    sureAndCancelDialog.dismiss();
                    Intent intent = new Intent();
                    if("cardWiser1".equals("vualis")){
                        intent.setClass(getContext(), FkkycActivity.class);
                        startActivity(intent);
                    }else {
                        intent.setClass(getContext(), MineAccountSettingActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        // The title is set on every call, outside the creation block, so a reused dialog shows the
        // latest text.
        TextView title = (TextView) sureAndCancelDialog.getView(androidx.media.R.id.title);
        title.setText(wornText);
        sureAndCancelDialog.show();
    }

    /**
     * Reads the card list and the "isShow" flag from the arguments; with no bundle the list and
     * header are left as they are. It is public, so it can be called again, and a later call with
     * "isShow" false takes away a header added earlier.
     */
    public void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list comes back as a Serializable and is cast unchecked, and a missing key
            // passes null straight to setData.
            List<PayTypeBean.DataListBean> canUseList = (List<PayTypeBean.DataListBean>) bundle.getSerializable("canUseList");
            payTypeListAdapter.setData(canUseList);
            boolean isShow = bundle.getBoolean("isShow", false);
            // "isShow" defaults to false, so the header only appears when the caller asks for it.
            if (isShow) {
                headView = getLayoutInflater().inflate(R.layout.headview_aliwx_pay, null);
                TextView wxPay = (TextView) headView.findViewById(R.id.wx_pay);
                TextView aliPay = (TextView) headView.findViewById(R.id.ali_pay);
                aliPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onButtonOkClickListener != null) {
                            onButtonOkClickListener.onOkClick(
                                    v, "02", "");
                        }
                        dismiss();
                    }
                });
                wxPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onButtonOkClickListener != null) {
                            onButtonOkClickListener.onOkClick(
                                    v, "03", "");
                        }
                        dismiss();
                    }
                });
                legalTenderLv.addHeaderView(headView);
            } else {
                // headView is non-null only if an earlier call inflated it, so the first call with
                // "isShow" false does nothing here.
                if (headView != null) {
                    headView.setVisibility(View.GONE);
                    legalTenderLv.removeHeaderView(headView);
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_paymethod_fragment;
    }

    public void setOnCardSelector(CardSelector l){
        onCardSelector = l;
    }

    /**
     * Receives the tapped row's bean and the clicked row view, and is called before the dialog
     * dismisses itself.
     */
    public interface CardSelector{
        void onCardSelected(View v, PayTypeBean.DataListBean data);
    }
}
