/*
 * Builds an identity-document record in one step: the single constructor takes twelve Strings,
 * stores them and also derives name from the first and last name. After construction, every field
 * except firstName and lastName can be read and replaced through getters and setters, which do no
 * checks.
 */
package com.lorvitia.wallet.entity;

import java.io.Serializable;

public class CertInfoBean implements Serializable{
    private String certRulesId;
    private String certName;
    /**
     * name is the one derived field; setName replaces it without touching firstName or lastName,
     * so the three can drift apart after that call.
     */
    private String name;
    private String certNo;
    private String expiryDate;
    private String isLongTime;
    private String address;
    private String frontPhoto;
    private String backPhoto;
    private String holdPhoto;
    private String paperworkCode;
    /**
     * firstName and lastName have no getters or setters here, so code outside the class can read
     * back only the combined name.
     */
    private String firstName;
    private String lastName;

    /**
     * All twelve parameters are Strings, so passing them in the wrong order still compiles; note
     * that firstName and lastName come between certName and certNo.
     */
    public CertInfoBean( String certRulesId, String certName, String firstName, String lastName, String certNo, String expiryDate, String isLongTime, String address, String frontPhoto, String backPhoto, String holdPhoto, String paperworkCode) {
        this.certRulesId = certRulesId;
        this.certName = certName;
        // Joins the parts with one space: first "A" and last "B" give "A B". String concatenation
        // turns a null part into the text "null", so (null, "B") gives "null B".
        this.name = firstName + " " + lastName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.certNo = certNo;
        this.expiryDate = expiryDate;
        this.isLongTime = isLongTime;
        this.address = address;
        this.frontPhoto = frontPhoto;
        this.backPhoto = backPhoto;
        this.holdPhoto = holdPhoto;
        this.paperworkCode = paperworkCode;
    }

    public String getAddress() {
        return address;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertRulesId() {
        return certRulesId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFrontPhoto() {
        return frontPhoto;
    }

    public String getHoldPhoto() {
        return holdPhoto;
    }

    public String getIsLongTime() {
        return isLongTime;
    }

    public String getName() {
        return name;
    }

    public String getPaperworkCode() {
        return paperworkCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertRulesId(String certRulesId) {
        this.certRulesId = certRulesId;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFrontPhoto(String frontPhoto) {
        this.frontPhoto = frontPhoto;
    }

    public void setHoldPhoto(String holdPhoto) {
        this.holdPhoto = holdPhoto;
    }

    public void setIsLongTime(String isLongTime) {
        this.isLongTime = isLongTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperworkCode(String paperworkCode) {
        this.paperworkCode = paperworkCode;
    }
}
