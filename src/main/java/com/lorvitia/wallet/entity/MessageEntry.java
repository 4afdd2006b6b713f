/*
 * Wraps one response whose data is a list of DataListBean entries. Each entry has a title, sms
 * text, noteId, createT and an ifRead value, all stored as strings.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class MessageEntry extends ResponseBase {
    /**
     * Unlike the other responses in this package, data is the list itself rather than a Data
     * wrapper with a count.
     */
    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    /**
     * DataListBean is a static nested class, so entries can be created with new
     * MessageEntry.DataListBean() without an enclosing MessageEntry.
     */
    public static class DataListBean {
        private String createT;
        /**
         * ifRead is a string, not a boolean, so testing it means comparing text.
         */
        private String ifRead;
        private String noteId;
        private String sms;
        private String title;

        public String getCreateT() {
            return createT;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public String getIfRead() {
            return ifRead;
        }

        public void setIfRead(String ifRead) {
            this.ifRead = ifRead;
        }

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        public String getSms() {
            return sms;
        }

        public void setSms(String sms) {
            this.sms = sms;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
