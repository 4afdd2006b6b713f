package com.lorvitia.wallet.utils.sort;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.CountryList;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

/**
 * Gives each country the index letter it is sorted and grouped under: the first letter of the
 * name the country list shows, where a Chinese character counts by the initial of its pinyin.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    /**
     * GB2312 orders its first-level characters by pinyin. Each number is the area-position code of
     * the first character whose pinyin starts with the letter at the same index of INITIALS; the
     * last number ends the first level.
     */
    private static final int[] INITIAL_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Sets sortLetters on every country, in place, and returns the same list: "A" to "Z", or "#"
     * for a name that starts with anything else.
     */
    public List<CountryList.GSysCountryBean> filledData(List<CountryList.GSysCountryBean> countries) {
        for (CountryList.GSysCountryBean country : countries) {
            String initial = getInitial(shownName(country));
            if ("#".equals(initial) && BaseApplication.getInstance().getLanguage().contains("zh")) {
                // A traditional-only character has no GB2312 code; the simplified name reads the same.
                initial = getInitial(country.getZh_cn());
            }
            country.setSortLetters(initial);
        }
        return countries;
    }

    /**
     * The same name choice as the country list: Chinese names for a Chinese app language,
     * otherwise the English name.
     */
    private String shownName(CountryList.GSysCountryBean country) {
        String language = BaseApplication.getInstance().getLanguage();
        if (language.contains("zh")) {
            return language.contains("CN") ? country.getZh_cn() : country.getZh_tw();
        }
        return country.getEn();
    }

    private String getInitial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        if (first < 0x80) {
            String letter = String.valueOf(first).toUpperCase(Locale.ROOT);
            return letter.matches("[A-Z]") ? letter : "#";
        }
        byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (bytes.length != 2) {
            return "#";
        }
        int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
        for (int i = 0; i < INITIALS.length(); i++) {
            if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                return String.valueOf(INITIALS.charAt(i));
            }
        }
        return "#";
    }
}
