/*
 * Shows countries from CountryListBean with their area code and a single name, and filters them by
 * typed text. The filter searches the countries list set through setCountries. It then publishes
 * the matches as CommonAdapter's dataList and refreshes the view.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.CountryListBean;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter2 extends CommonAdapter<CountryListBean.CountryBean> implements Filterable {

    private List<CountryListBean.CountryBean> countries = new ArrayList<>();


    public CountryListAdapter2(Context context, int layoutId, List<CountryListBean.CountryBean> lists) {
        super(context, layoutId, lists);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CountryListBean.CountryBean countryBean, int position) {
        TextView tvKode = (TextView) viewHolder.getView(R.id.tv_area_code);
        TextView tvCountry = (TextView) viewHolder.getView(R.id.tv_country);
        // The area code is shown exactly as stored, with no prefix added.
        tvKode.setText(countryBean.getAreaCode());
        tvCountry.setText(countryBean.getName());

    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String inputStr = charSequence.toString();
                List<CountryListBean.CountryBean> items = new ArrayList<>();
                // Blank or whitespace-only input restores the full countries list.
                if (inputStr.trim().isEmpty()) {
                    items.addAll(countries);
                } else {
                    for (int i = 0, count = countries.size(); i < count; ++i) {
                        CountryListBean.CountryBean countryBean = countries.get(i);
                        String areaCode = countryBean.getAreaCode();
                        String name = countryBean.getName();
                        // When BaseApplication reports English, the name is matched ignoring case;
                        // otherwise the area code is matched as a substring.
                        if (BaseApplication.getInstance().isEnglish()) {
                            if (name.toLowerCase().contains(inputStr.toLowerCase())) {
                                items.add(countryBean);
                            }
                        } else {
                            if (areaCode.contains(inputStr)) {
                                items.add(countryBean);
                            }
                        }

                        // A second, case-sensitive name check adds the entry only if the first
                        // test did not, so each entry appears at most once. Example: when not in
                        // English, input "86" matches code "86" in the first test, and this check
                        // then skips the same entry.
                        if (name.contains(inputStr) && !items.contains(countryBean)) {
                            items.add(countryBean);
                        }

                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The new list replaces dataList, and notifyDataSetChanged redraws the rows from
                // the matches.
                dataList = (List<CountryListBean.CountryBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Filtering only reads this list and publishes a new list in place of dataList.
     */
    public void setCountries(List<CountryListBean.CountryBean> countries) {
        this.countries = countries;
    }
}
