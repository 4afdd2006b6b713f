package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Identity rules of a nationality: which fields are required and the choices offered for income
 * source and annual income.
 */
public class IssueRule2 extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Names of the required fields.
         */
        private List<String> nationDictionaryVos;
        private List<Bean> incomeSourceVos;
        private List<Bean> annualIncomeRangeVos;

        public List<String> getNationDictionaryVos() {
            return nationDictionaryVos;
        }

        public List<Bean> getIncomeSourceVos() {
            return incomeSourceVos;
        }

        public List<Bean> getAnnualIncomeRangeVos() {
            return annualIncomeRangeVos;
        }
    }

    /**
     * One choice: the code that is submitted and its name in each language (name is Chinese).
     */
    public static class Bean implements Serializable {
        private String code;
        private String name;
        private String nameEn;
        private String nameTw;
        private String nameEs;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNameTw() {
            return nameTw;
        }

        public String getNameEs() {
            return nameEs;
        }
    }
}
