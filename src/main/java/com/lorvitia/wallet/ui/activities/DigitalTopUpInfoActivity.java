/*
 * Edits the address details of a digital top-up: nationality, address, city, province and post
 * code. The fields are pre-filled from a DigitalTopUp passed as "data". The stored country code is
 * turned into a display name by reading a bundled country list. The nationality is chosen in
 * SelectCountryListActivity, which sends back a name and a code through countryLauncher. On save,
 * an empty "rechargeId" returns the values to the caller as a result, while a non-empty one sends
 * them to digitalTopUpInfoUpdate and closes the screen on success.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.DigitalTopUp;
import com.lorvitia.wallet.utils.sort.CharacterParser;
import com.lorvitia.wallet.utils.sort.PinyinComparator;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import schedulers.RxSchedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class DigitalTopUpInfoActivity extends BaseActivity {
    private TitleLayout titleLayout;

    private TextInputLayout nationalityLayout;
    private EditText nationalityEdit;
    private TextInputLayout addressLayout;
    private EditText addressEdit;
    private TextInputLayout cityLayout;
    private EditText cityEdit;
    private TextInputLayout provinceLayout;
    private EditText provinceEdit;
    private TextInputLayout zipCodeLayout;
    private EditText zipCodeEdit;
    private Button okButton;

    /**
     * The value actually saved or sent to the server, as opposed to the localized name shown in
     * nationalityEdit. It is set from the pre-filled data or from the picker.
     */
    private String countryCode;

    String countryName;

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    ActivityResultLauncher<Intent> countryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onCountryPicked(result));

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digital_top_up_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        nationalityLayout = findViewById(R.id.til_nationality);
        nationalityEdit = findViewById(R.id.et_nationality);
        addressLayout = findViewById(R.id.til_address);
        addressEdit = findViewById(R.id.et_address);
        cityLayout = findViewById(R.id.til_city);
        cityEdit = findViewById(R.id.et_city);
        provinceLayout = findViewById(R.id.til_province);
        provinceEdit = findViewById(R.id.et_province);
        zipCodeLayout = findViewById(R.id.til_zip_code);
        zipCodeEdit = findViewById(R.id.et_zip_code);
        okButton = findViewById(R.id.btn_ok);

        new EditTextChangeListener(okButton)
        .setEditText(cityEdit, nationalityEdit, addressEdit, provinceEdit, zipCodeEdit);
        okButton.setEnabled(false);

        nationalityEdit.setOnClickListener(view -> openCountryPicker(view));
        okButton.setOnClickListener(view -> onSaveClick(view));

        // When the "data" extra is absent, the fields stay empty and countryCode stays null until
        // a country is picked.
        DigitalTopUp digital = (DigitalTopUp) getIntent().getSerializableExtra("data");

        if(digital!=null) {
            addressEdit.setText(digital.getData().getAddress());
            cityEdit.setText(digital.getData().getCity());
            provinceEdit.setText(digital.getData().getUserState());
            zipCodeEdit.setText(digital.getData().getPostCode());

            countryCode = digital.getData().getCountry();
            if (countryCode!=null) {
                loadCountries();
                // Checks every country against countryCode, and a match writes its localized name
                // into nationalityEdit.
                loadCountries().forEach(country ->
                        applyCountryName(country));
            }
        }
    }

    private void onSaveClick(View view) {

        // Requires a "rechargeId" extra, since getStringExtra returns null when it is missing and
        // isEmpty would then throw. An empty value sends the entered values back to the caller
        // instead of to the server.
        if(getIntent().getStringExtra("rechargeId").isEmpty()) {
            Intent _intent = new Intent();
            _intent.putExtra("country", countryCode);
            _intent.putExtra("address", addressEdit.getText().toString());
            _intent.putExtra("city", cityEdit.getText().toString());
            _intent.putExtra("userState", provinceEdit.getText().toString());
            _intent.putExtra("postCode", zipCodeEdit.getText().toString());
            // The caller reads these values under the keys "country", "address", "city",
            // "userState" and "postCode".
            setResult(RESULT_OK, _intent);
            finish();
        }
        else {
            submitUpdate();
        }
    }

    /**
     * Get countries data
      */
    private List<CountryList.GSysCountryBean> loadCountries() {
        // Reads assets/country.json through the class loader and maps the JSON text to CountryList
        // with Gson. If an IOException occurs, whatever text was read up to that point is parsed.
        InputStream is=this.getClass().getClassLoader().getResourceAsStream("assets/country.json");
        InputStreamReader isr=new InputStreamReader(is);
        BufferedReader reader=new BufferedReader(isr);
        StringBuilder builder=new StringBuilder();
        String line;
        try {
            while((line=reader.readLine())!=null) {
                builder.append(line);
            }
            reader.close();
            isr.close();
            is.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
        String json=builder.toString();
        Gson gson=new Gson();
        CountryList countries=gson.fromJson(json,CountryList.class);
        //Sort the data by first-letter of name
        List<CountryList.GSysCountryBean> g_sys_country = countries.getG_sys_country();
        List<CountryList.GSysCountryBean> data= CharacterParser.getInstance().filledData(g_sys_country);
        Collections.sort(data,new PinyinComparator());
        return countries.getG_sys_country();
    }

    private void openCountryPicker(View view) {
        Intent intent=new Intent(baseContext, SelectCountryListActivity.class);
        countryLauncher.launch(intent);
    }

    private void applyCountryName(CountryList.GSysCountryBean country) {
        if (country.getCode().equals(countryCode) ){
            // Language is matched by substring, in order. A value containing "zh" and "CN" uses
            // the zh_cn name, and any other "zh" value uses zh_tw. Then es, ja, vi and th are
            // tried, and anything else, such as "fr", falls back to English.
            if (BaseApplication.getInstance().getLanguage().contains("zh")){
                if(BaseApplication.getInstance().getLanguage().contains("CN")) {
                    countryName= country.getZh_cn();
                }
                else {
                    countryName = country.getZh_tw();
                }
            } else if (BaseApplication.getInstance().getLanguage().contains("es")){
                countryName=country.getEs();
            } else if (BaseApplication.getInstance().getLanguage().contains("ja")){
                countryName=country.getJa();
            } else if (BaseApplication.getInstance().getLanguage().contains("vi")){
                countryName=country.getVi();
            } else if (BaseApplication.getInstance().getLanguage().contains("th")){
                countryName=country.getTh();
            } else{
                countryName=country.getEn();
            }
            nationalityEdit.setText(countryName);
        }
    }
    private void onCountryPicked(ActivityResult result) {
        // Only ResultCodes.COUNTRY_SELECTED is accepted. Any other result, such as backing out of
        // the picker, keeps the previous name and code.
        if(result.getResultCode()== ResultCodes.COUNTRY_SELECTED.intValue()) {
            String countryName = result.getData().getStringExtra("KEY_COUNTRY_Name");
            countryCode = result.getData().getStringExtra("KEY_CODE");
           nationalityEdit.setText(countryName);
        }
    }

    private void submitUpdate() {
        String rechargeId = getIntent().getStringExtra("rechargeId");
        // The server receives countryCode, not the displayed country name. On success the screen
        // finishes without setting a result.
        rxManager.add(AppModel.getDefault().digitalTopUpInfoUpdate(rechargeId, countryCode, addressEdit.getText().toString(),
                        cityEdit.getText().toString(), provinceEdit.getText().toString(), zipCodeEdit.getText().toString() )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitalTopUp>(baseContext,true)
                {

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(DigitalTopUp data) {
                        finish();
                    }
                }));
    }

}
