package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import h4.c_2;

public class MPPTransactionUploadRequest {
	@c_2(value="messageType")
	private String messageType;
	@c_2(value="version")
	private String version;
	@c_2(value="walletID")
	private String walletID;
	@c_2(value="stan")
	private String stan;
	@c_2(value="datetime")
	private String datetime;
	
	@c_2(value="tokenID")
	private String tokenID;
	@c_2(value="panSeq")
	private String panSeq;
	@c_2(value="amount")
	private Long amount;
	@c_2(value="currencyCode")
	private String currencyCode;
	@c_2(value="cryptogram")
	private String cryptogram;
	@c_2(value="cryptogramInformationData")
	private String cryptogramInformationData;
	@c_2(value="unpredictableNo")
	private String unpredictableNo;
	@c_2(value="atc")
	private String atc;
	@c_2(value="deviceID")
	private String deviceID;
	@c_2(value="txnType")
	private String transType;
	
	public MPPTransactionUploadRequest() {
		super();
		
		// set defaults
		this.setMessageType("transUploadRequest");
		this.setVersion("1.0");
		this.setWalletID(MppService.getMppService().getWalletID());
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
