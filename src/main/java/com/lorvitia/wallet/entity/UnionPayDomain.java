package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

/**
 * Domains whose scanned QR codes are treated as card payment codes.
 */
public class UnionPayDomain extends ResponseBase {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
