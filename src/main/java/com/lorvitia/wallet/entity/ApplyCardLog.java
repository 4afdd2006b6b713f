/*
 * Holds a list of card application records as one response object: ApplyCardLog wraps a list of
 * DataListBean entries, each describing one application. An entry carries the applicant's names,
 * phone and address, the card kind, card number and alias, the amount and currency applied for,
 * the payment type, company fields, an audit opinion and several status codes paired with message
 * texts. All values are Strings handled through plain accessors. Two fields, showStatus and type,
 * start as empty strings rather than null.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class ApplyCardLog extends ResponseBase {

    /**
     * Named data while its accessors are getDataList and setDataList; both refer to this one list.
     * It is null until set, so check before iterating.
     */
    private List<DataListBean> data;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result affect this
     * object.
     */
    public List<DataListBean> getDataList() {
        return data;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.data = dataList;
    }

    /**
     * Static nested and Serializable, so entries can be created and serialized on their own
     * without the outer object.
     */
    public static class DataListBean implements Serializable {

        private String address;
        private String aliasName;
        private String appId;
        /**
         * Kept as text, so no rounding happens here; any arithmetic needs parsing first, and
         * parsing throws on null.
         */
        private String applyAmt;
        private String applyCurrency;
        private String auditOpinion;
        private String cardKindName;
        private String cardNo;
        private String com;
        private String comCode;
        private String countryId;
        private String createTime;
        private String firstName;
        private String holdName;
        private String lastName;
        /**
         * Status values come in pairs of a code and a message (makeStatus/makeStatusMsg,
         * payType/payTypeMsg, type/typeMsg); each half is set separately and nothing keeps a code
         * and its text in step.
         */
        private String makeStatus;
        private String makeStatusMsg;
        private String payType;
        private String payTypeMsg;
        private String phone;
        private String phoneArea;
        private String redemptionCode;
        /**
         * Starts as "" so getShowStatus returns an empty string, not null, when never set, and
         * equals checks on it need no null guard; calling setShowStatus(null) brings null back.
         */
        private String showStatus = "";
        private String statusMsg;
        /**
         * Same empty-string default as showStatus; every other field of the entry starts null.
         */
        private String type = "";
        private String typeMsg;

        public String getAddress() {
            return address;
        }

        public String getAliasName() {
            return aliasName;
        }

        public String getAppId() {
            return appId;
        }

        public String getApplyAmt() {
            return applyAmt;
        }

        public String getApplyCurrency() {
            return applyCurrency;
        }

        public String getAuditOpinion() {
            return auditOpinion;
        }

        public String getCardKindName() {
            return cardKindName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCom() {
            return com;
        }

        public String getComCode() {
            return comCode;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getHoldName() {
            return holdName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMakeStatus() {
            return makeStatus;
        }

        public String getMakeStatusMsg() {
            return makeStatusMsg;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayTypeMsg() {
            return payTypeMsg;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneArea() {
            return phoneArea;
        }

        public String getRedemptionCode() {
            return redemptionCode;
        }

        public String getShowStatus() {
            return showStatus;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getType() {
            return type;
        }

        public String getTypeMsg() {
            return typeMsg;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setApplyAmt(String applyAmt) {
            this.applyAmt = applyAmt;
        }

        public void setApplyCurrency(String applyCurrency) {
            this.applyCurrency = applyCurrency;
        }

        public void setAuditOpinion(String auditOpinion) {
            this.auditOpinion = auditOpinion;
        }

        public void setCardKindName(String cardKindName) {
            this.cardKindName = cardKindName;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public void setComCode(String comCode) {
            this.comCode = comCode;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setHoldName(String holdName) {
            this.holdName = holdName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMakeStatus(String makeStatus) {
            this.makeStatus = makeStatus;
        }

        public void setMakeStatusMsg(String makeStatusMsg) {
            this.makeStatusMsg = makeStatusMsg;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPayTypeMsg(String payTypeMsg) {
            this.payTypeMsg = payTypeMsg;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneArea(String phoneArea) {
            this.phoneArea = phoneArea;
        }

        public void setRedemptionCode(String redemptionCode) {
            this.redemptionCode = redemptionCode;
        }

        public void setShowStatus(String showStatus) {
            this.showStatus = showStatus;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeMsg(String typeMsg) {
            this.typeMsg = typeMsg;
        }
    }
}
