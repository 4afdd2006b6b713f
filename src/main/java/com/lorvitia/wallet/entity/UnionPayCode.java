package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Payment codes of a card: the bar code number and the QR code content.
 */
public class UnionPayCode extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String barCode;
        private String qrc;

        public String getBarCode() {
            return barCode;
        }

        public String getQrc() {
            return qrc;
        }
    }
}
