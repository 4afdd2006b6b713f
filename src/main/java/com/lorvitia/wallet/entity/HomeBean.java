/*
 * Holds a response extending ResponseBase whose Data payload carries an int smsSize and a list of
 * DataListBean rows, each a record of amounts, currencies, status, names and type strings. Callers
 * read getData(), then getSmsSize() and getDataList(); the list may be null if it was never set.
 * Three row fields, fromLog, transType and isFeeLog, start as empty strings, while every other
 * String field starts null, so code testing them must treat the two cases differently. The
 * o-prefixed and rWire-prefixed fields use getters such as getoAmt and getrWireCurr, keeping the
 * lowercase letter after get.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class HomeBean extends ResponseBase {

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Null until setData runs; it is declared after its accessors.
     */
    private Data data;

    /**
     * Static nested class; unlike DataListBean, it does not declare Serializable.
     */
    public static class Data {
        /**
         * An int, so it reads 0 when never set rather than null.
         */
        private int smsSize;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public int getSmsSize() {
            return smsSize;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public void setSmsSize(int smsSize) {
            this.smsSize = smsSize;
        }

        /**
         * Null until setDataList runs.
         */
        private List<DataListBean> dataList;
    }

    /**
     * Serializable and static, so a row can be handed on by itself, apart from the HomeBean that
     * held it.
     */
    public static class DataListBean implements Serializable {
        private String amt;
        private String createT;
        private String curr;
        private String gateagleAmt;
        private String gateagleCurr;
        private String nickName;
        private String orderNo;
        private String recType;
        private String status;
        private String statusMsg;
        private String transId;
        private String account;
        /**
         * Starts as "", so getFromLog() on a fresh row returns "", and a check such as
         * getFromLog().equals("1") cannot throw a NullPointerException unless a null was stored
         * through setFromLog.
         */
        private String fromLog = "";
        /**
         * Empty-string default like fromLog; transTypeMsg below has no default and reads null.
         */
        private String transType = "";
        private String isFeeLog = "";
        private String transTypeMsg;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getoAccount() {
            return oAccount;
        }

        public void setoAccount(String oAccount) {
            this.oAccount = oAccount;
        }

        /**
         * The o-prefixed fields oAccount, oAmt and oCurr sit alongside account, amt and curr; each
         * is set separately and none is computed from another.
         */
        private String oAccount;

        public String getoAmt() {
            return oAmt;
        }

        public void setoAmt(String oAmt) {
            this.oAmt = oAmt;
        }

        private String oAmt;

        public String getoCurr() {
            return oCurr;
        }

        public void setoCurr(String oCurr) {
            this.oCurr = oCurr;
        }

        private String oCurr;

        public String getrWireAmt() {
            return rWireAmt;
        }

        public void setrWireAmt(String rWireAmt) {
            this.rWireAmt = rWireAmt;
        }

        private String rWireAmt;


        public String getrWireCurr() {
            return rWireCurr;
        }

        public void setrWireCurr(String rWireCurr) {
            this.rWireCurr = rWireCurr;
        }

        private String rWireCurr;

        public String getAmt() {
            return amt;
        }

        public String getCreateT() {
            return createT;
        }

        public String getCurr() {
            return curr;
        }


        public String getGateagleAmt() {
            return gateagleAmt;
        }

        public String getGateagleCurr() {
            return gateagleCurr;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRecType() {
            return recType;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getTransId() {
            return transId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setGateagleAmt(String gateagleAmt) {
            this.gateagleAmt = gateagleAmt;
        }

        public void setGateagleCurr(String gateagleCurr) {
            this.gateagleCurr = gateagleCurr;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRecType(String recType) {
            this.recType = recType;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public String getTransType() {
            return transType;
        }

        public String getFromLog() {
            return fromLog;
        }

        public void setFromLog(String fromLog) {
            this.fromLog = fromLog;
        }

        public String getIsFeeLog() {
            return isFeeLog;
        }

        public void setIsFeeLog(String isFeeLog) {
            this.isFeeLog = isFeeLog;
        }

        public String getTransTypeMsg() {
            return transTypeMsg;
        }

        public void setTransTypeMsg(String transTypeMsg) {
            this.transTypeMsg = transTypeMsg;
        }

        public String getAccount() {
            return account;
        }

        /**
         * Declared last with its accessors; null until setPayType runs.
         */
        private String payType;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }
}
