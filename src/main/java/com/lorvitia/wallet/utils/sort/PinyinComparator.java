package com.lorvitia.wallet.utils.sort;

import com.lorvitia.wallet.entity.CountryList;

import java.util.Comparator;

/**
 * Orders countries by the sortLetters that CharacterParser.filledData set: "A" to "Z", then "#".
 */
public class PinyinComparator implements Comparator<CountryList.GSysCountryBean> {

    @Override
    public int compare(CountryList.GSysCountryBean o1, CountryList.GSysCountryBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
