/*
 * Wraps one card's detail record in a data field added on top of ResponseBase. The record type
 * Data holds ten private String fields with plain getters and setters and does no formatting,
 * masking or checking of its own.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CardSecurityInfo extends ResponseBase {
    /**
     * Null until set; getData returns this same object reference, so edits made through it change
     * this response's data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Unlike the static nested records in the other card classes, Data is an inner (non-static)
     * class: each instance keeps a hidden reference to its enclosing CardSecurityInfo, and code
     * outside the class can only create one through an existing instance, as in info.new Data().
     */
    public class Data implements Serializable {
        private String aliasName;
        /**
         * cardCvn, cardNo and cardMaskNo are stored side by side with no link between them;
         * setting one leaves the others unchanged.
         */
        private String cardCvn;
        private String cardKindName;
        private String cardMaskNo;
        private String cardNo;
        private String expiredDate;
        private String holdName;
        private String status;
        private String statusMsg;
        private String type;

        public String getAliasName() {
            return aliasName;
        }

        public String getCardCvn() {
            return cardCvn;
        }

        public String getCardKindName() {
            return cardKindName;
        }

        public String getCardMaskNo() {
            return cardMaskNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public String getHoldName() {
            return holdName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getType() {
            return type;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setCardCvn(String cardCvn) {
            this.cardCvn = cardCvn;
        }

        public void setCardKindName(String cardKindName) {
            this.cardKindName = cardKindName;
        }

        public void setCardMaskNo(String cardMaskNo) {
            this.cardMaskNo = cardMaskNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public void setHoldName(String holdName) {
            this.holdName = holdName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
