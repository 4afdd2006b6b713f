/*
 * Carries a list of transaction records in a data field added on top of ResponseBase. Each Data
 * element is a static, Serializable record of fifteen String fields with one getter and one setter
 * per field. Amounts, currencies and times stay as text, so any sum, sort or date handling has to
 * parse them first.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CardTrans extends ResponseBase {

    /**
     * Null until set; the getter hands back this same list reference and the setter stores the
     * caller's reference without copying it.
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
         * amount, feeAmt and gateagleAmt are Strings, so arithmetic needs an explicit parse, for
         * example new BigDecimal(getFeeAmt()), which throws if the text is null or not a number.
         */
        private String amount;
        /**
         * Comparing two createTime values as Strings compares characters, which matches time order
         * only if the text has a fixed width with the most significant part first.
         */
        private String createTime;
        /**
         * Each amount has a separate currency field (currency, feeCurr, gateagleCurr); nothing
         * here checks that the two of a pair agree or are both set.
         */
        private String currency;
        private String feeAmt;
        private String feeCurr;
        private String gateagleAmt;
        private String gateagleCurr;
        private String orderNo;
        /**
         * payCardMask and recCardMask are independent Strings; nothing in this class masks or
         * compares them.
         */
        private String payCardMask;
        private String recCardMask;
        private String remarks;
        private String title;
        private String transTarget;
        /**
         * transType and transTypeMsg are set separately, so updating one does not update the
         * other.
         */
        private String transType;
        private String transTypeMsg;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFeeAmt() {
            return feeAmt;
        }

        public String getFeeCurr() {
            return feeCurr;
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

        public String getPayCardMask() {
            return payCardMask;
        }

        public String getRecCardMask() {
            return recCardMask;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTitle() {
            return title;
        }

        public String getTransTarget() {
            return transTarget;
        }

        public String getTransType() {
            return transType;
        }

        public String getTransTypeMsg() {
            return transTypeMsg;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFeeAmt(String feeAmt) {
            this.feeAmt = feeAmt;
        }

        public void setFeeCurr(String feeCurr) {
            this.feeCurr = feeCurr;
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

        public void setPayCardMask(String payCardMask) {
            this.payCardMask = payCardMask;
        }

        public void setRecCardMask(String recCardMask) {
            this.recCardMask = recCardMask;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTransTarget(String transTarget) {
            this.transTarget = transTarget;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public void setTransTypeMsg(String transTypeMsg) {
            this.transTypeMsg = transTypeMsg;
        }
    }
}
