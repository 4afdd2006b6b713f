/*
 * Models the response listing usable UnionPay cards. It extends ResponseBase and holds a list of
 * Card entries. Card is a static nested Serializable holder of card display and token data, such
 * as masked numbers, card-face values and token state, each behind a plain getter and setter.
 * Nothing is validated or derived, and values are stored exactly as set.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 银联卡可用卡列表
 */
public class UnionPayCard extends ResponseBase {
    /**
     * The field is named data but is reached through getDataList and setDataList. Bean-style
     * access therefore sees a property called dataList, while field-based access sees data. It is
     * null until set.
     */
    private List<Card> data;

    public List<Card> getDataList() {
        return data;
    }

    public void setDataList(List<Card> data) {
        this.data = data;
    }

    public static class Card implements Serializable {

        private String account;
        private String cardFaceId;
        private String cardFaceType;
        private String color;
        /**
         * Held as an int rather than a boolean, so the default card is marked by a numeric value.
         * It reads 0 when never set.
         */
        private int defaultCard;
        private String enrolId;
        /**
         * Primitive boolean that reads false until set. Its getter uses the is prefix, giving
         * isHasHceToken.
         */
        private boolean hasHceToken;
        private String hceTokenId;
        private String id;
        private String imgUrl;
        /**
         * Masked card and token numbers are stored as received. This class does no masking of its
         * own.
         */
        private String maskedPan;
        private String maskedToken;
        /**
         * These three values are kept as strings, not numbers, so callers must parse them before
         * any numeric use. A null or non-numeric value is not caught here.
         */
        private String panFontSize;
        private String panPosX;
        private String panPosY;
        /**
         * Several token identifiers sit side by side: tokenRefId, upTokenId and hceTokenId. Each
         * is a separate field, and no link between them is enforced.
         */
        private String tokenRefId;
        private String tokenState;
        private String tokenStateDesc;
        private String upTokenId;

        public String getAccount() {
            return account;
        }

        public String getCardFaceId() {
            return cardFaceId;
        }

        public String getCardFaceType() {
            return cardFaceType;
        }

        public String getColor() {
            return color;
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

        public String getUpTokenId() {
            return upTokenId;
        }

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

        public void setColor(String color) {
            this.color = color;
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

        public void setUpTokenId(String upTokenId) {
            this.upTokenId = upTokenId;
        }
    }
}
