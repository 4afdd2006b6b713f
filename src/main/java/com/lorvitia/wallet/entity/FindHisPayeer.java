/*
 * Holds a response that extends ResponseBase and carries one Data payload with two lists: dataList
 * of full DataList records and dataMyList of short DataMyList records. Callers read getData()
 * first, then either list; each list stays null until its setter runs, so check for null before
 * iterating. DataList and DataMyList share the field names firstName, lastName, recAccount and
 * recCardMaskNo, so code that shows either list can read those four the same way. Every value in
 * both record types is a String, so numbers and times come back as text, and any parsing is up to
 * the caller.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class FindHisPayeer extends ResponseBase {

    /**
     * Null until setData runs; getData returns it as is, with no default object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing FindHisPayeer, and
     * building one by hand takes outer.new Data().
     */
    public class Data implements Serializable {
        /**
         * Full records; null until setDataList runs, and an empty list is stored as given.
         */
        private List<DataList> dataList;

        public List<DataList> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataList> dataList) {
            this.dataList = dataList;
        }

        public List<DataMyList> getDataMyList() {
            return dataMyList;
        }

        public void setDataMyList(List<DataMyList> dataMyList) {
            this.dataMyList = dataMyList;
        }

        /**
         * Second list, independent of dataList: setting one never touches the other, so the two
         * can differ in length.
         */
        private List<DataMyList> dataMyList ;
    }

    /**
     * Static nested class, so it can be created without a FindHisPayeer. Each of its fields is a
     * plain String whose getter and setter store and return the reference unchanged, with no
     * trimming, validation or default.
     */
    public static class DataList implements Serializable{
        private String account;
        private String address;
        private String countryCode;
        private String countryName;
        /**
         * createT and createTime are separate fields; setting one leaves the other as it was, so a
         * reader must pick which one to use.
         */
        private String createT;
        private String createTime;
        private String firstName;
        private String headImage;
        private String id;
        private String issueId;
        private String lastName;
        private String nickName;
        private String phone;
        private String phoneArea;
        /**
         * The rec-prefixed fields recAccount, recCardMaskNo, recCurr, recType and recUserId sit
         * beside account, type and userId; none of them is derived from another.
         */
        private String recAccount;
        private String recCardMaskNo;
        private String recCurr;
        private String recType;
        private String recUserId;
        private String type;
        private String userId;

        public String getAccount() {
            return account;
        }

        public String getAddress() {
            return address;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCreateT() {
            return createT;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getId() {
            return id;
        }

        public String getIssueId() {
            return issueId;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneArea() {
            return phoneArea;
        }

        public String getRecAccount() {
            return recAccount;
        }

        public String getRecCardMaskNo() {
            return recCardMaskNo;
        }

        public String getRecCurr() {
            return recCurr;
        }

        public String getRecType() {
            return recType;
        }

        public String getRecUserId() {
            return recUserId;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueId(String issueId) {
            this.issueId = issueId;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneArea(String phoneArea) {
            this.phoneArea = phoneArea;
        }

        public void setRecAccount(String recAccount) {
            this.recAccount = recAccount;
        }

        public void setRecCardMaskNo(String recCardMaskNo) {
            this.recCardMaskNo = recCardMaskNo;
        }

        public void setRecCurr(String recCurr) {
            this.recCurr = recCurr;
        }

        public void setRecType(String recType) {
            this.recType = recType;
        }

        public void setRecUserId(String recUserId) {
            this.recUserId = recUserId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Static nested class with the four fields it shares by name with DataList. Neither type
     * extends the other, so values copied between them must be moved field by field.
     */
    public static class DataMyList implements Serializable{
        private String firstName;
        private String lastName;
        private String recAccount;
        private String recCardMaskNo;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getRecAccount() {
            return recAccount;
        }

        public String getRecCardMaskNo() {
            return recCardMaskNo;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setRecAccount(String recAccount) {
            this.recAccount = recAccount;
        }

        public void setRecCardMaskNo(String recCardMaskNo) {
            this.recCardMaskNo = recCardMaskNo;
        }
    }
}
