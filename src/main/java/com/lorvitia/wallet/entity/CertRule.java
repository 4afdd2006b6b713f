/*
 * Carries a certNumber string and a list of RulesListBean entries on top of ResponseBase, and
 * declares CertItemBean as a second nested record. RulesListBean mixes String fields with two
 * boolean fields whose accessors follow the is/set naming, while CertItemBean uses Gson's
 * SerializedName to bind a JSON key to a differently named field. Both nested classes are static
 * and Serializable, so each can be built without a CertRule.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CertRule extends ResponseBase{

    private String certNumber;
    /**
     * Null until set; getRulesList returns this same list, so callers that add, remove or reorder
     * entries change this object's list.
     */
    private List<RulesListBean> rulesList;

    public String getCertNumber() {
        return certNumber;
    }

    public List<RulesListBean> getRulesList() {
        return rulesList;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public void setRulesList(List<RulesListBean> rulesList) {
        this.rulesList = rulesList;
    }

    public static class RulesListBean implements Serializable{
        /**
         * Underscored field names such as cert_name and need_front_photo keep their underscores in
         * the accessor names, e.g. getNeed_front_photo.
         */
        private String cert_name;
        private String id;
        private String need_address;
        /**
         * The need_* fields are Strings, so deciding whether an item is required is a string
         * comparison made by the caller; this class defines no values for them.
         */
        private String need_front_photo;
        private String need_photo_video;
        private String country_id;
        private String need_back_photo;
        private String need_hold_photo;
        /**
         * isSelected and isUpload are primitive booleans, so they start as false and cannot be
         * null. Their accessors are isSelected/setSelected and isUpload/setUpload, so a
         * bean-property view names them selected and upload, while a field-based binder such as
         * Gson uses the keys isSelected and isUpload.
         */
        private boolean isSelected;
        private boolean isUpload;


        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Assigns the field directly with no check against other entries, so several items in
         * rulesList can be marked selected at once.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isUpload() {
            return isUpload;
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }

        public String getCert_name() {
            return cert_name;
        }

        public String getId() {
            return id;
        }

        public String getNeed_address() {
            return need_address;
        }

        public String getNeed_front_photo() {
            return need_front_photo;
        }

        public String getNeed_photo_video() {
            return need_photo_video;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getNeed_back_photo() {
            return need_back_photo;
        }

        public String getNeed_hold_photo() {
            return need_hold_photo;
        }

        public void setCert_name(String cert_name) {
            this.cert_name = cert_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNeed_address(String need_address) {
            this.need_address = need_address;
        }

        public void setNeed_front_photo(String need_front_photo) {
            this.need_front_photo = need_front_photo;
        }

        public void setNeed_photo_video(String need_photo_video) {
            this.need_photo_video = need_photo_video;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public void setNeed_back_photo(String need_back_photo) {
            this.need_back_photo = need_back_photo;
        }

        public void setNeed_hold_photo(String need_hold_photo) {
            this.need_hold_photo = need_hold_photo;
        }
    }
    /**
     * Not held by any of CertRule's own fields; it is reached as CertRule.CertItemBean and stores
     * photos as *PhotoId fields, unlike the frontPhoto, backPhoto and holdPhoto fields of the
     * top-level CertInfoBean.
     */
    public static  class  CertItemBean implements Serializable{
        private String address;
        private String backPhotoId;
        /**
         * certExpiryDate is kept as text with no format check.
         */
        private String certExpiryDate;
        /**
         * Gson reads and writes this field under the JSON key certName, not certNameX; the Java
         * field and its accessors can be renamed without changing the key, but editing the
         * annotation changes what Gson binds.
         */
        @SerializedName("certName")
        private String certNameX;
        private String certNo;
        private String frontPhotoId;
        private String holdPhotoId;
        /**
         * isLongTime is a String here, as in the top-level CertInfoBean, not a boolean.
         */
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
}
