/*
 * Models the response for one UnionPay card's details. It extends ResponseBase and holds a single
 * Data object rather than a list. Data carries the same kind of card-face, masked-number and token
 * fields as the card list entries, plus a card name and a customer service hotline, each behind a
 * plain getter and setter. Data is declared as a non-static inner class, so each instance is tied
 * to an enclosing UnionPayCardDetail and cannot be created alone with new Data().
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * 类描述： 银联卡详情
 */
public class UnionPayCardDetail extends ResponseBase {

    /**
     * Single card record. It is null until setData is called, so callers must check before reading
     * from it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Because Data is an inner class, creating it outside this class needs an outer instance, as
     * in detail.new Data(). Each Data then keeps a reference to that outer object.
     */
    public class Data implements Serializable {
        private String account;
        private String cardFaceId;
        private String cardFaceType;
        private String maskedPan;

        /**
         * The uneven spacing in these declarations has no effect; each is a private String with
         * matching accessors.
         */
        private String   maskedToken;
        private String cardName;
        private String   color;
        /**
         * The customer service hotline and cardName are not among the fields of UnionPayCard.Card,
         * so they are only available from this detail response.
         */
        private String   customerServiceHotline;
        private String   enrolId;
        private String   id;
        private String   imgUrl;
        private String   panFontSize;
        private String   panPosX;
        private String   panPosY;
        private String   tokenRefId;
        private String   tokenState;
        private String   tokenStateDesc;
        private String   hceTokenId;
        /**
         * defaultCard is an int and hasHceToken a primitive boolean. When unset they read as 0 and
         * false, not null, unlike the String fields.
         */
        private int     defaultCard;
        private boolean hasHceToken;

        public String getAccount() {
            return account;
        }

        public String getCardFaceId() {
            return cardFaceId;
        }

        public String getCardFaceType() {
            return cardFaceType;
        }

        public String getCardName() {
            return cardName;
        }

        public String getColor() {
            return color;
        }

        public String getCustomerServiceHotline() {
            return customerServiceHotline;
        }

        public int getDefaultCard() {
            return defaultCard;
        }

        public String getEnrolId() {
            return enrolId;
        }

        public String getHceTokenId() {
            return hceTokenId;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMaskedPan() {
            return maskedPan;
        }

        public String getMaskedToken() {
            return maskedToken;
        }

        public String getPanFontSize() {
            return panFontSize;
        }

        public String getPanPosX() {
            return panPosX;
        }

        public String getPanPosY() {
            return panPosY;
        }

        public String getTokenRefId() {
            return tokenRefId;
        }

        public String getTokenState() {
            return tokenState;
        }

        public String getTokenStateDesc() {
            return tokenStateDesc;
        }

        /**
         * Uses the is prefix for the primitive boolean, so the derived bean property is
         * hasHceToken.
         */
        public boolean isHasHceToken() {
            return hasHceToken;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCardFaceId(String cardFaceId) {
            this.cardFaceId = cardFaceId;
        }

        public void setCardFaceType(String cardFaceType) {
            this.cardFaceType = cardFaceType;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCustomerServiceHotline(String customerServiceHotline) {
            this.customerServiceHotline = customerServiceHotline;
        }

        public void setDefaultCard(int defaultCard) {
            this.defaultCard = defaultCard;
        }

        public void setEnrolId(String enrolId) {
            this.enrolId = enrolId;
        }

        public void setHasHceToken(boolean hasHceToken) {
            this.hasHceToken = hasHceToken;
        }

        public void setHceTokenId(String hceTokenId) {
            this.hceTokenId = hceTokenId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMaskedPan(String maskedPan) {
            this.maskedPan = maskedPan;
        }

        public void setMaskedToken(String maskedToken) {
            this.maskedToken = maskedToken;
        }

        public void setPanFontSize(String panFontSize) {
            this.panFontSize = panFontSize;
        }

        public void setPanPosX(String panPosX) {
            this.panPosX = panPosX;
        }

        public void setPanPosY(String panPosY) {
            this.panPosY = panPosY;
        }

        public void setTokenRefId(String tokenRefId) {
            this.tokenRefId = tokenRefId;
        }

        public void setTokenState(String tokenState) {
            this.tokenState = tokenState;
        }

        public void setTokenStateDesc(String tokenStateDesc) {
            this.tokenStateDesc = tokenStateDesc;
        }
    }
}
