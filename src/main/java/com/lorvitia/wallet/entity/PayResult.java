package com.lorvitia.wallet.entity;

import java.util.Map;

/**
 * Result of a third-party payment, read from the map the payment SDK hands back: "resultStatus"
 * ("9000" when paid) and "result", the signed text to check.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
