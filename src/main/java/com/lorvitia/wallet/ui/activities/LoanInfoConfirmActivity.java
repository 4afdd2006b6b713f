/*
 * Shows the loan choices passed in the intent extras and submits them after the user
 * authenticates. The "coin" extra picks the path: without it, the fingerprint dialog (when
 * biometrics are enabled) or the password dialog leads to goLoan and then SuccessActivity. With
 * it, a confirm dialog shows currency and morAmount first, and authentication then fetches a block
 * address for the coin and opens MortgageBlockAddressActivity with the credentials. Fingerprint
 * callbacks pass "1" and password callbacks pass "0" as the type. The fingerprint dialog is
 * created once and keeps the callbacks set by whichever method created it.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BlockAddress;
import com.lorvitia.wallet.entity.LoanMode;
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanInfoConfirmActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private Button okButton;
    private RelativeLayout loanTermLayout;
    private RelativeLayout repayMethodLayout;
    private RelativeLayout totalInterestLayout;
    private RelativeLayout repaymentDateLayout;
    private RelativeLayout recipientLayout;
    private TextView loanTermText;
    private TextView repayMethodText;
    private TextView totalInterestText;
    private TextView dateText;
    private TextView recipientText;
    private TextView loanAmountText;
    private RelativeLayout repayPlanLayout;
    private TextView repayPlanText;


    private DialogPwdFragment passwordDialog;
    private DialogFingerprintFragment fingerprintDialog;
    private DialogConfirmFragment confirmDialog;

    /**
     * All are read once from the extras in initData; morAmount is only shown in the confirm
     * dialog.
     */
    private String amount, typeId, rateId, recAccount, recType, morAmount;
    /**
     * Chooses the flow: null when the extras carry no "coin", which leads to a direct loan
     * submission.
     */
    MortgageCurrency.Data.CoinVoList coinVo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_info_confirm;
    }

    @Override
    public void initView() {

    }

    /**
     * Binds views and copies the extras into fields and labels; nothing here calls the server.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        loanAmountText = findViewById(R.id.tv_loan_amount);
        loanTermLayout = findViewById(R.id.rl_loan_term);
        loanTermText = findViewById(R.id.tv_loan_term);
        repayMethodLayout = findViewById(R.id.rl_repay_method);
        repayMethodText = findViewById(R.id.tv_repay_method);
        repayPlanLayout = findViewById(R.id.rl_repayment_plan);
        repayPlanText = findViewById(R.id.tv_repay_plan);
        totalInterestLayout = findViewById(R.id.rl_total_interest);
        totalInterestText = findViewById(R.id.tv_total_interest);
        repaymentDateLayout = findViewById(R.id.rl_repayment_date);
        dateText = findViewById(R.id.tv_date);
        recipientLayout = findViewById(R.id.rl_recipient);
        recipientText = findViewById(R.id.tv_recipient);
        okButton = findViewById(R.id.btn_ok);
        Bundle bundle = getIntent().getExtras();
        typeId = bundle.getString("typeId");
        rateId = bundle.getString("rateId");
        amount = bundle.getString("amount");
        String totalInterest = bundle.getString("totalInterest");
        coinVo = (MortgageCurrency.Data.CoinVoList) bundle.getSerializable("coin");
        String cardNo = bundle.getString("cardNo");
        recAccount = bundle.getString("recAccount");
        recType = bundle.getString("recType");

        morAmount = bundle.getString("morAmount");
        repayMethodText.setText(bundle.getString("typeName"));
        loanTermText.setText(bundle.getString("rateName"));

        totalInterestText.setText(totalInterest);

        // Shows only the last four characters, e.g. "12345678" becomes "5678"; a null or short
        // cardNo falls back to typeMsg.
        if (cardNo != null && cardNo.length() > 4) {
            String id = cardNo.substring(cardNo.length() - 4, cardNo.length());
            recipientText.setText(id);
        } else recipientText.setText(bundle.getString("typeMsg"));
        loanAmountText.setText(amount);
        okButton.setOnClickListener(v -> onConfirmClicked(v));

    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Sends the loan with the chosen credential. On success it opens SuccessActivity with status
     * "1" and the server message, then finishes so Back does not return here; on failure it only
     * shows the message.
     */
    private void submitLoan(String type, String psd) {
        RxHelper.add(AppModel.getDefault().goLoan(amount, type, psd, rateId, typeId, recType, recAccount)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoanMode>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(LoanMode loanMode) {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", loanMode.getRspmsg());
                        navigateTo(SuccessActivity.class, bundle);
                        finish();

                    }
                }));
    }

    /**
     * Prefers fingerprint when the application reports it enabled. The dialog's OK button abandons
     * fingerprint and falls back to the password dialog.
     */
    private void showFingerprintOrPassword() {
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(psd -> {
                    onFingerprintSuccess(psd);
                });
                fingerprintDialog.setOnButtonOkClickListener(
                        (confirmFragment, type, psd) -> onFingerprintDismissed(confirmFragment, type, psd)
                );
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPasswordDialog();
        }
    }

    /**
     * With no coin the user goes straight to authentication; otherwise the confirm dialog is shown
     * first.
     */
    private void onConfirmClicked(View v) {
        if (coinVo == null)
            showFingerprintOrPassword();
        else {
            // Starts empty; showConfirmDialog adds the single entry that the dialog receives.
            List<PayTypeBean.DataListBean> payTypes = new ArrayList<>();
            showConfirmDialog(payTypes);
        }
    }


    private void onFingerprintSuccess(String psd) {
        submitLoan("1", psd);
    }

    private void onFingerprintDismissed(View confirmFragment, String type, String psd) {
        fingerprintDialog.dismiss();
        showPasswordDialog();
    }

    /**
     * Shared by both flows, so the same password result either submits the loan or moves on to the
     * block-address step depending on coinVo.
     */
    private void onPasswordEntered(View confirmFragment, String type, String psd) {
        if (coinVo == null)
            submitLoan("0", psd);
        else
            openBlockAddress("0", psd);
    }

    private void onFingerprintForBlockAddress(String psd) {
        openBlockAddress("1", psd);
    }

    /**
     * Same fallback as onFingerprintDismissed, used by the dialog created on the coin path.
     */
    private void onBlockFingerprintDismissed(View confirmFragment, String type, String psd) {
        fingerprintDialog.dismiss();
        showPasswordDialog();
    }

    /**
     * Runs only when the confirm dialog reports an empty type; any other value ends here. It then
     * authenticates with the callbacks that lead to openBlockAddress.
     */
    private void onConfirmDialogOk(View confirmFragment, String type, String psd) {
        if (!type.equals("")) return;
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(b -> {
                    onFingerprintForBlockAddress(b);
                });
                fingerprintDialog.setOnButtonOkClickListener(
                        (confirmFragment1, type1, psd1) -> onBlockFingerprintDismissed(confirmFragment1, type1, psd1)
                );
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPasswordDialog();
        }


    }

    /**
     * Needs a non-null coinVo, which only the coin path guarantees. On success it adds the
     * credential type, password and fetched address to the incoming extras and opens
     * MortgageBlockAddressActivity.
     */
    private void openBlockAddress(String type, String psd) {
        RxHelper.add(AppModel.getDefault().mortgageBlockAddress(coinVo.getCode())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BlockAddress>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BlockAddress address) {
                        Bundle bundle = getIntent().getExtras();
                        bundle.putString("pswType", type);
                        bundle.putString("password", psd);
                        bundle.putString("address", address.getAddress());
                        navigateTo(MortgageBlockAddressActivity.class, bundle);
                    }
                }));

    }

    /**
     * The listener is set again on every call, so a reused dialog still routes to
     * onPasswordEntered; the lambda's second parameter is passed on as psd and its third as type.
     */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new DialogPwdFragment();
        }
        passwordDialog.setOnButtonOkClickListener(
                (confirmFragment, psd, type) -> onPasswordEntered(confirmFragment, type, psd)
        );
        passwordDialog.show(getSupportFragmentManager(), "DialogPwdFragment");

    }

    /**
     * Builds the arguments the confirm dialog displays: the coin name, morAmount, the screen title
     * and a list holding one entry built here.
     */
    private void showConfirmDialog(List<PayTypeBean.DataListBean> payTypes) {
        PayTypeBean.DataListBean payTypeBean = new PayTypeBean.DataListBean();
        payTypeBean.setCardNo("04");
        payTypeBean.setValidBal("999999999");
        payTypes.add(payTypeBean);
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", coinVo.getName());
        bundle.putString("money", morAmount);
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        payTypes.size();
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener((confirmFragment,
                                                  type, psd) -> onConfirmDialogOk(confirmFragment, type, psd));
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }


}
