/*
 * Shows the card kinds that can be applied for, fetched once from AppModel.applyCardKind, as a
 * vertical list. The activity and CardAdapter share one ArrayList: the adapter is attached while
 * the list is still empty, and a successful load appends to that list and notifies the adapter.
 * Each row shows the kind's name, its formatted application fee and its image. Tapping a row opens
 * ApplyCardInfoActivity with the whole kind plus its id, amount and currency.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;

public class ApplyCardActivity extends BaseActivity {


    @Override
    protected void onRefreshData() {
    }

    private TitleLayout titleLayout;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_sort_list;
    }

    @Override
    public void initView() {

    }

    CardAdapter adapter;
    /**
     * The adapter keeps this exact list instance, so any change here shows up in the RecyclerView
     * only after a notify call.
     */
    ArrayList<CardKind.DataListBean> cardKinds = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CardAdapter(this, cardKinds);
        recyclerView.setAdapter(adapter);
        // The list is still empty at this point; rows appear only after loadCardKinds succeeds.
        adapter.notifyDataSetChanged();
        loadCardKinds();

    }

    private void loadCardKinds() {
        RxHelper.add(AppModel.getDefault()
                               .applyCardKind()
                               .compose(RxSchedulers.applySchedulers())
                               .subscribe(new RxHandleSubscriber<CardKind>(context, isRefresh) {

                                   @Override
                                   protected void onFailure(String code, String msg) {
                                       showShortToast(msg);
                                       // onLoadFinished is called only on failure; the success
                                       // path just refreshes the adapter.
                                       onLoadFinished();
                                   }

                                   @Override
                                   protected void onSuccess(CardKind cardKind) {
                                       // Appends without clearing, so every successful call adds
                                       // its kinds after whatever is already listed.
                                       cardKinds.addAll(cardKind.getData());
                                       adapter.notifyDataSetChanged();
                                   }
                               }));
    }

    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        private Context context;
        private ArrayList<CardKind.DataListBean> cardKinds;

        /**
         * countryBeans is stored by reference, which is what keeps the adapter in step with the
         * activity's list.
         */
        public CardAdapter(Context context, ArrayList<CardKind.DataListBean> countryBeans) {

            this.context = context;
            this.cardKinds = countryBeans;
        }


        /**
         * The serialized kind goes under "CardKind.DataListBean", the same key
         * AddBankAccountActivity reads from its extras.
         */
        private void onItemClick(CardKind.DataListBean v, View f) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CardKind.DataListBean", v);
            bundle.putString("id", v.getId());
            bundle.putString("applyAmt", v.getApplyAmt());
            bundle.putString("applyCurrency", v.getApplyCurrency());
            navigateTo(ApplyCardInfoActivity.class, bundle);

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CardKind.DataListBean dataBean = cardKinds.get(position);
            // getApplyAmt must be non-null because equals is called on it; either way, the price
            // text is built by StringUtil.formatAmount from the currency and amount.
            if (dataBean.getApplyAmt().equals("0")) {
                holder.priceText.setText(StringUtil.formatAmount(dataBean.getApplyCurrency(), dataBean.getApplyAmt()));
            } else {
                holder.priceText.setText(StringUtil.formatAmount(dataBean.getApplyCurrency(), dataBean.getApplyAmt()));

            }
            holder.nameText.setText(dataBean.getCardKindName());
            GliderHelper.loadImage(dataBean.getCardKindImage(), holder.cardImage);
            // The listener is set again on every bind, so a recycled holder always opens the item
            // it currently shows.
            holder.itemView.setOnClickListener(c -> onItemClick(dataBean, c));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_kind, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return cardKinds.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView cardImage;
            private final TextView nameText;
            private final TextView priceText;

            public ViewHolder(View itemView) {
                super(itemView);

                // The three child views are looked up once per holder and reused each time the
                // holder is bound.
                cardImage = itemView.findViewById(R.id.tye_pic);
                nameText = itemView.findViewById(R.id.content);
                priceText = itemView.findViewById(R.id.tv_price);
            }

        }
    }
}
