/*
 * Holds a list of recent remittance contacts on top of ResponseBase. Each Data entry keeps eight
 * strings: a bank name, collectionIns, expressType, a full name, a phone with a separate
 * phoneArea, recType and unionCard. Entries are stored and returned as given, with no lookup or
 * formatting.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class RemitRecentContact extends ResponseBase {
    /**
     * Returns the stored list itself, which is null until setData runs.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    private List<Data> data;

    /**
     * Data is an inner class, not a static one, so new needs an enclosing RemitRecentContact
     * instance. It implements Serializable without declaring a serialVersionUID, so changing its
     * fields changes the derived id and breaks reading older serialized entries.
     */
    public class Data implements Serializable {

        private String bankName;
        private String collectionIns;
        private String expressType;
        private String fullName;
        private String phone;
        /**
         * Kept apart from phone. Nothing here joins the two, so callers combine them when they
         * need one number.
         */
        private String phoneArea;
        private String recType;
        private String unionCard;

        public String getBankName() {
            return bankName;
        }

        public String getCollectionIns() {
            return collectionIns;
        }

        public String getExpressType() {
            return expressType;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneArea() {
            return phoneArea;
        }

        public String getRecType() {
            return recType;
        }

        public String getUnionCard() {
            return unionCard;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCollectionIns(String collectionIns) {
            this.collectionIns = collectionIns;
        }

        public void setExpressType(String expressType) {
            this.expressType = expressType;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneArea(String phoneArea) {
            this.phoneArea = phoneArea;
        }

        public void setRecType(String recType) {
            this.recType = recType;
        }

        public void setUnionCard(String unionCard) {
            this.unionCard = unionCard;
        }
    }
}
