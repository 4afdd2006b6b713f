package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Home page data: the latest transactions and the count of unread messages.
 */
public class HomeBean2 extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Transaction> dataList;
        private int smsSize;

        public List<Transaction> getDataList() {
            return dataList;
        }

        public int getSmsSize() {
            return smsSize;
        }
    }
}
