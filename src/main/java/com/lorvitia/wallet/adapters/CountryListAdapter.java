/*
 * Lists countries with their dialing code and a name chosen by the app language, and filters them
 * by typed text. convert picks the localized name from
 * BaseApplication.getInstance().getLanguage(). The Filter searches a separate countries list
 * supplied through setCountries. publishResults then swaps CommonAdapter's dataList for the
 * matches and refreshes the view. Display and search use the same language rules, so a row matches
 * on the name the user sees or on its area code.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends CommonAdapter<CountryList.GSysCountryBean> implements Filterable {

    /**
     * Full list that the filter searches; it is kept apart from dataList, which holds only the
     * rows on screen after a filter pass.
     */
    private List<CountryList.GSysCountryBean> countries = new ArrayList<>();

    private String keyword;

    public CountryListAdapter(Context context, int layoutId, List<CountryList.GSysCountryBean> lists) {
        super(context, layoutId, lists);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CountryList.GSysCountryBean countryBean, int position) {
        TextView tvKode = (TextView) viewHolder.getView(R.id.tv_area_code);
        TextView tvCountry = (TextView) viewHolder.getView(R.id.tv_country);
        // The area code is shown with a leading "+", so a code of "44" displays as "+44".
        tvKode.setText("+" + countryBean.getArea_code());
        // A "zh" tag that contains "CN" shows zh_cn, and any other "zh" tag shows zh_tw. "es" is
        // matched with contains, while ja, th and vi must equal the tag exactly; anything else
        // falls back to English. Example: "zh-TW" gives the zh_tw name, and "ja-JP" gives English
        // because it is not exactly "ja".
        if (BaseApplication.getInstance().getLanguage().contains("zh")) {
            if (BaseApplication.getInstance().getLanguage().contains("CN")) {
                tvCountry.setText(countryBean.getZh_cn());
            } else {
                tvCountry.setText(countryBean.getZh_tw());
            }
        } else {
            if (BaseApplication.getInstance().getLanguage().contains("es")) {
                tvCountry.setText(countryBean.getEs());
            } else if (BaseApplication.getInstance().getLanguage().equals("ja")) {
                tvCountry.setText(countryBean.getJa());
            } else if (BaseApplication.getInstance().getLanguage().equals("th")) {
                tvCountry.setText(countryBean.getTh());
            } else if (BaseApplication.getInstance().getLanguage().equals("vi")) {
                tvCountry.setText(countryBean.getVi());
            } else {
                tvCountry.setText(countryBean.getEn());
            }
        }

    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String inputStr = charSequence.toString();
                List<CountryList.GSysCountryBean> items = new ArrayList<>();
                // Blank or whitespace-only input restores every entry of countries.
                if (inputStr.trim().isEmpty()) {
                    items.addAll(countries);
                } else {
                    // Each entry is tested on its name in the current language, ignoring case, and
                    // separately on its area code as a case-sensitive substring.
                    for (int i = 0, count = countries.size(); i < count; ++i) {
                        CountryList.GSysCountryBean countryBean = countries.get(i);
                        String areaCode = countryBean.getArea_code();
                        String nameCn = countryBean.getEn();
                        String nameCn1 = countryBean.getZh_cn();
                        String nameEn = countryBean.getZh_tw();
                        String nameEs = countryBean.getZh_tw();
                        String keyword = CountryListAdapter.this.keyword;
                        String country;
                        // Repeats the ladder used in convert, so matching runs against the same
                        // name the row displays.
                        if (BaseApplication.getInstance().getLanguage().contains("zh")) {
                            if (BaseApplication.getInstance().getLanguage().contains("CN")) {
                                country = countryBean.getZh_cn();
                            } else {
                                country = countryBean.getZh_tw();
                            }
                        } else {
                            if (BaseApplication.getInstance().getLanguage().contains("es")) {
                                country = countryBean.getEs();
                            } else if (BaseApplication.getInstance().getLanguage().equals("ja")) {
                                country = countryBean.getJa();
                            } else if (BaseApplication.getInstance().getLanguage().equals("th")) {
                                country = countryBean.getTh();
                            } else if (BaseApplication.getInstance().getLanguage().equals("vi")) {
                                country = countryBean.getVi();
                            } else {
                                country = countryBean.getEn();
                            }
                        }
                        // Both sides are lowercased, so input "ger" matches a name "Germany".
                        if (country.toLowerCase().contains(inputStr.toLowerCase())) {
                            items.add(countryBean);
                        }

                        // The null check lets entries without an area code still match by name.
                        // The test is a substring check, so input "4" matches code "44".
                        if (areaCode != null && areaCode.contains(inputStr)) {
                            items.add(countryBean);
                        }
                    }
                }
                // Matches are returned in a fresh list, so filtering never changes the countries
                // list itself.
                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results on the main thread; replacing dataList and calling
                // notifyDataSetChanged redraws every row from the matches.
                dataList = (List<CountryList.GSysCountryBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Filtering only reads this list and publishes a new list in place of dataList.
     * Until this is called, blank input empties the list.
     */
    public void setCountries(List<CountryList.GSysCountryBean> countries) {
        this.countries = countries;
    }
}
