/*
 * Carries two strings, dataList and token, on top of ResponseBase. dataList is a single String,
 * not a list, so any parsing of it falls to callers.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class TodoThings extends ResponseBase {

    private String dataList;
    private String token;

    public String getDataList() {
        return dataList;
    }

    public String getToken() {
        return token;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
