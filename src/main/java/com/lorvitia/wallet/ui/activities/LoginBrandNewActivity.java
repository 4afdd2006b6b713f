/*
 * Collects either a phone number with its area code or an email address, chosen by two tabs, and
 * passes it on to LoginNextActivity together with the extras this screen was started with.
 * initData binds the views, builds the phone and email tabs, and points an EditTextChangeListener
 * at the fields of the active tab. The area code starts from LocationUtil's country and can be
 * replaced through SelectCountryListActivity, whose result arrives in onCountryResult. The tab
 * listener writes selectedTab and onNextClick reads it, sending it as SEND_TYPE.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class LoginBrandNewActivity extends BaseActivity {
    /**
     * Bare area code sent as CountryID, while areaCodeEdit shows a display form of it. Both are
     * set together in initData and in onCountryResult.
     */
    private String areaCode;

    private AppCompatEditText areaCodeEdit;
    private AppCompatEditText phoneEdit;
    private AppCompatEditText emailEdit;
    private AppCompatButton nextButton;
    private TitleLayout titleLayout;
    private TextView hintText;
    private TextView tipsText;
    private TextView termsText;
    private TextView privacyText;
    private TabLayout tabLayout;
    private LinearLayout phoneLayout;
    /**
     * 0 means the phone tab and 1 the email tab, matching the order of the addTab calls.
     * onNextClick sends it as the string "0" or "1".
     */
    private int selectedTab = 0;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_bind_3;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.tl_title);
        hintText = findViewById(R.id.tv_hint);
        areaCodeEdit = findViewById(R.id.et_area_code);
        phoneEdit = findViewById(R.id.et_mobile_phone);
        emailEdit = findViewById(R.id.et_email);
        nextButton = findViewById(R.id.btn_next);
        tipsText = findViewById(R.id.tips);
        termsText = findViewById(R.id.btn_zcxy);
        privacyText = findViewById(R.id.btn_ystk);
        phoneLayout = findViewById(R.id.ll_phone);
        tabLayout = findViewById(R.id.tab);

        TabLayout.Tab phoneTab = tabLayout.newTab();
        TabLayout.Tab emailTab = tabLayout.newTab();

        phoneTab.setText(getString(R.string.mobile_phone_cap));
        emailTab.setText(getString(R.string.email));

        tabLayout.addTab(phoneTab);
        tabLayout.addTab(emailTab);

        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        tabLayout.setTabIndicatorFullWidth(false);

        emailEdit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));

        EditTextChangeListener listener = new EditTextChangeListener(nextButton);

        // Tab 0 is selected first, so the listener starts on the phone and area code pair. The
        // button starts disabled because the phone field is empty.
        listener.setEditText(phoneEdit, areaCodeEdit);
        nextButton.setEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                if (tab.getPosition() == 0) {
                    listener.setEditText(phoneEdit, areaCodeEdit);
                    // Switching the watched fields fires no text change, so the enabled state is
                    // recomputed here from the fields that are now visible. For example, phone
                    // "123" with an area code shown enables it, and an empty phone disables it.
                    nextButton.setEnabled(!(phoneEdit.getText().toString().isEmpty() || areaCodeEdit.getText().toString().isEmpty()));
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailEdit.setVisibility(View.GONE);
                    phoneLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left));
                } else {
                    listener.setEditText(emailEdit);
                    nextButton.setEnabled(!(emailEdit.getText().toString().isEmpty()));
                    phoneLayout.setVisibility(View.GONE);
                    emailEdit.setVisibility(View.VISIBLE);
                    emailEdit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Seeds both the sent area code and its displayed form from the device's located country.
        // The user can then override them through the country picker.
        CountryList.GSysCountryBean countryBean = LocationUtil.getCountry(this);

        areaCode = countryBean.getArea_code();
        areaCodeEdit.setText(countryBean.getDisplayCode());
        
        areaCodeEdit.setOnClickListener(this::onAreaCodeClick);
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onAreaCodeClick(View v) {
        Intent intent = new Intent(context, SelectCountryListActivity.class);
        countryLauncher.launch(intent);
    }

    private void onNextClick(View v) {
        // Reuses the launching intent's extras so earlier keys travel on to the next screen.
        // getExtras is null when the activity was started without extras, hence the fresh Bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Phone and email are both put whatever the tab, with null text mapped to "". SEND_TYPE
        // records which tab was active.
        bundle.putString("TEL", phoneEdit.getText() == null ? "" : phoneEdit.getText().toString());
        bundle.putString("CountryID", areaCode == null ? "" : areaCode);
        bundle.putString("EMAIL", emailEdit.getText() == null ? "" : emailEdit.getText().toString());
        bundle.putString("SEND_TYPE", selectedTab + "");

        navigateTo(LoginNextActivity.class, bundle);
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> countryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCountryResult
    );

    private void onCountryResult(ActivityResult result) {
        // Only a COUNTRY_SELECTED result changes anything; any other result keeps the previous
        // area code and text.
        if (result.getResultCode() == ResultCodes.COUNTRY_SELECTED) {
            String country = result.getData().getStringExtra("KEY_COUNTRY");
            areaCode = result.getData().getStringExtra("KEY_AREA_CODE");

            // The display joins name and code with "+", so country "X" with code "44" shows
            // "X+44". areaCode keeps only "44".
            areaCodeEdit.setText(country + "+" + areaCode);
        }
    }
}
