/*
 * Response holding a list of credit transactions. Each entry has an amount, card number, currency,
 * description, order number, a status with its text, a type with its text, and string timestamps.
 * getData returns the list, but setData takes a single item and replaces the whole list with a new
 * one-element list, so that setter cannot store more than one entry.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditTransBill extends ResponseBase {

    /**
     * Null until setData runs or the field is filled directly. After setData it holds exactly one
     * element.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(CreditTransBill.Data data) {
        // Copying singletonList into an ArrayList gives a mutable list, so callers may add to what
        // getData returns; singletonList alone would throw UnsupportedOperationException on add.
        // Passing null stores a list of size 1 holding null, not an empty list.
        this.data = new ArrayList<>(Collections.singletonList(data));
    }

    /**
     * Non-static inner class, so each entry is bound to an enclosing CreditTransBill and must be
     * created through an outer instance.
     */
    public class Data implements Serializable{
        private double amount;
        private String cardNo;
        private double credit;
        private String creditTime;
        private String curr;
        private String description;
        private int id;
        private String orderNo;
        private int status;
        private String statusDesc;
        private String tradeTime;
        private String transType;
        private String transTypeDesc;

        public double getAmount() {
            return amount;
        }

        public String getCardNo() {
            return cardNo;
        }

        public double getCredit() {
            return credit;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getCurr() {
            return curr;
        }

        public String getDescription() {
            return description;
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

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        /**
         * Int parameter for the double credit field, so 7 is stored as 7.0 and no fractional
         * credit can be set here.
         */
        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setDescription(String description) {
            this.description = description;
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
