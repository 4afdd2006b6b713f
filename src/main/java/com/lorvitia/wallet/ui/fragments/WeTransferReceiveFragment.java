/*
 * Builds the screen for requesting an incoming transfer. The user picks a mode, an optional
 * amount, a currency and a receive method, then confirms with a fingerprint or payment password,
 * which submits the request and opens the result screen. Chosen values (currency, cardId, payType,
 * mode) are held in fields filled by the two activity-result launchers, by payTypeData and by the
 * mode sheet, and next() reads them all at submit time. At start-up, defaultCurrency loads the
 * receive-method list for the initial currency into canUseList, which the receive-method picker is
 * later given.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.SimpleOneAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.ui.activities.SelectCurrencyActivity;
import com.lorvitia.wallet.ui.activities.SelectPayMethodActivity;
import com.lorvitia.wallet.ui.activities.WeTransferHistoryActivity;
import com.lorvitia.wallet.ui.activities.WeTransferRegionsActivity;
import com.lorvitia.wallet.ui.activities.WeTransferResultActivity;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeTransferReceiveFragment extends BaseFragment {
    private EditText etMode;
    private FloatEditTextView etAmount;
    private TextView tvSupportedList;
    private EditText etCurrency;
    private EditText etReceiveMethod;
    private AppCompatButton btnOk;
    /**
     * cardMaskNo, cardId and payType describe the chosen receive method; they come from
     * payTypeData's preselection or from SelectPayMethodActivity, and are cleared when a reload
     * finds no "00" first entry.
     */
    private String cardMaskNo;
    private String cardId;
    private String payType;
    private TitleLayout title;
    private BottomSheetDialog sheetDialog;
    private TextView tvAmountTitle;
    private String currency;
    private String digit;
    /**
     * Null until payTypeData first succeeds; replaced on each later successful load.
     */
    private List<PayTypeBean.DataListBean> canUseList;
    DialogPwdFragment dialogPwdFragment;
    private DialogFingerprintFragment dialogFingerprintFragment;
    /**
     * Holds the index picked in the mode sheet and is sent to the server as text, e.g. 1 becomes
     * "1".
     */
    private int mode = 0; //0-固定金额  1- 非固定金额
    EditTextChangeListener editTextChangeListener;
    /**
     * Set to "0" when the password dialog confirms and "1" when the fingerprint dialog succeeds.
     */
    String pwdType;
    String balance;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the STARTED state. Results with any other code are ignored.
     */
    ActivityResultLauncher<Intent> currencyResultLauncher =   registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == ResultCodes.SELECT_CURRENCY) {
                    Intent intent = result.getData();
                    intent.getStringExtra("currType");
                    currency = intent.getStringExtra("currency_short_name");
                    digit = intent.getStringExtra("show_digit");
                    etCurrency.setText(currency);
                    etCurrency.setText(currency);
                    int currencyIcon = BaseApplication.getCurrencyIcon(currency);
                    etCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, currencyIcon), null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                    // Receive methods depend on currency, so the list is reloaded and the current
                    // method selection may be replaced or cleared.
                    payTypeData(currency, "0");
                }
            });

    /**
     * A manual pick shows the card mask number, whereas the automatic preselection in payTypeData
     * shows the type message.
     */
    ActivityResultLauncher<Intent> payResultLauncher =   registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == ResultCodes.SELECT_PAY_METHOD) {
                    Intent data = result.getData();
                    cardMaskNo = data.getStringExtra("card_mask_no");
                    cardId = data.getStringExtra("card_id");
                    etReceiveMethod.setText(cardMaskNo);
                    payType = data.getStringExtra("type");
                    balance = data.getStringExtra("valid_bal");
                }

            });
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_we_transfer;
    }
    @Override
    protected void initView(View mContentView) {
        // Views must be bound before defaultCurrency runs at the end of this method, since it
        // writes to etCurrency.
        title = (TitleLayout) mContentView.findViewById(R.id.title);
        etMode = (EditText) mContentView.findViewById(R.id.et_mode);
        tvAmountTitle = (TextView) mContentView.findViewById(R.id.tv_amount_title);
        etAmount = (FloatEditTextView) mContentView.findViewById(R.id.et_amount);
        etCurrency = (EditText) mContentView.findViewById(R.id.et_currency);
        etReceiveMethod = (EditText) mContentView.findViewById(R.id.et_receive_method);
        tvSupportedList = (TextView) mContentView.findViewById(R.id.tv_supported_list);
        btnOk = (AppCompatButton) mContentView.findViewById(R.id.btn_ok);

        // The title bar is hidden, yet its record button is still wired to the history screen.
        title.setVisibility(View.GONE);

        title.setRightButton(getString(R.string.record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WeTransferHistoryActivity.class);
            }
        });
        tvSupportedList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSupportedList.getPaint().setAntiAlias(true);
        tvSupportedList.setOnClickListener(v -> {
            startActivity(WeTransferRegionsActivity.class);
        });
        etMode.setOnClickListener(v -> {
           showMode();
        });
        etCurrency.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The currency picker is told the transaction type "0".
            bundle.putString("transType","0");
            Intent intent = new Intent(mContext, SelectCurrencyActivity.class);
            intent.putExtras(bundle);
            currencyResultLauncher.launch( intent );
        });
        etReceiveMethod.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Passes whatever list the last successful payTypeData stored, which is null if none
            // has finished yet.
            bundle.putSerializable("dataList", (Serializable) canUseList);
            bundle.putSerializable("title", getString(R.string.remittance));
            Intent intent = new Intent(mContext, SelectPayMethodActivity.class);
            intent.putExtras(bundle);
            payResultLauncher.launch(intent);
        });

        // The listener is given the four fields that gate the OK button; the button starts
        // disabled so nothing can be submitted before it reacts.
        editTextChangeListener = new EditTextChangeListener(btnOk);
        editTextChangeListener.setEditText(etCurrency,etReceiveMethod,etMode,etAmount);
        btnOk.setEnabled(false);
        // The label starts on fixed amount to match the initial mode value 0.
        etMode.setText(R.string.fixed_amount_2);
        btnOk.setOnClickListener( v -> {
            showSecurityDialog();
        });
        defaultCurrency();
    }

    @Override
    protected void refresh() {

    }

    /**
     * Prefers a "currency" extra on the host activity's intent; otherwise uses the application
     * default. For example, an intent carrying currency "EUR" shows EUR with its icon and loads
     * EUR receive methods.
     */
    private void defaultCurrency() {

        if (getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().getString("currency") != null) {
            currency = getActivity().getIntent().getExtras().getString("currency");
        } else {
            currency = BaseApplication.getInstance().getDefaultCurrency();
        }
        etCurrency.setText(currency);
        int currencyIcon = BaseApplication.getCurrencyIcon(currency);
        etCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, currencyIcon), null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
        digit = BaseApplication.getInstance().getCurrencyDigits();
        payTypeData(currency, "0");

    }

    /**
     * 获取金额
     */
    private String getAmount() {
        // The field is read whatever the mode, so in non-fixed mode it returns whatever text the
        // hidden field still holds.
        if (etAmount.getText() != null) {
            return etAmount.getText().toString();
        } else {
            return "";
        }
    }
    /**
     * 支付密码
     */
    private void goToPwd() {
        // A new password dialog is built on every call, unlike the fingerprint dialog, which is
        // cached.
        dialogPwdFragment = new DialogPwdFragment();
        dialogPwdFragment.setOnButtonOkClickListener((view, result, tag) -> {
            pwdType = "0";
            // The entered password becomes the pwd argument of the submit call.
            next(result);
        });
        dialogPwdFragment.show(getActivity().getSupportFragmentManager(),"DialogPwdFragment");
    }
    /**
     * Sends mode, receive method, amount, currency and the password or fingerprint result. On
     * success it opens the result screen with the response data and finishes the host activity so
     * Back does not return to the filled form; on failure it only shows the message and leaves the
     * form as it is.
     */
    private void next(String pwd) {
        mRxManager.add(AppModel.getDefault()
                .weTransferRec(mode + "" , payType, cardId,getAmount(),currency,pwd)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<WeTransferResult>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);

                    }

                    @Override
                    protected void onSuccess(WeTransferResult data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",data.getData());
                        startActivity(WeTransferResultActivity.class,bundle);
                        getActivity().finish();
                    }
                }));

    }
    /**
     * The sheet is built once on the first call and reused afterwards; later calls skip straight
     * to show().
     */
    private void showMode() {
        if (sheetDialog == null) {
            sheetDialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheet);
            Window window = sheetDialog.getWindow();
            // A window feature must be requested before content is set, so this precedes
            // setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            sheetDialog.setCancelable(true);
            sheetDialog.setContentView(R.layout.dialog_list);
            // Clearing the default sheet container's background lets the layout's own background
            // show.
            View view = sheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            view.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    android.R.color.transparent));
            RecyclerView recyclerView = (RecyclerView) sheetDialog
                    .findViewById(R.id.recycler_view);
            TextView tvTitle = (TextView) sheetDialog
                    .findViewById(R.id.tv_title);
            AppCompatImageButton btnClose = (AppCompatImageButton) sheetDialog
                    .findViewById(R.id.btn_close);
            tvTitle.setText("Mode");
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            btnClose.setOnClickListener(v -> {
                sheetDialog.dismiss();
            });
            // List order matters: position 0 is fixed amount and 1 is non-fixed, matching the
            // values stored in mode.
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.fixed_amount_2));
            list.add(getString(R.string.non_fixed_amount));
            MultiItemTypeAdapter mAdapter = new SimpleOneAdapter(getActivity(),list);
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    sheetDialog.dismiss();
                    mode = position;
                    if (position == 0) {
                        etAmount.setVisibility(View.VISIBLE);
                        tvAmountTitle.setVisibility(View.VISIBLE);
                        // Fixed mode puts the amount back into the watched fields, empties it and
                        // disables OK until a new amount is typed.
                        editTextChangeListener.setEditText(etCurrency,etReceiveMethod,etMode,etAmount);
                        etAmount.setText("");
                        btnOk.setEnabled(false);
                    }
                    else {
                        etAmount.setVisibility(View.GONE);
                        tvAmountTitle.setVisibility(View.GONE);
                        // Non-fixed mode drops the hidden amount field from the watched set so it
                        // no longer gates the button.
                        editTextChangeListener.setEditText(etCurrency,etReceiveMethod,etMode);
                    }
                    etMode.setText(list.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(mAdapter);

        }
        sheetDialog.show();
    }
    private void showSecurityDialog() {
        // With biometrics enabled, the fingerprint dialog is created once and shown again on later
        // taps; its OK button falls back to the password dialog. Otherwise the password dialog
        // opens directly.
        if ( BaseApplication.isBioEnabled()) {
            if (dialogFingerprintFragment == null) {
                dialogFingerprintFragment = new DialogFingerprintFragment();
                dialogFingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        pwdType = "1";
                        // The fingerprint result string is submitted in place of a password.
                        next(result);
                    }
                });
                dialogFingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String result, String tag) {
                        dialogFingerprintFragment.dismiss();
                        goToPwd();
                    }
                });
            }
            dialogFingerprintFragment.show(getActivity().getSupportFragmentManager(),"DialogFingerprintFragment");
        }
        else {
            goToPwd();
        }

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh() is empty, so resuming reloads nothing.
        refresh();

    }

    /**
     * Fetches receive methods for the given currency. The restrictionFlag argument does not change
     * the request.
     */
    public void payTypeData(String currency, String restrictionFlag){

        restrictionFlag.equals( "0" );
        mRxManager.add(AppModel.getDefault().payRecType(currency,"7","1")
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<PayTypeBean>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        // On failure the previous list and selection stay as they were.
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean bean) {
                        List<PayTypeBean.DataListBean> data = bean.getData();
                        // A null data list also leaves the previous list and selection untouched.
                        if (data != null) {
                            canUseList = data;
                            // The first method is preselected only when its type is "00";
                            // otherwise the selection is cleared until the user picks one.
                            if (!canUseList.isEmpty() && canUseList.get(0).getType().equals("00")) {
                                String tag = TAG;
                                cardMaskNo = canUseList.get(0).getCardMaskNo();
                                cardId = canUseList.get(0).getAccountId();
                                payType = canUseList.get(0).getType();
                                balance = canUseList.get(0).getValidBal();
                                // Preselection fills all four method fields from the first entry
                                // and shows its type message.
                                etReceiveMethod.setText(canUseList.get(0).getTypeMsg());
                            } else {
                                // Clearing payType and cardId here means a request submitted now
                                // carries no receive method until the user picks one.
                                cardMaskNo = null;
                                cardId = null;
                                payType = null;
                                balance = null;
                                etReceiveMethod.setText("");
                            }

                        }
                    }
                }));

    }
}
