package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Digital top-up history grouped by month.
 */
public class DigitalTopUpRecord extends ResponseBase {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String month;
        private List<Transaction> transLogList;

        public String getMonth() {
            return month;
        }

        public List<Transaction> getTransLogList() {
            return transLogList;
        }
    }
}
