/*
 * Holds a list of exchange log rows, each a flat set of string fields. A row has a record id and
 * card, issue, user and wallet ids, with o_-prefixed counterparts plus an address. It also has an
 * amount and currency, an order number, create and modify times, remarks, an r_ amount, currency
 * and order number, a pay channel, a status, a refund flag and a transaction type. Nothing is
 * parsed or checked, and each value is returned as set, next to whatever ResponseBase carries.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class ExchangeLog extends ResponseBase{

    /**
     * Named dataList, unlike the data field of the other responses. It is null until set, and the
     * getter returns the same list reference.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so rows can be built without an ExchangeLog instance.
     */
    public static class DataListBean {
        private String id;
        private String card_no;
        private String issue_id;
        private String user_id;
        private String wallet_id;
        /**
         * Amounts and timestamps are strings, so any numeric or date handling falls to the caller,
         * and an unset field reads as null.
         */
        private String amt;
        private String curr;
        private String order_no;
        private String o_card_no;
        private String o_issue_id;
        private String o_user_id;
        private String o_wallet_id;
        private String o_address;
        private String create_t;
        /**
         * remarks is a separate field from remArks below, so a record may carry either, both or
         * neither.
         */
        private String remarks;
        private String r_amt;
        private String r_curr;
        private String r_order_no;
        private String modify_t;
        private String pay_channel;
        private String status;
        /**
         * status, is_refund and trans_type are raw strings whose possible values aren't defined
         * here, so callers compare them as text.
         */
        private String is_refund;
        private String trans_type;
        /**
         * Gson's SerializedName ties this field to the JSON key "rem arks", with a space, so a
         * payload using that spelling fills remArks. Neither field falls back to the other.
         */
        @com.google.gson.annotations.SerializedName("rem arks")
        private String remArks;

        public String getId() {
            return id;
        }

        public String getAmt() {
            return amt;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getCreate_t() {
            return create_t;
        }

        public String getCurr() {
            return curr;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public String getIssue_id() {
            return issue_id;
        }

        public String getModify_t() {
            return modify_t;
        }

        public String getO_address() {
            return o_address;
        }

        public String getO_card_no() {
            return o_card_no;
        }

        public String getO_issue_id() {
            return o_issue_id;
        }

        public String getO_user_id() {
            return o_user_id;
        }

        public String getO_wallet_id() {
            return o_wallet_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_channel() {
            return pay_channel;
        }

        public String getR_amt() {
            return r_amt;
        }

        public String getR_curr() {
            return r_curr;
        }

        public String getR_order_no() {
            return r_order_no;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStatus() {
            return status;
        }

        public String getTrans_type() {
            return trans_type;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getWallet_id() {
            return wallet_id;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public void setCreate_t(String create_t) {
            this.create_t = create_t;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public void setIssue_id(String issue_id) {
            this.issue_id = issue_id;
        }

        public void setModify_t(String modify_t) {
            this.modify_t = modify_t;
        }

        public void setO_address(String o_address) {
            this.o_address = o_address;
        }

        public void setO_card_no(String o_card_no) {
            this.o_card_no = o_card_no;
        }

        public void setO_issue_id(String o_issue_id) {
            this.o_issue_id = o_issue_id;
        }

        public void setO_user_id(String o_user_id) {
            this.o_user_id = o_user_id;
        }

        public void setO_wallet_id(String o_wallet_id) {
            this.o_wallet_id = o_wallet_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPay_channel(String pay_channel) {
            this.pay_channel = pay_channel;
        }

        public void setR_amt(String r_amt) {
            this.r_amt = r_amt;
        }

        public void setR_curr(String r_curr) {
            this.r_curr = r_curr;
        }

        public void setR_order_no(String r_order_no) {
            this.r_order_no = r_order_no;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTrans_type(String trans_type) {
            this.trans_type = trans_type;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setWallet_id(String wallet_id) {
            this.wallet_id = wallet_id;
        }

        /**
         * These accessors read and write only the field tied to "rem arks", never remarks.
         */
        public String getRemArks() {
            return remArks;
        }

        public void setRemArks(String remArks) {
            this.remArks = remArks;
        }
    }
}
