/*
 * Holds the list of card kinds as one response object: CardKind wraps a list of DataListBean
 * entries, each describing a card kind by id, kindId, number, name, type, media, image, bank and
 * country names, description, the amount and currency for applying and an isAlias flag. All values
 * are Strings set and read through plain accessors with no checks.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class CardKind extends ResponseBase {

    /**
     * Null until setData runs; getData returns the list itself, so edits through it change this
     * object.
     */
    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    /**
     * Shares its simple name with ApplyCardLog.DataListBean, so code that uses both must qualify
     * them, for example as CardKind.DataListBean.
     */
    public static class DataListBean implements Serializable {

        /**
         * A flag held as text; test it with equals on the expected value, since a null or other
         * string is not turned into false.
         */
        private String isAlias;
        private String cardKindName;
        /**
         * Text, so parse before arithmetic: adding "100" and "5" as Strings joins them into
         * "1005".
         */
        private String applyAmt;
        private String kindId;
        private String applyCurrency;
        private String cardKindNo;
        private String cardKindType;
        private String bankName;
        private String kindDesc;
        private String cardMedia;
        private String countryName;
        /**
         * Both id and kindId are kept; neither is derived from the other.
         */
        private String id;
        private String cardKindImage;

        public String getApplyAmt() {
            return applyAmt;
        }

        public String getApplyCurrency() {
            return applyCurrency;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardKindImage() {
            return cardKindImage;
        }

        public String getCardKindName() {
            return cardKindName;
        }

        public String getCardKindNo() {
            return cardKindNo;
        }

        public String getCardKindType() {
            return cardKindType;
        }

        public String getCardMedia() {
            return cardMedia;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getId() {
            return id;
        }

        public String getIsAlias() {
            return isAlias;
        }

        public String getKindDesc() {
            return kindDesc;
        }

        public String getKindId() {
            return kindId;
        }

        public void setApplyAmt(String applyAmt) {
            this.applyAmt = applyAmt;
        }

        public void setApplyCurrency(String applyCurrency) {
            this.applyCurrency = applyCurrency;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardKindImage(String cardKindImage) {
            this.cardKindImage = cardKindImage;
        }

        public void setCardKindName(String cardKindName) {
            this.cardKindName = cardKindName;
        }

        public void setCardKindNo(String cardKindNo) {
            this.cardKindNo = cardKindNo;
        }

        public void setCardKindType(String cardKindType) {
            this.cardKindType = cardKindType;
        }

        public void setCardMedia(String cardMedia) {
            this.cardMedia = cardMedia;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAlias(String isAlias) {
            this.isAlias = isAlias;
        }

        public void setKindDesc(String kindDesc) {
            this.kindDesc = kindDesc;
        }

        public void setKindId(String kindId) {
            this.kindId = kindId;
        }
    }
}
