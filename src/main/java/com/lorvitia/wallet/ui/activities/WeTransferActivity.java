/*
 * Collects the settings for a transfer and submits it: the mode (fixed or non-fixed amount), the
 * amount, the currency and the receiving card or account. The currency comes from the launch
 * extras or the app default, or from SelectCurrencyActivity. Each currency change reloads the pay
 * types through loadPayTypes, which may prefill the receive method. The fields currency, payType
 * and cardId are filled by these callbacks and later read by submitTransfer. Pressing OK first
 * asks for verification, by fingerprint or by trade password. A successful submit opens the result
 * screen and closes this one.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeTransferActivity extends BaseActivity {
    /**
     * Index of the chosen item in the mode dialog: 0 is the fixed amount, 1 is the non-fixed
     * amount. It is sent to the server as its decimal string, so 1 becomes "1".
     */
    private int selectedMode = 0;
    private TitleLayout titleLayout;
    private EditText modeEdit;
    private TextView amountTitle;
    private FloatEditTextView amountEdit;
    private EditText currencyEdit;
    private EditText receiveMethodEdit;
    private TextView supportedListText;
    private Button okButton;
    /**
     * List from the latest successful loadPayTypes. It is handed to the pay-method picker and
     * stays null until a load succeeds.
     */
    private List<PayTypeBean.DataListBean> payTypes;
    private String cardMaskNo;
    private String cardId;
    private String currency;
    private String showDigit;
    private String payType;
    /**
     * Built around okButton and given the set of fields to watch. The set changes with the mode,
     * because the amount field is only watched in fixed mode.
     */
    EditTextChangeListener editTextChangeListener;
    private DialogFingerprintFragment fingerprintDialog;
    /**
     * verifyType is "1" after fingerprint verification and "0" after password entry.
     */
    String validBalance, verifyType;
    DialogPwdFragment pwdDialog;
    private BottomSheetDialog modeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_transfer;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle bundle) {
        titleLayout = findViewById(R.id.title);
        modeEdit = findViewById(R.id.et_mode);
        amountTitle = findViewById(R.id.tv_amount_title);
        amountEdit = findViewById(R.id.et_amount);
        currencyEdit = findViewById(R.id.et_currency);
        receiveMethodEdit = findViewById(R.id.et_receive_method);
        supportedListText = findViewById(R.id.tv_supported_list);
        okButton = findViewById(R.id.btn_ok);
        // The title bar's right button opens the transfer history.
        titleLayout.setRightButton(getString(R.string.record), v -> navigateTo(WeTransferHistoryActivity.class));
        // Underlines the supported-regions link; the anti-alias flag keeps the underlined text
        // smooth.
        supportedListText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        supportedListText.getPaint().setAntiAlias(true);
        supportedListText.setOnClickListener(this::openRegionsPage);
        modeEdit.setOnClickListener(this::onModeClick);
        currencyEdit.setOnClickListener(this::openCurrencyPage);
        receiveMethodEdit.setOnClickListener(this::openPayMethodPage);
        editTextChangeListener = new EditTextChangeListener(okButton);
        // All four fields are watched at first, because the screen starts in fixed-amount mode
        // (selectedMode 0).
        editTextChangeListener.setEditText(currencyEdit, receiveMethodEdit, modeEdit, amountEdit);
        okButton.setEnabled(false);
        modeEdit.setText(R.string.fixed_amount_2);
        okButton.setOnClickListener(this::onOkClick);
        // Must run after the views are bound, since it writes into currencyEdit and starts the
        // first pay-type load.
        initCurrency();
    }

    private void openPayMethodPage(View view) {
        Bundle bundle = new Bundle();
        // The pay-type list is passed as a Serializable extra, so the picker receives a serialized
        // copy rather than this object.
        bundle.putSerializable("dataList", (Serializable) payTypes);
        bundle.putSerializable("title", getString(R.string.we_transfer));
        Intent intent = new Intent(baseContext, SelectPayMethodActivity.class);
        intent.putExtras(bundle);
        // The choice comes back through onReceiveMethodResult.
        receiveMethodLauncher.launch(intent);
    }

    private void onOkClick(View view) {
        checkVerify();
    }

    /**
     * Both launchers are registered in field initializers, so registration happens before the
     * activity is started, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCurrencyResult);

    ActivityResultLauncher<Intent> receiveMethodLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onReceiveMethodResult);

    private void onCurrencyResult(ActivityResult result) {
        // Only the CURRENCY_SELECT code is handled. Any other result, such as leaving the picker
        // with back, leaves the current currency unchanged.
        if (result.getResultCode() == ResultCodes.CURRENCY_SELECT) {
            Intent intent = result.getData();
            intent.getStringExtra("currType");
            currency = intent.getStringExtra("currency_short_name");
            showDigit = intent.getStringExtra("show_digit");
            currencyEdit.setText(currency);
            currencyEdit.setText(currency);
            // The currency icon is drawn on the left of the field and the selection arrow on the
            // right, the same as in initCurrency.
            int currencyIcon = BaseApplication.getCurrencyIcon(currency);
            currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext,
                    currencyIcon), null, ContextCompat.getDrawable(baseContext,
                    R.mipmap.ic_select_arrow), null);
            // A new currency reloads the pay types. This can replace the receive method when the
            // first returned entry has type "00".
            loadPayTypes(currency, "0");
        }
    }

    private void onReceiveMethodResult(ActivityResult result) {
        // Only CARD_SELECT is handled. The card id, pay type and balance stored here overwrite any
        // values that loadPayTypes prefilled.
        if (result.getResultCode() == ResultCodes.CARD_SELECT) {
            Intent intent = result.getData();
            cardMaskNo = intent.getStringExtra("card_mask_no");
            cardId = intent.getStringExtra("card_id");
            receiveMethodEdit.setText(cardMaskNo);
            payType = intent.getStringExtra("type");
            validBalance = intent.getStringExtra("valid_bal");
        }
    }


    private void dismissModeDialog(View view) {
        modeDialog.dismiss();
    }


    /**
     * Sends the mode index as a string, the stored payType and cardId, the amount text, the
     * currency and the secret from verification. The amount is read from the field even when it is
     * hidden in non-fixed mode.
     */
    private void submitTransfer(String tradePassword) {
        rxManager.add(AppModel.getDefault().weTransferRec("" + selectedMode, payType, cardId,
                        getAmountText(), currency, tradePassword).compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<WeTransferResult>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(WeTransferResult result) {
                        Bundle bundle = new Bundle();
                        // The server's result data is passed to the result screen. finish()
                        // removes this form from the back stack.
                        bundle.putSerializable("data", result.getData());
                        navigateTo(WeTransferResultActivity.class, bundle);
                        finish();
                    }
                }));
    }

    private void showModeDialog() {
        // The dialog is built only once. Later calls reuse it together with its adapter and the
        // items list captured by the click listener.
        if (modeDialog == null) {
            modeDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            // requestFeature must be called before setContentView, because Android rejects feature
            // requests after the content is set.
            modeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            modeDialog.setCancelable(true);
            modeDialog.setContentView(R.layout.dialog_list);
            // The default bottom-sheet container is made transparent, so only the background of
            // the dialog_list layout shows.
            modeDialog.getDelegate()
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet)
                    .setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView recyclerView = modeDialog.findViewById(R.id.recycler_view);
            TextView tvTitle = modeDialog.findViewById(R.id.tv_title);
            AppCompatImageButton btnClose = modeDialog.findViewById(R.id.btn_close);
            // This sits inside the null check, so only the first opening of the dialog disables
            // the button. Closing the dialog sets it from the watched fields again.
            okButton.setEnabled(false);
            modeDialog.setOnDismissListener(dialog -> editTextChangeListener.afterTextChanged(modeEdit.getText()));
            tvTitle.setText("Mode");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            btnClose.setOnClickListener(this::dismissModeDialog);
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.fixed_amount_2));
            items.add(getString(R.string.non_fixed_amount));
            MultiItemTypeAdapter<String> adapter = new SimpleOneAdapter(this, items);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                                               int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    modeDialog.dismiss();
                    // The position maps directly onto the mode: 0 is fixed and 1 is non-fixed.
                    selectedMode = position;
                    if (position == 0) {
                        amountEdit.setVisibility(View.VISIBLE);
                        amountTitle.setVisibility(View.VISIBLE);
                        // Fixed mode puts the amount field back into the watched set and clears
                        // it. The button therefore stays off until a new amount is entered.
                        editTextChangeListener.setEditText(currencyEdit, receiveMethodEdit,
                                modeEdit, amountEdit);
                        amountEdit.setText("");
                        okButton.setEnabled(false);
                    } else {
                        amountEdit.setVisibility(View.GONE);
                        amountTitle.setVisibility(View.GONE);
                        // Non-fixed mode drops the amount from the watched set, so the button can
                        // enable without an amount.
                        editTextChangeListener.setEditText(currencyEdit, receiveMethodEdit,
                                modeEdit);
                    }
                    modeEdit.setText(items.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
        modeDialog.show();
    }

    private void checkVerify() {
        // When biometrics are enabled, the fingerprint dialog is tried first and its OK button
        // falls back to the password dialog. Otherwise the password dialog is shown directly.
        if (BaseApplication.isBioEnabled()) {
            // The fingerprint dialog and its callbacks are created once and reused on later OK
            // presses.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pin) {
                        verifyType = "1";
                        submitTransfer(pin);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String tradePwd, String walletName) {
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }


    private void initCurrency() {
        // A non-null "currency" extra wins; otherwise the application default is used. showDigit
        // always comes from the application settings here.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("currency") != null) {
            currency = getIntent().getExtras().getString("currency");
        } else {
            currency = BaseApplication.getInstance().getDefaultCurrency();
        }
        currencyEdit.setText(currency);
        int currencyIcon = BaseApplication.getCurrencyIcon(currency);
        currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext,
                currencyIcon), null, ContextCompat.getDrawable(baseContext,
                R.mipmap.ic_select_arrow), null);
        showDigit = BaseApplication.getInstance().getCurrencyDigits();
        loadPayTypes(currency, "0");
    }

    private String getAmountText() {
        // Returns an empty string instead of null when the field has no text, so submitTransfer
        // always sends a string.
        if (amountEdit.getText() != null) {
            return amountEdit.getText().toString();
        }
        return "";
    }

    private void showPwdDialog() {
        // A new password dialog is created on each call. The first string from its OK listener is
        // used as the trade password.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, s, s1) -> {
            verifyType = "0";
            submitTransfer(s);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }


    private void openRegionsPage(View view) {
        navigateTo(WeTransferRegionsActivity.class);
    }

    private void onModeClick(View view) {
        showModeDialog();
    }


    private void openCurrencyPage(View view) {
        Bundle bundle = new Bundle();
        // The currency picker is opened with transType "0".
        bundle.putString("transType", "0");
        Intent intent = new Intent(baseContext, SelectCurrencyActivity.class);
        intent.putExtras(bundle);
        currencyLauncher.launch(intent);
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * @param currency  货币
     * @param transType 交易类型
     */
    public void loadPayTypes(String currency, String transType) {
        transType.equals("0");
        // The request is sent with the fixed values "7" and "1" whatever transType holds. A
        // failure shows the error message and calls onLoadFinished.
        rxManager.add(AppModel.getDefault().payRecType(currency, "7", "1")
                .compose(RxSchedulers.<PayTypeBean>ioToMain()).subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, true) {
                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        showShortToast(errMsg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean payTypeBean) {
                        List<PayTypeBean.DataListBean> dataList = payTypeBean.getData();
                        if (null != dataList) {
                            // A non-null list always replaces payTypes, even when it is empty.
                            payTypes = dataList;
                            // Only a first entry of type "00" is copied into the receive-method
                            // fields. Otherwise the earlier selection is kept.
                            if (!dataList.isEmpty() && dataList.get(0).getType().equals("00")) {
                                cardMaskNo = dataList.get(0).getCardMaskNo();
                                cardId = dataList.get(0).getAccountId();
                                payType = dataList.get(0).getType();
                                validBalance = dataList.get(0).getValidBal();
                                receiveMethodEdit.setText(dataList.get(0).getTypeMsg());
                            }
                        }
                    }
                })
                );
    }
}
