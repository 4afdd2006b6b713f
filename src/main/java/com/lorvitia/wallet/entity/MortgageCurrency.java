package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Coins accepted as collateral for a loan.
 */
public class MortgageCurrency extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<CoinVoList> coinVoList;

        public List<CoinVoList> getCoinVoList() {
            return coinVoList;
        }

        /**
         * One coin. Passed between screens as a Serializable extra.
         */
        public static class CoinVoList implements Serializable {
            private String code;
            private String name;
            /**
             * Decimal places as text; it is parsed with Integer.parseInt.
             */
            private String digit;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getDigit() {
                return digit;
            }
        }
    }
}
