/*
 * Collects identity details for one certificate rule at a time. initData picks the first rule in
 * the passed "rulesList" that is selected but not yet uploaded, marks it uploaded and fills the
 * form. Submitting sends the details to MineUploadActivity when the rule needs any photo, or posts
 * them through AppModel.setCert. After a successful post, if another selected rule is still not
 * uploaded, this screen finishes and relaunches itself with the list and the typed names. When
 * none remain, the cached user status gets info status "1" and the stack returns to
 * MineAccountSettingActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CertInfoBean;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextCheckChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class MineCertificateInfoIdActivity extends BaseActivity{
    TitleLayout titleLayout;
    EditText firstNameEdit;
    EditText lastNameEdit;
    ClearEditText certificateNumberEdit;
    ImageView mustIcon;
    CheckBox longTermCheckBox;
    View line;
    ImageView selectIcon;
    EditText validityPeriodEdit;
    ClearEditText addressEdit;
    Button okButton;

    /**
     * The same list object carries the upload flags from one instance to the next through the
     * intent.
     */
    List<CertStatus.RulesListBean> rulesList;
    /**
     * Stays null when no selected, not-yet-uploaded rule is found.
     */
    private CertStatus.RulesListBean currentRule;
    private DatePickerDialog datePickerDialog = null;
    private String firstName, lastName;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submitCertInfo();
                break;
            case R.id.ck_islong:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) longTermCheckBox.getLayoutParams();
                // Checking "long term" clears and hides the date field, so submitCertInfo sends
                // isLong "1". Unchecking restores the field with a 15-pixel bottom margin.
                if (longTermCheckBox.isChecked()) {
                    line.setVisibility(View.GONE);
                    selectIcon.setVisibility(View.GONE);
                    layoutParams.bottomMargin = 0;
                    longTermCheckBox.setLayoutParams(layoutParams);
                    validityPeriodEdit.setText("");
                    validityPeriodEdit.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    selectIcon.setVisibility(View.VISIBLE);
                    layoutParams.bottomMargin = 15;
                    longTermCheckBox.setLayoutParams(layoutParams);
                    validityPeriodEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.validity_period:
            case R.id.iv_select:
                Calendar calendar = Calendar.getInstance();
                // The dialog is created once and reused, so it reopens on the last picked date.
                // The minimum date is taken only when it is created and blocks dates before that
                // moment.
                if(datePickerDialog == null){
                    datePickerDialog = new DatePickerDialog(baseContext, (datePicker, year, month, day) -> updateValidityPeriod(datePicker, year, month, day),
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                }
                datePickerDialog.show();
                break;
        }
    }

    private void updateValidityPeriod(DatePicker datePicker, int year,
                                      int month, int day) {
        // DatePicker months are zero-based, so month 0 becomes 1. Months and days are not
        // zero-padded.
        int mon = month + 1;
        validityPeriodEdit.setText(year + "-" + mon + "-" + day);
    }

    private void submitCertInfo() {
        boolean needBackPhoto = "1".equals(currentRule.getNeedBackPhoto());
        boolean needFrontPhoto = "1".equals(currentRule.getNeedFrontPhoto());
        boolean needHoldPhoto = "1".equals(currentRule.getNeedHoldPhoto());
        String certName = currentRule.getCertName();
        String certID = currentRule.getId();
        firstName = firstNameEdit.getText().toString();
        lastName = lastNameEdit.getText().toString();
        String certNumber = certificateNumberEdit.getText().toString();
        String validityPeriod = validityPeriodEdit.getText().toString();
        String isLong;
        // How isLong is derived: checked clears the date and gives "1"; unchecked with a date
        // gives "" after the check below; unchecked without a date gives "0".
        if (longTermCheckBox.isChecked()) {
            isLong = "1";
        } else {
            isLong = "0";
        }
        String paperworkCode = currentRule.getPaperworkCode();
        if (!StringUtil.isEmpty(validityPeriod)) {
            isLong = "";
        }
        String address = addressEdit.getText().toString();
        // If any of the three photo flags is "1", the photo flags are carried to the upload
        // screen. Otherwise the details are posted now with empty photo fields.
        if (needHoldPhoto || needBackPhoto || needFrontPhoto) {//需要证件照片时先跳转到上传页面
            CertInfoBean certInfoBean = new CertInfoBean(certID, certName, firstName,
                    lastName, certNumber, validityPeriod, isLong, address, currentRule.getNeedFrontPhoto(),
                    currentRule.getNeedBackPhoto(), currentRule.getNeedHoldPhoto(), paperworkCode);
            Bundle bundle = new Bundle();
            bundle.putSerializable("certInfoBean", certInfoBean);
            // The list travels on so the photo step can continue with the remaining rules.
            bundle.putSerializable("rulesList", (Serializable) rulesList);
            navigateTo(MineUploadActivity.class, bundle);
        } else {
            uploadCertInfo(new CertInfoBean(certID, certName, firstName, lastName, certNumber,
                    validityPeriod, isLong, address, "", "", "", paperworkCode));
        }
    }

    /**
     * Prefills names carried over from the previous instance and registers the fields the listener
     * watches. The address is included only when needAddress is "1", which also shows the must
     * icon. The button starts disabled.
     */
    private void initFormData() {
        String needAddress = currentRule.getNeedAddress();
        firstNameEdit.setText(firstName == null ? "" : firstName);
        lastNameEdit.setText(lastName == null ? "" : lastName);
        EditTextCheckChangeListener editTextCheckChangeListener = new EditTextCheckChangeListener(okButton);
        editTextCheckChangeListener.setCheckBox(validityPeriodEdit,longTermCheckBox);
        if ("1".equals(needAddress)) {
            editTextCheckChangeListener.setEditText(firstNameEdit,lastNameEdit,certificateNumberEdit,addressEdit);
            Drawable top = ContextCompat.getDrawable(baseContext, R.mipmap.must);
            addressEdit.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
        } else {
            addressEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            editTextCheckChangeListener.setEditText(firstNameEdit,lastNameEdit,certificateNumberEdit);
        }
        okButton.setEnabled(false);
    }

    @Override
    protected void onRefreshData() {

    }

    public void uploadCertInfo(CertInfoBean param) {
        eventBus.add(
                AppModel.getDefault().setCert(param)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<LoginToken>(baseContext,true) {
                            @Override
                            protected void onFailure(String errCode, String errorMsg) {
                                // On failure only the loading state ends, and the form keeps its
                                // input.
                                onLoadFinished();
                            }

                            @Override
                            protected void onSuccess(LoginToken loginToken) {
                                onLoadFinished();
                                boolean isUpdate = false;
                                // Looks for any selected rule that has not yet been marked
                                // uploaded.
                                for (int i = 0; i < rulesList.size(); i++) {
                                    boolean selected = rulesList.get(i).isSelected();
                                    boolean upload1 = rulesList.get(i).isUpload();
                                    if (selected && !upload1) {
                                        isUpdate = true;
                                    }
                                }
                                if (isUpdate) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("rulesList", (Serializable) rulesList);
                                    bundle.putString("lastName", lastName);
                                    bundle.putString("firstName", firstName);
                                    // Finishing first means only one instance of this screen stays
                                    // on the back stack while the next rule is processed.
                                    finish();
                                    navigateTo(MineCertificateInfoIdActivity.class, bundle);
                                } else {
                                    // Updates the cached status so later reads of that cache see
                                    // info status "1".
                                    UserStatus userStatus = (UserStatus) ACacheUtil.get(baseContext).getAsObject(AppConstants.USER_STATUS_CACHE_KEY);
                                    userStatus.getData().setInfoStatus("1");
                                    showShortToast(loginToken.getRspmsg());
                                    ACacheUtil.get(baseContext).put(AppConstants.USER_STATUS_CACHE_KEY, userStatus);
                                    ActivityStack.getInstance().returnToActivity(MineAccountSettingActivity.class);
                                }

                                // The CERT_INFO_UPDATED event is posted after either branch.
                                eventBus.rxBus.post(AppConstants.CERT_INFO_UPDATED, "");
                            }
                        })
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_certificate_info;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        firstNameEdit = findViewById(R.id.et_first_name);
        lastNameEdit = findViewById(R.id.et_last_name);
        certificateNumberEdit = findViewById(R.id.certificate_number);
        mustIcon = findViewById(R.id.must);
        longTermCheckBox = findViewById(R.id.ck_islong);
        line = findViewById(R.id.line);
        selectIcon = findViewById(R.id.iv_select);
        validityPeriodEdit = findViewById(R.id.validity_period);
        addressEdit = findViewById(R.id.certificate_address);
        okButton = findViewById(R.id.btn_ok);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rulesList = (List<CertStatus.RulesListBean>) bundle.getSerializable("rulesList");
            firstName = bundle.getString("firstName");
            lastName = bundle.getString("lastName");
            // A rule is marked uploaded as soon as its form is shown, before any post. The success
            // handler's scan therefore only finds later rules.
            for (int i = 0; i < rulesList.size(); i++) {
                boolean selected = rulesList.get(i).isSelected();
                boolean upload = rulesList.get(i).isUpload();
                if (selected && !upload) {
                    currentRule = rulesList.get(i);
                    initFormData();
                    rulesList.get(i).setUpload(true);
                    titleLayout.setTitle(currentRule.getCertName());
                    break;
                }
            }
        }
        validityPeriodEdit.setOnClickListener(this::onClick);
        okButton.setOnClickListener(this::onClick);
        longTermCheckBox.setOnClickListener(this::onClick);
        selectIcon.setOnClickListener(this::onClick);
    }
}
