/*
 * Describes a user's account state in a ResponseBase response: one Data record holding identity
 * and contact details, default currency and language settings, last-login details, and
 * status-and-message fields for login password, payment password, certification, profile info and
 * security questions. No value is validated, converted or derived from another; each getter
 * returns exactly what was last stored. Six String fields start with a value and the rest start
 * null, or 0 for the one int, which decides what a getter returns when the source never supplied
 * that field.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class UserStatus extends ResponseBase {

    /**
     * null until set; every account field is reached through getData(), so callers check it first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Static nested class, so a Data can be built, stored or serialized on its own without a
     * UserStatus instance.
     */
    public static class Data implements Serializable {

        /**
         * On a freshly constructed instance getMsg returns "" rather than null; a later
         * setMsg(null) replaces that, so non-null is only guaranteed until a setter passes null.
         */
        private String msg = "";//返回消息
        private String defPayType;//默认充值类型
        private String defAnchorCurr;//默认计价币
        private String phone;//手机号
        private String status;//用户状态
        private String account;//登录账号
        /**
         * defCurrType starts as "0", so an instance whose type was never set reports "0" just as
         * one where "0" was set explicitly; the two cases cannot be told apart.
         */
        private String defCurrType = "0";
        private String defCurr;//默认钱包币种
        private String lastLoginTime;//上次登录时间
        /**
         * Kept as text; using it as a digit count needs Integer.parseInt, which throws
         * NumberFormatException for null or a non-numeric string.
         */
        private String defCurrShowDigit;//默认币种保留小数位
        private String token;//token
        private String email;//邮箱
        /**
         * status, userStatus and statusMsg are three independent fields; none is computed from
         * another, so they agree only if whoever sets them keeps them in step.
         */
        private String userStatus;//用户三方类型
        private String defLange;//默认语种
        private String lastLoginIp;//上次登录ip
        private String nickName;//用户昵称
        private String userId;//用户编号
        private String phoneArea;//手机号区域
        /**
         * fullName is not built from firstName and lastName; all three are set separately.
         */
        private String fullName;//真实姓名
        private String statusMsg;//用户状态解析
        private String creditCard;
        /**
         * The password, certification, info and question fields come as message and status pairs,
         * but each pair is just two strings: setting a status leaves its message unchanged.
         */
        private String loginPwdMsg;
        private String loginPwdStatus;
        private String payPwdMsg;
        private String payPwdStatus;
        /**
         * threeBindStatus starts as "0" and threeBind as ""; the two are set independently and
         * neither updates the other.
         */
        private String threeBindStatus = "0";
        /**
         * No default, unlike threeBindStatus, so getIsBindFace returns null until set.
         */
        private String isBindFace;
        private String certMsg;
        private String certStatus;
        private String referredBy;
        private String headImage;
        private String infoMsg;
        private String infoStatus;
        private String questionMsg;
        private String questionStatus;
        private String rejectReason;
        private String payment_msg;
        private String rqMerPay;
        private String lastLoginType;
        private String userMsg;
        private String threeBind = "";
        /**
         * firstName and lastName start as "", so firstName + " " + lastName on a fresh instance
         * yields " " rather than "null null".
         */
        private String firstName = "";
        private String lastName = "";
        /**
         * A separate field from certStatus, with its own getCert_status and setCert_status; a
         * value written through one pair is not visible through the other.
         */
        private String cert_status;
        /**
         * Primitive int, so it reads 0 when never set; an absent count cannot be told from an
         * explicit zero, unlike the String fields, which stay null.
         */
        private int sys_notes_num;

        public String getIsBindFace() {
            return isBindFace;
        }

        public void setIsBindFace(String isBindFace) {
            this.isBindFace = isBindFace;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(String certStatus) {
            this.certStatus = certStatus;
        }

        public String getCreditCard() {
            return creditCard;
        }

        public void setCreditCard(String creditCard) {
            this.creditCard = creditCard;
        }

        public String getMsg() {
            return msg;
        }

        public String getDefPayType() {
            return defPayType;
        }

        public String getDefAnchorCurr() {
            return defAnchorCurr;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }

        public String getAccount() {
            return account;
        }

        public String getDefCurrType() {
            return defCurrType;
        }

        public String getDefCurr() {
            return defCurr;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getDefCurrShowDigit() {
            return defCurrShowDigit;
        }

        public String getToken() {
            return token;
        }

        public String getEmail() {
            return email;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getDefLange() {
            return defLange;
        }

        public String getLastLoginIp() {
            return lastLoginIp;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhoneArea() {
            return phoneArea;
        }

        public String getFullName() {
            return fullName;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setDefPayType(String defPayType) {
            this.defPayType = defPayType;
        }

        public void setDefAnchorCurr(String defAnchorCurr) {
            this.defAnchorCurr = defAnchorCurr;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setDefCurrType(String defCurrType) {
            this.defCurrType = defCurrType;
        }

        public void setDefCurr(String defCurr) {
            this.defCurr = defCurr;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setDefCurrShowDigit(String defCurrShowDigit) {
            this.defCurrShowDigit = defCurrShowDigit;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public void setDefLange(String defLange) {
            this.defLange = defLange;
        }

        public void setLastLoginIp(String lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPhoneArea(String phoneArea) {
            this.phoneArea = phoneArea;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public String getLoginPwdMsg() {
            return loginPwdMsg;
        }

        public void setLoginPwdMsg(String loginPwdMsg) {
            this.loginPwdMsg = loginPwdMsg;
        }

        public String getLoginPwdStatus() {
            return loginPwdStatus;
        }

        public void setLoginPwdStatus(String loginPwdStatus) {
            this.loginPwdStatus = loginPwdStatus;
        }

        public String getPayPwdMsg() {
            return payPwdMsg;
        }

        public void setPayPwdMsg(String payPwdMsg) {
            this.payPwdMsg = payPwdMsg;
        }

        public String getPayPwdStatus() {
            return payPwdStatus;
        }

        public void setPayPwdStatus(String payPwdStatus) {
            this.payPwdStatus = payPwdStatus;
        }

        public String getCertMsg() {
            return certMsg;
        }

        public void setCertMsg(String certMsg) {
            this.certMsg = certMsg;
        }

        public String getThreeBindStatus() {
            return threeBindStatus;
        }

        public void setThreeBindStatus(String threeBindStatus) {
            this.threeBindStatus = threeBindStatus;
        }

        public String getReferredBy() {
            return referredBy;
        }

        public void setReferredBy(String referredBy) {
            this.referredBy = referredBy;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getInfoMsg() {
            return infoMsg;
        }

        public void setInfoMsg(String infoMsg) {
            this.infoMsg = infoMsg;
        }

        public String getInfoStatus() {
            return infoStatus;
        }

        public void setInfoStatus(String infoStatus) {
            this.infoStatus = infoStatus;
        }

        public String getQuestionMsg() {
            return questionMsg;
        }

        public void setQuestionMsg(String questionMsg) {
            this.questionMsg = questionMsg;
        }

        public String getQuestionStatus() {
            return questionStatus;
        }

        public void setQuestionStatus(String questionStatus) {
            this.questionStatus = questionStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getPayment_msg() {
            return payment_msg;
        }

        public void setPayment_msg(String payment_msg) {
            this.payment_msg = payment_msg;
        }

        public String getRqMerPay() {
            return rqMerPay;
        }

        public void setRqMerPay(String rqMerPay) {
            this.rqMerPay = rqMerPay;
        }

        public String getLastLoginType() {
            return lastLoginType;
        }

        public void setLastLoginType(String lastLoginType) {
            this.lastLoginType = lastLoginType;
        }

        public String getUserMsg() {
            return userMsg;
        }

        public void setUserMsg(String userMsg) {
            this.userMsg = userMsg;
        }

        public String getThreeBind() {
            return threeBind;
        }

        public void setThreeBind(String threeBind) {
            this.threeBind = threeBind;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCert_status() {
            return cert_status;
        }

        public void setCert_status(String cert_status) {
            this.cert_status = cert_status;
        }

        /**
         * Returns the int directly; no null case exists here, unlike every String getter in this
         * class.
         */
        public int getSys_notes_num() {
            return sys_notes_num;
        }

        public void setSys_notes_num(int sys_notes_num) {
            this.sys_notes_num = sys_notes_num;
        }
    }
}
