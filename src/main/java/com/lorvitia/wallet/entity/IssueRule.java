/*
 * Response extending ResponseBase that carries a certNumber string and one IssueCertRulesBean
 * describing a rule set for a country. The bean's fields use snake_case names (cert_number,
 * country_id, need_*) with getters such as getNeed_address, unlike the camelCase certNumber on the
 * outer class. The need_* fields are Strings, not booleans, so any test of them is a string
 * comparison done by callers; nothing here interprets the values.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class IssueRule extends ResponseBase {

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    /**
     * Separate from IssueCertRulesBean.cert_number; setting one does not change the other, so both
     * may need setting or comparing.
     */
    private String certNumber;

    public IssueCertRulesBean getIssueCertRules() {
        return issueCertRules;
    }

    public void setIssueCertRules(IssueCertRulesBean issueCertRules) {
        this.issueCertRules = issueCertRules;
    }

    /**
     * Null until setIssueCertRules runs.
     */
    private IssueCertRulesBean issueCertRules;

    /**
     * Static nested class with eleven String fields, each with a plain getter and setter.
     */
    public static class IssueCertRulesBean {
        private String cert_number;
        private String		country_id;
        private String		need_reside_country;
        private String		need_residence;
        private String		need_telephone;
        private String		need_referred_by;
        private String		need_occupation;
        private String		need_address;
        /**
         * Apart from cert_number and country_id, rules_name is the only field here without the
         * need_ prefix.
         */
        private String		rules_name;
        /**
         * need_national_ddress keeps this exact spelling in the field, getter and setter, so code
         * reading it must call getNeed_national_ddress.
         */
        private String		need_national_ddress;
        private String		need_contact_address;

        public String getCert_number() {
            return cert_number;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getNeed_reside_country() {
            return need_reside_country;
        }

        public String getNeed_residence() {
            return need_residence;
        }

        public String getNeed_telephone() {
            return need_telephone;
        }

        public String getNeed_referred_by() {
            return need_referred_by;
        }

        public String getNeed_occupation() {
            return need_occupation;
        }

        public String getNeed_address() {
            return need_address;
        }

        public String getRules_name() {
            return rules_name;
        }

        public String getNeed_national_ddress() {
            return need_national_ddress;
        }

        public String getNeed_contact_address() {
            return need_contact_address;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public void setNeed_reside_country(String need_reside_country) {
            this.need_reside_country = need_reside_country;
        }

        public void setNeed_residence(String need_residence) {
            this.need_residence = need_residence;
        }

        public void setNeed_telephone(String need_telephone) {
            this.need_telephone = need_telephone;
        }

        public void setNeed_referred_by(String need_referred_by) {
            this.need_referred_by = need_referred_by;
        }

        public void setNeed_occupation(String need_occupation) {
            this.need_occupation = need_occupation;
        }

        public void setNeed_address(String need_address) {
            this.need_address = need_address;
        }

        public void setRules_name(String rules_name) {
            this.rules_name = rules_name;
        }

        public void setNeed_national_ddress(String need_national_ddress) {
            this.need_national_ddress = need_national_ddress;
        }

        public void setNeed_contact_address(String need_contact_address) {
            this.need_contact_address = need_contact_address;
        }
    }
}
