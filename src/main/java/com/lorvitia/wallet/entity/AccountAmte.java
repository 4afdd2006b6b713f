package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Balances of the user's wallet, one entry per currency. Each entry lists the accounts that hold
 * that currency (the electronic balance and the cards) in wcList.
 */
public class AccountAmte extends ResponseBase {

    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public static class DataListBean implements Serializable {
        private String currency;
        /**
         * Total of the currency, already formatted by the server.
         */
        private String amount;
        private List<WcListBean> wcList;

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public List<WcListBean> getWcList() {
            return wcList;
        }

        public static class WcListBean implements Serializable {
            /**
             * Masked card number; empty or "0" for the electronic balance.
             */
            private String cardMaskNo;
            private String validBal;

            public String getCardMaskNo() {
                return cardMaskNo;
            }

            public String getValidBal() {
                return validBal;
            }
        }
    }
}
