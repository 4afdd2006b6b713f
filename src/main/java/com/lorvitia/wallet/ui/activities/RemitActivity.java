/*
 * Collects the details of an outgoing remittance, has the server check the payee, and then opens
 * the amount screen. Four result launchers take picks from the currency, pay-method, history and
 * country screens and write them into fields and their inputs. initData ends by calling
 * loadCurrency and loadBanks, and each currency change reloads the pay types. The chosen receive
 * method sets recType and which input group is shown, and Next runs the card check or the phone
 * check to match. On success goToAmount adds the form state to the launching intent's extras and
 * navigates on.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorvitia.wallet.entity.DigitalBank;
import com.lorvitia.wallet.entity.DigitalCheck;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.RemitRecentContact;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemitActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText currencyInput;
    private EditText payWayInput;
    private LinearLayout headerLayout;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText cardNoInput;
    private ImageView historyIcon;
    private Button nextButton;
    private EditText receiveMethodInput;
    private TextView nameView;

    private LinearLayout unionCardLayout;
    private EditText bankInput;
    private EditText areaCodeInput;
    private EditText phoneInput;
    private LinearLayout phoneLayout;
    private EditText nameInput;

    private BottomSheetDialog regionDialog;
    private BottomSheetDialog methodDialog;
    private SureAndCancelDialog tipDialog;
    /**
     * Available balance ("valid_bal") from the pay-method screen, forwarded as "balance". It stays
     * null until a pay method is picked.
     */
    String balance;
    /**
     * Built around nextButton. onReceiveMethodSelected swaps the set of inputs it is given each
     * time the receive method changes.
     */
    EditTextChangeListener textChangeListener;
    /**
     * Currency decimal digits: first the app default from loadCurrency, then "show_digit" from the
     * currency picker.
     */
    String digit;
    private String cardMaskNo;
    private String cardId;
    /**
     * Issuer IIN of the payee bank. It comes from the bank dialog or from the recent contact's
     * collection ins, and is sent by checkRemitAccount.
     */
    String bankIns;
    String payType;

    /**
     * Display names in the same order as banks, so a row position in the bank dialog indexes both
     * lists.
     */
    List<String> bankNames = new ArrayList<>();
    /**
     * Index 0 is union pay card and index 1 is mobile phone, matching the which argument of
     * onReceiveMethodSelected.
     */
    List<String> receiveMethods = new ArrayList<>();

    private String firstName;
    private String lastName;
    private String cardNo;
    /**
     * Bare area code, unlike the area-code input text, which the country launcher fills as
     * country+code.
     */
    private String areaCode;
    /**
     * Read from the "remit_type" extra and sent to remitBank and remitCardCheck.
     */
    private String remitType;

    // "1" = union pay card, "0" = mobile phone
    private String recType;
    RemitRecentContact.Data recentContact;
    String currency;
    List<DigitalBank.Data> banks = new ArrayList<>();
    /**
     * Null until loadPayTypes succeeds with a non-null list. Passed as-is to the pay-method
     * screen.
     */
    private List<PayTypeBean.DataListBean> payTypes;

    /**
     * Handles only SELECT_CURRENCY results: it stores the new currency and digits, refreshes the
     * text and icon, then requests pay types for that currency.
     */
    ActivityResultLauncher<Intent> currencyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == ResultCodes.SELECT_CURRENCY) {
                    String currType = result.getData().getStringExtra("currType");
                    currency = result.getData().getStringExtra("currency_short_name");
                    digit=result.getData().getStringExtra("show_digit");
                    currencyInput.setText(currency);

                    currencyInput.setText(currency);

                  int drawId=  BaseApplication.getCurrencyIcon(currency);
                  // Left drawable is the currency's icon and right drawable is the dropdown arrow,
                  // the same pair loadCurrency sets.
                  currencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,drawId), null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);

                    loadPayTypes(currency, "0");
                }
            });
    /**
     * Stores the picked card's mask, id, type and balance; goToAmount later forwards all four.
     */
    ActivityResultLauncher<Intent> payMethodLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == ResultCodes.SELECT_PAY_METHOD) {
                    cardMaskNo = result.getData().getStringExtra("card_mask_no");
                    cardId = result.getData().getStringExtra("card_id");
                    payWayInput.setText(cardMaskNo);
                    payType = result.getData().getStringExtra("type");
                    balance = result.getData().getStringExtra("valid_bal");
                }
            });
    /**
     * Fills the split first/last inputs and also the combined name input, which checkRemitCard
     * sends. For example, "Ana" and "Lee" give "Ana Lee".
     */
    ActivityResultLauncher<Intent> historyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == ResultCodes.SELECT_HISTORY_BANK) {
                    cardNo = result.getData().getStringExtra("cardNo");
                    String fullName = result.getData().getStringExtra("fullName");
                    firstName=result.getData().getStringExtra("firstName");
                   lastName= result.getData().getStringExtra("lastName");

                    firstNameInput.setText(firstName);
                    lastNameInput.setText(lastName);
                    cardNoInput.setText(cardNo);
                    nameInput.setText(firstName + " " + lastName);
                }
            });
    /**
     * Shows country and code together but keeps only the code. For example, code "44" with country
     * "X" shows "X+44" while areaCode holds "44".
     */
    ActivityResultLauncher<Intent> countryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == ResultCodes.SELECT_COUNTRY) {
                    String country = result.getData().getStringExtra("KEY_COUNTRY");
                    areaCode = result.getData().getStringExtra("KEY_AREA_CODE");
                    areaCodeInput.setText(country + "+" + areaCode);
                }
            });

    @Override
    protected void onRefreshData() {

    }

    /**
     * Requests pay types for the currency with the fixed arguments "7" and "2". A non-null result
     * replaces payTypes; a null list leaves the previous one in place.
     */
    public void loadPayTypes(String currency, String type) {

        if (type.equals("0")) {
        }
        RxHelper.add(AppModel.getDefault().payRecType(currency, "7", "2").compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
            @Override
            protected void onFailure(String code, String mag) {
                showShortToast(mag);
                // On failure the message is toasted and onLoadFinished is called.
                onLoadFinished();
            }

            @Override
            protected void onSuccess(PayTypeBean bean) {
             ArrayList<PayTypeBean.DataListBean> dataList=  bean.getData();
             if (dataList!=null){
                 payTypes=dataList;
             }


            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remittance;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        currencyInput = findViewById(R.id.et_currency);
        payWayInput = findViewById(R.id.et_pay_way);
        headerLayout = findViewById(R.id.ll_0);
        firstNameInput = findViewById(R.id.et_first_name);
        lastNameInput = findViewById(R.id.et_last_name);
        cardNoInput = findViewById(R.id.et_union_pay_account);
        historyIcon = findViewById(R.id.iv_history);
        nextButton = findViewById(R.id.btn_ok);
        receiveMethodInput = findViewById(R.id.et_receive_method);
        nextButton.setText(R.string.next);
        nameView = findViewById(R.id.tv_name);
        unionCardLayout = findViewById(R.id.ll_1);
        nameInput = findViewById(R.id.et_name);
        phoneLayout = findViewById(R.id.ll_2);
        bankInput = findViewById(R.id.et_beneficiary_bank);
        areaCodeInput = findViewById(R.id.et_area_code);
        phoneInput = findViewById(R.id.et_mobile_phone);
        // The activity must be started with extras, because both this line and the recent-contact
        // check dereference getExtras() without a null test.
        remitType = getIntent().getExtras().getString("remit_type");
        currencyInput.setOnClickListener(this::onCurrencyClicked);
        payWayInput.setOnClickListener(this::onPayMethodClicked);
        historyIcon.setOnClickListener(this::onHistoryClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        receiveMethodInput.setOnClickListener(this::onReceiveMethodClicked);
        bankInput.setOnClickListener(this::onBankClicked);
        areaCodeInput.setOnClickListener(view -> onCountryClicked(view));
        nameView.setOnClickListener(this::onNameClicked);
        // Insertion order fixes the indices used by onReceiveMethodSelected and the method dialog.
        receiveMethods.add(getString(R.string.union_pay_card));
        receiveMethods.add(getString(R.string.mobile_phone_cap));

        textChangeListener = new EditTextChangeListener(nextButton);

        // Prefill from a recent contact. With no union card it is treated as a phone payee (index
        // 1); otherwise as a card payee (index 0). The mode is chosen first so recType and the
        // visible group match the values filled in.
        if (getIntent().getExtras().getSerializable("data") != null) {
            recentContact = (RemitRecentContact.Data) getIntent().getExtras().getSerializable("data");
            if (StringUtil.isEmpty(recentContact.getUnionCard())) {
                onReceiveMethodSelected(1);
                areaCode = recentContact.getPhoneArea();
                // Here the input shows the raw area code, not the country+code form the country
                // picker writes.
                areaCodeInput.setText(areaCode);
                phoneInput.setText(recentContact.getPhone());
                bankInput.setText(recentContact.getBankName());
                bankIns = recentContact.getCollectionIns();
            } else {
                onReceiveMethodSelected(0);
                nameInput.setText(recentContact.getFullName());
                cardNoInput.setText(recentContact.getUnionCard());
            }


        }
        // loadCurrency reads the "currency" extra and starts the pay-type request; loadBanks fills
        // the bank lists the bank dialog reads.
        loadCurrency();
        loadBanks();
    }

    private void dismissRegionDialog(View view) {
        regionDialog.dismiss();
    }

    private void dismissMethodDialog(View view) {
        methodDialog.dismiss();
    }

    private void dismissTipDialog() {
        tipDialog.dismiss();
    }

    /**
     * Phone-payee check. It sends the bank IIN chosen in the bank dialog (or taken from the recent
     * contact) and the area code from the country picker (or the recent contact), not the text
     * shown in either field.
     */
    private void checkRemitAccount() {
        // Uses the fixed first argument "0" and the currency as shown in the input.
        RxHelper.add(AppModel.getDefault().remitAccountCheck("0",
                currencyInput.getText().toString(), bankIns,
                areaCode, phoneInput.getText().toString()).compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<DigitalCheck>(context, true) {
            @Override
            protected void onFailure(String code, String mag) {

                showLongToast(mag);
            }

            @Override
            protected void onSuccess(DigitalCheck model) {
                goToAmount(model);
            }
        }));
    }

    /**
     * Replaces banks with the server list and appends each issuer name to bankNames in the same
     * order, which keeps dialog positions aligned with banks.
     */
    private void loadBanks() {
        RxHelper.add(AppModel.getDefault().remitBank(remitType).compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<DigitalBank>(context,
                true) {
            @Override
            protected void onFailure(String code, String mag) {
                showLongToast(mag);
            }

            @Override
            protected void onSuccess(DigitalBank bank) {

                banks=bank.getData();
                for (DigitalBank.Data data : bank.getData()) {

                    bankNames.add(data.getIssuerName());
                }
            }
        }));
    }

    /**
     * Card-payee check using remitType, the displayed currency, the combined name and the typed
     * card number.
     */
    private void checkRemitCard() {
        RxHelper.add(AppModel.getDefault().remitCardCheck(remitType,
                currencyInput.getText().toString(), nameInput.getText().toString(),
                cardNoInput.getText().toString()).compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<DigitalCheck>(context, true) {
            @Override
            protected void onFailure(String code, String mag) {
                showLongToast(mag);
            }

            @Override
            protected void onSuccess(DigitalCheck model) {
                goToAmount(model);
            }
        }));
    }

    /**
     * Index and code run opposite ways: which 0 (card) sets recType "1", and which 1 (phone) sets
     * recType "0". Only 0 and 1 are valid, since receiveMethods has two entries.
     */
    private void onReceiveMethodSelected(int which) {
        if (which == 0) {
            // Card mode watches currency, method, name, pay way and card number; phone mode
            // watches area code, phone and bank instead of name and card.
            textChangeListener.setEditText(currencyInput, receiveMethodInput, nameInput, payWayInput, cardNoInput);
            unionCardLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            recType = "1";
        } else {
            textChangeListener.setEditText(currencyInput, areaCodeInput, receiveMethodInput, payWayInput, phoneInput, bankInput);
            phoneLayout.setVisibility(View.VISIBLE);
            unionCardLayout.setVisibility(View.GONE);
            recType = "0";
        }

        receiveMethodInput.setText(receiveMethods.get(which));
    }

    /**
     * Built once on first use and reused after that. A tapped row sets both the bank text and
     * bankIns from banks at the same position.
     */
    private void showBankDialog() {
        if (regionDialog == null) {
            regionDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            regionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            regionDialog.setCancelable(true);
            regionDialog.setContentView(R.layout.dialog_list);
            regionDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView recyclerView = regionDialog.findViewById(R.id.recycler_view);
            TextView titleTextView = regionDialog.findViewById(R.id.tv_title);
            AppCompatImageButton cancelButton = regionDialog.findViewById(R.id.btn_close);
            titleTextView.setText(R.string.region_of_signing_up);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            cancelButton.setOnClickListener(this::dismissRegionDialog);
            SimpleOneAdapter adapter = new SimpleOneAdapter(this, bankNames);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    bankInput.setText(banks.get(position).getIssuerName());
                    bankIns=banks.get(position).getIin();
                    regionDialog.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);


        }
        regionDialog.show();
    }

    /**
     * Built once like the bank dialog. Picking a row dismisses the sheet and then applies the
     * method through onReceiveMethodSelected.
     */
    private void showMethodDialog() {
        if (methodDialog == null) {
            methodDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            methodDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            methodDialog.setCancelable(true);
            methodDialog.setContentView(R.layout.dialog_list);
            methodDialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView recyclerView = methodDialog.findViewById(R.id.recycler_view);
            TextView titleTextView = methodDialog.findViewById(R.id.tv_title);
            AppCompatImageButton cancelButton = methodDialog.findViewById(R.id.btn_close);
            // Runs only while the dialog is first built, so Next is disabled just on the first
            // opening.
            nextButton.setEnabled(false);
            titleTextView.setText(R.string.region_of_signing_up);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            cancelButton.setOnClickListener(this::dismissMethodDialog);
            SimpleOneAdapter adapter = new SimpleOneAdapter(this, receiveMethods);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    methodDialog.dismiss();
                    onReceiveMethodSelected(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);


        }
        methodDialog.show();
    }

    /**
     * The dialog is created once, but its text is replaced on every call, so the latest content is
     * shown.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new SureAndCancelDialog(this, R.layout.dialog_tip_sure);
            tipDialog.hideCancelBtn();
            tipDialog.setOnClickSure(this::dismissTipDialog);
        }
        ((TextView) tipDialog.getView(androidx.media.R.id.title)).setText(content);
        tipDialog.show();
    }

    /**
     * The "currency" extra wins; if there are no extras or no such key, the app default currency
     * is used. digit is always taken from the app default digits, even when the extra supplies the
     * currency.
     */
    private void loadCurrency() {
        if (getIntent().getExtras() == null || getIntent().getExtras().getString("currency") == null) {

            currency = BaseApplication.getInstance().getDefaultCurrency();

        } else {
            currency = getIntent().getExtras().getString("currency");
        }
        currencyInput.setText(currency);
        int drawId=  BaseApplication.getCurrencyIcon(currency);
        currencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,drawId), null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
        digit= BaseApplication.getInstance().getCurrencyDigits();
        loadPayTypes(currency, "0");
    }

    /**
     * Adds to the launching intent's own extras bundle, so incoming extras such as "remit_type"
     * and "data" travel on too. Card and phone values are both written whatever the mode, and
     * "rec_type" tells the next screen which applies. Values never picked, such as card_id, go as
     * null.
     */
    private void goToAmount(DigitalCheck result) {

        Bundle bundle = getIntent().getExtras();
        bundle.putString("currency", currency);
        bundle.putString("bank_ins", bankIns);
        bundle.putString("card_no", cardNoInput.getText().toString());
        bundle.putString("card_mask_no", cardMaskNo);
        bundle.putString("card_id", cardId);
        bundle.putString("balance", balance);
        bundle.putString("digit", digit);
        bundle.putString("name", nameInput.getText().toString());
        bundle.putString("first_name", firstNameInput.getText().toString());
        bundle.putString("last_name", lastNameInput.getText().toString());
        bundle.putString("area_code", areaCode);
        bundle.putString("phone", phoneInput.getText().toString());
        bundle.putString("bank", bankInput.getText().toString());
        bundle.putString("rec_type", recType);
        bundle.putString("pay_type", payType);
        // The receiving currency, its digits and its code come from the check response, not from
        // local state.
        bundle.putString("rec_currency",result.getData().getRecCurr());
        bundle.putString("rec_currency_digit",result.getData().getDigits());
        bundle.putString("rec_currency_code",result.getData().getRecCurrCode());

        navigateTo(RemitAmountActivity.class, bundle);
    }

    private void onCurrencyClicked(View view) {
        Bundle bundle = new Bundle();
        // transType "0" is passed to the currency picker; the result returns through
        // currencyLauncher.
        bundle.putString("transType", "0");
        Intent intent = new Intent(context, SelectCurrencyActivity.class);
        intent.putExtras(bundle);
        currencyLauncher.launch(intent);
    }

    /**
     * Does nothing while currency is null. payTypes may still be null here if the pay-type request
     * has not finished or has failed.
     */
    private void onPayMethodClicked(View view) {
        if (currency == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) payTypes);
        bundle.putSerializable("title", getString(R.string.remittance));

        Intent intent = new Intent(context, SelectPayMethodActivity.class);
        intent.putExtras(bundle);
        payMethodLauncher.launch(intent);
    }

    private void onHistoryClicked(View view) {
        Intent intent = new Intent(context, SelectHistoryBankActivity.class);
        historyLauncher.launch(intent);
    }

    private void onNextClicked(View view) {
        // recType is set only by onReceiveMethodSelected, so a receive method must be chosen, or
        // pre-selected from a recent contact, before this runs. The layout keeps Next disabled
        // until then.
        if (recType.equals("1")) {
            checkRemitCard();
        } else {
            checkRemitAccount();
        }

    }

    private void onReceiveMethodClicked(View view) {
        showMethodDialog();
    }

    private void onBankClicked(View view) {
        showBankDialog();
    }

    private void onCountryClicked(View view) {
        Intent intent = new Intent(context, SelectCountryListActivity.class);
        countryLauncher.launch(intent);

    }

    /**
     * Tapping the name label only shows an information tip built from the abc_only string.
     */
    private void onNameClicked(View view) {
        showTipDialog(getString(R.string.abc_only));
    }
}
