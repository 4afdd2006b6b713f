/*
 * Fetches the country list from the server, sorts it by name with a Chinese-locale Collator and
 * shows it in a RecyclerView that the search box filters as the user types. initData creates the
 * adapter over an empty list before loadCountries runs. The row click listener is attached only
 * after a successful load. Picking a row returns the area code, code and name under KEY_ extras
 * with ResultCodes.SELECT_COUNTRY and finishes.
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
import com.lorvitia.wallet.adapters.CountryListAdapter2;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.CountryListBean;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;

import schedulers.RxSchedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SelectCountryActivity extends BaseActivity {
    private CountryListAdapter2 adapter;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    List<CountryList.GSysCountryBean> countries;
    /**
     * Starts as the empty list handed to the adapter in initData, then is replaced by the server
     * list on success.
     */
    List<CountryListBean.CountryBean> countryBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_list;
    }


    @Override
    public void initView() {

    }

    private void loadCountries() {
        RxHelper.add(AppModel.getDefault().countryList()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CountryListBean>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(CountryListBean countryListBean) {
                        countryBeans = countryListBean.getData();
                        // The list is sorted in place before it is handed to the adapter, so the
                        // adapter sees the sorted order.
                        Collections.sort(countryBeans, SelectCountryActivity::compareByName);
                        adapter.setCountries(countryBeans);
                        adapter.setData(countryBeans);
                        // The click listener is set only here, after data has arrived.
                        setItemClickListener();
                    }
                }));
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item is read back through the adapter at the clicked position rather than
                // from countryBeans.
                CountryListBean.CountryBean country = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("KEY_AREA_CODE", country.getAreaCode());
                // KEY_AREA_ID carries getCode() and KEY_COUNTRY carries the display name here.
                // SelectCountryListActivity puts the id and the abbreviation under the same keys,
                // so a caller must know which screen it started.
                intent.putExtra("KEY_AREA_ID", country.getCode());
                intent.putExtra("KEY_COUNTRY", country.getName());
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
    public void initData(Bundle savedInstanceState) {
        searchEdit = (EditText) findViewById(R.id.searchView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        countries = new ArrayList<>();
        countryBeans = new ArrayList<>();
        adapter = new CountryListAdapter2(baseContext, R.layout.item_country, countryBeans);
        recyclerView.setAdapter(adapter);
        loadCountries();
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

    }

    /**
     * A new Collator is fetched on every comparison. It orders names by Chinese-locale collation
     * and returns a negative number when o1's name sorts first.
     */
    private static int compareByName(CountryListBean.CountryBean o1, CountryListBean.CountryBean o2) {
        Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.compare(o1.getName(), o2.getName());
    }

    @Override
    protected void onRefreshData() {

    }
}
