/*
 * Lists the accounts a payment can be taken from and returns the chosen one to the caller.
 * initData reads "currency" and an optional "card_id" from the intent extras and starts loadCards,
 * which requests pay types with fixed arguments "7" and "2". On success, showFilteredCards drops
 * one entry and binds the rest to PayCardAdapter. Tapping a row puts that entry under "bean" in a
 * RESULT_OK intent and finishes. The bind-new-card row goes to VerifyCardActivity when the user's
 * referredBy passes RegexUtil.isNumChar, and to RepCodeActivity otherwise.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc:用于选择出款账号
 */

public class DepositPayCardActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private RecyclerView cardRecyclerView;
    private RelativeLayout bindNewCardView;
    private ImageView iconView;
    private PayCardAdapter adapter;
    /**
     * Empty means no card was passed in. The value decides which entry showFilteredCards removes.
     */
    private String cardId = "";

    /**
     * With no cardId, the first entry of type "00" (labelled as e-balance by the adapter) is
     * removed. With a cardId, the first entry whose account id equals it is removed instead. At
     * most one entry is dropped, even if several match.
     */
    private void showFilteredCards(List<PayTypeBean.DataListBean> cards) {
        if (cardId.isEmpty()) {
            for (PayTypeBean.DataListBean bean : cards) {
                if (bean.getType().equals("00")) {
                    cards.remove(bean);
                    // Breaking right after remove stops the for-each before its iterator advances
                    // again. For fail-fast lists such as ArrayList, advancing after a remove can
                    // throw ConcurrentModificationException.
                    break;
                }
            }
        } else {
            for (PayTypeBean.DataListBean bean : cards) {
                if (bean.getAccountId().equals(cardId)) {
                    cards.remove(bean);
                    break;
                }
            }
        }

        cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the same filtered list that the click handler indexes, so positions
        // match the rows shown.
        adapter = new PayCardAdapter (context, R.layout.item_top_up_target, cards);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The entry is returned as a Serializable extra under "bean", which requires the
                // bean type to be Serializable.
                intent.putExtra("bean", (Serializable) cards.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        cardRecyclerView.setAdapter(adapter);
    }

    private void onBindNewCard(View v){

        //判断是否绑定anchor,如果绑定了,跳转到绑卡界面,如果没有绑定,先跳转到绑定引荐码界面
        UserStatus user = BaseApplication.getUserStatus2();
        // The user counts as bound only when referredBy is non-null and passes isNumChar; in every
        // other case they go to RepCodeActivity first.
        if (user.getData().getReferredBy() != null &&  RegexUtil.isNumChar(user.getData().getReferredBy())) {
            navigateTo(VerifyCardActivity.class);
        } else {
            navigateTo(RepCodeActivity.class);
        }
    }

    private void loadCards(String currency, String currType){
        // The currency is sent with fixed "7" and "2". DepositTargetActivity sends "1" in the last
        // slot to get target accounts instead of source accounts.
        rxHelper.add(AppModel.getDefault().payRecType(currency, "7", "2")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, false) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // Failure only ends the loading state, so the list stays empty.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        showFilteredCards(data.getData());
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_target;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        titleLayout.setTitle(getString(R.string.deduct_from));
        cardRecyclerView = findViewById(R.id.recycler_view);
        bindNewCardView = findViewById(R.id.rl_bind_new_card);
        iconView = findViewById(R.id.icon);

        Bundle bundle = getIntent().getExtras();
        String currency = bundle.getString("currency");
        String currType = bundle.getString("currType");
        ArrayList<PayTypeBean.DataListBean> list =(ArrayList<PayTypeBean.DataListBean>) bundle.getSerializable("canUseList");
        loadCards(currency, currType);

        bindNewCardView.setOnClickListener(v -> {
           onBindNewCard(v);
        });

        // card_id is stored after the request starts. showFilteredCards reads cardId only when the
        // response arrives, so it must be set by then.
        if (getIntent().getExtras().getString("card_id") != null) {
            cardId = getIntent().getExtras().getString("card_id");
        }
    }

    /**
     * Binds each entry into an item_top_up_target row showing a card label and an amount.
     */
    private class PayCardAdapter extends CommonAdapter<PayTypeBean.DataListBean> {

        private Context context;

        public PayCardAdapter(Context context, int layoutId, List<PayTypeBean.DataListBean> datas) {
            super(context, layoutId, datas);
            this.context = context;
        }
        @Override
        protected void convert(ViewHolder holder, PayTypeBean.DataListBean bean, int position) {
            TextView cardView = holder.itemView.findViewById(R.id.tv_card);
            TextView amountView = holder.itemView.findViewById(R.id.tv_amount);


            String cardNbr = bean.getCardMaskNo();
            amountView.setText(bean.getValidBal());
            amountView.setVisibility(View.VISIBLE);
            // Type "00" shows the e-balance label and "01" shows the masked card number, both with
            // the available amount. Any other type shows its type message and hides the amount.
            switch (bean.getType()){
                case "00":
                    // balance
                    cardView.setText(getString(R.string.e_balance));
                    break;
                case "01":
                    cardView.setText(cardNbr);
                    break;
                default:
                    cardView.setText(bean.getTypeMsg());
                    amountView.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
