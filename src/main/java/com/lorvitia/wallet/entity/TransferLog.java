/*
 * Holds a transaction-record response. The top-level object extends ResponseBase and carries a
 * list of Data entries. Each entry pairs a month string with the list of Transaction records for
 * that month. Data is a static nested class, so it can be created without a TransferLog instance,
 * and it is Serializable so a whole month group can be passed around. TransLogListBean, nested
 * inside Data, is a flat holder of string fields for a single record, including the o- and rWire-
 * fields documented in its comment. Every value, amounts included, is kept as text, so callers
 * must parse before doing arithmetic.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述: 返回的交易记录实体类
 **/

public class TransferLog extends ResponseBase {

    /**
     * List of month groups. It stays null until setData is called, so callers must check for null
     * before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Month label kept as plain text. No format is checked here, and groups keep whatever
         * order the list was given in.
         */
        private String month;

        /**
         * Records for this month. The list is stored as given, without a copy, so later changes to
         * the caller's list show through getTransLogList.
         */
        private List<Transaction> transLogList;

        public String getMonth() {
            return month;
        }

        public List<Transaction> getTransLogList() {
            return transLogList;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setTransLogList(List<Transaction> transLogList) {
            this.transLogList = transLogList;
        }

        /**
         * Each field is a String with a matching getter and setter and no checks. A field that is
         * never set stays null.
         */
        public static class TransLogListBean implements Serializable{

            /**
             * oAccount : 订单原支付账号
             * oAmt : 订单原支付金额
             * oCurr : 订单原支付币种
             * rWireAmt : 实际下发金额
             * rWireCurr : 实际下发币种
             */

            private String account;
            /**
             * Amount kept as a string, as are the other amounts below, so nothing is rounded or
             * converted here. Comparing amt with oAmt and rWireAmt shows what differed between the
             * order and the payout.
             */
            private String amt;
            private String createT;
            private String curr;
            /**
             * Flag held as a string rather than a boolean, so callers compare its text value
             * instead of testing it directly.
             */
            private String isFeeLog;
            private String nickName;
            private String orderNo;
            private String payType;
            private String recType;
            private String status;
            private String statusMsg;
            private String transId;
            private String transType;
            private String transTypeMsg;
            private String oAccount;
            private String oAmt;
            private String oCurr;
            private String rWireAmt;
            private String rWireCurr;

            public String getAccount() {
                return account;
            }

            public String getAmt() {
                return amt;
            }

            public String getCreateT() {
                return createT;
            }

            public String getCurr() {
                return curr;
            }

            public String getIsFeeLog() {
                return isFeeLog;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getPayType() {
                return payType;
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

            public String getTransType() {
                return transType;
            }

            public String getTransTypeMsg() {
                return transTypeMsg;
            }

            /**
             * Getter names keep the lower-case letter after get, as in getoAccount, to match
             * fields such as oAccount and rWireAmt. Bean tools derive the property name oAccount
             * from this spelling. Renaming to getOAccount would make them derive OAccount instead,
             * because a name whose first two letters are capitals is not decapitalized.
             */
            public String getoAccount() {
                return oAccount;
            }

            public String getoAmt() {
                return oAmt;
            }

            public String getoCurr() {
                return oCurr;
            }

            public String getrWireAmt() {
                return rWireAmt;
            }

            public String getrWireCurr() {
                return rWireCurr;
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

            public void setIsFeeLog(String isFeeLog) {
                this.isFeeLog = isFeeLog;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setPayType(String payType) {
                this.payType = payType;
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

            public void setTransTypeMsg(String transTypeMsg) {
                this.transTypeMsg = transTypeMsg;
            }

            public void setoAccount(String oAccount) {
                this.oAccount = oAccount;
            }

            public void setoAmt(String oAmt) {
                this.oAmt = oAmt;
            }

            public void setoCurr(String oCurr) {
                this.oCurr = oCurr;
            }

            public void setrWireAmt(String rWireAmt) {
                this.rWireAmt = rWireAmt;
            }

            public void setrWireCurr(String rWireCurr) {
                this.rWireCurr = rWireCurr;
            }

        }
    }
}
