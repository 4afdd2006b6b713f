/*
 * Holds the reply to creating a transfer order: a single Data with the order number, a pay URL and
 * a timeout, all strings, with getData returning null until set.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class WeTransferResult extends ResponseBase{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String orderNo;
        private String payUrl;
        /**
         * timeout is text with no unit fixed here; parse it before using it as a number.
         */
        private String timeout;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }
    }
}
