/*
 * Lists the accounts a deposit can be credited to and returns the chosen one. initData reads
 * "currency" from the intent extras and calls loadCards, which requests pay types with fixed "7"
 * and "1". The success callback passes the full list to showCards without filtering. Tapping a row
 * returns that entry under "bean" with RESULT_OK and finishes. The bind-new-card row uses the same
 * referredBy check as DepositPayCardActivity, going to VerifyCardActivity or RepCodeActivity.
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
 * @desc: 用于选择充值卡类型
 */

public class DepositTargetActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private RecyclerView cardRecyclerView;
    private RelativeLayout bindNewCardView;
    private ImageView iconView;
    private TargetCardAdapter adapter;
    private boolean selectable = true;

    /**
     * The list is shown exactly as received; the click handler indexes this same instance, so a
     * position maps to the tapped row.
     */
    private void showCards(List<PayTypeBean.DataListBean> cards) {
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TargetCardAdapter(context, R.layout.item_top_up_target, cards);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The entry is returned as a Serializable extra under "bean", matching the key
                // used by DepositPayCardActivity.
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

    private void onBindNewCard(View v) {

        //判断是否绑定anchor,如果绑定了,跳转到绑卡界面,如果没有绑定,先跳转到绑定引荐码界面
        UserStatus user = BaseApplication.getUserStatus2();
        // Only a non-null referredBy that passes isNumChar counts as bound; otherwise the referral
        // code screen comes first.
        if (user.getData().getReferredBy() != null && RegexUtil.isNumChar(user.getData().getReferredBy())) {
            navigateTo(VerifyCardActivity.class);
        } else {
            navigateTo(RepCodeActivity.class);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    // 查询可充值的目标账户
    public void loadCards(String currency, String currType) {
        // The last argument "1" selects target accounts, where the pay-card screen sends "2".
        rxHelper.add(AppModel.getDefault().payRecType(currency, "7", "1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, false) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // Failure only ends the loading state, so the list stays empty.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        showCards(data.getData());
                    }
                }));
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
    }

    //目标账户显示
    private class TargetCardAdapter extends CommonAdapter<PayTypeBean.DataListBean> {

        private Context context;

        public TargetCardAdapter(Context context, int layoutId, List<PayTypeBean.DataListBean> datas) {
            super(context, layoutId, datas);
            this.context = context;
        }

        /**
         * Only type "00" gets the e-balance label; every other type shows the masked card number.
         * The amount text is set for each row, and its visibility is not changed here.
         */
        @Override
        protected void convert(ViewHolder holder, PayTypeBean.DataListBean bean, int position) {
            TextView cardView = holder.itemView.findViewById(R.id.tv_card);
            TextView amountView = holder.itemView.findViewById(R.id.tv_amount);

            String cardNbr = bean.getCardMaskNo();
            amountView.setText(bean.getValidBal());
            if (bean.getType().equals("00")) {
                cardView.setText(getString(R.string.e_balance));
            } else {
                cardView.setText(cardNbr);
            }
        }
    }


}
