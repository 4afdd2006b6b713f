/*
 * Collects a user's identity, contact and income details for verification and submits them to the
 * server. initData binds the inputs and prefills them from a "certInfo" extra and the cached user
 * status. It then asks the server for saved cert info, which overwrites those values and resolves
 * the nationality name; that step in turn loads issue rules, which mark required fields and supply
 * the income-source and annual-income options. Picker screens return nationality, residence
 * country and phone area code through onActivityResult, and popups set gender and the income
 * choices. Code fields such as countryId, gender, phoneAreaCode, residenceCountryCode and the two
 * income codes carry what submitAuth sends, while the inputs hold only display text.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baserx.RxSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CertInfoStatus;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.CountryListBean;
import com.lorvitia.wallet.entity.IssueRule2;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.GenderPoupupView;
import com.lorvitia.wallet.views.ListPopupView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.gson.Gson;

import schedulers.RxSchedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements GSelectListener so the gender popup can call back selectFemale or selectMale with the
 * user's choice.
 */
public class MineInfoAuthActivity extends BaseActivity implements GenderPoupupView.GSelectListener {
    private String defaultGender = "1";
    private TitleLayout titleLayout;
    private EditText nationalityInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText fullNameEnInput;
    private EditText fatherNameInput;
    private EditText birthdayInput;
    private EditText emailInput;
    private LinearLayout contentLayout;
    private EditText areaCodeInput;
    private EditText mobilePhoneInput;
    private EditText telephoneInput;
    private EditText proxyCodeInput;
    private EditText residenceAddressInput;
    private EditText postalAddressInput;
    private EditText countryOfResidenceInput;
    private EditText residentialAddressInput;
    private EditText professionInput;
    private EditText workingAddressInput;
    private EditText incomeSourceInput;
    private EditText annualIncomeInput;
    private CheckBox agreeCheckBox;
    private Button nextButton;
    private EditText genderInput;
    /**
     * Filled from the extra, the server record or the inputs at submit time, and forwarded to the
     * certificate screen after a successful submit.
     */
    private String firstName;
    private String lastName;
    /**
     * Gender code sent on submit: "0" for female and "1" for male, matching selectFemale and
     * selectMale.
     */
    private String gender;
    /**
     * Nationality code sent as the first setAuth argument and used to fetch issue and certificate
     * rules. While it is null, the next button only shows a prompt instead of submitting.
     */
    private String countryId;
    private String countryName;
    /**
     * Stored without the "+" sign, which is added only to the text shown in areaCodeInput.
     */
    private String phoneAreaCode;
    /**
     * Server code of the chosen income source. loadIssueRules matches it against option codes to
     * show the localised name.
     */
    private String incomeSourceCode;
    private String annualIncomeCode;
    /**
     * Code sent as resideCountryCode on submit; countryOfResidenceInput holds only the display
     * name.
     */
    private String residenceCountryCode;
    private String countryNameOfResidence;
    private GenderPoupupView genderPopup;
    private ListPopupView incomeSourcePopup;
    private ListPopupView annualIncomePopup;
    /**
     * Empty until loadIssueRules succeeds. While it is empty, tapping the matching field shows a
     * prompt instead of a popup.
     */
    private List<IssueRule2.Bean> incomeSourceOptions = new ArrayList<>();
    private List<IssueRule2.Bean> annualIncomeOptions = new ArrayList<>();
    /**
     * Built lazily on the first birthday tap and reused, so reopening it keeps the last picked
     * date.
     */
    private DatePickerDialog datePicker = null;

    @Override
    public int getLayoutId() {
        // Layout resource inflated for this screen.
        return R.layout.activity_mine_information_authentication;
    }

    @Override
    public void initView() {

    }

