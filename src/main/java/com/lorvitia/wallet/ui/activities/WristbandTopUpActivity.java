/*
 * Tops up a wristband in USD from a payment source the user picks, after fingerprint or password
 * verification. initData loads the wallet and starts loadPayTypes, whose successful result
 * replaces payTypeList. The next button runs showConfirmDialog, which checks the amount and
 * preselects the first source's card and type. The confirm dialog then either opens the card
 * chooser or starts verification. Each verification path ends in recharge, which reads payType,
 * cardNo, the wallet key and the current amount text, and opens SuccessActivity on success.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.WalletBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WristbandTopUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView paymentAmountTip;
    private FloatEditTextView amountEdit;
    private EditText remarkEdit;
    private Button nextButton;
    private TitleLayout titleLayout;
    private EditText targetText;
    private TextView balanceText;
    WalletBean walletBean;
    /**
     * Starts empty so the confirm dialog can open before loadPayTypes answers; a successful load
     * replaces it with the server list.
     */
    private List<PayTypeBean.DataListBean> payTypeList=new ArrayList<>();
    private DialogFingerprintFragment fingerprintDialog;
    private DialogConfirmFragment confirmDialog;
    private DialogPwdFragment pwdDialog;

    /**
     * Keeps "00" when the list is empty and no card is chosen; otherwise it is set from the first
     * entry or by the chooser.
     */
    private String payType = "00";
    private String cardNo;

    /**
     * The cardNo parameter is captured when the dialog opens, so a later change to the field does
     * not affect this dialog's request. Type "0" marks the password path.
     */
    private void showPwdDialog(String cardNo) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, pass, remark) -> {

            recharge(cardNo, "0", pass);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Reads the cardNo field at callback time; type "1" marks the fingerprint path.
     */
    private void rechargeWithFingerprint(String pass) {

        recharge(cardNo, "1", pass);
    }

    /**
     * Wired to the fingerprint dialog's OK button: it closes that dialog and falls back to the
     * password dialog with the current card.
     */
    private void onFingerprintVerified(View view, String pwd, String remark) {
        fingerprintDialog.dismiss();
        showPwdDialog(cardNo);
    }

    /**
     * Updates the card and its display on the open confirm dialog. The chooser's card selector
     * sets payType from the same card.
     */
    private void onCardSelected(View view, String s, String s1) {

        cardNo = s;
        confirmDialog.setCardMaskNo(s);

    }

    private void onPayMethodSelected(List list, View view, String s, String s1) {

        // An empty s from the confirm dialog goes straight to verification; any other value first
        // opens the card chooser built from the same list.
        if (s.equals("")){
            if(BaseApplication.isBioEnabled()){

                // The fingerprint dialog is built once and reused, so its callbacks are attached
                // only on the first pass.
                if(fingerprintDialog == null){
                    fingerprintDialog=new DialogFingerprintFragment();
                    fingerprintDialog.setFingerSuccessCallback(pass -> {
                        rechargeWithFingerprint(pass);
                    });
                    fingerprintDialog.setOnButtonOkClickListener(((view1, s2, s3) -> {
                        onFingerprintVerified(view1, s2, s3);
                    }));
                }
                fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
            }else {
                showPwdDialog(cardNo);

            }
        }else {

            Bundle bundle = new Bundle();
            // A fresh chooser each time. Its card selector updates payType and its OK button
            // updates cardNo, so both can change before verification.
            payMethodDialog = new DialogPayMethodFragment();
            bundle.putSerializable("canUseList", (Serializable) list);
            payMethodDialog.setArguments(bundle);
            payMethodDialog.setOnButtonOkClickListener(((view1, s2, s3) -> {
                onCardSelected(view1, s2, s3);
            }));
            payMethodDialog.setOnCardSelector((view1, bean) -> payType = bean.getType());

            payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
        }

    }

    private DialogPayMethodFragment payMethodDialog;
    private void recharge(String cardNo, String type, String pass) {
        // The amount text is read again when the request is built, not taken from
        // showConfirmDialog; walletBean must already be set by initData.
        rxManager.add(AppModel.getDefault().wristbandRecharge(payType, cardNo, walletBean.getPublicKey(), amountEdit.getText().toString(), "USD", type, pass)
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<BaseToken>(context, isRefresh) {
            @Override
            protected void onFailure(String code, String msgd) {
                // the password dialog only exists when the password path was used
                if (pwdDialog != null) {
                    pwdDialog.setWorn(msgd);
                } else {
                    showShortToast(msgd);
                }
                onLoadFinished();
            }

            @Override
            protected void onSuccess(BaseToken data) {

                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("msg", data.getRspmsg());
                navigateTo(SuccessActivity.class, bundle);
            }
        }));
    }

    @Override
    protected void onRefreshData() {

    }

    public void loadPayTypes(){
        // Requests USD sources with the fixed arguments "7" and "2". A failure keeps the previous
        // list and only ends loading.
        rxManager.add(AppModel.getDefault().payRecType("USD", "7", "2")
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                onLoadFinished();
            }

            @Override
            protected void onSuccess(PayTypeBean data) {
                payTypeList = data.getData();


            }
        }));

    }

    /**
     * Unparseable text becomes 0 so the caller's non-positive check rejects it: "abc" gives 0 and
     * "12.5" gives 12.5. Null is not caught, because Float.parseFloat throws NullPointerException
     * for it, so the caller checks null first.
     */
    private static float parseAmountOrZero(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showConfirmDialog(List<PayTypeBean.DataListBean> payTypeList){
        String amount = amountEdit.getText().toString();

        // Rejects empty, unparseable and non-positive amounts, such as "0" or "-5", before any dialog opens.
        if (amount == null || amount.isEmpty() || parseAmountOrZero(amount) <= 0) {
            showShortToast(getString(R.string.amount_must_greater_0));
            return;
        }

        confirmDialog = new DialogConfirmFragment();

        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");
        bundle.putString("money", amount);
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) payTypeList);
        // Preselects the first source so a request can go out without opening the chooser; with an
        // empty or null list, cardNo and payType keep their prior values.
        if(payTypeList !=null && payTypeList.size()>0){
            cardNo = payTypeList.get(0).getCardNo();
            payType =payTypeList.get(0).getType();
        }
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener(((view, s1, s2) -> {

            onPayMethodSelected(payTypeList, view, s1, s2);
        }));

        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");

    }

    @Override
    public void onClick(View v) {
        // Only the next button acts here; amountEdit is also registered, but its clicks do
        // nothing.
        if (v.getId() == R.id.btn_next) {

            showConfirmDialog(payTypeList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wristband_top_up;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        paymentAmountTip = findViewById(R.id.payment_amount_tip);
        amountEdit = findViewById(R.id.fetv_amount);
        remarkEdit = findViewById(R.id.remark);
        nextButton = findViewById(R.id.btn_next);
        titleLayout = findViewById(androidx.media.R.id.title);
        targetText = findViewById(R.id.et_target);
        balanceText = findViewById(R.id.balance_num);

        amountEdit.setOnClickListener(this);

        walletBean = BaseApplication.getWallet();


        // payTypeList changes only when this request succeeds.
        loadPayTypes();

        targetText.setText(walletBean.getWalletName());

        nextButton.setOnClickListener(this);
    }
}
