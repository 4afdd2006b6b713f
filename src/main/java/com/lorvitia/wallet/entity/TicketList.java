/*
 * Holds a list of Ticket entries on top of ResponseBase. Each entry has a creation time, an isRead
 * value, an opinion with its opinionId, and a userType, all strings.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class TicketList extends ResponseBase {

    private List<Ticket> data;

    public List<Ticket> getData() {
        return data;
    }

    public void setData(List<Ticket> data) {
        this.data = data;
    }

    /**
     * Static nested and, unlike the entries of PayTypeBean or Question, not Serializable, so a
     * Ticket cannot go through Java serialization.
     */
    public static class Ticket {
        /**
         * Starts false and changes only through setLoading. It is a plain flag, not one of the
         * string fields.
         */
        private boolean loading = false;

        private String createT;
        /**
         * A string rather than a boolean, so callers compare its text instead of testing it
         * directly.
         */
        private String isRead;
        private String opinion;
        private String opinionId;
        private String userType;

        public String getCreateT() {
            return createT;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getOpinion() {
            return opinion;
        }

        public String getOpinionId() {
            return opinionId;
        }

        public String getUserType() {
            return userType;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public void setOpinionId(String opinionId) {
            this.opinionId = opinionId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
