/*
 * Response carrying a count and a list of credit transaction items. Callers go from getData() to
 * getList() and then read each Item. Nothing ties count to list.size(), so code should not assume
 * the two match. Either value may also be missing, leaving 0 or null.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CreditPreAuth extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class holding the count and the list as independent fields. An absent count reads as 0
     * and an absent list as null.
     */
    public class Data implements Serializable{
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
     * Non-static inner class of CreditPreAuth, not of Data. An Item is therefore tied to a
     * CreditPreAuth instance, and code outside this class must create it as outer.new Item().
     */
    public class Item implements Serializable {
        /**
         * amountBill and amountTxn are separate doubles sharing one curr field; nothing here
         * converts between them or fixes which one curr describes.
         */
        private double amountBill;
        private double amountTxn;
        private String cardNo;
        /**
         * createTime is a long while tradeTime and creditTime are strings, so one record carries
         * times in two forms, and only createTime can be compared without parsing.
         */
        private long createTime;
        /**
         * An int here, whereas the credit field in CreditBillDetail and CreditTransBill is a
         * double, so copying a value from those classes into this one needs an explicit cast.
         */
        private int credit;
        private String creditTime;
        private String curr;
        private int id;
        private String orderNo;
        private int status;
        private String statusDesc;
        private String tradeTime;
        private String transType;
        private String transTypeDesc;

        public double getAmountBill() {
            return amountBill;
        }

        public double getAmountTxn() {
            return amountTxn;
        }

        public String getCardNo() {
            return cardNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCredit() {
            return credit;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getCurr() {
            return curr;
        }

        public int getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTransType() {
            return transType;
        }

        public String getTransTypeDesc() {
            return transTypeDesc;
        }

        public void setAmountBill(double amountBill) {
            this.amountBill = amountBill;
        }

        public void setAmountTxn(double amountTxn) {
            this.amountTxn = amountTxn;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public void setTransTypeDesc(String transTypeDesc) {
            this.transTypeDesc = transTypeDesc;
        }
    }
}
