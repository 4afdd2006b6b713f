package com.lorvitia.wallet.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CountryList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Works out the user's country for phone-number forms.
 */
public class LocationUtil {

    /**
     * The country of the SIM, else of the mobile network, else of the device locale, looked up by
     * its two-letter code in the bundled assets/country.json (matched against abv or code, case
     * ignored). When the list has no such country, the result carries that code as abv and the
     * default area code of R.string.area_code_lang.
     */
    public static CountryList.GSysCountryBean getCountry(Context context) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        CountryList list = readCountries();
        if (list != null && list.getG_sys_country() != null) {
            for (CountryList.GSysCountryBean country : list.getG_sys_country()) {
                if (iso.equalsIgnoreCase(country.getAbv()) || iso.equalsIgnoreCase(country.getCode())) {
                    return country;
                }
            }
        }
        CountryList.GSysCountryBean country = new CountryList.GSysCountryBean();
        country.setAbv(iso.toUpperCase(Locale.ROOT));
        country.setArea_code(context.getString(R.string.area_code_lang));
        return country;
    }

    private static CountryList readCountries() {
        // Read through the class loader under "assets/", as the country screens do.
        InputStream is = LocationUtil.class.getClassLoader().getResourceAsStream("assets/country.json");
        if (is == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(builder.toString(), CountryList.class);
    }
}