    /**
     * Reads the bundled assets/country.json through the class loader, joins its lines into one
     * string and parses it with Gson. It returns the g_sys_country list, which loadCertInfo uses
     * to show the residence country in the device language. The work is synchronous and runs on
     * the caller's thread.
     */
    private List<CountryList.GSysCountryBean> readCountryList() {
        List<CountryList.GSysCountryBean> countryList = new ArrayList<>();
        ClassLoader loader = this.getClass().getClassLoader();
        InputStream is = loader.getResourceAsStream("assets/country.json");
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line = "";
        StringBuilder result = new StringBuilder();
        try {
            // readLine drops line breaks. The JSON still parses because newlines between tokens
            // are only whitespace.
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            bufReader.close();
            inputStreamReader.close();
            is.close();
        } catch (IOException e) {
            // On a read error the stack trace is printed, and whatever text was read so far is
            // still handed to Gson below.
            e.printStackTrace();
        }
        CountryList countryList2 = new Gson().fromJson(result.toString(), CountryList.class);
        countryList = countryList2.getG_sys_country();
        return countryList;
    }

    /**
     * Requests the server country list and looks for the entry whose code equals cCode. On a match
     * it shows that entry's name in the nationality field and loads the issue rules for the code.
     * A failed request leaves the nationality text as it was, because onFailure does nothing.
     */
    private void fetchCountryName(String cCode) {
        mRxManager.add(AppModel.getDefault().countryList().compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<CountryListBean>(context, true) {
            @Override
            protected void onSuccess(CountryListBean countryListBean) {
                List<CountryListBean.CountryBean> countries = countryListBean.getData();
                for (CountryListBean.CountryBean country : countries) {
                    if (country.getCode().equals(cCode)) {
                        nationalityInput.setText(country.getName());
                        loadIssueRules(cCode);
                    }
                }
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        }));
    }

    /**
     * Binds every input, sets up the next button and prefills data, then routes all tappable
     * fields to onClick. fillFromCertInfo runs before loadCertInfo on purpose. It fills the fields
     * at once from local data, and the asynchronous server reply overwrites them later.
     */
    @Override
    public void initData(Bundle extras) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        nationalityInput = (EditText) findViewById(R.id.nationality);
        firstNameInput = (EditText) findViewById(R.id.et_first_name);
        lastNameInput = (EditText) findViewById(R.id.et_last_name);
        fullNameEnInput = (EditText) findViewById(R.id.tv_full_name_en);
        fatherNameInput = (EditText) findViewById(R.id.tv_fathers_name);
        birthdayInput = (EditText) findViewById(R.id.date_of_birth);
        emailInput = (EditText) findViewById(R.id.email);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        areaCodeInput = (EditText) findViewById(R.id.et_area_code);
        mobilePhoneInput = (EditText) findViewById(R.id.mobilePhone);
        telephoneInput = (EditText) findViewById(R.id.telephone);
        proxyCodeInput = (EditText) findViewById(R.id.proxy_code);
        residenceAddressInput = (EditText) findViewById(R.id.residence_address);
        postalAddressInput = (EditText) findViewById(R.id.postal_address);
        countryOfResidenceInput = (EditText) findViewById(R.id.country_of_residence);
        residentialAddressInput = (EditText) findViewById(R.id.residential_address);
        professionInput = (EditText) findViewById(R.id.profession);
        workingAddressInput = (EditText) findViewById(R.id.working_address);
        incomeSourceInput = (EditText) findViewById(R.id.et_income_source);
        annualIncomeInput = (EditText) findViewById(R.id.et_annual_income);
        genderInput = (EditText) findViewById(R.id.et_gender);
        agreeCheckBox = (CheckBox) findViewById(R.id.check);
        nextButton = (Button) findViewById(R.id.btn_ok);
        nextButton.setText(getString(R.string.next));
        nextButton.setEnabled(false);
        nextButton.setEnabled(true);
        // Makes the content visible whether or not a certInfo extra arrived.
        contentLayout.setVisibility(View.VISIBLE);
        fillFromCertInfo();
        loadCertInfo();

