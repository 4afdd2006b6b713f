/*
 * Collects the card details that a card's verification methods ask for and submits them for
 * verification. initData reads the card number and a Cvm object from the intent extras, hides
 * every optional field, and then shows and requires only the fields named in the Cvm list. The
 * expiry comes from a month-and-year wheel in a bottom sheet, the certificate type from a server
 * list shown in ListSelectorActivity, and the area code from SelectCountryListActivity.
 * onActivityResult stores the picked certificate code and area code in fields that submitVerify
 * later sends. On success, the incoming extras plus the returned EnrolId move on to
 * UnionPayVerifyActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.Cvm;
import com.lorvitia.wallet.entity.EnrolId;
import com.lorvitia.wallet.entity.UnionCertType;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import schedulers.RxSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class UnionPayInfoActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    private Button confirmButton;
    private EditText cardNoEdit, expEdit, cvnEdit, areaCodeEdit, mobilePhoneEdit,
            certTypeEdit, nameEdit, certNumberEdit;
    private TextInputLayout expLayout, certTypeLayout, cardNoLayout,
            cvnLayout, nameLayout, certNumberLayout;
    private LinearLayout areaCodeLayout;
    private DatePickerDialog datePickerDialog = null;
    /**
     * Last list fetched by requestCertTypes. onActivityResult indexes into it, so its order must
     * match the descriptions handed to the selector.
     */
    List<UnionCertType.Data> certTypes;
    /**
     * Code of the picked certificate type, set only in onActivityResult.
     */
    String certCode;
    String areaCode;
    /**
     * Built on the first expiry tap and reused afterwards, so the picker and its listeners are
     * created only once.
     */
    BottomSheetDialog bottomSheet;
    private TimePickerView datePicker;

    @Override
    protected void onRefreshData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_pay_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        confirmButton = findViewById(R.id.btn_ok);
        cardNoEdit = findViewById(R.id.et_card_no);
        expEdit = findViewById(R.id.et_exp);
        cvnEdit = findViewById(R.id.et_cvn);
        areaCodeEdit = findViewById(R.id.et_area_code);
        mobilePhoneEdit = findViewById(R.id.et_mobile_phone);
        certTypeEdit = findViewById(R.id.et_cert_type);
        nameEdit = findViewById(R.id.et_name);
        certNumberEdit = findViewById(R.id.et_certificate_number);
        expLayout = findViewById(R.id.til_exp);
        certTypeLayout = findViewById(R.id.til_cert_type);
        cardNoLayout = findViewById(R.id.til_card_no);
        cvnLayout = findViewById(R.id.til_cvn);
        areaCodeLayout = findViewById(R.id.ll_area_code);
        nameLayout = findViewById(R.id.til_name);
        certNumberLayout = findViewById(R.id.til_certificate_number);
        // Every optional field starts hidden. The loop below shows again only those the Cvm list
        // names.
        expLayout.setVisibility(View.GONE);
        cvnLayout.setVisibility(View.GONE);
        areaCodeLayout.setVisibility(View.GONE);
        certTypeLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        certNumberLayout.setVisibility(View.GONE);
        expLayout.setVisibility(View.GONE);
        certTypeLayout.setVisibility(View.GONE);

        confirmButton.setOnClickListener(this);
        certTypeEdit.setOnClickListener(this);
        expEdit.setOnClickListener(this);
        areaCodeEdit.setOnClickListener(this);

        // The default area code shown is also the one sent, until a country is picked in
        // onActivityResult.
        areaCode = getString(R.string.default_area_code);
        areaCodeEdit.setText(areaCode);

        cardNoEdit.setText(getCardNo());

        // The listener gets the button here and the list of required fields at the end of
        // initData. The button starts disabled.
        EditTextChangeListener listener = new EditTextChangeListener(confirmButton);
        confirmButton.setEnabled(false);
        // Entries that match no case are skipped, since the switch has no default. A repeated
        // entry adds the same EditText to the list twice.
        List<String> cvm = getCvm2().getData().getCvm();
        ArrayList<EditText> editTextList = new ArrayList<>();
        // The card number is required whatever the Cvm list holds.
        editTextList.add(cardNoEdit);
        // Show and require only the fields asked for by the card's verification methods
        for (String cvmItem : cvm) {
            switch (cvmItem) {
                case "idNo":
                    certNumberLayout.setVisibility(View.VISIBLE);
                    editTextList.add(certNumberEdit);
                    break;
                case "name":
                    nameLayout.setVisibility(View.VISIBLE);
                    editTextList.add(nameEdit);
                    break;
                case "cvn2":
                    cvnLayout.setVisibility(View.VISIBLE);
                    editTextList.add(cvnEdit);
                    break;
                case "expiryDate":
                    expLayout.setVisibility(View.VISIBLE);
                    editTextList.add(expEdit);
                    break;
                case "idType":
                    certTypeLayout.setVisibility(View.VISIBLE);
                    editTextList.add(certTypeEdit);
                    break;
                // A single entry shows the area-code row and requires both the phone number and
                // the area code.
                case "mobileNo":
                    areaCodeLayout.setVisibility(View.VISIBLE);
                    editTextList.add(mobilePhoneEdit);
                    editTextList.add(areaCodeEdit);
                    break;
            }
        }

        listener.setEditText(editTextList);
    }

    /**
     * Later calls only show the sheet again, so expEdit keeps whatever the wheel last showed.
     */
    public void showExpiryPicker() {
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(UnionPayInfoActivity.this, R.style.AppBottomSheet);
            bottomSheet.setCancelable(false);
            bottomSheet.setContentView(R.layout.dialog_frame_layout);
            bottomSheet.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundColor(ContextCompat.getColor(baseContext, android.R.color.transparent));
            FrameLayout frameLayout = bottomSheet.findViewById(R.id.frame_layout);
            Button button = bottomSheet.findViewById(R.id.btn_ok);
            Calendar c = Calendar.getInstance();

            // The select callback is empty because expEdit is filled by the change listener on
            // every wheel move, not on a confirm.
            datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(UnionPayInfoActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {

                    expEdit.setText(formatExpiry(date));
                }
            }).setLayoutRes(R.layout.pickerview_blank, new com.bigkoo.pickerview.listener.CustomListener() {
                @Override
                public void customLayout(View v) {
                }
            }).setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .setDividerColor(ContextCompat.getColor(baseContext, R.color.tip))
                    .setContentTextSize(20).setDate(c).setRangDate(c, null)
                    .setDecorView(frameLayout)
                    .setBgColor(0)
                    .setOutSideCancelable(false).build();
            datePicker.setKeyBackCancelable(false);
            datePicker.show();
            // Fills the field with the current month at once, so a user who never moves the wheel
            // still has a value.
            expEdit.setText(formatExpiry(c.getTime()));


            button.setOnClickListener(v -> dismissSheet(v));
        }

        bottomSheet.show();
    }

    private String formatExpiry(Date date) {
        // A new formatter is made on each call. With the pattern yy/MM, month 7 of a year ending
        // in 27 gives "27/07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM");
        return simpleDateFormat.format(date);
    }

    private void dismissSheet(View v) {
        bottomSheet.dismiss();
    }

    private String getCardNo() {
        // Read once in initData to prefill the card number.
        return getIntent().getExtras().getString("card_no");
    }

    private Cvm getCvm2() {
        // Deserializes the extra again on each call. submitVerify calls it twice.
        return (Cvm) getIntent().getExtras().getSerializable("Cvm");
    }

    /**
     * Fetches the list on every tap of the certificate field. Descriptions are passed in list
     * order, so the index that comes back maps straight into certTypes.
     */
    private void requestCertTypes() {
        RxHelper.add(AppModel.getDefault().unionPayCertificateType()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<UnionCertType>(baseContext, true) {
                    @Override
                    protected void onFailure(String status, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(UnionCertType t) {
                        certTypes = t.getData();
                        Bundle bundle = new Bundle();
                        ArrayList<String> certStrings = new ArrayList<>();
                        for (UnionCertType.Data certType : certTypes) {
                            certStrings.add(certType.getDesc());
                        }
                        bundle.putStringArrayList("list", certStrings);
                        bundle.putString("title", getString(R.string.certificate_name));
                        bundle.putInt("requestCode", ResultCodes.LIST_SELECTOR);
                        navigateForResult(ListSelectorActivity.class, bundle, ResultCodes.LIST_SELECTOR);
                    }
                }));
    }

    /**
     * certCode is null unless picked, and areaCode is the default until a country is picked.
     * Hidden fields still send their current text.
     */
    private void submitVerify() {
        // Sends the full Cvm list and every field's text, whether or not the field is shown.
        RxHelper.add(AppModel.getDefault().unionPayCardVerify(
                cardNoEdit.getText().toString(), getCvm2().getData().getEnrolId(),
                getCvm2().getData().getCvm(), nameEdit.getText().toString(), areaCode,
                mobilePhoneEdit.getText().toString(), cvnEdit.getText().toString(), certCode,
                certNumberEdit.getText().toString(), expEdit.getText().toString())
                .compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<EnrolId>(baseContext, true) {
                    @Override
                    protected void onFailure(String status, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(EnrolId t) {
                        // Reuses the incoming extras, so card_no and Cvm travel on to the next
                        // screen together with the EnrolId.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putSerializable("EnrolId", t);
                        navigateTo(UnionPayVerifyActivity.class, bundle);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code. A missing index falls back to 0, the first certificate
        // type.
        if (resultCode == ResultCodes.LIST_SELECTOR) {
            int index = data.getIntExtra("index", 0);
            certTypeEdit.setText(certTypes.get(index).getDesc());
            certCode = certTypes.get(index).getCode();
        } else if (resultCode == ResultCodes.SELECT_COUNTRY_RESULT) {
            String countryCode = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            // The field shows country and code joined by "+", while areaCode keeps only the code
            // that gets sent.
            areaCodeEdit.setText(countryCode + "+" + areaCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tappable view is matched by its id. The field taps open pickers, and the button
        // submits.
        int id = v.getId();
        if (id == R.id.et_exp) {
            showExpiryPicker();
        } else if (id == R.id.et_cert_type) {
            requestCertTypes();
        } else if (id == R.id.et_area_code) {
            navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY_REQUEST);
        } else if (id == R.id.btn_ok) {
            submitVerify();
        }
    }
}
