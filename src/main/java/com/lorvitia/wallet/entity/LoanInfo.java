/*
 * Response extending ResponseBase whose Data payload gives loanQuota and validQuota strings plus
 * two lists: RateList entries (dayRate, month, name, int rateId) and TypeList entries (int
 * loanIdent, int typeId, typeName). Callers call getData(), then iterate getRateList() and
 * getTypeList(); either list is null until its setter runs. Data, RateList and TypeList are all
 * non-static inner classes, so each instance needs an enclosing LoanInfo, as in info.new
 * RateList().
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanInfo extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{
        private String loanQuota;

        public String getLoanQuota() {
            return loanQuota;
        }

        public void setLoanQuota(String loanQuota) {
            this.loanQuota = loanQuota;
        }

        public List<RateList> getRateList() {
            return rateList;
        }

        public void setRateList(List<RateList> rateList) {
            this.rateList = rateList;
        }

        public List<TypeList> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<TypeList> typeList) {
            this.typeList = typeList;
        }

        public String getValidQuota() {
            return validQuota;
        }

        public void setValidQuota(String validQuota) {
            this.validQuota = validQuota;
        }

        /**
         * rateList and typeList are set independently; nothing here links a rate entry to a type
         * entry or checks that their lengths match.
         */
        private List<RateList> rateList ;
        private List<TypeList> typeList ;
        private String validQuota;
    }

    public class RateList  implements Serializable{

        public String getDayRate() {
            return dayRate;
        }

        public void setDayRate(String dayRate) {
            this.dayRate = dayRate;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRateId() {
            return rateId;
        }

        public void setRateId(int rateId) {
            this.rateId = rateId;
        }

        private String dayRate;
        private String month;
        private String name;
        /**
         * An int, so an entry whose rateId was never set reads 0, not null.
         */
        private int rateId;
    }

    public class TypeList  implements Serializable{
        /**
         * An int like typeId below, so both read 0 until set.
         */
        private int loanIdent;

        public int getLoanIdent() {
            return loanIdent;
        }

        public void setLoanIdent(int loanIdent) {
            this.loanIdent = loanIdent;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        private int typeId;
        private String typeName;
    }
}
