package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Reply to the card verification code check.
 */
public class CheckOtp extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String camsTokenId;
        /**
         * Card data handed to the HCE SDK for provisioning.
         */
        private String cardInfo;

        public String getCamsTokenId() {
            return camsTokenId;
        }

        public String getCardInfo() {
            return cardInfo;
        }
    }
}
