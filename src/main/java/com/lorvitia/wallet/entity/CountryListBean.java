/*
 * Response holding a list of countries, each reduced to an area code, a code and a name.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class CountryListBean extends ResponseBase {
    private List<CountryBean> data;

    public List<CountryBean> getData() {
        return data;
    }

    /**
     * Same effect as setData: both setters replace the one data field, so whichever runs last
     * wins, and the list is stored by reference.
     */
    public void setCountryBeanArrayList(List<CountryBean> data) {
        this.data = data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

    public static class CountryBean {
        private String areaCode;
        private String code;
        private String name;

        public String getAreaCode() {
            return areaCode;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
