package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

/**
 * One page of card transactions, newest first.
 */
public class CardTran2 extends ResponseBase {

    private List<Transaction> data;

    public List<Transaction> getData() {
        return data;
    }
}
