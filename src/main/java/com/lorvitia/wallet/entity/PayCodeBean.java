package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Reply of the payment code calls. data is the order number whose state is then polled.
 */
public class PayCodeBean extends ResponseBase {

    private String data;

    public String getData() {
        return data;
    }
}
