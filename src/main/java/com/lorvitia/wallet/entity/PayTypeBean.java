/*
 * Wraps a list of payment-method entries on top of ResponseBase. Each DataListBean entry carries a
 * type with its typeMsg, a card number and its masked form, a currency, a balance as text, an
 * account id, and holder, bank, address and SWIFT details. Every value stays a string, and no
 * entry is validated or formatted here.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class PayTypeBean extends ResponseBase {
    /**
     * Null until setData runs, and getData returns the field as it is, so callers check for null
     * before iterating.
     */
    private java.util.ArrayList<com.lorvitia.wallet.entity.PayTypeBean.DataListBean> data;

    public java.util.ArrayList<com.lorvitia.wallet.entity.PayTypeBean.DataListBean> getData() {
        return data;
    }

    public void setData(java.util.ArrayList<com.lorvitia.wallet.entity.PayTypeBean.DataListBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so an entry can be built without a PayTypeBean and passed
     * alone through Java serialization. No serialVersionUID is declared, so the JVM derives one
     * from the class shape, and adding or removing fields breaks reading older serialized entries.
     */
    public static class DataListBean implements Serializable {

        private String type;
        private String typeMsg;
        private String cardNo;
        /**
         * Starts as an empty string, so getCardMaskNo returns "" rather than null until something
         * sets it. accountId below follows the same rule, while the other fields start null.
         */
        private String cardMaskNo = "";
        private String currency;
        private String validBal;
        private String accountId = "";
        private String holdName;
        private String bankName;
        private String address;
        private String swiftCode;

        public String getAccountId() {
            return accountId;
        }

        public String getAddress() {
            return address;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardMaskNo() {
            return cardMaskNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCurrency() {
            return currency;
        }

        public String getHoldName() {
            return holdName;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getType() {
            return type;
        }

        public String getTypeMsg() {
            return typeMsg;
        }

        public String getValidBal() {
            return validBal;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardMaskNo(String cardMaskNo) {
            this.cardMaskNo = cardMaskNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setHoldName(String holdName) {
            this.holdName = holdName;
        }

        public void setSwiftCode(String swiftCode) {
            this.swiftCode = swiftCode;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeMsg(String typeMsg) {
            this.typeMsg = typeMsg;
        }

        public void setValidBal(String validBal) {
            this.validBal = validBal;
        }
    }
}
