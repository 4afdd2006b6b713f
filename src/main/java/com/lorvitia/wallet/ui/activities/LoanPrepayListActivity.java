/*
 * Lets the user repay a chosen set of loans early in one payment. initData shows the loans passed
 * in the intent and wires the repay button. A tap sums every loan's fee, interest, late interest
 * and principal into totalAmount, fetches usable payment methods and opens a confirm dialog. From
 * there the user either changes the card through a payment method dialog, or goes on to authorise
 * with a fingerprint (when enabled) or a password. The fields cardNo, payType, totalAmount and
 * loanIdList are shared along this chain and read by submitPrepayment, which sends them to the
 * server and opens SuccessActivity on success.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoanPrepay;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPrepayListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TitleLayout titleLayout;
    LoanItemAdapter loanItemAdapter;
    private Button repayButton;
    private DialogConfirmFragment confirmDialog;
    private DialogPayMethodFragment payMethodDialog;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;
    /**
     * Card used for the payment. It is preset from the first payment method returned and replaced
     * when the user picks another card.
     */
    private String cardNo;
    /**
     * Payment method type sent with the request; "00" stays only if no payment method ever
     * arrives.
     */
    private String payType = "00";
    /**
     * Sum owed across all listed loans, kept as a decimal string and recomputed on every repay
     * tap.
     */
    private String totalAmount = "0";
    /**
     * Loan ids as received in the "loanIdList" extra, passed unchanged to the prepayment request.
     */
    private String loanIdList = "";

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycler_view);

        repayButton = findViewById(R.id.btn_repay);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        Bundle bundle = getIntent().getExtras();
        // The "list" extra must hold a serializable ArrayList of loan rows. The cast is unchecked,
        // and a missing extra leaves null, so the size call below throws.
        ArrayList<LoanPrepay.DataList> loanItems = (ArrayList<LoanPrepay.DataList>) bundle.getSerializable("list");
        loanIdList = bundle.getString("loanIdList");
        loanItemAdapter = new LoanItemAdapter(this, loanItems);
        recyclerView.setAdapter(loanItemAdapter);
        String amount = loanItems.size() + "";
        loanItemAdapter.notifyDataSetChanged();

        // The lambda captures the same list object given to the adapter, so the total is always
        // computed from the rows on screen.
        repayButton.setOnClickListener(view -> {
            onRepayClick(loanItems, view);
        });

    }

    private void calculateTotal(ArrayList<LoanPrepay.DataList> loanItems) {
        // Resetting before summing keeps repeated taps from adding onto the previous total. For
        // two loans, each with fee 1, interest 2, late interest 0 and principal 100, the result is
        // 206.
        totalAmount = "0";
        for (LoanPrepay.DataList item : loanItems) {
            // 手续费
            totalAmount = BigDecimalUtil.add(totalAmount, item.getFee());
            // 利息
            totalAmount = BigDecimalUtil.add(totalAmount, item.getInterest());
            // 滞纳金
            totalAmount = BigDecimalUtil.add(totalAmount, item.getOverInterest());
            // 本金
            totalAmount = BigDecimalUtil.add(totalAmount, item.getRecAmt());
        }
    }

    /**
     * The total must be set before loadPayTypes, because showConfirmDialog puts totalAmount into
     * the dialog's arguments.
     */
    private void onRepayClick(ArrayList<LoanPrepay.DataList> loanItems, View view) {
        calculateTotal(loanItems);
        loadPayTypes();
    }

    private void loadPayTypes() {
        // Asks for the payment methods usable for a USD repayment; a null data list ends the flow
        // without any dialog.
        rxManager.add(AppModel.getDefault().payRecType("USD", "1", "2")
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                showLongToast(message);
            }

            @Override
            protected void onSuccess(PayTypeBean response) {
                ArrayList<PayTypeBean.DataListBean> lists = response.getData();
                if(lists != null){
                    showConfirmDialog(lists);
                }
            }
        }));
    }

    /**
     * Builds the confirm dialog with the amount and the usable methods. It preselects the first
     * method's card and type, so a confirm without changes still has both set; an empty list
     * leaves cardNo and payType as they were.
     */
    private void showConfirmDialog(List<PayTypeBean.DataListBean> canUseList) {
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");
        bundle.putString("money", totalAmount);
        bundle.putString("title", getString(R.string.repay));
        bundle.putSerializable("canUseList", (Serializable) canUseList);
        if(canUseList != null && canUseList.size() > 0) {
            cardNo = canUseList.get(0).getCardNo();
            payType = canUseList.get(0).getType();
        }
        confirmDialog.setArguments(bundle);
        // The dialog's card value decides the next step in onConfirmRepay: empty means confirm,
        // anything else means change card.
        confirmDialog.setOnButtonOkClickListener((view, cardNo2, cardMaskNo) -> {
            onConfirmRepay(canUseList, view, cardNo2, cardMaskNo);
        });
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    /**
     * cardNo2 must be non-null here, as equals is called on it.
     */
    private void onConfirmRepay(List<PayTypeBean.DataListBean> canUseList, View view, String cardNo2, String cardMaskNo) {
        // An empty value goes on to authorisation, anything else opens the payment method picker
        if (cardNo2.equals("")) {
            if (BaseApplication.isBioEnabled()) {
                // The fingerprint dialog and its callbacks are created once and reused on later
                // confirms.
                if (fingerprintDialog == null) {
                    fingerprintDialog = new DialogFingerprintFragment();
                    fingerprintDialog.setFingerSuccessCallback(data -> submitFingerprintRepay(data));
                    // The fingerprint dialog's button falls back to password entry.
                    fingerprintDialog.setOnButtonOkClickListener((view1, okButtonText, cancelButtonText) -> onFingerprintCancel(view1, okButtonText, cancelButtonText));
                }
                fingerprintDialog.show(getSupportFragmentManager(),"DialogFingerprintFragment");
            } else {
                // Passes the current cardNo, which the password dialog's callback keeps even if
                // the field changes later.
                showPwdDialog(cardNo);
            }
        } else {
            Bundle bundle = new Bundle();
            // A new chooser is built each time, and its selector updates payType as soon as a card
            // is tapped, before OK.
            payMethodDialog = new DialogPayMethodFragment();
            bundle.putSerializable("canUseList", (Serializable) canUseList);
            payMethodDialog.setArguments(bundle);
            payMethodDialog.setOnButtonOkClickListener((view1, cardNo3, cardNoMask) -> {
                onCardSelected(canUseList, view1, cardNo3, cardNoMask);
            });
            payMethodDialog.setOnCardSelector((view1, bean) -> payType = bean.getType());
            payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
        }
    }

    /**
     * Updates the card and its display on the open confirm dialog. The chooser's card selector
     * sets payType from the same card.
     */
    private void onCardSelected(List<PayTypeBean.DataListBean> canUseList, View view, String cardNo2, String cardMaskNo) {
        // Only cardNo changes here; the confirm dialog stays open so the user can confirm with the
        // new card.
        cardNo = cardNo2;
        confirmDialog.setCardMaskNo(cardNo2);
    }

    /**
     * Closes the fingerprint dialog and offers password entry instead, for the same card.
     */
    private void onFingerprintCancel(View view1, String okButtonText, String cancelButtonText) {
        fingerprintDialog.dismiss();;
        showPwdDialog(cardNo);
    }

    /**
     * The fingerprint dialog's result is sent as the password value with payMode "1", using the
     * cardNo field as it is at that moment.
     */
    private void submitFingerprintRepay(String pwd) {
        submitPrepayment(cardNo, "1", pwd);
    }
    
    private void showPwdDialog(String cardNo) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, okButtonText, cancelButtonText) -> {
            submitRepayByPwd(cardNo, view, okButtonText, cancelButtonText);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * The password dialog's second callback argument is what gets sent as the password, with
     * payMode "0".
     */
    private void submitRepayByPwd(String cardNo, View view, String okButtonText, String cancelButtonText) {
        String payMode = "0";
        submitPrepayment(cardNo, payMode, okButtonText);
    }

    /**
     * Sends the shared total, loan ids, type and card with the given pay mode and secret; the last
     * three arguments are always empty here. Success opens SuccessActivity with status "1" and the
     * server's message, and failure shows a long toast.
     */
    private void submitPrepayment(String cardNo, String payMode, String pwd) {
        rxManager.add(AppModel.getDefault().goPrepayment(
                payMode,
                pwd,
                loanIdList,
                totalAmount,
                payType,
                cardNo,
                "",
                "",
                "").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                showLongToast(message);
            }

            @Override
            protected void onSuccess(BaseToken response) {
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("msg", response.getRspmsg());
                navigateTo(SuccessActivity.class, bundle);
            }
        }));
    }

    /**
     * Shows one row per loan with its fee, interest, principal, late interest and their sum, each
     * formatted through StringUtil.formatAmount.
     */
    public static class  LoanItemAdapter extends RecyclerView.Adapter<LoanItemAdapter.ViewHolder> {

        private Context context;
        private ArrayList<LoanPrepay.DataList> loanItems;

        public LoanItemAdapter(Context context, ArrayList<LoanPrepay.DataList> items) {
            this.context = context;
            this.loanItems = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan_repay, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LoanPrepay.DataList item = loanItems.get(position);

            holder.getFeesView().setText(StringUtil.formatAmount("", item.getFee()));;
            holder.getInterestView().setText(StringUtil.formatAmount("", item.getInterest()));;
            holder.getPrincipalView().setText(StringUtil.formatAmount("", item.getRecAmt()));;
            holder.getOverdueInterestView().setText(StringUtil.formatAmount("", item.getOverInterest()));

            // Uses the same four parts as calculateTotal, so the row totals add up to the amount
            // charged. For example, fee 1, interest 2, principal 100 and late interest 0 show 103.
            String total = BigDecimalUtil.add(item.getFee(), item.getInterest());
            total = BigDecimalUtil.add(total, item.getRecAmt());
            total = BigDecimalUtil.add(total, item.getOverInterest());
            holder.getTotalView().setText(StringUtil.formatAmount("", total));
        }

        @Override
        public int getItemCount() {
            return loanItems.size();
        }

        /**
         * Inner, non-static holder that caches the five amount views of item_loan_repay.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView principalView, interestView, overdueInterestView, feesView, totalView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                principalView = itemView.findViewById(R.id.tv_principal);
                interestView = itemView.findViewById(R.id.tv_interest);
                overdueInterestView = itemView.findViewById(R.id.tv_overdue_interest);
                feesView = itemView.findViewById(R.id.tv_fees);
                totalView = itemView.findViewById(R.id.tv_total_repayment);
            }

            public TextView getPrincipalView() {
                return principalView;
            }

            public TextView getInterestView() {
                return interestView;
            }

            public TextView getOverdueInterestView() {
                return overdueInterestView;
            }

            public TextView getFeesView() {
                return feesView;
            }

            public TextView getTotalView() {
                return totalView;
            }
        }
    }
}
