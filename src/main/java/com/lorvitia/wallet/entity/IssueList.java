/*
 * Response extending ResponseBase whose data is a list of Issue entries, each giving a country
 * code, a country name, an md5IssueNo and a walletId as strings. Callers iterate getData(), which
 * is null until setData runs.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

/*获取所有的发行地列表*/
public class IssueList extends ResponseBase {
    public List<Issue> getData() {
        return data;
    }

    public void setData(List<Issue> data) {
        this.data = data;
    }

    private List<Issue> data;

    /**
     * Static nested class whose four String fields are stored and returned unchanged; md5IssueNo
     * is held as received, with no hashing done here.
     */
    public static class Issue {
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setMd5IssueNo(String md5IssueNo) {
            this.md5IssueNo = md5IssueNo;
        }

        public void setWalletId(String walletId) {
            this.walletId = walletId;
        }

        private String countryName;

        public String getMd5IssueNo() {
            return md5IssueNo;
        }

        public String getWalletId() {
            return walletId;
        }

        private String md5IssueNo;
        private String walletId;
    }

}
