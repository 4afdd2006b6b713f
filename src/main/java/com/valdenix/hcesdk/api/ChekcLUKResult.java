package com.valdenix.hcesdk.api;

/**
 * Result of CardService.tokenValidForProcessing: whether the token needs new limited-use keys,
 * and the Base64 secret to send to the server when it does.
 */
public class ChekcLUKResult {

    private boolean needReplenishTokenLUK;
    private String lukSecret;

    public boolean getNeedReplenishTokenLUK() {
        return needReplenishTokenLUK;
    }

    public void setNeedReplenishTokenLUK(boolean needReplenishTokenLUK) {
        this.needReplenishTokenLUK = needReplenishTokenLUK;
    }

    public String getLukSecret() {
        return lukSecret;
    }

    public void setLukSecret(String lukSecret) {
        this.lukSecret = lukSecret;
    }
}
