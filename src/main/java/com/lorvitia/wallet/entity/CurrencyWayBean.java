/*
 * Holds a response whose data is a list of per-currency entries. Each entry is a Serializable bean
 * of text fields covering a code, names, digit settings, a sort key, a symbol, and recharge,
 * withdraw and exchange flags and types. The outer object adds only that list to what ResponseBase
 * carries. Callers read getData() and walk the entries, and nothing here parses, orders or
 * validates any value.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CurrencyWayBean extends ResponseBase {

    /**
     * Null until setData is called. The getter returns the very list reference the setter stored,
     * so changes made through either side are shared.
     */
    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an entry needs no CurrencyWayBean instance and can be built, kept or
     * serialized on its own.
     */
    public static class DataListBean implements Serializable{

        /**
         * Every field is a String, including the digit counts and the sort key, so a caller must
         * parse the text itself. An unset field reads as null.
         */
        private String code;
        private String currName;
        private String displayDigit;
        private String sort;
        private String symbol;
        /**
         * The three is-prefixed fields are text, not booleans, and their getters hand back the raw
         * string, so a caller has to compare it against whatever marker values the data uses.
         */
        private String isRecharge;
        private String isWithdraw;
        private String isExchange;
        private String shortName;
        private String rechargeType;
        private String withdrawType;
        private String toAccountType;
        private String showDigit;
        private String currType;

        public String getCode() {
            return code;
        }

        public String getCurrName() {
            return currName;
        }

        public String getCurrType() {
            return currType;
        }

        public void setCurrType(String currType) {
            this.currType = currType;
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
