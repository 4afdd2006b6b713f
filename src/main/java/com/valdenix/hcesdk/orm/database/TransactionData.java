package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A contactless transaction made with a token, kept until it is uploaded to the host.
 */
@DatabaseTable(tableName = "transaction_data")
public class TransactionData {

    @DatabaseField(generatedId = true)
    private Long id;

    /** Stored in column "c", the column CUP_GetData queries for the last online ATC. */
    @DatabaseField(columnName = "c", index = true)
    private String tokenID;

    @DatabaseField
    private String dateTime;

    @DatabaseField
    private String atc;

    @DatabaseField
    private String cryptogram;

    @DatabaseField
    private String cryptogramInformationData;

    @DatabaseField
    private long amount;

    @DatabaseField
    private String currencyCode;

    @DatabaseField
    private String unpredictableNumber;

    @DatabaseField
    private String maskedRealPan;

    @DatabaseField
    private String maskedTokenPan;

    @DatabaseField
    private String cvr;

    @DatabaseField
    private String panSeq;

    @DatabaseField
    private String transType;

    /** Transaction.PENDING (0) or Transaction.UPLOADED (1). */
    @DatabaseField
    private int uploaded;

    public TransactionData() {
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setMaskedTokenPan(String maskedTokenPan) {
        this.maskedTokenPan = maskedTokenPan;
    }

    public String getCvr() {
        return cvr;
    }

    public void setCvr(String cvr) {
        this.cvr = cvr;
    }

    public String getPanSeq() {
        return panSeq;
    }

    public void setPanSeq(String panSeq) {
        this.panSeq = panSeq;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
