package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Reply whose data is a single text: a token, a URL, an uploaded file's id or a code.
 */
public class TextRsp extends ResponseBase {

    private String data;

    public String getData() {
        return data;
    }
}
