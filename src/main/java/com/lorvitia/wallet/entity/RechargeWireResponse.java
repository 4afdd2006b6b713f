package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Reply of the top-up calls. data is the order number. For some pay ways rspmsg carries the URL of
 * the payment page.
 */
public class RechargeWireResponse extends ResponseBase {

    private String data;

    public String getData() {
        return data;
    }
}
