/*
 * Shows a country picker filled from a bundled JSON asset instead of a network call. initData
 * creates the adapter over an empty list. readCountriesFromAssets then reads assets/country.json
 * through the class loader, parses it with Gson, fills the sort data through CharacterParser,
 * sorts it with PinyinComparator and pushes the result into the adapter. Typing in the search box
 * filters through the adapter. A tap returns the area code, id, code, abbreviation and a country
 * name in the app's language with ResultCodes.SELECT_COUNTRY.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.CountryListAdapter;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.utils.sort.CharacterParser;
import com.lorvitia.wallet.utils.sort.PinyinComparator;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryListActivity extends BaseActivity {
    private CountryListAdapter adapter;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    List<CountryList.GSysCountryBean> countries;


    @Override
    public int getLayoutId() {
        return R.layout.activity_country_list;
    }


    @Override
    public void initView() {

    }

    private List<CountryList.GSysCountryBean> readCountriesFromAssets() {
        // The asset is loaded as a class-loader resource, not through AssetManager. If it is
        // absent, getResourceAsStream returns null and the InputStreamReader constructor throws.
        InputStream is = getClass().getClassLoader().getResourceAsStream("assets/country.json");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader bis = new BufferedReader(isr);
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            // Joining lines without separators is enough for JSON, where line breaks are only
            // whitespace between tokens.
            while ((line = bis.readLine()) != null) {
                builder.append(line);
            }
            bis.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            // A read error is only logged, and parsing goes on with whatever text was collected.
            e.printStackTrace();
        }
        Gson gson = new Gson();
        CountryList country = gson.fromJson(builder.toString(), CountryList.class);
        List<CountryList.GSysCountryBean> countries = country.getG_sys_country();
        List<CountryList.GSysCountryBean> sourceDateList = CharacterParser.getInstance().filledData(countries);
        // 根据a-z进行排序固定
        Collections.sort(sourceDateList, new PinyinComparator());
        // The adapter receives the sorted list from filledData. The method's return value is the
        // list as parsed, before that step.
        adapter.setCountries(sourceDateList);
        adapter.setData(sourceDateList);
        return countries;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        searchEdit = (EditText) findViewById(R.id.searchView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        countries = new ArrayList<>();
        // The adapter starts over the empty countries list and is filled synchronously a line
        // later by readCountriesFromAssets.
        adapter = new CountryListAdapter(baseContext, R.layout.item_country, countries);
        recyclerView.setAdapter(adapter);
        readCountriesFromAssets();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the full current text to the adapter's filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            private View clickedView;
            private RecyclerView.ViewHolder clickedHolder;
            private int clickedPosition;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickedView = view;
                clickedHolder = holder;
                clickedPosition = position;
                CountryList.GSysCountryBean country = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("KEY_AREA_CODE", country.getArea_code());
                intent.putExtra("KEY_AREA_ID", country.getId());
                intent.putExtra("KEY_CODE", country.getCode());
                // The language is matched by substring, and "zh" is tested first. "zh_CN" gives
                // getZh_cn, any other "zh" value such as "zh_TW" gives getZh_tw, "es_ES" gives
                // getEs, and a value matching none, such as "fr", falls back to getEn.
                if (BaseApplication.getInstance().getLanguage().contains("zh")) {
                    if (BaseApplication.getInstance().getLanguage().contains("CN")) {
                        intent.putExtra("KEY_COUNTRY_Name", country.getZh_cn());
                    } else {
                        intent.putExtra("KEY_COUNTRY_Name", country.getZh_tw());
                    }
                } else if (BaseApplication.getInstance().getLanguage().contains("es")) {
                    intent.putExtra("KEY_COUNTRY_Name", country.getEs());
                } else if (BaseApplication.getInstance().getLanguage().contains("ja")) {
                    intent.putExtra("KEY_COUNTRY_Name", country.getJa());
                } else if (BaseApplication.getInstance().getLanguage().contains("vi")) {
                    intent.putExtra("KEY_COUNTRY_Name", country.getVi());
                } else if (BaseApplication.getInstance().getLanguage().contains("th")) {
                    intent.putExtra("KEY_COUNTRY_Name", country.getTh());
                } else {
                    intent.putExtra("KEY_COUNTRY_Name", country.getEn());
                }
                // KEY_COUNTRY holds the abbreviation here, while the localized name goes under
                // KEY_COUNTRY_Name.
                intent.putExtra("KEY_COUNTRY", country.getAbv());
                setResult(ResultCodes.SELECT_COUNTRY, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }




    @Override
    protected void onRefreshData() {

    }
}
