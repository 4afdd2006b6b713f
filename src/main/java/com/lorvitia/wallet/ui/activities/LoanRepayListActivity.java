/*
 * Shows the loan installment rows passed in through the intent extras and runs the repayment of
 * the total amount passed with them. Tapping the repay button loads the usable pay methods, then
 * opens a confirm dialog. From that dialog the user can open a pay-method picker, or go on to a
 * fingerprint dialog or a password dialog. The fields selectedCardNo, selectedCardType and
 * repayAmount are shared across these dialog callbacks, and submitRepay reads them when it sends
 * the request. A successful repayment opens SuccessActivity and closes this screen.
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
import com.lorvitia.wallet.entity.LoanScheduleRepay;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoanRepayListActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    private Button repayButton;
    LoanItemAdapter adapter;
    private DialogConfirmFragment confirmDialog;
    private String selectedCardNo;
    /**
     * Card type sent with the repayment; it stays "00" unless showConfirmDialog preselects a
     * method or onPayMethodSelected finds a matching card.
     */
    private String selectedCardType = "00";
    /**
     * Replaced in initData by the "amount" extra; the same string is shown in the confirm dialog
     * and sent in submitRepay.
     */
    private String repayAmount = "0";
    private DialogPwdFragment pwdDialog;
    private DialogPayMethodFragment payMethodDialog;
    private DialogFingerprintFragment fingerprintDialog;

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
        this.titleLayout = (TitleLayout)this.findViewById(R.id.title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        this.repayButton = (Button)this.findViewById(R.id.btn_repay);
        // Orientation 1 is vertical, and the list is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        Bundle bundle = this.getIntent().getExtras();
        // The extras and the "list" entry are used without null checks, so a missing extra throws
        // here or at size().
        ArrayList<LoanScheduleRepay.DetailList> sampleList = (ArrayList)bundle.getSerializable("list");
        this.repayAmount = bundle.getString("amount");
        this.adapter = new LoanItemAdapter(this, sampleList);
        String message = sampleList.size() + "";
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // The button only starts loading pay types; all later steps are driven by dialog
        // callbacks.
        this.repayButton.setOnClickListener((view) -> {
            this.onRepayClicked(view);
        });
    }

    private void showPwdDialog(String cardNo) {
        this.pwdDialog = new DialogPwdFragment();
        // Each call builds a new password dialog bound to the card number passed in, not to
        // whatever selectedCardNo holds later.
        this.pwdDialog.setOnButtonOkClickListener((view, oOkTv, sPwd) -> {
            this.onPwdConfirmed(cardNo, view, oOkTv, sPwd);
        });
        this.pwdDialog.show(this.getSupportFragmentManager(), "DialogPwdFragment");
    }
    /**
     * The second listener argument is sent as the password with pay type "0"; the view and the
     * fourth argument are ignored.
     */
    private void onPwdConfirmed(String cardNo, View view, String oOkTv, String sPwd) {
        this.submitRepay(cardNo, "0", oOkTv);
    }

    private void onRepayClicked(View view) {
        this.loadPayTypes();
    }

    /**
     * The fingerprint path uses pay type "1" and sends the string from the success callback as the
     * credential, for the card chosen earlier.
     */
    private void onFingerprintSuccess(String sPwd) {
        this.submitRepay(this.selectedCardNo, "1", sPwd);
    }

    /**
     * Pressing OK in the fingerprint dialog falls back to password entry for the same selected
     * card.
     */
    private void onFingerprintDialogOk(View view, String oOkTv, String sPwd) {
        this.fingerprintDialog.dismiss();
        this.showPwdDialog(this.selectedCardNo);
    }

    /**
     * The second argument is the chosen card number. Its type is looked up by scanning the whole
     * list: with no match the previous type stays, and with several matches the last one wins.
     */
    private void onPayMethodSelected(List list, View view, String oOkTv, String sPwd) {
        this.selectedCardNo = oOkTv;
        this.confirmDialog.setCardMaskNo(oOkTv);
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            PayTypeBean.DataListBean item = (PayTypeBean.DataListBean)iterator.next();
            if (this.selectedCardNo.equals(item.getCardNo())) {
                this.selectedCardType = item.getType();
            }
        }

    }

    private void onConfirmed(List list, View view, String oOkTv, String sPwd) {
        // An empty value confirms the payment; otherwise another pay method is to be chosen
        if (oOkTv.equals("")) {
            if (BaseApplication.isBioEnabled()) {
                // The fingerprint dialog is created once and then reused, so its two listeners are
                // attached only on the first confirmation.
                if (this.fingerprintDialog == null) {
                    this.fingerprintDialog = new DialogFingerprintFragment();
                    this.fingerprintDialog.setFingerSuccessCallback((sPwd1) -> {
                        this.onFingerprintSuccess(sPwd1);
                    });
                    this.fingerprintDialog.setOnButtonOkClickListener((view1, oOkTv1, sPwd1) -> {
                        this.onFingerprintDialogOk(view1, oOkTv1, sPwd1);
                    });
                }

                this.fingerprintDialog.show(this.getSupportFragmentManager(), "DialogFingerprintFragment");
            } else {
                this.showPwdDialog(this.selectedCardNo);
            }
        } else {
            // A new pay-method picker is built on each request and gets the same list the confirm
            // dialog received.
            Bundle pmd = new Bundle();
            this.payMethodDialog = new DialogPayMethodFragment();
            pmd.putSerializable("canUseList", (Serializable)list);
            this.payMethodDialog.setArguments(pmd);
            this.payMethodDialog.setOnButtonOkClickListener((view1, oOkTv1, sPwd1) -> {
                this.onPayMethodSelected(list, view1, oOkTv1, sPwd1);
            });
            this.payMethodDialog.show(this.getSupportFragmentManager(), "DialogPayMethodFragment");
        }

    }

    /**
     * Pay type "0" means the password path and "1" the fingerprint path. The amount and card type
     * come from the fields, and the three trailing empty strings are passed as they are. The
     * subscription is registered with rxManager.
     */
    private void submitRepay(String cardNo, String payType, String pwd) {
        this.rxManager.add(AppModel.getDefault().scheduleRepay(payType, pwd, this.repayAmount, this.selectedCardType, cardNo, "", "", "").compose(RxSchedulers.io_main()).subscribe(new RxHandleSubscriber<BaseToken>(this.context, true) {
            @Override
            protected void onSuccess(BaseToken bean) {
                Bundle bnd = new Bundle();
                // On success, status "1" and the server message go to SuccessActivity. Finishing
                // here means Back does not return to the paid list.
                bnd.putString("status", "1");
                bnd.putString("msg", bean.getRspmsg());
                LoanRepayListActivity.this.navigateTo(SuccessActivity.class, bnd);
                LoanRepayListActivity.this.finish();
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                // A failure only shows a toast; the dialogs and the selected card are kept, so the
                // user can retry.
                LoanRepayListActivity.this.showLongToast(errorMsg);
            }
        }));
    }

    private void loadPayTypes() {
        // Requests pay types with fixed arguments; the result's data list feeds the confirm
        // dialog.
        this.rxManager.add(AppModel.getDefault().payRecType("USD", "1", "2").compose(RxSchedulers.io_main()).subscribe(new RxHandleSubscriber<PayTypeBean>(this.context, true) {
            @Override
            protected void onSuccess(PayTypeBean bean) {
                ArrayList list = bean.getData();
                // When the data list is null, nothing is shown and no message appears.
                if (list != null) {
                    LoanRepayListActivity.this.showConfirmDialog(list);
                }

            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                LoanRepayListActivity.this.showLongToast(errorMsg);
            }
        }));
    }

    private void showConfirmDialog(List canUseList) {
        this.confirmDialog = new DialogConfirmFragment();
        Bundle cmd = new Bundle();
        cmd.putString("currency", "USD");
        cmd.putString("money", this.repayAmount);
        cmd.putString("title", this.getString(R.string.repay));
        cmd.putSerializable("canUseList", (Serializable)canUseList);
        // Preselects the first method. An empty list leaves the earlier selection in place, which
        // at first is a null card and type "00".
        if (canUseList != null && canUseList.size() > 0) {
            this.selectedCardNo = ((PayTypeBean.DataListBean)canUseList.get(0)).getCardNo();
            this.selectedCardType = ((PayTypeBean.DataListBean)canUseList.get(0)).getType();
        }

        this.confirmDialog.setArguments(cmd);
        this.confirmDialog.setOnButtonOkClickListener((view, oOkTv, sPwd) -> {
            this.onConfirmed(canUseList, view, oOkTv, sPwd);
        });
        this.confirmDialog.show(this.getSupportFragmentManager(), "DialogConfirmFragment");
    }
    /**
     * Binds each installment to one row. Every amount is formatted through StringUtil.formatAmount
     * with an empty first argument.
     */
    public static class LoanItemAdapter extends RecyclerView.Adapter<LoanItemAdapter.ViewHolder> {
        private ArrayList<LoanScheduleRepay.DetailList> items;
        private Context context;

        public LoanItemAdapter(Context context, ArrayList<LoanScheduleRepay.DetailList> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions map one to one onto the list given to the constructor; getItemCount reads
            // the same list, so it must not be null.
            LoanScheduleRepay.DetailList item = this.items.get(position);
            ViewHolder.getPrincipalView(holder).setText(StringUtil.formatAmount("", item.getFee()));
            ViewHolder.getInterestView(holder).setText(StringUtil.formatAmount("", item.getInterest()));
            ViewHolder.getOverdueInterestView(holder).setText(StringUtil.formatAmount("", item.getOverInterest()));
            ViewHolder.getFeesView(holder).setText(StringUtil.formatAmount("", item.getAmt()));
            ViewHolder.getTotalRepaymentView(holder).setText(StringUtil.formatAmount("", item.getTotleAmt()));

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan_repay, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Looks up the five TextViews once per inflated row. onBindViewHolder reaches them only
         * through the static accessors below.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView principalView;
            private TextView interestView;
            private TextView overdueInterestView;
            private TextView feesView;
            private TextView totalRepaymentView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.principalView = itemView.findViewById(R.id.tv_principal);
                this.interestView = itemView.findViewById(R.id.tv_interest);
                this.overdueInterestView = itemView.findViewById(R.id.tv_overdue_interest);
                this.feesView = itemView.findViewById(R.id.tv_fees);
                this.totalRepaymentView = itemView.findViewById(R.id.tv_total_repayment);
            }

            static TextView getPrincipalView(ViewHolder holder) {
                return holder.feesView;
            }

            static TextView getInterestView(ViewHolder holder) {
                return holder.interestView;
            }

            static TextView getOverdueInterestView(ViewHolder holder) {
                return holder.overdueInterestView;
            }

            static TextView getFeesView(ViewHolder holder) {
                return holder.principalView;
            }

            static TextView getTotalRepaymentView(ViewHolder holder) {
                return holder.totalRepaymentView;
            }
        }
    }
}