        // Every listener goes to the same onClick, which tells the views apart by id.
        nationalityInput.setOnClickListener(this::onClick);
        areaCodeInput.setOnClickListener(this::onClick);
        genderInput.setOnClickListener(this::onClick);
        birthdayInput.setOnClickListener(this::onClick);
        countryOfResidenceInput.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
        annualIncomeInput.setOnClickListener(this::onClick);
        incomeSourceInput.setOnClickListener(this::onClick);

    }

    /**
     * When the intent has extras, this copies the "certInfo" bean into the inputs and into the
     * code fields countryId, gender and residenceCountryCode. It then overlays email, mobile phone
     * and area code from the cached user status whenever those are non-empty. For example, an
     * extra email "a@x" with a status email "b@y" ends as "b@y", while an empty status email keeps
     * "a@x".
     */
    private void fillFromCertInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            contentLayout.setVisibility(View.VISIBLE);
            // Any extras bundle is read as carrying a Serializable CertInfoStatus.CertInfoBean
            // under the key "certInfo".
            CertInfoStatus.CertInfoBean  infoBean = (CertInfoStatus.CertInfoBean) bundle.getSerializable("certInfo");
            String address = infoBean.getAddress();
            String birthday = infoBean.getBirthday();
            String contactAddress = infoBean.getContactAddress();
            String country = infoBean.getCountry();
            // A countryId taken from the extra already lets the user submit without opening the
            // nationality picker.
            countryId = infoBean.getCountryId();
            String email = infoBean.getEmail();
            String fullName = infoBean.getFullName();
            firstName = infoBean.getFirstName();
            lastName = infoBean.getLastName();
            gender = infoBean.getGender();
            String mobilePhone = infoBean.getMobilePhone();
            String nationalAddress = infoBean.getNationalAddress();
            String occupation = infoBean.getOccupation();
            String referredBy = infoBean.getReferredBy();
            infoBean.getRejectReason();
            String resideCountry = infoBean.getResideCountry();
            residenceCountryCode = infoBean.getResideCountryCode();
            String residence = infoBean.getResidence();

            postalAddressInput.setText(contactAddress);
            workingAddressInput.setText(address);
            birthdayInput.setText(birthday);
            nationalityInput.setText(country);
            emailInput.setText(email);
            firstNameInput.setText(firstName);
            lastNameInput.setText(lastName);
            // Gender codes other than "0" or "1" leave the gender text as laid out.
            if ("0".equals(gender)) {
                genderInput.setText(R.string.female);
            } else if ("1".equals(gender)) {
                genderInput.setText(R.string.male);
            }

            telephoneInput.setText(mobilePhone);
            residenceAddressInput.setText(nationalAddress);
            professionInput.setText(occupation);
            proxyCodeInput.setText(referredBy);
            countryOfResidenceInput.setText(resideCountry);
            residentialAddressInput.setText(residence);
            nextButton.setEnabled(true);


        }


        // Applied after the extra, so non-empty values from the cached user status win over the
        // extra's email and area code.
        UserStatus status = BaseApplication.getUserStatus2();
        String phone = status.getData().getPhone();
        String email = status.getData().getEmail();

        if (!StringUtil.isEmpty(email)) {
            emailInput.setText(email);
        }
        if (!StringUtil.isEmpty(phone)) {
            mobilePhoneInput.setText(phone);
        }

        if (!StringUtil.isEmpty(status.getData().getPhoneArea())) {
            phoneAreaCode = status.getData().getPhoneArea();
            // Only the display gets the "+"; phoneAreaCode keeps the bare code, so "86" shows as
            // "+86".
            areaCodeInput.setText("+" + phoneAreaCode);
        }
    }

    /**
     * Shows the R.mipmap.must drawable at the left of each input whose rule key is in the list and
     * clears it from the rest. Each call therefore fully replaces the previous markers, and keys
     * it does not know are ignored. Several keys map to inputs with different names: "fullName"
     * marks both name inputs, "idAddress" marks residenceAddressInput and "deliveryAddress" marks
     * postalAddressInput. "address" marks workingAddressInput, "occupation" marks professionInput
     * and "resideCountryCode" marks countryOfResidenceInput.
     */
    private void applyRequiredFields(List<String> arrayList) {
        if (arrayList.contains("referredBy")) {
            proxyCodeInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            proxyCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A single "fullName" rule marks both the first and the last name inputs.
        if (arrayList.contains("fullName")) {
            firstNameInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
            lastNameInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            firstNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lastNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("residentialAddress")) {
            residentialAddressInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            residentialAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("gender")) {
            genderInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            genderInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("phone")) {
            mobilePhoneInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            mobilePhoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("birthday")) {
            birthdayInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            birthdayInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("fullNameEn")) {
            fullNameEnInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            fullNameEnInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("email")) {
            emailInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("deliveryAddress")) {
            postalAddressInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            postalAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Either of the two key spellings marks the annual income input as required.
        if (arrayList.contains("annualIncome")||arrayList.contains("annualIncame")) {
            annualIncomeInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            annualIncomeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("incomeSource")) {
            incomeSourceInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            incomeSourceInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The "idAddress" rule is shown on residenceAddressInput, the field that submitAuth sends
        // as idAddress.
        if (arrayList.contains("idAddress")) {
            residenceAddressInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            residenceAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("telephone")) {
            telephoneInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            telephoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("fatherName")) {
            fatherNameInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            fatherNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("occupation")) {
            professionInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            professionInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (arrayList.contains("resideCountryCode")) {
            countryOfResidenceInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            countryOfResidenceInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        // The "address" rule belongs to workingAddressInput, which submitAuth sends as
        // workingAddress.
        if (arrayList.contains("address")) {
            workingAddressInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.must), null, null, null);
        } else {
            workingAddressInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
    }

    /**
     * Runs after a successful submit. A certificate number of "0" shows the under-review toast and
     * closes this screen. Any other number opens MineCertificateAuthActivity with that number, the
     * submitted names and the rules list, and this screen stays on the back stack. A failure shows
     * the message as a toast.
     */
    public void requestCertificateRules(String nation) {
        mRxManager.add(AppModel.getDefault().certRules(nation).compose(RxSchedulers.ioToMain()).subscribe(new RxSubscriber<CertStatus>(context, true) {

            @Override
            protected void onSuccess(CertStatus certStatus) {
                Bundle bundle = new Bundle();
                List<CertStatus.RulesListBean> rulesList = certStatus.getData().getRulesList();
                if (certStatus.getData().getCertNumber().equals("0")) {
                    showShortToast(getString(R.string.submitted_under_review));
                    finish();
                } else {
                    bundle.putString("certNumber", certStatus.getData().getCertNumber());
                    bundle.putString("firstName", firstName);
                    bundle.putString("lastName", lastName);
                    // The cast succeeds only if the list object returned by getRulesList is itself
                    // Serializable; otherwise it throws ClassCastException.
                    bundle.putSerializable("RulesListBean", (Serializable) rulesList);
                    navigateTo(MineCertificateAuthActivity.class, bundle);
                }

            }

            @Override
            protected void onFailure(String msg) {
                showShortToast(msg);
            }
        }));
    }

    /**
     * DatePicker months are zero-based, hence month + 1. Picking 5 March 1995 gives month 2 and
     * the text "1995-3-5", with no zero padding.
     */
    private void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
        birthdayInput.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
    }

    /**
     * Fetches the user's saved cert info and, when data is present, overwrites the prefilled
     * inputs and code fields. Email and mobile phone are replaced only by non-empty values, so the
     * user-status values survive a blank record. Every other field is replaced even when the
     * server value is empty. It then triggers the nationality lookup and localises the residence
     * country from the bundled JSON. Failures show the server message as a toast.
     */
    public void loadCertInfo() {
        mRxManager.add(AppModel.getDefault().findCertInfo().compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<CertInfoStatus>(context, true) {

            @Override
            protected void onSuccess(CertInfoStatus cf) {
                CertInfoStatus.CertInfoBean certInfo = cf.getData();
                if (certInfo != null) {
                    workingAddressInput.setText(certInfo.getAddress());//working address
                    birthdayInput.setText(certInfo.getBirthday());//date of birth
                    postalAddressInput.setText(certInfo.getDeliveryAddress());//postal address
                    if (!StringUtil.isEmpty(certInfo.getEmail())) {
                        emailInput.setText(certInfo.getEmail());
                    }

                    fullNameEnInput.setText(certInfo.getFullNameEn());
                    firstNameInput.setText(certInfo.getFirstName());
                    lastNameInput.setText(certInfo.getLastName());
                    if ("1".equals(certInfo.getGender())) {
                        genderInput.setText(getString(R.string.male));
                    } else if ("0".equals(certInfo.getGender())) {
                        genderInput.setText(getString(R.string.female));
                    }
                    // Sets the final gender text: "1" becomes male, "0" female and any other code
                    // blank text.
                    genderInput.setText(("1".equals(certInfo.getGender()) ? getString(R.string.male) : "0".equals(certInfo.getGender()) ? getString(R.string.female) : ""));
                    // Keeps the raw code so that a submit without reopening the popup sends the
                    // saved gender.
                    gender = certInfo.getGender();
                    telephoneInput.setText(certInfo.getTelephone());
                    fatherNameInput.setText(certInfo.getFatherName());
                    residenceAddressInput.setText(certInfo.getIdAddress());

                    if (!StringUtil.isEmpty(certInfo.getPhone())) {
                        mobilePhoneInput.setText(certInfo.getPhone());
                    }


                    residentialAddressInput.setText(certInfo.getResidentialAddress());
                    professionInput.setText(certInfo.getOccupation());
                    proxyCodeInput.setText(certInfo.getReferredBy());
                    // Shows the server's residence name first; the loop below replaces it with a
                    // localised name when the code is found in country.json.
                    countryOfResidenceInput.setText(certInfo.getResideCountry());
                    residenceCountryCode = certInfo.getResideCountryCode();

                    // fetchCountryName shows the nationality name and then loads the issue rules,
                    // which mark required fields and fill the income options.
                    countryId = certInfo.getNationCode();
                    fetchCountryName(countryId);

                    if (!StringUtil.isEmpty(certInfo.getPhoneArea())) {
                        phoneAreaCode = certInfo.getPhoneArea();
                        areaCodeInput.setText("+" + phoneAreaCode);
                    }

                    // Both income codes are stored so loadIssueRules can look up and show their
                    // names once the options arrive.
                    incomeSourceCode = certInfo.getIncomeSource();

                    annualIncomeCode = certInfo.getAnnualIncome();
                    // Reads and parses the asset file on every successful call. A residence code
                    // with no match leaves the server's name in place.
                    List<CountryList.GSysCountryBean> countryList = readCountryList();
                    for (CountryList.GSysCountryBean country : countryList) {
                        if (country.getCode().equals(certInfo.getResideCountryCode())) {
                            // Tags containing "zh" use the simplified name when they also contain
                            // "CN" and the traditional name otherwise. Tags containing "es" use
                            // Spanish, and exact "ja", "vi" or "th" use those names; all others
                            // use English. For example, "zh_TW" has no "CN" and gets getZh_tw.
                            String tag = getLanguage2();
                            if (tag.contains("zh")) {
                                if (tag.contains("CN")) {
                                    countryOfResidenceInput.setText(country.getZh_cn());
                                } else {
                                    countryOfResidenceInput.setText(country.getZh_tw());
                                }
                            } else if (tag.contains("es")) {
                                countryOfResidenceInput.setText(country.getEs());
                            } else if (tag.equals("ja")) {
                                countryOfResidenceInput.setText(country.getJa());
                            } else if (tag.equals("vi")) {
                                countryOfResidenceInput.setText(country.getVi());
                            } else if (tag.equals("th")) {
                                countryOfResidenceInput.setText(country.getTh());
                            } else {
                                countryOfResidenceInput.setText(country.getEn());
                            }
                            // Stops at the first matching country and ends onSuccess, because no
                            // work follows the loop.
                            return;
                        }
                    }

                }

            }

            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
            }
        }));
    }

    /**
     * Fetches the issue rules for a nationality code. On success it resets the options and popups,
     * refreshes the required-field markers and refills both option lists in server order. While
     * filling, it shows the localised name of any option whose code equals the stored income code.
     * On failure it shows a toast and leaves the earlier lists and popups untouched.
     */
    public void loadIssueRules(String country) {
        mRxManager.add(AppModel.getDefault().findIssueRules(country).compose(RxSchedulers.ioToMain()).subscribe(new RxHandleSubscriber<IssueRule2>(context, true) {

            @Override
            protected void onSuccess(IssueRule2 issueRule2) {
                // Fresh lists each time stop options from an earlier nationality from piling up.
                // The popups hold the old lists, so they are built again on their next tap.
                incomeSourceOptions = new ArrayList<>();
                annualIncomeOptions = new ArrayList<>();
                incomeSourcePopup = null;
                annualIncomePopup = null;

                // Without a dictionary list, the markers from an earlier call stay as they were.
                if (issueRule2.getData().getNationDictionaryVos() != null) {
                    applyRequiredFields(issueRule2.getData().getNationDictionaryVos());
                }
                String language = getLanguage2();
                // Options are added in every branch; the language decides only which name is
                // displayed. Simplified names need the tag to be exactly "zh" or contain "CN", and
                // traditional names here need exactly "zh_TW". The popup listeners accept any tag
                // containing "TW".
                if (language.equals("zh") || language.contains("CN")) {
                    for (IssueRule2.Bean source : issueRule2.getData().getIncomeSourceVos()) {
                        incomeSourceOptions.add(source);
                        if (incomeSourceCode != null && incomeSourceCode.equals(source.getCode())) {
                            incomeSourceInput.setText(source.getName());
                        }
                    }

                    for (IssueRule2.Bean range : issueRule2.getData().getAnnualIncomeRangeVos()) {
                        annualIncomeOptions.add(range);
                        if (annualIncomeCode != null && annualIncomeCode.equals(range.getCode())) {
                            annualIncomeInput.setText(range.getName());

                        }
                    }

                } else {

                    // A tag such as "es_ES" contains "es" and shows Spanish names.
                    if (language.contains("es")) {

                        for (IssueRule2.Bean source : issueRule2.getData().getIncomeSourceVos()) {
                            incomeSourceOptions.add(source);
                            if (incomeSourceCode != null && incomeSourceCode.equals(source.getCode())) {
                                incomeSourceInput.setText(source.getNameEs());
                            }
                        }

                        for (IssueRule2.Bean range : issueRule2.getData().getAnnualIncomeRangeVos()) {
                            annualIncomeOptions.add(range);
                            if (annualIncomeCode != null && annualIncomeCode.equals(range.getCode())) {
                                annualIncomeInput.setText(range.getNameEs());
                            }
                        }


                    } else if (language.equals("zh_TW")) {
                        for (IssueRule2.Bean source : issueRule2.getData().getIncomeSourceVos()) {
                            incomeSourceOptions.add(source);
                            if (incomeSourceCode != null && incomeSourceCode.equals(source.getCode())) {
                                incomeSourceInput.setText(source.getNameTw());
                            }
                        }

                        for (IssueRule2.Bean range : issueRule2.getData().getAnnualIncomeRangeVos()) {
                            annualIncomeOptions.add(range);
                            if (annualIncomeCode != null && annualIncomeCode.equals(range.getCode())) {
                                annualIncomeInput.setText(range.getNameTw());
                            }
                        }
                    } else {
                        // Any tag not matched above, for example "en" or "zh_HK", falls back to
                        // English names.
                        for (IssueRule2.Bean source : issueRule2.getData().getIncomeSourceVos()) {
                            incomeSourceOptions.add(source);
                            if (incomeSourceCode != null && incomeSourceCode.equals(source.getCode())) {
                                incomeSourceInput.setText(source.getNameEn());
                            }
                        }

                        for (IssueRule2.Bean range : issueRule2.getData().getAnnualIncomeRangeVos()) {
                            annualIncomeOptions.add(range);
                            if (annualIncomeCode != null && annualIncomeCode.equals(range.getCode())) {
                                annualIncomeInput.setText(range.getNameEn());
                            }
                        }
                    }

                }

            }

            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
            }
        }));
    }

    /**
     * Reads the current text of the free-text inputs, but takes nationality, gender, area code,
     * residence country and both income choices from their code fields. The inputs for those hold
     * only display names. firstName and lastName are overwritten here, so requestCertificateRules
     * forwards exactly what was submitted.
     */
    public void submitAuth() {
        firstName = this.firstNameInput.getText().toString();
        lastName = this.lastNameInput.getText().toString();
        String userEmail = emailInput.getText().toString();
        String birthDay = birthdayInput.getText().toString();
        String telephone = telephoneInput.getText().toString();
        String mobilePhone = mobilePhoneInput.getText().toString();
        String profession = professionInput.getText().toString();
        String workingAddress = workingAddressInput.getText().toString();
        String fullNameEn = fullNameEnInput.getText().toString();
        String resideCountryCode = this.residenceCountryCode;
        String residentialAddress = residentialAddressInput.getText().toString();
        String idAddress = residenceAddressInput.getText().toString();
        String deliveryAddress = postalAddressInput.getText().toString();
        String referredBy = proxyCodeInput.getText().toString();
        String fatherName = fatherNameInput.getText().toString();
        String smsCode = "0";


        // setAuth takes its values by position, so changing this order would send each value under
        // another field's name.
        mRxManager.add(AppModel.getDefault().setAuth(countryId, firstName, lastName, fullNameEn,
                fatherName, userEmail, gender, birthDay, phoneAreaCode, mobilePhone, telephone,
                profession, workingAddress, resideCountryCode, residentialAddress, idAddress,
                deliveryAddress, referredBy, smsCode, incomeSourceCode,annualIncomeCode).compose(RxSchedulers.ioToMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {

                    @Override
                    protected void onSuccess(LoginToken token) {
                        // A successful submit moves on to the certificate rules for the same
                        // nationality code.
                        requestCertificateRules(countryId);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // A server error is shown as a long warning snackbar anchored to the next
                        // button, and the user stays on the form.
                        SnackBarUtils.Long(nextButton, msg).warning().show();
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * All three pickers report ResultCodes.COUNTRY as the result code, so the request code tells
     * them apart. A new nationality reloads the issue rules, which clears the option lists and
     * popups. A new residence country only updates its name and code. A new area code is stored
     * bare and shown with "+". The data intent is read without a null check whenever the codes
     * match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultCodes.COUNTRY && requestCode == ResultCodes.COUNTRY) {
            // SelectCountryActivity returns the name under KEY_COUNTRY and the nationality code
            // under KEY_AREA_ID.
            countryName = data.getStringExtra("KEY_COUNTRY");
            countryId = data.getStringExtra("KEY_AREA_ID");
            nationalityInput.setText(countryName);

            loadIssueRules(countryId);
        }

        if (resultCode == ResultCodes.COUNTRY && requestCode == ResultCodes.RESIDE_COUNTRY) {
            // SelectCountryListActivity returns the residence name under KEY_COUNTRY_Name and its
            // code under KEY_CODE.
            countryNameOfResidence = data.getStringExtra("KEY_COUNTRY_Name");
            residenceCountryCode = data.getStringExtra("KEY_CODE");
            countryOfResidenceInput.setText(countryNameOfResidence);
        }

        if (resultCode == ResultCodes.COUNTRY && requestCode == ResultCodes.AREA_CODE) {
            phoneAreaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeInput.setText("+" + phoneAreaCode);
        }
    }

    /**
     * Called by the gender popup; sets the display text and the code "0" that submitAuth sends.
     */
    @Override
    public void selectFemale() {
        genderInput.setText(getString(R.string.female));
        gender = "0";
    }

    /**
     * Called by the gender popup; sets the display text and the code "1" that submitAuth sends.
     */
    @Override
    public void selectMale() {
        genderInput.setText(getString(R.string.male));
        gender = "1";
    }

    /**
     * Dispatches taps by view id. Pickers return through onActivityResult, popups write the code
     * fields directly, and the next button submits only once a nationality code exists.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nationality:

                navigateForResult(SelectCountryActivity.class, ResultCodes.COUNTRY);

                break;
            case R.id.et_area_code:
                // The same list screen serves the area code and the residence country; only the
                // request code differs.
                navigateForResult(SelectCountryListActivity.class, ResultCodes.AREA_CODE);
                break;

            case R.id.et_gender:
                // Created once with this activity as listener and reused afterwards; popups here
                // appear at the bottom, anchored to nextButton.
                if (genderPopup == null) {
                    genderPopup = new GenderPoupupView(context, this);
                }
                genderPopup.showAtLocation(nextButton, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.date_of_birth:
                Calendar.getInstance();

                // Created once with an initial date of 1 January 1990 (month 0 is January). The
                // maximum date is now, so future birthdays cannot be picked.
                if (this.datePicker == null) {
                    this.datePicker = new DatePickerDialog(
                            context,
                            (view, year, month, dayOfMonth) -> onDateSelected(view, year, month, dayOfMonth),
                            1990, 0, 1);
                    this.datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                this.datePicker.show();

                break;

            case R.id.country_of_residence:
                navigateForResult(SelectCountryListActivity.class, ResultCodes.RESIDE_COUNTRY);
                break;

            case R.id.btn_ok:
                // countryId may come from the extra, the server's nation code or the nationality
                // picker.
                if (countryId != null) {
                    submitAuth();
                } else {
                    SnackBarUtils.Short(incomeSourceInput, "Please select nationality first").info().show();
                }


                break;

            case R.id.et_annual_income:
                // annualIncomeOptions stays empty until issue rules arrive, so a tap before a
                // nationality is known shows the prompt.
                if (!annualIncomeOptions.isEmpty()) {

                    // Created on first use after each load of the issue rules.
                    if (annualIncomePopup == null) {
                        annualIncomePopup = new ListPopupView(context, annualIncomeOptions, new ListPopupView.SelectListener() {
                            @Override
                            public void setResult(int position, IssueRule2.Bean bean) {

                                // The code is stored first because submitAuth sends it. The text
                                // then follows the language: "zh" or a tag containing "CN" gives
                                // the plain name, "es" gives Spanish, "TW" gives traditional and
                                // anything else English.
                                annualIncomeCode = bean.getCode();
                                String language = getLanguage2();
                                if (language.contains("CN") || language.equals("zh")) {

                                    annualIncomeInput.setText(bean.getName());
                                } else if (language.contains("es")) {
                                    annualIncomeInput.setText(bean.getNameEs());
                                } else if (language.contains("TW")) {
                                    annualIncomeInput.setText(bean.getNameTw());

                                } else {
                                    annualIncomeInput.setText(bean.getNameEn());
                                }
                            }
                        });
                    }
                    annualIncomePopup.showAtLocation(nextButton, Gravity.BOTTOM, 0, 0);

                } else {
                    SnackBarUtils.Short(incomeSourceInput, getString(R.string.plz_select_nationality)).info().show();
                }
                break;
            case R.id.et_income_source:
                // incomeSourceOptions stays empty until issue rules load, so a tap before that
                // shows the nationality prompt.
                if (!incomeSourceOptions.isEmpty()) {
                    // Created on first use after each load of the issue rules.
                    if (incomeSourcePopup == null) {
                        incomeSourcePopup = new ListPopupView(context, incomeSourceOptions, new ListPopupView.SelectListener() {
                            @Override
                            public void setResult(int position, IssueRule2.Bean bean) {
                                // Stores the chosen code for submitAuth. The "TW" test comes
                                // before "es" here, the reverse of the annual income listener.
                                incomeSourceCode = bean.getCode();
                                String language = getLanguage2();
                                if (language.contains("CN") || language.equals("zh")) {
                                    incomeSourceInput.setText(bean.getName());
                                } else if (language.contains("TW")) {
                                    incomeSourceInput.setText(bean.getNameTw());

                                } else if (language.contains("es")) {
                                    incomeSourceInput.setText(bean.getNameEs());
                                } else {
                                    incomeSourceInput.setText(bean.getNameEn());
                                }

                            }
                        });
                    }
                    incomeSourcePopup.showAtLocation(nextButton, Gravity.BOTTOM, 0, 0);

                } else {
                    SnackBarUtils.Short(incomeSourceInput, getString(R.string.plz_select_nationality)).info().show();
                }
                break;
        }

    }
}
