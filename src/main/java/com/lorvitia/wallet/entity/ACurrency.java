/*
 * Holds one currency's settings as a response object: ACurrency wraps a single Data record, and
 * Data carries the currency's code, names, display-digit values, sort key, symbol and the flags
 * and types for exchange, recharge, withdrawal and account transfer. Every value, flags and counts
 * included, is kept as a String, so callers compare or parse values themselves. Access is through
 * plain getter and setter pairs with no checks or derived values.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class ACurrency extends ResponseBase {

    /**
     * Stays null until setData is called, so readers must null-check getData() before reading any
     * field of the record.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Static nested, so a Data can be created and serialized on its own without an ACurrency
     * instance; it implements Serializable itself.
     */
    public static class Data implements Serializable {

        private String code;
        private String currName;
        private String currType;
        /**
         * Stored as text even where the content is numeric; Integer.parseInt on it throws
         * NumberFormatException for null or non-numeric content, so guard before parsing.
         */
        private String displayDigit;
        /**
         * The is-flags are Strings, not booleans: test them with equals on the expected text,
         * since a null or unexpected value is not turned into false.
         */
        private String isExchange;
        private String isRecharge;
        private String isWithdraw;
        private String rechargeType;
        private String shortName;
        private String showDigit;
        /**
         * Sort is text, so ordering by the String puts "10" before "9"; parse it first to order
         * numerically.
         */
        private String sort;
        private String symbol;
        private String toAccountType;
        private String withdrawType;

        public String getCode() {
            return code;
        }

        public String getCurrName() {
            return currName;
        }

        public String getCurrType() {
            return currType;
        }

        public String getDisplayDigit() {
            return displayDigit;
        }

        public String getIsExchange() {
            return isExchange;
        }

        public String getIsRecharge() {
            return isRecharge;
        }

        public String getIsWithdraw() {
            return isWithdraw;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public String getShortName() {
            return shortName;
        }

        public String getShowDigit() {
            return showDigit;
        }

        public String getSort() {
            return sort;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getToAccountType() {
            return toAccountType;
        }

        public String getWithdrawType() {
            return withdrawType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCurrName(String currName) {
            this.currName = currName;
        }

        public void setCurrType(String currType) {
            this.currType = currType;
        }

        public void setDisplayDigit(String displayDigit) {
            this.displayDigit = displayDigit;
        }

        public void setIsExchange(String isExchange) {
            this.isExchange = isExchange;
        }

        public void setIsRecharge(String isRecharge) {
            this.isRecharge = isRecharge;
        }

        public void setIsWithdraw(String isWithdraw) {
            this.isWithdraw = isWithdraw;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setShowDigit(String showDigit) {
            this.showDigit = showDigit;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setToAccountType(String toAccountType) {
            this.toAccountType = toAccountType;
        }

        public void setWithdrawType(String withdrawType) {
            this.withdrawType = withdrawType;
        }
    }
}
