/*
 * Builds a top-up form where the user picks a currency and a receiving method and types an amount,
 * then hands those values to the next screen. The starting currency comes from the host activity's
 * "currency" extra or the app default. Every currency change reloads the receive types from
 * AppModel.payRecType, which can also preselect a method. Two activity-result launchers,
 * registered in the constructor, write the picked currency or method into the shared fields that
 * the Next button reads. The button starts disabled and is handed to an EditTextChangeListener
 * watching the three inputs.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.ui.activities.SelectCurrencyActivity;
import com.lorvitia.wallet.ui.activities.SelectPayMethodActivity;
import com.lorvitia.wallet.ui.activities.WeTransferResultActivity;
import com.lorvitia.wallet.ui.activities.WeTransferTopUpNext;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class WeTransferTopUpFragment extends BaseFragment {

    private TitleLayout title;
    private EditText etReceiveMethod;
    private TextView tvAmountTitle;
    private FloatEditTextView etAmount;
    private EditText etCurrency;
    private AppCompatButton btnOk;
    private String cardId;
    private String currency;
    private String digit;
    String balance;
    private String cardMaskNo;
    private String payType;

    private BottomSheetDialog sheetDialog;
    /**
     * Receive types from the last payRecType response that had data, passed to
     * SelectPayMethodActivity; null until such a response arrives.
     */
    private List<PayTypeBean.DataListBean> canUseList;
    /**
     * Sent as a string as the first argument of weTransferRec; nothing in this class changes it
     * from 0.
     */
    private int mode = 0;
    private DialogFingerprintFragment dialogFingerprintFragment;
    DialogPwdFragment dialogPwdFragment;
    String pwdType;
    /**
     * Must run after initView has bound etCurrency, because it writes that field's text and icons
     * before requesting receive types for the chosen currency.
     */
    private void defaultCurrency() {
        // A missing extras bundle or a missing "currency" key both fall back to the app's default
        // currency.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getString("currency") != null) {
            currency = getActivity().getIntent().getExtras().getString("currency");
        } else {
            currency = BaseApplication.getInstance().getDefaultCurrency();
        }
        etCurrency.setText(currency);
        int drawableId = BaseApplication.getCurrencyIcon(currency);
        // The currency icon goes on the left and the select arrow on the right; top and bottom
        // stay empty.
        etCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, drawableId), null,
                ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
        // digit is taken from the app setting here, even when the currency came from the intent
        // extra.
        digit = BaseApplication.getInstance().getCurrencyDigits();
        payTypeData(currency, "0");
    }

    /**
     * Returns "" rather than null when the field has no Editable.
     */
    private String getAmount() {
        String amount = "";
        if (etAmount.getText() != null) {
            amount = etAmount.getText().toString();
        }
        return amount;
    }

    private void goToPwd() {
        dialogPwdFragment = new DialogPwdFragment();
        dialogPwdFragment.setOnButtonOkClickListener((v, password, value) -> {
            pwdType = "0";
            next(password);
        });
        dialogPwdFragment.show(getActivity().getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void next(String password) {
        mRxManager.add(AppModel.getDefault().weTransferRec("" + mode, payType, cardId, getAmount(), currency, password)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<WeTransferResult>(mContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        WeTransferTopUpFragment.this.showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(WeTransferResult result) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", result.getData());
                        WeTransferTopUpFragment.this.startActivity(WeTransferResultActivity.class, bundle);
                        WeTransferTopUpFragment.this.getActivity().finish();
                    }
                }));
    }

    // Fingerprint when enabled, otherwise the password dialog
    private void showSecurityDialog() {
        if (BaseApplication.isBioEnabled()) {
            if (dialogFingerprintFragment == null) {
                dialogFingerprintFragment = new DialogFingerprintFragment();
                dialogFingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String password) {
                        pwdType = "1";
                        next(password);
                    }
                });
                dialogFingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View v, String password, String value) {
                        dialogFingerprintFragment.dismiss();
                        goToPwd();
                    }
                });
            }
            dialogFingerprintFragment.show(getActivity().getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            goToPwd();
        }
    }

    EditTextChangeListener editTextChangeListener;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_we_transfer_top_up;
    }

    @Override
    public void initPresenter() {

    }
    ActivityResultLauncher<Intent> currencyResultLauncher;
    ActivityResultLauncher<Intent> payResultLauncher;
    /**
     * Launchers are registered during construction because registerForActivityResult must be
     * called before the fragment is started; the click listeners in initView only launch them.
     */
    public WeTransferTopUpFragment(){
        currencyResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result-> {
                    // Only the SELECT_CURRENCY result code is handled; a cancel or any other code
                    // keeps the current currency.
                    if (result.getResultCode() == ResultCodes.SELECT_CURRENCY) {
                        result.getData().getStringExtra("currType");
                        currency = result.getData().getStringExtra("currency_short_name");
                        digit = result.getData().getStringExtra("show_digit");
                        etCurrency.setText(currency);
                        etCurrency.setText(currency);
                        int drawableId = BaseApplication.getCurrencyIcon(currency);
                        etCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, drawableId), null,
                                ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                        // Reloading receive types keeps canUseList and the preselected method in
                        // step with the new currency.
                        payTypeData(currency, "0");
                    }
                });
        payResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result-> {
                    // Only SELECT_PAY_METHOD updates the selection; any other result leaves
                    // cardId, payType and balance as they were.
                    if (result.getResultCode() == ResultCodes.SELECT_PAY_METHOD) {
                        cardMaskNo = result.getData().getStringExtra("card_mask_no");
                        cardId = result.getData().getStringExtra("card_id");
                        etReceiveMethod.setText(cardMaskNo);
                        payType = result.getData().getStringExtra("type");
                        balance = result.getData().getStringExtra("valid_bal");
                    }
                });
    }
    @Override
    protected void initView(View view) {
        title = view.findViewById(R.id.title);
        etReceiveMethod = view.findViewById(R.id.et_receive_method);
        tvAmountTitle = view.findViewById(R.id.tv_amount_title);
        etAmount = view.findViewById(R.id.et_amount);
        etCurrency = view.findViewById(R.id.et_currency);
        btnOk = view.findViewById(R.id.btn_ok);

        // The host screen supplies its own title, so this fragment's title bar is hidden.
        title.setVisibility(View.GONE);
        btnOk.setText(R.string.next);

        // Placed after every findViewById call, since it writes into etCurrency.
        defaultCurrency();
        btnOk.setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putString("recType", payType);
            bundle.putString("cardId", cardId);
            // requireNonNull throws NullPointerException if the amount field has no Editable,
            // unlike getAmount, which returns "".
            bundle.putString("amount", Objects.requireNonNull(etAmount.getText()).toString());
            bundle.putString("currency", currency);
            startActivity(WeTransferTopUpNext.class, bundle);
        });

        etCurrency.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Transaction type "0" is passed so the currency picker lists currencies for this
            // flow.
            bundle.putString("transType", "0");
            Intent intent = new Intent(mContext, SelectCurrencyActivity.class);
            intent.putExtras(bundle);
            currencyResultLauncher.launch(intent);
        });

        etReceiveMethod.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataList", (Serializable) canUseList);
            bundle.putSerializable("title", getString(R.string.we_transfer));
            Intent intent = new Intent(mContext, SelectPayMethodActivity.class);

            intent.putExtras(bundle);
            payResultLauncher.launch(intent);
        });
        // The button is disabled after the listener is attached, so the form always opens with
        // Next unavailable.
        editTextChangeListener = new EditTextChangeListener(btnOk);
        editTextChangeListener.setEditText(etCurrency, etReceiveMethod, etAmount);
        btnOk.setEnabled(false);
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh is empty in this class, so resuming triggers no reload.
        refresh();
    }

    public void payTypeData(String currency, String transType) {
        String flag = "1";
        // The type "7" and flag "1" are fixed; only the currency varies between calls.
        mRxManager.add(AppModel.getDefault().payRecType(currency, "7", flag)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(mContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure the previous list and selection stay as they were.
                        showShortToast(msg);
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean bean) {

                        List<PayTypeBean.DataListBean> data = bean.getData();
                        // A null list keeps the previous canUseList; an empty one replaces it but
                        // selects nothing.
                        if (data == null) return;
                        canUseList = data;
                        if (data.isEmpty()) return;
                        // If the first entry has type "00" and another entry follows, it is
                        // removed and the new first entry is preselected. For types
                        // ["00","01","02"], the list becomes ["01","02"] and cardId, payType,
                        // balance and the field text come from "01". A lone "00", or a first entry
                        // of any other type, selects nothing. Because canUseList is the same list
                        // object, the removal also shows in what the picker receives.
                        if (data.get(0).getType().equals("00")){
                            if(data.size() > 1){
                                data.remove(0);
                                cardMaskNo = data.get(0).getCardMaskNo();
                                cardId = data.get(0).getAccountId();
                                payType = data.get(0).getType();
                                balance = data.get(0).getValidBal();
                                etReceiveMethod.setText(data.get(0).getCardMaskNo());
                            }
                        }
                    }
                }));
    }


}
