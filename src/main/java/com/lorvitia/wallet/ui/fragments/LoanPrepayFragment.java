/*
 * Lets the user pick outstanding loans to pay off early, then sends the chosen ones to a follow-up
 * screen. Each resume calls getInfo, and its response fills list. initList then builds the
 * adapter, shows the total principal and enables the button only when that total is above zero.
 * PrepayAdapter flips the selected flag on the same objects held in list, so getAmount (run from
 * onViewClicked) reads those flags to build selectedList, the summed repayment amount and the
 * comma-joined loan ids. payMethod, showPayDialog, goToPwd and pay form a separate payment path
 * that sends loanIdList and amount with the card chosen in the dialogs, so getAmount must run
 * before it.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoanPrepay;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.activities.LoanModeActivity;
import com.lorvitia.wallet.ui.activities.LoanPrepayListActivity;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPrepayFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private CardView card;
    private TextView tvAmount;

    private Button btnNext;
    /**
     * Filled from the server response in getInfo and shared by reference with PrepayAdapter; it is
     * null until the first successful load.
     */
    List<LoanPrepay.DataList> list;
    /**
     * Rebuilt from scratch on every getAmount call and passed on as a Serializable bundle extra.
     */
    ArrayList<LoanPrepay.DataList> selectedList;

    /**
     * Last total computed by getAmount; pay sends this value and showPayDialog shows it as the
     * money.
     */
    String amount="0";
    /**
     * Comma-separated loan log ids of the selected rows, rebuilt by getAmount; an empty string
     * means nothing is selected.
     */
    String loanIdList;

    private DialogConfirmFragment dialogConfirmFragment;
    private DialogPwdFragment dialogPwdFragment;
    private DialogFingerprintFragment dialogFingerprintFragment;
    private DialogPayMethodFragment dialogPayMethodFragment;

    /**
     * Card used by pay; it is set from the first usable method in showPayDialog and replaced when
     * the user picks another card.
     */
    private String cardNo = "";
    /**
     * Type that goes with cardNo; it is updated wherever cardNo is set in showPayDialog.
     */
    private String cardType = "00";

    /**
     * Walks list in order and, for each selected row, adds it to selectedList, adds its repayment
     * amount with BigDecimalUtil and appends its loan log id. For example, selected rows with
     * amounts 10.5 and 4.5 and ids A1 and B2 give a total of 15 and a loanIdList of "A1,B2". With
     * no row selected the total stays "0" and loanIdList is empty.
     */
    private String getAmount() {
        String amount = "0";

        loanIdList = "";
        selectedList= new ArrayList<>();

        for (LoanPrepay.DataList it : list) {
            if (it.isSelected()) {
                selectedList.add(it);
                amount = BigDecimalUtil.add(amount,it.getRecAmt());
                // A comma goes in only between ids, so the joined string has no leading or
                // trailing separator.
                if (loanIdList.length() != 0) {
                    loanIdList = loanIdList.concat(",");
                }
                loanIdList = loanIdList.concat(it.getLoanLogId());
            }
        }
        // Also stores the total in the field so that pay and showPayDialog use the same value.
        this.amount = amount;
        return amount;
    }

    private void goToPwd(String cardNo) {
        dialogPwdFragment = new DialogPwdFragment();
        // OK in the password dialog calls pay with type "0" and the card number that was passed to
        // goToPwd.
        dialogPwdFragment.setOnButtonOkClickListener((v, password, data) -> {
            pay(cardNo, "0", password);
        });
        dialogPwdFragment.show(getActivity().getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void getInfo() {
        mRxManager.add(AppModel.getDefault().findPrepaymentAmt()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoanPrepay>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // A failed load leaves the previous rows on screen but disables the
                        // button.
                        btnNext.setEnabled(false);
                    }
                    @Override
                    protected void onSuccess(LoanPrepay t) {
                        // Replaces list with the objects from this response, so selections made
                        // before this resume carry over only if the response marks them.
                        list = t.getData().getList();
                        initList();
                    }}
                ));
    }

    /**
     * A new adapter is built on each load, so the adapter always points at the current list.
     */
    private void initList() {
        PrepayAdapter adapter = new PrepayAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        String amount = "0";

        // The header total sums every row's principal, not the repayment amounts or the selection;
        // for example, principals 100 and 50 show 150.
        for (LoanPrepay.DataList it : list) {
            amount = BigDecimalUtil.add(amount,it.getLoanAmt());
        }

        tvAmount.setText(StringUtil.formatAmount("", amount));


        // An empty list leaves the sum at "0", which disables the button.
        if (Double.parseDouble(amount)>0){
            btnNext.setEnabled(true);
        }else {
            btnNext.setEnabled(false);

        }
    }

    /**
     * Sends the current loanIdList, amount, cardType and cardNo with the given type and secret. On
     * success it opens SuccessActivity with status "1" and the server's message; on failure it
     * shows the message as a toast.
     */
    private void pay(String cardNo,String type,String password){
        mRxManager.add(AppModel
                .getDefault()
                .goPrepayment(type,password,loanIdList,amount,cardType,cardNo,"","","")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }
                    @Override
                    protected void onSuccess(BaseToken t) {
                        Bundle data =new Bundle();
                        data.putString("status", "1");
                        data.putString("msg", t.getRspmsg());
                        startActivity(SuccessActivity.class, data);
                    }
                }));
    }

    /**
     * Asks the server which payment methods can be used and opens the confirm dialog with them; a
     * null list means no dialog is shown.
     */
    private void payMethod(){
        mRxManager.add(AppModel
                .getDefault()
                .payRecType("USD","1","2")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }
                    @Override
                    protected void onSuccess(PayTypeBean t) {
                        ArrayList<PayTypeBean.DataListBean> canUseList =t.getData();
                        if (canUseList != null) {
                            showPayDialog(canUseList);
                        }
                    }
                }));
    }

    private void showPayDialog(List<PayTypeBean.DataListBean> canUseList) {

        dialogConfirmFragment = new DialogConfirmFragment();
        Bundle bundle=new Bundle();
        bundle.putString("currency", "USD");
        bundle.putString("money", amount);
        bundle.putString("title", getString(R.string.prepayment));
        bundle.putSerializable("canUseList", (Serializable) canUseList);
        // The first usable method becomes the default card before the user sees the dialog; an
        // empty list keeps the earlier cardNo and cardType.
        if (canUseList != null && canUseList.size() > 0) {
            cardNo = canUseList.get(0).getCardNo();
            cardType = canUseList.get(0).getType();
        }
        dialogConfirmFragment.setArguments(bundle);
        dialogConfirmFragment.setOnButtonOkClickListener((v, payType, cardMaskNo) -> {
            // An empty payType leads to authentication by fingerprint or password; any other value
            // opens the method picker so the card can be changed.
            if (payType.equals("")) {

                if (BaseApplication.isBioEnabled()) {
                    // The fingerprint dialog and its callbacks are created once and then reused,
                    // and they read the cardNo field when they run, so a card picked later is
                    // still used.
                    if (dialogFingerprintFragment == null) {
                        dialogFingerprintFragment = new DialogFingerprintFragment();
                        // A fingerprint success calls pay with type "1".
                        dialogFingerprintFragment.setFingerSuccessCallback(password -> pay(cardNo, "1", password));
                        // The fingerprint dialog's OK button closes it and falls back to the
                        // password dialog.
                        dialogFingerprintFragment.setOnButtonOkClickListener((v1, data, data1) -> {
                            dialogFingerprintFragment.dismiss();
                            goToPwd(cardNo);

                        });
                    }
                    dialogFingerprintFragment.show(getActivity().getSupportFragmentManager(), "DialogFingerprintFragment");
                } else {
                    goToPwd(cardNo);
                }
            } else {
                Bundle payMethodBundle = new Bundle();
                dialogPayMethodFragment = new DialogPayMethodFragment();
                payMethodBundle.putSerializable("canUseList", (Serializable) canUseList);
                dialogPayMethodFragment.setArguments(payMethodBundle);
                // The picked card number replaces cardNo and is shown in the confirm dialog, and
                // its type is looked up in canUseList; if no entry matches, cardType keeps its
                // earlier value.
                dialogPayMethodFragment.setOnButtonOkClickListener((v1, data, data1) -> {
                    cardNo = data;
                    dialogConfirmFragment.setCardMaskNo(data);
                    for (PayTypeBean.DataListBean it : canUseList) {
                        if (cardNo.equals(it.getCardNo())) {
                            cardType = it.getType();
                        }
                    }
                });
                dialogPayMethodFragment.show(getActivity().getSupportFragmentManager(), "DialogPayMethodFragment");
            }
        });
        dialogConfirmFragment.show(getActivity().getSupportFragmentManager(), "DialogConfirmFragment");
    }

    @Override
    protected void initView(View view) {
        card = (CardView) view.findViewById(R.id.card);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));

        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> onViewClicked());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_loan_prepay;
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the list whenever the user comes back to this
        // screen.
        super.onResume();
        getInfo();
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Needs at least one selected row and returns silently when there is none. Otherwise it passes
     * the selected rows, their summed amount and the id list to LoanPrepayListActivity.
     */
    public void onViewClicked() {
        getAmount();
        if (loanIdList.length()<1){
            return;
        }
        Bundle data =new Bundle();
        data.putSerializable("list",selectedList);
        data.putString("amount",amount);
        data.putString("loanIdList",loanIdList);
        startActivity(LoanPrepayListActivity.class,data);
    }

    @Override
    protected void refresh() {

    }
    /**
     * Static, so it holds no reference to the fragment; it reads and changes the flags on the item
     * objects it was given.
     */
    public static class PrepayAdapter extends RecyclerView.Adapter<PrepayAdapter.ViewHolder> {
        private Context context;
        private List<LoanPrepay.DataList> mItems;
        //适配器的构造函数，把要适配的数据传入这里
        public PrepayAdapter(Context mContext, List<LoanPrepay.DataList> items) {
            this.context = mContext;
            this.mItems = items;
        }
        //内部类，绑定控件
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvAmount;
            TextView tvDate;
            TextView tvDetail;
            CheckBox checkBox;

            public ViewHolder(View view) {
                super(view);
                tvAmount = (TextView) view.findViewById(R.id.tv_amount);
                tvDate = (TextView) view.findViewById(R.id.tv_date);
                tvDetail = (TextView) view.findViewById(R.id.tv_detail);
                // The check box is looked up by the AppCompat library id rather than one from the
                // app's R, so item_loan_prepay must use that id.
                checkBox = (CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox);
            }
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loan_prepay, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder  , final int position) {
            LoanPrepay.DataList item = mItems.get(position);
            // The headline is the repayment amount; the detail line holds the principal and the
            // remaining count.
            holder .tvAmount.setText(StringUtil.formatAmount("", mItems.get(position).getRecAmt()));
            holder .tvDate.setText(mItems.get(position).getLoanDate());
            holder .tvDetail.setText(context.getString(R.string.principal)+": "+mItems.get(position).getLoanAmt() + ", " + context.getString(R.string.zh_left) + mItems.get(position).getRemainNum() + " " + context.getString(R.string.issues_left));
            // The check box is reset from the flag on every bind, so recycled rows show the right
            // state.
            holder.checkBox.setChecked(item.isSelected());

            // Tapping the row flips the item's flag and redraws only that position. The detail
            // text has its own listener, so tapping it opens the loan details instead.
            holder.itemView.setOnClickListener(v -> toggleSelection(item,position,v));
            holder.tvDetail.setOnClickListener(v -> openLoanDetail(item,v));
        }

        private void toggleSelection(LoanPrepay.DataList item, int position, View v){
            item.setSelected(!item.isSelected());
            notifyItemChanged(position);
        }

        private void openLoanDetail(LoanPrepay.DataList item, View v){
            Bundle b = new Bundle();
            b.putString("logId", item.getLoanLogId());
            // Started from the adapter's context, which the fragment passes in as its activity.
            Intent intent = new Intent(context, LoanModeActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

}
