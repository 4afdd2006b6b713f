/*
 * Holds the JSON body of a transaction upload message. The Gson annotations give each field its
 * wire key. The constructor fills the header fields (message type, version, wallet ID, STAN,
 * device ID) from process-wide services. The caller then uses the setters to fill the
 * per-transaction fields, such as token, amount, cryptogram data and ATC, before the object is
 * serialized.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPTransactionUploadRequest {
	@SerializedName(value="messageType")
	private String messageType;
	@SerializedName(value="version")
	private String version;
	@SerializedName(value="walletID")
	private String walletID;
	@SerializedName(value="stan")
	private String stan;
	@SerializedName(value="datetime")
	private String datetime;
	
	@SerializedName(value="tokenID")
	private String tokenID;
	@SerializedName(value="panSeq")
	private String panSeq;
	@SerializedName(value="amount")
	private Long amount;
	@SerializedName(value="currencyCode")
	private String currencyCode;
	@SerializedName(value="cryptogram")
	private String cryptogram;
	@SerializedName(value="cryptogramInformationData")
	private String cryptogramInformationData;
	@SerializedName(value="unpredictableNo")
	private String unpredictableNo;
	@SerializedName(value="atc")
	private String atc;
	@SerializedName(value="deviceID")
	private String deviceID;
	/**
	 * The Java name differs from the wire key: setTransType and getTransType read and write the
	 * value sent as txnType.
	 */
	@SerializedName(value="txnType")
	private String transType;
	
	/**
	 * The wallet and device IDs are copied when the object is built, so a later change in those
	 * services does not reach a request that already exists.
	 */
	public MPPTransactionUploadRequest() {
		super();
		
		// set defaults
		this.setMessageType("transUploadRequest");
		this.setVersion("1.0");
		this.setWalletID(MppService.getMppService().getWalletID());
		// Each new object calls getNextStan once, so every request built asks the generator for
		// its own STAN.
		this.setStan(StanGenerator.getStanGenerator().getNextStan());
		this.setDeviceID(DeviceService.getDeviceService().getDeviceId());
	}
	public Long getAmount() {
		return amount;
	}
	public String getAtc() {
		return atc;
	}
	public String getCryptogram() {
		return cryptogram;
	}
	public String getCryptogramInformationData() {
		return cryptogramInformationData;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public String getMessageType() {
		return messageType;
	}
	public String getPanSeq() {
		return panSeq;
	}
	public String getStan() {
		return stan;
	}
	public String getTokenID() {
		return tokenID;
	}
	public String getTransType() {
		return transType;
	}
	public String getUnpredictableNo() {
		return unpredictableNo;
	}
	public String getVersion() {
		return version;
	}
	public String getWalletID() {
		return walletID;
	}
	
	
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	public void setAtc(String atc) {
		this.atc = atc;
	}
	public void setCryptogram(String cryptogram) {
		this.cryptogram = cryptogram;
	}
	public void setCryptogramInformationData(String cryptogramInformationData) {
		this.cryptogramInformationData = cryptogramInformationData;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public void setPanSeq(String panSeq) {
		this.panSeq = panSeq;
	}
	public void setStan(String stan) {
		this.stan = stan;
	}
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public void setUnpredictableNo(String unpredictableNo) {
		this.unpredictableNo = unpredictableNo;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setWalletID(String walletID) {
		this.walletID = walletID;
	}


	
	
	

}
