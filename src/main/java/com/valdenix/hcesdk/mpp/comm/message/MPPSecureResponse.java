package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Class to receive Secure Response.
 */
public class MPPSecureResponse {
    @SerializedName("respCode")
    private String respCode;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("version")
    private String version;

    @SerializedName("payload")
    private String payload;

    /**
     * The key is "RequestorID" with a capital R, unlike "requestorID" in MPPSecureRequest. The
     * getter and setter names do not change it.
     */
    @SerializedName("RequestorID")
    private String RequestorID;

    /**
     * @return the respCode
     */
    public String getRespCode() {
        return respCode;
    }

    /**
     * @param respCode the respCode to set
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * @return the messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the payload
     */
    public String getPayload() {
        return payload;
    }

    /**
     * @param payload the payload to set
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * @return the requestorID
     */
    public String getRequestorID() {
        return RequestorID;
    }

    /**
     * @param requestorID the requestorID to set
     */
    public void setRequestorID(String requestorID) {
        RequestorID = requestorID;
    }

    /**
     * Return whether request was successful.
     * @return true if request was successful otherwise false.
     */
    public boolean isSuccessful() {
        // respCode must be set, since a null value throws NullPointerException. "00" gives true,
        // while "03", "04" or any other value gives false.
        if (this.getRespCode().compareToIgnoreCase("00") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return whether App Login is invalid.
     * @return true if App login is invalid otherwise false.
     */
    public boolean isAppLoginInvalid() {
        // Reads the field directly, so it sees the same value as getRespCode and also throws on
        // null. "04" gives true here, and "03" is left to isAppLoginExpired.
        if (respCode.compareToIgnoreCase("04") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return whether App Login is expired.
     * @return true if App login is expired otherwise false.
     */
    public boolean isAppLoginExpired() {
        if (respCode.compareToIgnoreCase("03") == 0) {
            return true;
        } else {
            return false;
        }
    }
}
