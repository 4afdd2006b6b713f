package com.lorvitia.wallet.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Screen and theme helpers for custom views.
 */
public class ScreenUtil {
    private static final int[] APPCOMPAT_CHECK_ATTRS = {androidx.appcompat.R.attr.colorPrimary};

    /**
     * Throws IllegalArgumentException when the context's theme is not an AppCompat theme, that is
     * when it does not define colorPrimary, so a view reading that attribute fails early.
     */
    public static void checkAppCompatTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(APPCOMPAT_CHECK_ATTRS);
        boolean failed = !a.hasValue(0);
        a.recycle();
        if (failed) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat theme "
                    + "(or descendant) with the design library.");
        }
    }
}
