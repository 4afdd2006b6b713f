package com.valdenix.hcesdk.api;

import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import h4.c_2;

import java.util.List;

/**
 * Plain holder for one card's details. Every field stays null until its setter runs, and no setter
 * checks or converts its argument.
 */
public class HceCardInfo {
	/**
	 * Each annotation repeats its field's name as a string literal, so renaming a field does not
	 * change that literal.
	 */
	@c_2("cardType")
	private String cardType;
	@c_2("instNumber")
	private String instNumber;
	@c_2("maskedPan")
	private String maskedPan;
	@c_2("maskedToken")
	private String maskedToken;
	@c_2("bankName")
	private String bankName;
	@c_2("panExpiry")
	private String panExpiry;
	@c_2("issuerKeyA")
	private String issuerKeyA;
	@c_2("panHash")
	private String panHash;
	@c_2("tokenKey")
	private List<TokenKeyType> tokenKey;
	@c_2("initQuota")
	private String initQuota;
	@c_2("cardState")
	private String cardState;
	@c_2("encryptedTLV")
	private String encryptedTLV;
	@c_2("tokenID")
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
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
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
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setTokenKey(List<TokenKeyType> tokenKey) {
		this.tokenKey = tokenKey;
	}
	
	
}
