/*
 * Carries a response whose data holds a list of strings under cvm, together with a device
 * identifier and an enrolment id, each exposed unchanged through plain getters and setters.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class Cvm extends ResponseBase{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Null unless set. The getter returns the stored list itself, so callers see and share the
         * same instance.
         */
        private List<String> cvm;
        private String deviceID;
        private String enrolId;

        public List<String> getCvm() {
            return cvm;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getEnrolId() {
            return enrolId;
        }

        public void setCvm(List<String> cvm) {
            this.cvm = cvm;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setEnrolId(String enrolId) {
            this.enrolId = enrolId;
        }
    }
}
