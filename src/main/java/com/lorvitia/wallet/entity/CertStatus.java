/*
 * Holds a certificate-status response: whatever ResponseBase carries, plus one Data payload. The
 * payload has the certificate items already given, a certificate name and number, and a list of
 * rules, one per certificate type. Callers read getData(), then walk getCertItem() and
 * getRulesList(). The payload and both lists stay null until they are set or filled by
 * deserialization. CertItemBean uses a Gson name mapping so a JSON key can land on a Java field
 * with a different name.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CertStatus extends ResponseBase{

    /**
     * getData does no lazy creation, so this stays null until setData runs or a mapper fills the
     * field, and callers must check for null.
     */
    private Data data;

    public CertStatus.Data getData() {
        return data;
    }

    public void setData(CertStatus.Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CertStatus. Code outside
     * this class must create it through an outer instance (outer.new Data()), unlike the two
     * static beans below.
     */
    public class Data implements Serializable{
        /**
         * Null when the field is absent and empty when an empty list was supplied, so callers must
         * tell the two cases apart before iterating.
         */
        private List<CertItemBean> certItem;
        private String certName;
        private String certNumber;
        /**
         * Rules for the certificate types that can be chosen. Each RulesListBean carries its own
         * selected and uploaded flags, so selection state lives in the list elements, not in Data.
         */
        private List<RulesListBean> rulesList;

        public List<CertItemBean> getCertItem() {
            return certItem;
        }

        public String getCertName() {
            return certName;
        }

        public String getCertNumber() {
            return certNumber;
        }

        public List<RulesListBean> getRulesList() {
            return rulesList;
        }

        public void setCertItem(List<CertItemBean> certItem) {
            this.certItem = certItem;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public void setCertNumber(String certNumber) {
            this.certNumber = certNumber;
        }

        public void setRulesList(List<RulesListBean> rulesList) {
            this.rulesList = rulesList;
        }

    }

    /**
     * Static nested bean that can be built without a CertStatus. Every field is a String,
     * including the expiry date and the long-time flag, so any parsing or comparison is left to
     * callers.
     */
    public static class CertItemBean implements Serializable{
        private String address;
        private String backPhotoId;
        private String certExpiryDate;
        /**
         * Gson reads and writes this field under the key certName, not certNameX. The Java field
         * can be renamed without changing the JSON mapping, but removing the annotation would make
         * Gson look for certNameX.
         */
        @SerializedName("certName")
        private String certNameX;
        private String certNo;
        private String frontPhotoId;
        private String holdPhotoId;
        private String isLongTime;
        private String name;

        public String getAddress() {
            return address;
        }

        public String getBackPhotoId() {
            return backPhotoId;
        }

        public String getCertExpiryDate() {
            return certExpiryDate;
        }

        public String getCertNameX() {
            return certNameX;
        }

        public String getCertNo() {
            return certNo;
        }

        public String getFrontPhotoId() {
            return frontPhotoId;
        }

        public String getHoldPhotoId() {
            return holdPhotoId;
        }

        public String getIsLongTime() {
            return isLongTime;
        }

        public String getName() {
            return name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBackPhotoId(String backPhotoId) {
            this.backPhotoId = backPhotoId;
        }

        public void setCertExpiryDate(String certExpiryDate) {
            this.certExpiryDate = certExpiryDate;
        }

        public void setCertNameX(String certNameX) {
            this.certNameX = certNameX;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public void setFrontPhotoId(String frontPhotoId) {
            this.frontPhotoId = frontPhotoId;
        }

        public void setHoldPhotoId(String holdPhotoId) {
            this.holdPhotoId = holdPhotoId;
        }

        public void setIsLongTime(String isLongTime) {
            this.isLongTime = isLongTime;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Static nested bean for one certificate type. The need* fields are Strings, not booleans, so
     * their meaning depends on the values callers compare them against.
     */
    public static class RulesListBean implements Serializable{
        private String certName;
        private String countryId;
        private String id;
        /**
         * Primitive flags default to false. The fields keep the is prefix, so a field-based mapper
         * such as Gson uses the keys isSelected and isUpload; the setters drop the prefix
         * (setSelected, setUpload).
         */
        private boolean isSelected;
        private boolean isUpload;
        private String needAddress;
        private String needBackPhoto;
        private String needFrontPhoto;
        private String needHoldPhoto;
        private String needPhotoVideo;
        private String paperworkCode;

        public String getCertName() {
            return certName;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getId() {
            return id;
        }

        public String getNeedAddress() {
            return needAddress;
        }

        public String getNeedBackPhoto() {
            return needBackPhoto;
        }

        public String getNeedFrontPhoto() {
            return needFrontPhoto;
        }

        public String getNeedHoldPhoto() {
            return needHoldPhoto;
        }

        public String getNeedPhotoVideo() {
            return needPhotoVideo;
        }

        public String getPaperworkCode() {
            return paperworkCode;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isUpload() {
            return isUpload;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNeedAddress(String needAddress) {
            this.needAddress = needAddress;
        }

        public void setNeedBackPhoto(String needBackPhoto) {
            this.needBackPhoto = needBackPhoto;
        }

        public void setNeedFrontPhoto(String needFrontPhoto) {
            this.needFrontPhoto = needFrontPhoto;
        }

        public void setNeedHoldPhoto(String needHoldPhoto) {
            this.needHoldPhoto = needHoldPhoto;
        }

        public void setNeedPhotoVideo(String needPhotoVideo) {
            this.needPhotoVideo = needPhotoVideo;
        }

        public void setPaperworkCode(String paperworkCode) {
            this.paperworkCode = paperworkCode;
        }

        /**
         * Assigns without this., which works only because the parameter is named selected.
         * Renaming the parameter to isSelected would make this a self-assignment that leaves the
         * field unchanged; setUpload below has the same shape.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }
    }
}
