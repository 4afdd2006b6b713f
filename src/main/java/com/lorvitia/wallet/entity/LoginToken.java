package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Reply of the login and account calls. data is the session token (the proxy code); the deposit
 * calls that share this reply fill address instead.
 */
public class LoginToken extends ResponseBase {

    private String data;
    private String address;

    public String getData() {
        return data;
    }

    public String getAddress() {
        return address;
    }
}
