/*
 * Shows the transfer summary prepared by TransferBankActivity and runs the payment. Confirm loads
 * the payment sources for the currency, and a confirm dialog shows them with the first one
 * preselected. From there the user either switches source in a pay-method dialog or goes on to
 * verification. Verification uses a fingerprint dialog when biometrics are enabled, which can fall
 * back to a password dialog, and both end in submitTransfer with verifyType set to "1" or "0". The
 * selected source's account id and card mask are shared fields that the dialogs rewrite and
 * submitTransfer reads. A successful transfer opens SuccessActivity and closes this screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 转账金额确认页面
 */
public class TransferBankDetailActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ImageView photoView;
    private LinearLayout accountLayout;
    private TextView nameView;
    private TextView cardNumView;
    private TextView moneyView;
    private TextView tipView;
    private EditText remarksEdit;
    private Button confirmButton;

    private DialogConfirmFragment confirmDialog;
    private DialogPwdFragment pwdDialog;
    private List<PayTypeBean.DataListBean> payTypes;
    private DialogPayMethodFragment payMethodDialog;
    private DialogFingerprintFragment fingerprintDialog;
    /**
     * Set to "1" by the fingerprint path or "0" by the password path just before submitTransfer,
     * which sends it with the request.
     */
    private String verifyType;
    /**
     * Account id of the selected payment source: the first entry of payTypes by default, then the
     * code returned by the pay-method dialog.
     */
    private String payeeAccountId;
    /**
     * Comes from the first payment source's card number, or later from the pay-method dialog's
     * tag.
     */
    private String cardMaskNo;     /*卡的掩码*/
    private String cardNo;          /*卡号*/
    private String fullName;
    private String firstName;
    private String lastName;
    private String currency;
    private String amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_bank_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        photoView = findViewById(R.id.iv_photo);
        accountLayout = findViewById(R.id.ll_account);
        nameView = findViewById(R.id.text_name);
        cardNumView = findViewById(R.id.card_num);
        moneyView = findViewById(R.id.tv_money);
        tipView = findViewById(R.id.payment_amount_tip);
        remarksEdit = findViewById(R.id.remarks);
        confirmButton = findViewById(R.id.btn_ok);
        nameView.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardNo = bundle.getString("cardNo");
            fullName = bundle.getString("fullName");
            firstName = bundle.getString("firstName");
            lastName = bundle.getString("lastName");
            amount = bundle.getString("amount");
            currency = bundle.getString("payCurr");
            // Amount and currency are joined with no separator, so 100 and USD show as 100USD.
            moneyView.setText(amount + currency);
            nameView.setText(fullName);

            // Only numbers longer than four characters get a label; 6222001234565678 shows the
            // bank card label followed by (5678), while shorter or missing numbers leave the view
            // as laid out.
            if (cardNo != null && cardNo.length() > 4) {
                String last4 = cardNo.substring(cardNo.length() - 4, cardNo.length());
                String cardStr = getString(R.string.bank_card) + " (" + last4 + ")";
                cardNumView.setText(cardStr);
            }
        }

        confirmButton.setOnClickListener(this::onClick);
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Each tap fetches the payment sources again and builds a new confirm dialog from them.
     */
    void onClick(View v) {
        loadPayTypes(currency, defaultPayType);
    }

    private String defaultPayType = "0";
    /**
     * On success with a non-null list, the list is stored and the confirm dialog opens; a null
     * list does nothing. A failure shows the server message in a snackbar and ends the loading
     * state.
     */
    public void loadPayTypes(String currency, String defaultPayType) {
        SystemUtils.getAppMetaData(this).equals("hwgPay");
        RxHelper.add(AppModel.getDefault().payRecType(currency, "1", "2").compose(RxSchedulers.applySchedulers()).subscribe(
                new RxHandleSubscriber<PayTypeBean>(context, false) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        SnackBarUtils.Short(confirmButton, errMsg).danger().show();
                        TransferBankDetailActivity.this.onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        ArrayList<PayTypeBean.DataListBean> dataList = data.getData();
                        if (dataList != null) {
                            payTypes = dataList;
                            showConfirmDialog();
                        }
                    }
                }));
    }

    private void showConfirmDialog() {
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", currency);
        bundle.putString("money", amount);
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        // The first source is preselected, so going straight to verification pays from it; an
        // empty list leaves the previous selection in place.
        if (payTypes != null && payTypes.size() > 0) {
            payeeAccountId = payTypes.get(0).getAccountId();
            cardMaskNo = payTypes.get(0).getCardNo();
        }
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View v, String tag, String code) {
                // The confirm dialog's tag chooses the branch: the empty-string case goes to
                // verification, and anything else opens the pay-method picker.
                if (tag == "") {
                    if (BaseApplication.isBioEnabled()) {
                        // The fingerprint dialog is built once and reused on later confirms, so
                        // its callbacks are wired only when it is created.
                        if (fingerprintDialog == null) {
                            fingerprintDialog = new DialogFingerprintFragment();
                            fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String paypwd) {
                                    verifyType = "1";
                                    submitTransfer(paypwd);
                                }
                            });
                            // Its OK button lets the user switch to password entry.
                            fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View v, String tag, String code) {
                                    fingerprintDialog.dismiss();
                                    showPwdDialog();
                                }
                            });
                        }
                        fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                    } else {
                        showPwdDialog();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    payMethodDialog = new DialogPayMethodFragment();
                    bundle.putSerializable("canUseList", (Serializable) payTypes);
                    payMethodDialog.setArguments(bundle);
                    payMethodDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                        @Override
                        public void onOkClick(View v, String tag, String code) {
                            // The picker returns the card mask as tag and the account id as code;
                            // passing the mask to the open confirm dialog makes it show the new
                            // source.
                            cardMaskNo = tag;
                            payeeAccountId = code;
                            confirmDialog.setCardMaskNo(cardMaskNo);
                        }
                    });
                    payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
                }
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View v, String tag, String code) {
                // The password dialog hands the typed password over as its tag.
                verifyType = "0";
                submitTransfer(tag);
            }
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    public void submitTransfer(String paypwd) {
        // A transfer to the same card that funds it is refused: the warning goes to whichever
        // verification dialogs exist, and no request is sent.
        if (payeeAccountId != null && payeeAccountId.equals(getCardNo2())) {
            if (fingerprintDialog != null) {
                fingerprintDialog.setWorn(getString(R.string.cannot_be_same_account));
            }
            if (pwdDialog != null) {
                pwdDialog.setWorn(getString(R.string.cannot_be_same_account));
            }
            return;
        }
        /**
         *  Send the information for remittance by bank card
         */
        RxHelper.add(AppModel.getDefault().transferCard(verifyType, paypwd, resolveAccountType(payeeAccountId), payeeAccountId, firstName, lastName, getCardNo2(), getAmount(), currency, getRemarks()).compose(RxSchedulers.applySchedulers()).subscribe(
                new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        // Errors show inside the verification dialogs that exist, so the user
                        // stays in the dialog to try again.
                        if (pwdDialog != null) pwdDialog.setWorn(errMsg);
                        if (fingerprintDialog != null) fingerprintDialog.setWorn(errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {
                        // Warnings are cleared first, then SuccessActivity gets the server's
                        // message; finish removes this screen so going back does not return to it.
                        if (pwdDialog != null) pwdDialog.setWorn("");
                        if (fingerprintDialog != null) fingerprintDialog.setWorn("");
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1"); //表示转账成功
                        bundle.putString("msg", data.getRspmsg());
                        navigateTo(SuccessActivity.class, bundle);
                        finish();
                    }
                }));
    }

    private String resolveAccountType(String id) {
        // An empty id, as when no payment sources came back, yields "00"; any non-empty id yields
        // "01".
        if (TextUtils.isEmpty(id)) {
            return "00";
        }
        return "01";
    }

    /**
     * Returns the recipient card number from the extras, which is used both for the same-account
     * check and in the request.
     */
    private String getCardNo2() {
        return cardNo;
    }

    private String getAmount() {
        return amount;
    }

    /**
     * Remarks are read at submit time, so edits made while the dialogs were open are included.
     */
    private String getRemarks() {
        return remarksEdit.getText().toString();
    }

}
