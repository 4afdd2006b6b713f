/*
 * Bundles a user's identity fields (id, nickname, head image, first and last name) with payment
 * fields (pay currency, show digit, amount, currency type) into one Serializable object. The
 * single constructor sets all nine values, and each setter can replace one afterwards.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;

public class CodeCollectBean implements Serializable{
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String userId;
    String nickName;
    String headImage;
    String firstName;
    String lastName;
    String payCurr;
    String showDigit;
    /**
     * Kept as a String, so no rounding or validation happens here, and any arithmetic needs
     * parsing by the caller.
     */
    String amount;
    String currType;

    /**
     * All nine parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. For example, swapping amount and currType compiles and silently stores the currency
     * in amount. No null or format checks are made.
     */
    public CodeCollectBean(String userId, String nickName, String headImage, String firstName, String lastName, String payCurr, String showDigit, String amount, String currType) {
        this.userId = userId;
        this.nickName = nickName;
        this.headImage = headImage;
        this.firstName = firstName;
        this.lastName = lastName;
        this.payCurr = payCurr;
        this.showDigit = showDigit;
        this.amount = amount;
        this.currType = currType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrType() {
        return currType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPayCurr() {
        return payCurr;
    }

    public String getShowDigit() {
        return showDigit;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrType(String currType) {
        this.currType = currType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPayCurr(String payCurr) {
        this.payCurr = payCurr;
    }

    public void setShowDigit(String showDigit) {
        this.showDigit = showDigit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
