/*
 * Plain value holder for a currency, an amount and a rate, all strings; it neither extends
 * ResponseBase nor implements Serializable.
 */
package com.lorvitia.wallet.entity;

public class VoucherRate {
    private String original_currency;
    private String original_amount;
    private String original_xrate;

    /**
     * The only constructor takes all three values, so there is no no-argument way to build one;
     * values are stored as given, with no parsing or null check.
     */
    public VoucherRate(String original_currency, String original_amount, String original_xrate) {
        this.original_currency = original_currency;
        this.original_amount = original_amount;
        this.original_xrate = original_xrate;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public String getOriginal_currency() {
        return original_currency;
    }

    public String getOriginal_xrate() {
        return original_xrate;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public void setOriginal_currency(String original_currency) {
        this.original_currency = original_currency;
    }

    public void setOriginal_xrate(String original_xrate) {
        this.original_xrate = original_xrate;
    }
}
