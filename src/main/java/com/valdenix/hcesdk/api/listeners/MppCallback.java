package com.valdenix.hcesdk.api.listeners;

/**
 * Set by a wallet that talks to the MPP through its own server: the SDK hands it each request as
 * JSON and parses the JSON it returns.
 */
public interface MppCallback {

    String sendToMpp(String request);
}
