package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Token for a card in the HCE wallet.
 */
public class UPHceToken extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Card data handed to the HCE SDK for provisioning.
         */
        private String hceCardInfo;

        public String getHceCardInfo() {
            return hceCardInfo;
        }
    }
}
