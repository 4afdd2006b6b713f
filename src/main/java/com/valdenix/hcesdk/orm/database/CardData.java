package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdenix.hcesdk.api.TokenState;

import app.emv.Tlv;

/**
 * A provisioned card (token) as stored by the SDK. The card profile TLVs and the issuer key are
 * kept encrypted by DekCipher. The three terminal TLVs of the current transaction are held in
 * memory only.
 */
@DatabaseTable(tableName = "card_data")
public class CardData {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(index = true)
    private String tokenID;

    @DatabaseField
    private TokenState tokenState;

    @DatabaseField
    private String maskedRealPan;

    @DatabaseField
    private String maskedTokenPan;

    @DatabaseField
    private String pan;

    @DatabaseField(index = true)
    private String panHash;

    @DatabaseField
    private String expiry;

    @DatabaseField
    private String bankName;

    @DatabaseField
    private String cardType;

    @DatabaseField
    private String instNumber;

    @DatabaseField
    private String cardFaceIdex;

    @DatabaseField
    private long floorLimit;

    @DatabaseField
    private Long cummulativeAmount;

    @DatabaseField
    private String issuerKeyA;

    @DatabaseField
    private String encryptedTLVs;

    private Tlv tlvUnpredictableNumber;
    private Tlv tlvAmountAuthorised;
    private Tlv tlvTransactionCurrencyCode;

    public CardData() {
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public TokenState getTokenState() {
        return tokenState;
    }

    public void setTokenState(TokenState tokenState) {
        this.tokenState = tokenState;
    }

    /**
     * The state as the host names it ("active", "suspended", "deleted", in any letter case); any
     * other text leaves the card with no state.
     */
    public void setTokenState(String tokenState) {
        this.tokenState = null;
        for (TokenState state : TokenState.values()) {
            if (state.name().equalsIgnoreCase(tokenState)) {
                this.tokenState = state;
            }
        }
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public String getMaskedTokenPan() {
        return maskedTokenPan;
    }

    public void setMaskedTokenPan(String maskedTokenPan) {
        this.maskedTokenPan = maskedTokenPan;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanHash(String panHash) {
        this.panHash = panHash;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getInstNumber() {
        return instNumber;
    }

    public void setInstNumber(String instNumber) {
        this.instNumber = instNumber;
    }

    public void setCardFaceIdex(String cardFaceIdex) {
        this.cardFaceIdex = cardFaceIdex;
    }

    public void setFloorLimit(long floorLimit) {
        this.floorLimit = floorLimit;
    }

    public Long getCummulativeAmount() {
        return cummulativeAmount;
    }

    public void setCummulativeAmount(Long cummulativeAmount) {
        this.cummulativeAmount = cummulativeAmount;
    }

    /**
     * The issuer key, encrypted by DekCipher.
     */
    public String getGetIssuerKeyA() {
        return issuerKeyA;
    }

    public void setIssuerKeyA(String issuerKeyA) {
        this.issuerKeyA = issuerKeyA;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
    }

    public Tlv getTlvUnpredictableNumber() {
        return tlvUnpredictableNumber;
    }

    public void setTlvUnpredictableNumber(Tlv tlvUnpredictableNumber) {
        this.tlvUnpredictableNumber = tlvUnpredictableNumber;
    }

    public Tlv getTlvAmountAuthorised() {
        return tlvAmountAuthorised;
    }

    public void setTlvAmountAuthorised(Tlv tlvAmountAuthorised) {
        this.tlvAmountAuthorised = tlvAmountAuthorised;
    }

    public Tlv getTlvTransactionCurrencyCode() {
        return tlvTransactionCurrencyCode;
    }

    public void setTlvTransactionCurrencyCode(Tlv tlvTransactionCurrencyCode) {
        this.tlvTransactionCurrencyCode = tlvTransactionCurrencyCode;
    }
}
