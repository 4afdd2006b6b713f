package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Class to send Secure Request.
 */
public class MPPSecureRequest {
    @SerializedName("messageType")
    private String messageType;

    @SerializedName("version")
    private String version;

    @SerializedName("payload")
    private String payload;

    @SerializedName("sessionID")
    private String sessionID;

    @SerializedName("requestorID")
    private String requestorID;

    @SerializedName("clientID")
    private String clientID;

    /**
     * Default constructor for Secure Request.
     */
    public MPPSecureRequest() {
        // Only messageType and version are set here. payload, sessionID, requestorID and clientID
        // stay null until set. Unlike the other requests, this one draws no stan and reads no
        // wallet or device ID.
        this.setMessageType("secureRequest");
        this.setVersion("1.0");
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
     * @return the sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * @return the requestorID
     */
    public String getRequestorID() {
        return requestorID;
    }

    /**
     * @param requestorID the requestorID to set
     */
    public void setRequestorID(String requestorID) {
        this.requestorID = requestorID;
    }

    /**
     * @return the clientID
     */
    public String getClientID() {
        return clientID;
    }

    /**
     * @param clientID the clientID to set
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }
}
