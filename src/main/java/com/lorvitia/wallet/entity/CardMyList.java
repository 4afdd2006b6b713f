/*
 * Holds a list of card records as plain data: the outer class adds one data list to what
 * ResponseBase carries, and each element is a DataListBean with nineteen private String fields,
 * each with a matching getter and setter. No method computes, converts or validates anything, so
 * values come back exactly as they were set. Because the nested class is static and Serializable,
 * a single card record can be created, stored or passed on without an outer CardMyList instance.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CardMyList extends ResponseBase {
    /**
     * Null until setData is called or the field is otherwise filled; a null list and an empty list
     * are different states, so callers that iterate should check for null first.
     */
    private List<DataListBean> data;

    /**
     * Returns the list reference itself, not a copy, so changes a caller makes to the returned
     * list are seen by this object.
     */
    public List<DataListBean> getData() {
        return data;
    }

    /**
     * Stores the given reference as is; null is accepted and is later returned by getData.
     */
    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    public static class DataListBean implements Serializable{
        private String bankName;
        private String cardFlag;
        private String cardId;
        private String cardImage;
        /**
         * cardMaskNo and cardNo are separate fields; nothing here derives one from the other, so
         * each must be set on its own.
         */
        private String cardMaskNo;
        private String cardNo;
        private String cardType;
        private String countryName;
        /**
         * The underscore in country_id carries through to its accessor names, getCountry_id and
         * setCountry_id, unlike the camel-case countryName next to it.
         */
        private String country_id;
        private String custType;
        /**
         * expiredDate is kept as text; no date parsing or format check happens in this class.
         */
        private String expiredDate;
        private String holdName;
        /**
         * isExp is a String, not a boolean, so a test on it is a string comparison; the class
         * defines no accepted values for it.
         */
        private String isExp;
        private String kindId;
        private String kindName;
        private String kindNo;
        private String pwdRule;
        private String status;
        private String statusMsg;

        public String getBankName() {
            return bankName;
        }

        public String getCardFlag() {
            return cardFlag;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardImage() {
            return cardImage;
        }

        public String getCardMaskNo() {
            return cardMaskNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getCustType() {
            return custType;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public String getHoldName() {
            return holdName;
        }

        public String getIsExp() {
            return isExp;
        }

        public String getKindId() {
            return kindId;
        }

        public String getKindName() {
            return kindName;
        }

        public String getKindNo() {
            return kindNo;
        }

        public String getPwdRule() {
            return pwdRule;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardFlag(String cardFlag) {
            this.cardFlag = cardFlag;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCardImage(String cardImage) {
            this.cardImage = cardImage;
        }

        public void setCardMaskNo(String cardMaskNo) {
            this.cardMaskNo = cardMaskNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public void setCustType(String custType) {
            this.custType = custType;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public void setHoldName(String holdName) {
            this.holdName = holdName;
        }

        public void setIsExp(String isExp) {
            this.isExp = isExp;
        }

        public void setKindId(String kindId) {
            this.kindId = kindId;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public void setKindNo(String kindNo) {
            this.kindNo = kindNo;
        }

        public void setPwdRule(String pwdRule) {
            this.pwdRule = pwdRule;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }
    }
}
