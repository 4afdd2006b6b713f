package com.lorvitia.wallet.utils;

import android.util.Patterns;

/**
 * Input checks used before requests are sent. Each takes a non-null string.
 */
public class RegexUtil {

    /**
     * Digits only, at least one, e.g. a referral code "10023".
     */
    public static boolean isNumChar(String text) {
        return text.matches("^[0-9]+$");
    }

    /**
     * A scanned payment order number: digits only.
     */
    public static boolean isOrderNo(String text) {
        return text.matches("^[0-9]+$");
    }

    /**
     * A login password needs at least 8 characters and at least one character that is neither a
     * letter nor a digit, the same rule as the change-password screen.
     */
    public static boolean availablePassword(String password) {
        return password.length() >= 8 && !password.matches("^[A-Za-z0-9]+$");
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isURL(String text) {
        return Patterns.WEB_URL.matcher(text).matches();
    }
}
