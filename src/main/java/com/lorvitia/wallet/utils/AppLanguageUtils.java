/*
 * Maps app language keys such as "en" or "zh_CN" to Locale objects and applies the chosen locale
 * to a Context. Unknown keys fall back to the device locale when its language matches a supported
 * one, and otherwise to English. changeAppLanguage edits the existing Resources configuration in
 * place, while attachBaseContext returns a new Context that carries the locale.
 */
package com.lorvitia.wallet.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {

    /**
     * Seven keys; the Chinese keys use the underscore form that Locale.toString produces.
     */
    public static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(8) {{
        put("en", Locale.ENGLISH);
        put("es", new Locale("es"));
        put("zh_CN", Locale.SIMPLIFIED_CHINESE);
        put("zh_TW", Locale.TRADITIONAL_CHINESE);
        put("ja",  Locale.JAPANESE);
        put("th", new Locale("th"));
        put("vi", new Locale("vi"));
    }};

    /**
     * 由语言 key 获取 Locale
     */
    public static Locale getLocaleByLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        } else {
            // Only the language code is compared. A device locale of zh_HK matches the "zh"
            // entries and is returned as zh_HK, while pt_BR matches nothing and yields English.
            Locale appLocale = Locale.getDefault();
            for (String key : mAllLanguages.keySet()) {
                if (mAllLanguages.get(key).getLanguage().equals(appLocale.getLanguage())) {
                    return appLocale;
                }
            }
            return Locale.ENGLISH;
        }
    }

    /**
     * 获取支持的语言
     */
    public static String getSupportLanguage(String language) {
        if (isSupportLanguage(language)) {
            return language;
        }

        // Only a null or empty key consults the device locale; any other unknown key goes straight
        // to "en".
        if (language == null || "".equals(language)) {
            Locale appLocale = Locale.getDefault();
            for (String key : mAllLanguages.keySet()) {
                if (TextUtils.equals(mAllLanguages.get(key).getLanguage(), appLocale.getLanguage())) {
                    // Returns the full device locale string, such as "es_MX", which need not be
                    // one of the table's keys.
                    return appLocale.toString();
                }
            }
        }
        return "en";
    }

    /**
     * 判断此语言 key 是否设置里支持
     * @param language 语言 key
     * @return 是否支持这个语言
     */
    private static boolean isSupportLanguage(String language) {
        // A null key is simply absent from the map, so it counts as unsupported.
        return mAllLanguages.containsKey(language);
    }

    /**
     * 给上下文 context 设置语言
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocaleByLanguage(language));
        // Changes the configuration of the given context's Resources directly rather than creating
        // a new context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Context attachBaseContext(Context context, String language) {
        return updateResources(context, language);

    }
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();
        Locale locale = getLocaleByLanguage(language);

        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // setLocales needs API 24; on older versions the setLocale call above is the only change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
        }
        // Only the returned context carries the locale, so the caller must use it, for example as
        // an activity's base context.
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
