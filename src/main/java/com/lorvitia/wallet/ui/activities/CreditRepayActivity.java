/*
 * Lets the user repay a credit bill. On start, loadCreditBill fetches the bill and fills the total
 * and minimum amounts, and puts the total into the editable amount field. Tapping OK fetches the
 * payment types for the current currency and opens a confirm dialog for the chosen amount. From
 * that dialog the user either goes to fingerprint or password entry, or picks a pay method first,
 * which updates the shared cardMaskNo and accountId fields. Entry ends in submitRepay, which sends
 * payCreditCard and, on success, closes this screen and opens SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CreditBillInfo;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.List;

public class CreditRepayActivity extends BaseActivity{

    @Override
    protected void onRefreshData() {

    }

    private TitleLayout titleLayout;
    private TextView totalView;
    private TextView minView;
    private RadioButton totalRadioButton;
    private RadioButton minRadioButton;
    private Button okButton;
    private ConstraintLayout totalLayout;
    private ConstraintLayout minLayout;
    private DialogPwdFragment pwdDialog;
    private SureAndCancelDialog amountDialog;
    private TextView amountText;
    /**
     * Set by submitRepay just before the request and read back by its success handler, so the
     * result screen shows the amount that was actually sent.
     */
    private String amount;
    private TextView minAmountView;
    private DialogConfirmFragment confirmDialog;
    private DialogFingerprintFragment fingerprintDialog;
    private DialogPayMethodFragment payMethodDialog;
    /**
     * Holds "USD" until the bill loads and onSuccess replaces it with the bill's currency; both
     * payRecType and payCreditCard send this value.
     */
    private String currency = "USD";
    /**
     * Built from the server number concatenated with "", so it prints as Java renders that number;
     * the total view shows it after the currency symbol.
     */
    private String totalRepayment = "0";
    /**
     * When minRadioButton is checked, showConfirmDialog and submitRepay use this value instead of
     * the amount field.
     */
    private String minRepayment = "0";
    /**
     * Set from the first pay type in showConfirmDialog and overwritten by onPayMethodSelected; the
     * confirm dialog's OK callback reads its own parameter of the same name, not this field.
     */
    String cardMaskNo = "";
    /**
     * submitRepay sends this field and derives recordType from it: "1" when it is empty, "2"
     * otherwise.
     */
    String accountId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_repay;
    }

    @Override
    public void initView() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        totalView = findViewById(R.id.tv_total);
        minView = findViewById(R.id.tv_min);
        totalRadioButton = findViewById(R.id.radio_button);
        amountText = findViewById(R.id.et_amount);
        okButton = findViewById(R.id.btn_ok);
        minRadioButton = findViewById(R.id.radio_button_2);
        minAmountView = findViewById(R.id.tv_amount_min);
        totalLayout = findViewById(R.id.cl_total);
        minLayout = findViewById(R.id.cl_min);
        // The whole row is clickable, not just the radio button; each handler sets both buttons,
        // so exactly one stays checked after a tap.
        totalLayout.setOnClickListener(this::selectTotal);
        minLayout.setOnClickListener(this::selectMin);
        okButton.setOnClickListener(this::onOkClick);

        loadCreditBill();

        amountText.setOnClickListener(this::onAmountClick);
    }

    private void onAmountClick(View v) {
        showAmountDialog();
    }

    private void onOkClick(View v) {
        loadPayTypes();
    }

    /**
     * Both radio buttons are set by hand, so the choice is only as consistent as these two
     * handlers keep it; later steps test just minRadioButton.isChecked().
     */
    private void selectMin(View v) {
        totalRadioButton.setChecked(false);
        minRadioButton.setChecked(true);
    }

    private void selectTotal(View v) {
        totalRadioButton.setChecked(true);
        minRadioButton.setChecked(false);
    }

    /**
     * The dialog and its two callbacks are built on the first call and reused afterwards, so the
     * edit box keeps its last text between openings.
     */
    private void showAmountDialog(){
        if(null == amountDialog) {
            amountDialog =
                    new SureAndCancelDialog(context, R.layout.dialog_edit_num);

            final FloatEditTextView editText = (FloatEditTextView) amountDialog.getView(R.id.tv_name);
            amountDialog.setOnClickCancel(this::cancelAmount);
            amountDialog.setOnClickSure(()->applyEditedAmount(editText));
        }
        amountDialog.show();
    }

    private void cancelAmount() {
        amountDialog.dismiss();
    }

    /**
     * Empty input keeps the dialog open and shows a toast; any non-empty text is copied into the
     * amount field without a numeric check at this point.
     */
    private void applyEditedAmount(FloatEditTextView editText) {
        if (editText.getText().toString().length() > 0) {
            amountText.setText(editText.getText());
            amountDialog.dismiss();
        } else {
            showShortToast(getString(R.string.not_set));
        }
    }

    /**
     * Sends "1" as given and registers the subscription with eventBus. For a bill with
     * laveRepaymentAmount 120.5, totalRepayment becomes "120.5", the total view shows the currency
     * symbol followed by "120.5", and the amount field gets the bare "120.5", so it can be parsed
     * later.
     */
    private void loadCreditBill(){
        eventBus.addSubscription(AppModel.getDefault()
                .creditTrans("1")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CreditBillInfo>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(CreditBillInfo billInfo) {
                        // The static accessors below give this anonymous subscriber access to the
                        // activity's private fields. The currency is stored first because the
                        // three setText calls after it build their symbol from it.
                        setCurrency(CreditRepayActivity.this, billInfo.getData().getCurr());
                        setTotalRepayment(CreditRepayActivity.this, billInfo.getData().getLaveRepaymentAmount() + "");
                        setMinRepayment(CreditRepayActivity.this, billInfo.getData().getLaveMiniRepaymentAmount() + "");
                        getMinView(CreditRepayActivity.this).setText(StringUtil.getCurSymbol(getCurrency(CreditRepayActivity.this)) + getMinRepayment(CreditRepayActivity.this));
                        getMinAmountView(CreditRepayActivity.this).setText(StringUtil.getCurSymbol(getCurrency(CreditRepayActivity.this)) + getMinRepayment(CreditRepayActivity.this));
                        getAmountText(CreditRepayActivity.this).setText(getTotalRepayment(CreditRepayActivity.this));
                        getTotalView(CreditRepayActivity.this).setText(StringUtil.getCurSymbol(getCurrency(CreditRepayActivity.this)) + getTotalRepayment(CreditRepayActivity.this));
                    }
                }));
    }
    /**
     * Sends the current currency plus "1" and "2" as given. A failure shows a long toast; a null
     * data list does nothing, with no dialog and no toast.
     */
    private void loadPayTypes(){
        eventBus.addSubscription(AppModel.getDefault()
                .payRecType(currency, "1", "2")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypes) {
                        // Only a non-null list goes on to the confirm dialog; an empty but
                        // non-null list still reaches it.
                        List<PayTypeBean.DataListBean> data =  payTypes.getData();
                        if(null != data){
                            showConfirmDialog(data);
                        }
                    }
                }));
    }


    /**
     * Picks the amount the same way submitRepay does: the field text, or minRepayment when the
     * minimum option is checked. For example, minRepayment "0" with that option checked is
     * rejected here with a toast, and no dialog opens.
     */
    private void showConfirmDialog(List<PayTypeBean.DataListBean> payTypes){

        String money = amountText.getText().toString();
        if (minRadioButton.isChecked()){
            money = minRepayment;
        }

        if( null == money || money.isEmpty() || Float.parseFloat(money) <= 0){
            showShortToast(getString(R.string.amount_must_greater_0));
            return;
        }

        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", currency);
        bundle.putString("money", money);
        bundle.putString("title", getString(R.string.repay));
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        // Seeds the shared card and account from the first payment type; an empty list leaves
        // whatever values a previous call stored.
        if(null != payTypes && payTypes.size() > 0){
            cardMaskNo = payTypes.get(0).getCardMaskNo();
            accountId = payTypes.get(0).getAccountId();
        }
        confirmDialog.setArguments(bundle);

        // The parameters shadow the fields. An empty card mask from the dialog starts
        // authentication: fingerprint when biometrics are enabled, otherwise password with the
        // stored accountId. Any other value opens the pay-method picker instead.
        confirmDialog.setOnButtonOkClickListener((view, cardMaskNo, accountId) -> {
            if(cardMaskNo.equals("")){
                if(BaseApplication.isBioEnabled()){
                    // The fingerprint dialog is created once and reused, so its callbacks are
                    // bound only on the first pass.
                    if(null == fingerprintDialog) {
                        fingerprintDialog = new DialogFingerprintFragment();
                        // The fingerprint path submits with payType "1" and passes on the string
                        // the callback provides as the key.
                        fingerprintDialog.setFingerSuccessCallback(pwd->onFingerprintSuccess(pwd));
                        // OK on the fingerprint dialog closes it and switches to the password
                        // dialog.
                        fingerprintDialog.setOnButtonOkClickListener((view1, cardMaskNo1, accountId1) -> onFingerprintOk(view1, cardMaskNo1, accountId1));
                    }
                    fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                } else {
                    showPwdDialog(this.accountId);
                }
            }else{
                // A fresh picker is built on each tap, with the same list that was given to the
                // confirm dialog.
                Bundle bundle1 = new Bundle();
                payMethodDialog = new DialogPayMethodFragment();
                bundle1.putSerializable("canUseList", (Serializable) payTypes);
                payMethodDialog.setArguments(bundle1);
                payMethodDialog.setOnButtonOkClickListener((view1, cardMaskNo1, accountId1) -> onPayMethodSelected(view1, cardMaskNo1, accountId1));
                payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
            }
        });

        confirmDialog.show(getSupportFragmentManager(),"DialogConfirmFragment");
    }

    /**
     * Records the picked card and account and pushes the card mask into the still-open confirm
     * dialog; it does not submit anything.
     */
    private void onPayMethodSelected(View v, String cardMaskNo, String accountId) {
        this.cardMaskNo = cardMaskNo;
        this.accountId = accountId;
        confirmDialog.setCardMaskNo(cardMaskNo);
    }

    private void onFingerprintOk(View v, String cardMaskNo, String accountId) {
        fingerprintDialog.dismiss();
        showPwdDialog(this.accountId);
    }

    private void onFingerprintSuccess(String pwd) {
        submitRepay(accountId, "1", pwd);
    }

    /**
     * A new password dialog is created on every call.
     */
    private void showPwdDialog(String accountId) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((v, pwd, id) -> onPwdOk(v, pwd, id));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdOk(View v, String pwd, String accountId) {
        // The password path submits with payType "0", against "1" for fingerprint, and uses the
        // stored accountId rather than the callback's id.
        submitRepay(this.accountId, "0", pwd);
    }

    /**
     * Recomputes the amount at submit time from the current field text or minRepayment. For
     * example, with the minimum option checked and minRepayment "35", amount becomes "35". With an
     * empty accountId the recordType is "1". The final "" is sent as given.
     */
    private void submitRepay(String accountId, String payType, String pwd_paykey){
        String recordType = "1";
        if(!accountId.isEmpty())
            recordType = "2";

        amount = amountText.getText().toString();
        if(minRadioButton.isChecked())
            amount = minRepayment;

        // This check catches only zero; the confirm dialog already rejected zero and negative
        // values.
        if(Float.parseFloat(amount) == 0){
            showShortToast(getString(R.string.amount_must_greater_0));
            return;
        }
        eventBus.addSubscription(AppModel.getDefault()
                .payCreditCard(amount, currency, accountId, recordType, payType, pwd_paykey, "")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken baseToken) {
                        // The activity finishes before SuccessActivity opens, so going back from
                        // the result screen does not return here.
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", baseToken.getRspmsg());
                        bundle.putString("content", StringUtil.getCurSymbol(getCurrency(CreditRepayActivity.this)) + getAmount(CreditRepayActivity.this));
                        navigateTo(SuccessActivity.class, bundle);
                    }
                }));
    }

    /**
     * These static accessors let the anonymous subscribers read and write the private fields and
     * views; callShowConfirmDialog likewise forwards to the private showConfirmDialog.
     */
    static String getAmount(CreditRepayActivity creditRepayActivity){return creditRepayActivity.amount;}
    static String getCurrency(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.currency;}
    static TextView getAmountText(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.amountText;}
    static String getMinRepayment(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.minRepayment;}
    static String getTotalRepayment(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.totalRepayment;}
    static TextView getMinAmountView(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.minAmountView;}
    static TextView getMinView(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.minView;}
    static TextView getTotalView(CreditRepayActivity creditRepayActivity) {return creditRepayActivity.totalView;}
    static void setCurrency(CreditRepayActivity creditRepayActivity,String currency) {creditRepayActivity.currency = currency;}
    static void setMinRepayment(CreditRepayActivity creditRepayActivity,String minRepayment) {creditRepayActivity.minRepayment = minRepayment;}
    static void setTotalRepayment(CreditRepayActivity creditRepayActivity,String totalRepayment) {creditRepayActivity.totalRepayment = totalRepayment;}
    static void callShowConfirmDialog(CreditRepayActivity creditRepayActivity, List<PayTypeBean.DataListBean> payTypes) {creditRepayActivity.showConfirmDialog(payTypes);}
}
