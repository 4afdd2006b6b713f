/*
 * Carries one response that lists repayment log records. Data pairs an int count with a list of
 * Item records, and each Item stores one record's payer, bank, remittance and two-stage audit
 * fields. Only accountId and id are ints; every other field, including amounts, times and
 * currency, is a string returned exactly as set. Nothing here validates, parses or links fields,
 * so checks such as whether an audit stage is filled are left to callers.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanRepayLog extends ResponseBase {

    /**
     * Null until setData is called, so getData().getList() on a fresh object throws a
     * NullPointerException at the getList call.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class and needs an enclosing LoanRepayLog instance to be created,
     * as in log.new Data().
     */
    public class Data implements Serializable {

        /**
         * count starts at 0 and list at null. The two are set separately and can disagree, for
         * example a count of 25 with a list of 10 entries.
         */
        private int count;
        private List<Item> list;

        public int getCount() {
            return count;
        }

        public List<Item> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }
    }

    /**
     * Item is a non-static inner class that holds one record. Each instance keeps a hidden
     * reference to the enclosing LoanRepayLog, not to the Data whose list contains it.
     */
    public class Item implements Serializable {

        /**
         * The two int fields, accountId and id, default to 0 when unset, so this class alone
         * cannot tell a 0 id from a missing one.
         */
        private int accountId;
        private String address;
        private String auditStatus;
        /**
         * bank, bankAccount, swiftCode, address and countryName are separate strings with no
         * format checks; an empty or malformed value is stored as given.
         */
        private String bank;
        private String bankAccount;
        private String countryName;
        private String createTime;
        /**
         * The firstAudit fields and the secondAudit fields form two parallel groups of operator,
         * opinion and time. Nothing here requires the first group to be set before the second.
         */
        private String firstAuditOper;
        private String firstAuditOpinion;
        private String firstAuditTime;
        private String fullName;
        private int id;
        private String institutionCode;
        private String loanAmt;
        private String orderNo;
        private String recMode;
        /**
         * The remit fields keep the amount and the currency apart: remitAmt holds the number as
         * text and remitCurr holds the currency. Showing or converting an amount therefore needs
         * both fields.
         */
        private String remitAccount;
        private String remitAmt;
        private String remitCurr;
        private String remitName;
        /**
         * Holds whatever string reference is set; no size or content limit is applied here.
         */
        private String remitPicture;
        private String secondAuditOper;
        private String secondAuditOpinion;
        private String secondAuditTime;
        private String swiftCode;
        /**
         * userNo and userPhone are stored as given; nothing here masks or trims them.
         */
        private String userNo;
        private String userPhone;

        public int getAccountId() {
            return accountId;
        }

        public String getAddress() {
            return address;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getBank() {
            return bank;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstAuditOper() {
            return firstAuditOper;
        }

        public String getFirstAuditOpinion() {
            return firstAuditOpinion;
        }

        public String getFirstAuditTime() {
            return firstAuditTime;
        }

        public String getFullName() {
            return fullName;
        }

        public int getId() {
            return id;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public String getLoanAmt() {
            return loanAmt;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRecMode() {
            return recMode;
        }

        public String getRemitAccount() {
            return remitAccount;
        }

        public String getRemitAmt() {
            return remitAmt;
        }

        public String getRemitCurr() {
            return remitCurr;
        }

        public String getRemitName() {
            return remitName;
        }

        public String getRemitPicture() {
            return remitPicture;
        }

        public String getSecondAuditOper() {
            return secondAuditOper;
        }

        public String getSecondAuditOpinion() {
            return secondAuditOpinion;
        }

        public String getSecondAuditTime() {
            return secondAuditTime;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstAuditOper(String firstAuditOper) {
            this.firstAuditOper = firstAuditOper;
        }

        public void setFirstAuditOpinion(String firstAuditOpinion) {
            this.firstAuditOpinion = firstAuditOpinion;
        }

        public void setFirstAuditTime(String firstAuditTime) {
            this.firstAuditTime = firstAuditTime;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public void setLoanAmt(String loanAmt) {
            this.loanAmt = loanAmt;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRecMode(String recMode) {
            this.recMode = recMode;
        }

        public void setRemitAccount(String remitAccount) {
            this.remitAccount = remitAccount;
        }

        public void setRemitAmt(String remitAmt) {
            this.remitAmt = remitAmt;
        }

        public void setRemitCurr(String remitCurr) {
            this.remitCurr = remitCurr;
        }

        public void setRemitName(String remitName) {
            this.remitName = remitName;
        }

        public void setRemitPicture(String remitPicture) {
            this.remitPicture = remitPicture;
        }

        public void setSecondAuditOper(String secondAuditOper) {
            this.secondAuditOper = secondAuditOper;
        }

        public void setSecondAuditOpinion(String secondAuditOpinion) {
            this.secondAuditOpinion = secondAuditOpinion;
        }

        public void setSecondAuditTime(String secondAuditTime) {
            this.secondAuditTime = secondAuditTime;
        }

        public void setSwiftCode(String swiftCode) {
            this.swiftCode = swiftCode;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        /**
         * Like every setter in this class, this stores the reference directly and replaces any
         * earlier value without merging.
         */
        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
