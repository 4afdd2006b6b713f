/*
 * Response extending ResponseBase whose data field is a single DateListBean of contact and info
 * strings: phone, email, QQ, WeChat, Skype, issue info, common-problem text and a version number.
 * Callers call getData() and then the getter for each channel. Any field left unset stays null, so
 * each should be checked before display.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

//获取发行地自定义邮箱，电话
public class IssueCustom extends ResponseBase {
    /**
     * A single DateListBean object, not a list; null until setData runs.
     */
    private DateListBean data;

    public DateListBean getData() {
        return data;
    }

    public void setData(DateListBean data) {
        this.data = data;
    }

    /*获取自定义信息  邮箱，电话*/
    public static class DateListBean {
        /**
         * Every field here is a String whose getter and setter pass the value through unchanged.
         * Fields and accessors are interleaved, so their order in the file says nothing about
         * grouping.
         */
        private String issueInfo;
        private String commonProblem;

        public String getIssuePhone() {
            return issuePhone;
        }

        public void setIssuePhone(String issuePhone) {
            this.issuePhone = issuePhone;
        }

        private String issuePhone;
        private String versionNumber;
        private String issueEmail;


        public String getIssueQq() {
            return issueQq;
        }

        public void setIssueQq(String issueQq) {
            this.issueQq = issueQq;
        }

        private String issueQq;

        public String getIssueWeChat() {
            return issueWeChat;
        }

        public String getIssueSkype() {
            return issueSkype;
        }

        public void setIssueSkype(String issueSkype) {
            this.issueSkype = issueSkype;
        }

        private String issueSkype;

        public String getIssueEmail() {
            return issueEmail;
        }

        public void setIssueWeChat(String issueWeChat) {
            this.issueWeChat = issueWeChat;
        }

        public void setIssueEmail(String issueEmail) {
            this.issueEmail = issueEmail;
        }

        private String issueWeChat;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getIssueInfo() {
            return issueInfo;
        }

        public String getCommonProblem() {
            return commonProblem;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public void setIssueInfo(String issueInfo) {
            this.issueInfo = issueInfo;
        }


        public void setCommonProblem(String commonProblem) {
            this.commonProblem = commonProblem;
        }
    }
}
