/*
 * Holds the fields of a payment response as plain strings on top of ResponseBase: app and partner
 * ids, a nonce, an order, a prepay id, a package value, a sign, a timestamp, and a retcode with
 * its retmsg. Nothing is parsed, checked or signed here, and each accessor reads or writes exactly
 * one field.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;
import com.google.gson.annotations.SerializedName;

public class PayEntry extends ResponseBase {

    private String appId;
    private String nonceStr;//随机数
    private String order;
    /**
     * package is a Java keyword, so the field is named packageX and the annotation tells Gson to
     * map it to the JSON key "package" both ways.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerId; //商户号
    private String prepayId;
    private String retcode;
    private String retmsg;
    private String sign;
    private String timeStamp; //时间戳

    /**
     * The accessor is spelled Appid but reads and writes the field appId, and Gson takes the key
     * from the field, not from this name.
     */
    public String getAppid() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrder() {
        return order;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppid(String appid) {
        this.appId = appid;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
