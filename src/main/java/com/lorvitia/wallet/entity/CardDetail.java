/*
 * Holds one card's details as a response object: CardDetail wraps a single DataList, which carries
 * the card number, CVN, expiry date, an unpay status and a list of BalList balance entries. Each
 * BalList entry repeats a cardNo and adds a currency, a defaultacc value, an open time and several
 * amounts: card balance, valid, frozen and earmarked balances and a balance limit. Every value is
 * a String and each class offers only plain accessors, so any numeric check or sum is left to
 * callers.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CardDetail extends ResponseBase {

    /**
     * Despite its type name this is a single record, not a list; it is null until setData runs.
     */
    private DataList data;

    public DataList getData() {
        return  data;
    }

    public void setData(DataList data) {
        this.data = data;
    }

    public static class DataList implements Serializable {
        private String cardNo;
        private String cardCvn;
        private String expiredDate;
        private String unpayStatus;
        /**
         * May be null as well as empty, so null-check before iterating; the list is stored and
         * returned by reference, not copied.
         */
        private List<BalList> balList;

        public List<BalList> getBalList() {
            return balList;
        }

        public String getCardCvn() {
            return cardCvn;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public String getUnpayStatus() {
            return unpayStatus;
        }

        public void setBalList(List<BalList> balList) {
            this.balList = balList;
        }

        public void setCardCvn(String cardCvn) {
            this.cardCvn = cardCvn;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public void setUnpayStatus(String unpayStatus) {
            this.unpayStatus = unpayStatus;
        }

        /**
         * Static class nested inside DataList; code outside refers to it as
         * CardDetail.DataList.BalList.
         */
        public static class BalList implements Serializable {

            private String earmarkAmt;
            private String defaultacc;
            private String validBal;
            private String openTime;
            /**
             * Amounts are text, so comparing them as Strings misorders values: "9.00" sorts after
             * "10.00". Parse to a number before comparing or adding.
             */
            private String cardBal;
            private String currency;
            private String freezeBal;
            private String cardBalLimit;
            /**
             * cardNo is kept on each entry as well as on DataList; nothing here makes the two
             * agree.
             */
            private String cardNo;

            public String getCardBal() {
                return cardBal;
            }

            public String getCardBalLimit() {
                return cardBalLimit;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDefaultacc() {
                return defaultacc;
            }

            public String getEarmarkAmt() {
                return earmarkAmt;
            }

            public String getFreezeBal() {
                return freezeBal;
            }

            public String getOpenTime() {
                return openTime;
            }

            public String getValidBal() {
                return validBal;
            }

            public void setCardBal(String cardBal) {
                this.cardBal = cardBal;
            }

            public void setCardBalLimit(String cardBalLimit) {
                this.cardBalLimit = cardBalLimit;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setDefaultacc(String defaultacc) {
                this.defaultacc = defaultacc;
            }

            public void setEarmarkAmt(String earmarkAmt) {
                this.earmarkAmt = earmarkAmt;
            }

            public void setFreezeBal(String freezeBal) {
                this.freezeBal = freezeBal;
            }

            public void setOpenTime(String openTime) {
                this.openTime = openTime;
            }

            public void setValidBal(String validBal) {
                this.validBal = validBal;
            }
        }
    }
}
