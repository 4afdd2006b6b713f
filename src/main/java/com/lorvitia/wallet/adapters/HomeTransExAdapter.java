/*
 * Shows transactions as expandable cards, each with a nested list of its child records.
 * onBindViewHolder fills a card from one Transaction, builds a SubTransAdapter over a copy of that
 * transaction's child list, and restores the open or closed state from the Transaction's own
 * expanded flag, so recycled holders show the right state. Tapping the arrow runs toggleExpand,
 * which animates the arrow and the item height and flips that flag in the shared list. Item clicks
 * go to an optional listener with the holder's layout position.
 */
package com.lorvitia.wallet.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

/**
 * Keeps the list passed to the constructor by reference. Binding reads its elements and
 * toggleExpand writes their expanded flag, so a caller that changes the list must notify the
 * adapter.
 */
public class HomeTransExAdapter extends RecyclerView.Adapter<HomeTransExAdapter.ViewHolder> {

    /**
     * Used to load drawables, convert dp to pixels, and create the nested layout managers and sub
     * adapters.
     */
    private Context context;
    private ArrayList<Transaction> transactions;
    /**
     * Null until setOnItemClickListener is called; item clicks are ignored while it is null.
     */
    private HomeTransItemClickListener listener;

    public HomeTransExAdapter(Context context, ArrayList<Transaction> transactions){
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tran_item_ex, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Every view is set on each call, with both branches of each condition writing a value,
     * because holders are reused across positions and would otherwise keep state from an earlier
     * transaction.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        Transaction tran = transactions.get(position);
        ViewHolder.getTimeView(holder).setText(tran.getCreateTime());
        ViewHolder.getTitleView(holder).setText(tran.getTitle());

        // getIsFeeLog() is checked for null first; a null or any value other than "1" falls
        // through to the payment currency and amount.
        if(tran.getIsFeeLog()!=null && tran.getIsFeeLog().equals("1")){
            // fee records show the fee currency and amount
            ViewHolder.getMoneyView(holder).setText(
                    StringUtil.formatAmount(tran.getFeeCurr(), tran.getFeeAmt()));
        }else{
            ViewHolder.getMoneyView(holder).setText(
                    StringUtil.formatAmount(tran.getPaymentCurr(), tran.getPaymentAmt()));
        }

        // Only a getFromLog() value of "2" puts the small card icon at the end of the title. The
        // else branch clears all compound drawables so a reused holder does not keep the icon.
        if (tran.getFromLog().equals("2")) {
            ViewHolder.getTitleView(holder).setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(context, R.drawable.ic_card_small), null);
        } else {
            ViewHolder.getTitleView(holder).setCompoundDrawablesWithIntrinsicBounds(null,null,
                    null, null);
        }
        // The expand arrow shows only when the transaction has at least one child record; an empty
        // child list hides it with GONE.
        if (tran.getAccVoList().size()>0){
            ViewHolder.getExpandButton(holder).setVisibility(View.VISIBLE);
        }else {
            ViewHolder.getExpandButton(holder).setVisibility(View.GONE);
        }
        // A new adapter and LinearLayoutManager are made on every bind, over a fresh copy of the
        // child list, so the nested list always matches this position's transaction.
        SubTransAdapter subTransAdapter = new SubTransAdapter(context, new ArrayList<>(tran.getAccVoList()));
        ViewHolder.getSubRecyclerView(holder).setLayoutManager(new LinearLayoutManager(context));
        ViewHolder.getSubRecyclerView(holder).setAdapter(subTransAdapter);
        // The position is looked up when the click happens, not when the row is bound.
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));

        // toggleExpand leaves a fixed pixel height in the layout params. Resetting it to
        // WRAP_CONTENT here keeps a recycled holder from carrying a height that was animated for
        // another row.
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(itemParams);
        // Cancels a rotation still running on this button before the angle is set directly, so an
        // animation started for an earlier bind cannot finish later and overwrite it.
        ViewHolder.getExpandButton(holder).animate().cancel();
        // Restores state from the model. Expanded shows the child layout with the arrow turned to
        // -180 degrees; collapsed hides the layout with the arrow at 0.
        if (tran.isExpanded()) {
            ViewHolder.getSubLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getExpandButton(holder).setRotation(-180f);
        } else {
            ViewHolder.getSubLayout(holder).setVisibility(View.GONE);
            ViewHolder.getExpandButton(holder).setRotation(0f);
        }

        // The extra amount line appears only when getCurrency() is not empty and differs from the
        // payment currency. For example, currency USD with payment currency EUR shows the amount
        // formatted in USD; equal currencies or an empty currency hide the line.
        if (!StringUtil.isEmpty(tran.getCurrency()) && !tran.getCurrency().equals(tran.getPaymentCurr())) {
            ViewHolder.getGAmtView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getGAmtView(holder).setText(StringUtil.formatAmount(tran.getCurrency(), tran.getAmount()));
        }else{
            ViewHolder.getGAmtView(holder).setVisibility(View.GONE);
        }

        // The lambda captures this bind's tran, but toggleExpand reads and writes the flag through
        // the holder's current layout position.
        ViewHolder.getExpandButton(holder).setOnClickListener(view -> toggleExpand(holder, tran, view));

        //为了让跑马灯效果生效，必须设置MARQUEE模式以及setSelected为true
        ViewHolder.getTitleView(holder).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ViewHolder.getTitleView(holder).setSingleLine(true);
        ViewHolder.getTitleView(holder).setSelected(true);
        ViewHolder.getTitleView(holder).setFocusable(true);
        ViewHolder.getTitleView(holder).setFocusableInTouchMode(true);
    }

    @Override
    public int getItemCount(){
        return transactions.size();
    }

    /**
     * Replaces any earlier listener; passing null stops the click callbacks.
     */
    public void setOnItemClickListener(HomeTransItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Finds each child view once, by id, in the inflated home_tran_item_ex layout. The static
     * getters give the outer adapter access to the private fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView, titleView, moneyView, errorView, gAmtView;
        private LinearLayout moneyLayout, subLayout;
        private MaterialCardView cardView;
        private MaterialCardView expandCardView;
        private RecyclerView subRecyclerView;
        private AppCompatImageButton expandButton;

        public ViewHolder(View itemView){
            super(itemView);
            expandCardView = itemView.findViewById(R.id.mcv_ex);
            subRecyclerView = itemView.findViewById(R.id.rv_sub);
            cardView = itemView.findViewById(R.id.mcv);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            moneyLayout = itemView.findViewById(R.id.ll_money);
            subLayout = itemView.findViewById(R.id.ll_sub);
            moneyView = itemView.findViewById(R.id.tv_money);
            errorView = itemView.findViewById(R.id.tv_error);
            gAmtView = itemView.findViewById(R.id.tv_g_amt);
            expandButton = itemView.findViewById(R.id.aib_ex);
        }

        static TextView getTitleView(ViewHolder holder){
            return holder.titleView;
        }

        static TextView getTimeView(ViewHolder holder){
            return holder.timeView;
        }

        static TextView getMoneyView(ViewHolder holder){
            return holder.moneyView;
        }

        static TextView getGAmtView(ViewHolder holder){
            return holder.gAmtView;
        }

        static RecyclerView getSubRecyclerView(ViewHolder holder){
            return holder.subRecyclerView;
        }

        static LinearLayout getSubLayout(ViewHolder holder){
            return holder.subLayout;
        }

        static MaterialCardView getCardView(ViewHolder holder){
            return holder.cardView;
        }

        static AppCompatImageButton getExpandButton(ViewHolder holder){
            return holder.expandButton;
        }
    }

    /**
     * position is the holder's layout position at the moment of the click.
     */
    public interface HomeTransItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * getLayoutPosition is read at click time, so the index follows the current layout even after
     * rows move.
     */
    private void handleItemClick(HomeTransExAdapter.ViewHolder holder, View view){
        if(listener != null){
            int position = holder.getLayoutPosition();
            listener.onItemClick(view, position);
        }
    }

    /**
     * Both heights come from the measured height of the top card. Collapsed is one card plus 10
     * dp; expanded is one card per child, plus the top card, plus 10 dp. For example, a 60 px
     * card, 2 children and 10 dp = 30 px give 90 px collapsed and 60 × 3 + 30 = 210 px expanded.
     */
    private void toggleExpand(ViewHolder holder, Transaction tran, View view) {
        double startHeight = ViewHolder.getCardView(holder).getMeasuredHeight() + DensityUtil.dip2px(context, 10);
        double endHeight = (ViewHolder.getCardView(holder).getMeasuredHeight() * (tran.getAccVoList().size() + 1)) + DensityUtil.dip2px(context, 10);
        // The stored flag picks the direction, and it is flipped only after both animations have
        // started.
        if (transactions.get(holder.getLayoutPosition()).isExpanded()) {
            rotateView(view, -180f, 0f);
            animateHeight(holder.itemView, endHeight, startHeight);
            // The child layout is hidden as the collapse starts, so the item shrinks with only the
            // top card visible.
            ViewHolder.getSubLayout(holder).setVisibility(View.GONE);
            transactions.get(holder.getLayoutPosition()).setExpanded(false);
        } else {
            rotateView(view, 0f, -180f);
            animateHeight(holder.itemView, startHeight, endHeight);
            ViewHolder.getSubLayout(holder).setVisibility(View.VISIBLE);
            transactions.get(holder.getLayoutPosition()).setExpanded(true);
        }
    }

    /**
     * Rotates around the view's centre over 200 ms. The rotation property keeps the final angle once
     * the animation ends, so the arrow stays turned.
     */
    private void rotateView(View view, float startAngle, float endAngle) {
        // Cancelling first and then snapping to startAngle means a quick second tap starts its
        // turn from a known angle instead of from the middle of the first turn.
        view.animate().cancel();
        view.setRotation(startAngle);
        view.animate().rotation(endAngle).setDuration(200)
                .setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * Animates the view's layout height in whole pixels over 500 ms; the double heights are
     * truncated to int. Each frame writes the value into the layout params and applies them again
     * so the view is laid out anew. The final height stays fixed until onBindViewHolder resets it
     * to WRAP_CONTENT.
     */
    private void animateHeight(View view, double startHeight, double endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt((int) startHeight, (int) endHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Binds the child records of one transaction: time, type message and formatted amount. It
     * keeps the list it is given, and the outer adapter passes a new copy on every bind.
     */
    public static class SubTransAdapter extends RecyclerView.Adapter<SubTransAdapter.ViewHolder> {

        private Context context;
        private ArrayList<Transaction.ChildTran> items;

        public SubTransAdapter(Context context, ArrayList<Transaction.ChildTran> items){
            this.context = context;
            this.items = items;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tran_item_sub, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position){
            ViewHolder.getTimeView(holder).setText(items.get(position).getCreateTime());
            ViewHolder.getTitleView(holder).setText(items.get(position).getTransTypeMsg());
            ViewHolder.getMoneyView(holder).setText(
                    StringUtil.formatAmount(items.get(position).getCurrency(), items.get(position).getAmount()));
            holder.itemView.setOnClickListener(view -> onSubItemClick(holder, view));
        }

        private void onSubItemClick(SubTransAdapter.ViewHolder holder, View view){
        }

        @Override
        public int getItemCount(){
            return items.size();
        }

        /**
         * Finds its views in the home_tran_item_sub layout; only the title, time and money views
         * have getters.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private TextView timeView, titleView, moneyView, errorView, gAmtView;
            private LinearLayout moneyLayout;

            public ViewHolder(View itemView){
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                timeView = itemView.findViewById(R.id.tv_time);
                moneyLayout = itemView.findViewById(R.id.ll_money);
                moneyView = itemView.findViewById(R.id.tv_money);
                errorView = itemView.findViewById(R.id.tv_error);
                gAmtView = itemView.findViewById(R.id.tv_g_amt);
            }

            static TextView getTitleView(SubTransAdapter.ViewHolder holder){
                return holder.titleView;
            }

            static TextView getTimeView(SubTransAdapter.ViewHolder holder){
                return holder.timeView;
            }

            static TextView getMoneyView(SubTransAdapter.ViewHolder holder){
                return holder.moneyView;
            }
        }
    }
}
