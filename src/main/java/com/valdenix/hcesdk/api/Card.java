package com.valdenix.hcesdk.api;

/**
 * A stored card as listed by HceApiService.getAllActiveCards.
 */
public class Card {

    private final String pan;
    private final String bankName;
    private final String cardType;
    private final String instNumber;

    public Card(String pan, String bankName, String cardType, String instNumber) {
        this.pan = pan;
        this.bankName = bankName;
        this.cardType = cardType;
        this.instNumber = instNumber;
    }
}
