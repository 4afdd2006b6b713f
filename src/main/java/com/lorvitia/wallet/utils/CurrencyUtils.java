package com.lorvitia.wallet.utils;

import java.util.Currency;

/**
 * Turns the ISO 4217 numeric currency code carried by orders and QR codes ("840") into its
 * letter code ("USD"). A code that names no currency is returned as given.
 */
public class CurrencyUtils {

    public static String getCurrency(String code) {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (String.format("%03d", currency.getNumericCode()).equals(code)) {
                return currency.getCurrencyCode();
            }
        }
        return code;
    }
}
