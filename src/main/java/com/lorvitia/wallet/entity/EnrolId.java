package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Enrolment started for a card; the id is used for the verification code steps. Passed between
 * screens as a Serializable extra.
 */
public class EnrolId extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String enrolID;

        public String getEnrolID() {
            return enrolID;
        }
    }
}
