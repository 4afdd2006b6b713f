/*
 * Picks the activity theme from the proxy code stored in Hawk under "PROXY_CODE": "2436" selects
 * AppTheme_Elite8, "2992" selects AppTheme_2992, and any other value selects AppTheme, including
 * the default "0" used when nothing is stored.
 */
package com.lorvitia.wallet.utils;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.orhanobut.hawk.Hawk;

public class ThemeUtil {

    public static void setBaseTheme(Context activity) {
        String proxyCode = Hawk.get("PROXY_CODE", "0");
        switch (proxyCode) {
            case ThemeColors.THEME_Elite:
                activity.setTheme(R.style.AppTheme_Elite8);
                break;
            case ThemeColors.THEME_2992:
                activity.setTheme(R.style.AppTheme_2992);
                break;
            default:
                activity.setTheme(R.style.AppTheme);
                break;
        }
    }

    public static class ThemeColors {
        public static final String THEME_Elite = "2436";
        public static final String THEME_2992 = "2992";
    }
}
