/*
 * Wraps a single profile record in a data field added on top of ResponseBase. The record type is
 * the nested CertInfoBean, a static Serializable class of thirty-five fields, all String except
 * creatTime and modifyTime, which are typed Object. Its accessors only store and return values;
 * nothing is derived, so fields such as fullName, firstName and lastName are set and read
 * independently.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CertInfoStatus extends ResponseBase {
    /**
     * Inside this file the simple name CertInfoBean resolves to the nested class below, because a
     * member type shadows the same-named top-level class of the package; this field, getData and
     * setData therefore use CertInfoStatus.CertInfoBean, and code elsewhere that imports the
     * top-level class must write CertInfoStatus.CertInfoBean to handle this data.
     */
    private CertInfoBean data;

    /**
     * Returns the stored reference; null until setData runs or the field is otherwise filled.
     */
    public CertInfoBean getData() {
        return data;
    }

    /**
     * Stores the reference as is; null is accepted.
     */
    public void setData(CertInfoBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable. It shares its simple name with
     * com.lorvitia.wallet.entity.CertInfoBean, but its fields do not match that class's, so the
     * two cannot be swapped for each other.
     */
    public static class CertInfoBean implements Serializable {
        /**
         * address, contactAddress, deliveryAddress, idAddress, nationalAddress and
         * residentialAddress are six distinct fields; setting one leaves the others as they were.
         */
        private String address;
        private String annualIncome;
        private String areaCode;
        private String birthday;
        private String contactAddress;
        private String country;
        private String countryId;
        /**
         * creatTime is an Object, so it accepts whatever value type is supplied; callers need an
         * instanceof check before casting it to a concrete type.
         */
        private Object creatTime;
        private String deliveryAddress;
        private String email;
        private String fatherName;
        private String firstName;
        /**
         * fullName and fullNameEn are stored apart from firstName and lastName; unlike the
         * top-level CertInfoBean, nothing here joins the two name parts.
         */
        private String fullName;
        private String fullNameEn;
        private String gender;
        private String idAddress;
        private String incomeSource;
        private String lastName;
        private String mobilePhone;
        private Object modifyTime;
        /**
         * nationCode and notionCode are two separate fields with separate accessors; a value set
         * through one is not visible through the other.
         */
        private String nationCode;
        private String nationalAddress;
        /**
         * noticeFlag is a String rather than a boolean; the class defines no set of valid values
         * for it.
         */
        private String noticeFlag;
        private String notionCode;
        private String occupation;
        /**
         * phone, telephone and mobilePhone are three separate fields, as are areaCode and
         * phoneArea; none is derived from another.
         */
        private String phone;
        private String phoneArea;
        private String referredBy;
        private String rejectReason;
        /**
         * resideCountry and resideCountryCode are not kept in step; setting one does not update
         * the other, and neither is linked to country or countryId.
         */
        private String resideCountry;
        private String resideCountryCode;
        private String residence;
        private String residentialAddress;
        /**
         * status is free text; nothing here restricts its values or ties it to rejectReason.
         */
        private String status;
        private String telephone;

        public String getAddress() {
            return address;
        }

        public String getAnnualIncome() {
            return annualIncome;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryId() {
            return countryId;
        }

        /**
         * Returns the stored Object unchanged, with no conversion to a date or number.
         */
        public Object getCreatTime() {
            return creatTime;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getEmail() {
            return email;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getFullNameEn() {
            return fullNameEn;
        }

        public String getGender() {
            return gender;
        }

        public String getIdAddress() {
            return idAddress;
        }

        public String getIncomeSource() {
            return incomeSource;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        /**
         * Same contract as getCreatTime: a raw Object that the caller must check and cast.
         */
        public Object getModifyTime() {
            return modifyTime;
        }

        public String getNationCode() {
            return nationCode;
        }

        public String getNationalAddress() {
            return nationalAddress;
        }

        public String getNoticeFlag() {
            return noticeFlag;
        }

        public String getNotionCode() {
            return notionCode;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneArea() {
            return phoneArea;
        }

        public String getReferredBy() {
            return referredBy;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public String getResideCountry() {
            return resideCountry;
        }

        public String getResideCountryCode() {
            return resideCountryCode;
        }

        public String getResidence() {
            return residence;
        }

        public String getResidentialAddress() {
            return residentialAddress;
        }

        public String getStatus() {
            return status;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAnnualIncome(String annualIncome) {
            this.annualIncome = annualIncome;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        /**
         * Takes any Object, including null; no type is enforced, so later reads must not assume
         * one.
         */
        public void setCreatTime(Object creatTime) {
            this.creatTime = creatTime;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setFullNameEn(String fullNameEn) {
            this.fullNameEn = fullNameEn;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIdAddress(String idAddress) {
            this.idAddress = idAddress;
        }

        public void setIncomeSource(String incomeSource) {
            this.incomeSource = incomeSource;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }

        public void setNationalAddress(String nationalAddress) {
            this.nationalAddress = nationalAddress;
        }

        public void setNoticeFlag(String noticeFlag) {
            this.noticeFlag = noticeFlag;
        }

        public void setNotionCode(String notionCode) {
            this.notionCode = notionCode;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneArea(String phoneArea) {
            this.phoneArea = phoneArea;
        }

        public void setReferredBy(String referredBy) {
            this.referredBy = referredBy;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setResideCountry(String resideCountry) {
            this.resideCountry = resideCountry;
        }

        public void setResideCountryCode(String resideCountryCode) {
            this.resideCountryCode = resideCountryCode;
        }

        public void setResidence(String residence) {
            this.residence = residence;
        }

        public void setResidentialAddress(String residentialAddress) {
            this.residentialAddress = residentialAddress;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
