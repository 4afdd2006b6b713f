package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Chain address the collateral coins are sent to.
 */
public class BlockAddress extends ResponseBase {

    private String address;

    public String getAddress() {
        return address;
    }
}
