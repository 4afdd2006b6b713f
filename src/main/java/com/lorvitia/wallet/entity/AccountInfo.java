/*
 * Holds a user account's profile and session values in one flat response object, with no nested
 * data record. The fields cover identity, contact details, login history, status texts, default
 * currency and payment choices, a token and a count of system notes. All members are plain getters
 * and setters; no value is checked or derived.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * The annotation changes no behaviour; it only makes the compiler warn wherever the class is
 * referenced.
 */
@Deprecated
public class AccountInfo extends ResponseBase {

    private String fullName;
    /**
     * Snake_case names such as cert_status keep their spelling in the accessors (getCert_status),
     * so renaming the field or accessor changes the name every caller uses.
     */
    private String cert_status;
    private String headImage;
    private String lastLoginType;
    private String userId;
    private String payment_msg;
    private String lastLoginIp;
    /**
     * Status and statusMsg are set separately; nothing here keeps the message consistent with the
     * status value.
     */
    private String status;
    private String statusMsg;
    private String loginPwdStatus;
    private String account;
    private String phone;
    private String phoneArea;
    private String defCurrType;
    private String rqMerPay;
    private String defAnchorCurr;
    private String defPayType;
    private String nickName;
    private String email;
    private String defCurr;
    private String lastLoginTime;
    /**
     * Held as a plain String like every other field; setToken replaces it with no validation.
     */
    private String token;
    private String defLange;
    /**
     * Text, not a number; parse it before using it in any formatting arithmetic.
     */
    private String defCurrShowDigit;
    /**
     * The only primitive field: it reads 0 when never set, so 0 cannot tell an absent count from a
     * real zero, whereas the String fields stay null when unset.
     */
    private int sys_notes_num;

    public String getFullName() {
        return fullName;
    }

    public String getCert_status() {
        return cert_status;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayment_msg() {
        return payment_msg;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getLoginPwdStatus() {
        return loginPwdStatus;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public String getDefCurrType() {
        return defCurrType;
    }

    public String getRqMerPay() {
        return rqMerPay;
    }

    public String getDefAnchorCurr() {
        return defAnchorCurr;
    }

    public String getDefPayType() {
        return defPayType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getDefCurr() {
        return defCurr;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getToken() {
        return token;
    }

    public String getDefLange() {
        return defLange;
    }

    public String getDefCurrShowDigit() {
        return defCurrShowDigit;
    }

    public int getSys_notes_num() {
        return sys_notes_num;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setLastLoginType(String lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayment_msg(String payment_msg) {
        this.payment_msg = payment_msg;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setLoginPwdStatus(String loginPwdStatus) {
        this.loginPwdStatus = loginPwdStatus;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public void setDefCurrType(String defCurrType) {
        this.defCurrType = defCurrType;
    }

    public void setRqMerPay(String rqMerPay) {
        this.rqMerPay = rqMerPay;
    }

    public void setDefAnchorCurr(String defAnchorCurr) {
        this.defAnchorCurr = defAnchorCurr;
    }

    public void setDefPayType(String defPayType) {
        this.defPayType = defPayType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDefCurr(String defCurr) {
        this.defCurr = defCurr;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDefLange(String defLange) {
        this.defLange = defLange;
    }

    public void setDefCurrShowDigit(String defCurrShowDigit) {
        this.defCurrShowDigit = defCurrShowDigit;
    }

    public void setSys_notes_num(int sys_notes_num) {
        this.sys_notes_num = sys_notes_num;
    }
}
