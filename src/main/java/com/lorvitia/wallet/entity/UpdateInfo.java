package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Latest app version.
 */
public class UpdateInfo extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Version code as text; it is parsed with Integer.parseInt.
         */
        private String version;
        /**
         * "1" when the update is required.
         */
        private String update;
        private String url;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getUpdate() {
            return update;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
