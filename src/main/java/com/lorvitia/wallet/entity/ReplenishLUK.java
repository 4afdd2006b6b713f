/*
 * Wraps one Data record on top of ResponseBase: a device id, a token and a list of TokenKeyType
 * items from the com.valdenix.hcesdk package. A separate inner class, TokenKey, holds six strings
 * (atc, dekID, derivationData, limitedUseKey, limitedUseKey2 and ttl) with plain accessors.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class ReplenishLUK extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be made without a ReplenishLUK. Because it is Serializable, Java
     * serialization of it also needs the stored list and each TokenKeyType in it to be
     * serializable, or it throws NotSerializableException.
     */
    public static class Data implements Serializable {

        private String deviceID;
        private String token;
        /**
         * Typed to the SDK's TokenKeyType rather than to the TokenKey class below, so the elements
         * held here are instances of that package's type.
         */
        private List<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType> tokenKey;

        public String getDeviceID() {
            return deviceID;
        }

        public String getToken() {
            return token;
        }

        public List<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType> getTokenKey() {
            return tokenKey;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTokenKey(List<com.valdenix.hcesdk.mpp.comm.message.TokenKeyType> tokenKey) {
            this.tokenKey = tokenKey;
        }
    }

    /**
     * Inner, not static, so new needs an enclosing ReplenishLUK instance. It does not implement
     * Serializable.
     */
    public class TokenKey {

        private String atc;
        private String dekID;
        private String derivationData;
        private String limitedUseKey;
        private String limitedUseKey2;
        private String ttl;

        public String getAtc() {
            return atc;
        }

        public String getDekID() {
            return dekID;
        }

        public String getDerivationData() {
            return derivationData;
        }

        public String getLimitedUseKey() {
            return limitedUseKey;
        }

        public String getLimitedUseKey2() {
            return limitedUseKey2;
        }

        public String getTtl() {
            return ttl;
        }

        public void setAtc(String atc) {
            this.atc = atc;
        }

        public void setDekID(String dekID) {
            this.dekID = dekID;
        }

        public void setDerivationData(String derivationData) {
            this.derivationData = derivationData;
        }

        public void setLimitedUseKey(String limitedUseKey) {
            this.limitedUseKey = limitedUseKey;
        }

        public void setLimitedUseKey2(String limitedUseKey2) {
            this.limitedUseKey2 = limitedUseKey2;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }
    }
}
