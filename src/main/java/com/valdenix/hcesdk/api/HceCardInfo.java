/*
 * Holds one card's data as read from or written to JSON by Gson. Each field is bound to a fixed
 * JSON key through @SerializedName, so renaming a field keeps the wire format. Values are kept as
 * text exactly as received, with no parsing or checks, and the setters simply overwrite them.
 */
package com.valdenix.hcesdk.api;

import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HceCardInfo {
	@SerializedName("cardType")
	private String cardType;
	@SerializedName("instNumber")
	private String instNumber;
	@SerializedName("maskedPan")
	private String maskedPan;
	@SerializedName("maskedToken")
	private String maskedToken;
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("panExpiry")
	private String panExpiry;
	@SerializedName("issuerKeyA")
	private String issuerKeyA;
	@SerializedName("panHash")
	private String panHash;
	/**
	 * Gson fills this list with TokenKeyType elements; when the key is absent from the JSON, the
	 * field stays null rather than becoming an empty list.
	 */
	@SerializedName("tokenKey")
	private List<TokenKeyType> tokenKey;
	/**
	 * Kept as a string like every other field here, so any numeric use needs parsing by the
	 * caller.
	 */
	@SerializedName("initQuota")
	private String initQuota;
	@SerializedName("cardState")
	private String cardState;
	@SerializedName("encryptedTLV")
	private String encryptedTLV;
	@SerializedName("tokenID")
	private String tokenID;
	
	public String getBankName() {
		return bankName;
	}
	public String getCardState() {
		return cardState;
	}
	public String getCardType() {
		return cardType;
	}
	public String getEncryptedTLV() {
		return encryptedTLV;
	}
	public String getInitQuota() {
		return initQuota;
	}
	public String getInstNumber() {
		return instNumber;
	}
	public String getIssuerKeyA() {
		return issuerKeyA;
	}
	public String getMaskedPan() {
		return maskedPan;
	}
	public String getMaskedToken() {
		return maskedToken;
	}
	public String getPanExpiry() {
		return panExpiry;
	}
	public String getPanHash() {
		return panHash;
	}
	public String getTokenID() {
		return tokenID;
	}
	/**
	 * Returns the same list reference that was stored, so changes made through it are seen by this
	 * object.
	 */
	public List<TokenKeyType> getTokenKey() {
		return tokenKey;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCardState(String cardState) {
		this.cardState = cardState;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setEncryptedTLV(String encryptedTLV) {
		this.encryptedTLV = encryptedTLV;
	}
	public void setInitQuota(String initQuota) {
		this.initQuota = initQuota;
	}
	public void setInstNumber(String instNumber) {
		this.instNumber = instNumber;
	}
	public void setIssuerKeyA(String issuerKeyA) {
		this.issuerKeyA = issuerKeyA;
	}
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}
	public void setMaskedToken(String maskedToken) {
		this.maskedToken = maskedToken;
	}
	public void setPanExpiry(String panExpiry) {
		this.panExpiry = panExpiry;
	}
	public void setPanHash(String panHash) {
		this.panHash = panHash;
	}
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	/**
	 * Stores the caller's list reference as given; null is accepted.
	 */
	public void setTokenKey(List<TokenKeyType> tokenKey) {
		this.tokenKey = tokenKey;
	}
	
	
}
