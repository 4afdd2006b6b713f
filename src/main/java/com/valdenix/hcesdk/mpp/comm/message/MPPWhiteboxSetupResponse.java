/*
 * Carries the server's reply to a whitebox setup request. Gson builds it through the implicit
 * no-argument constructor and fills each field from the JSON key in its annotation; fields whose
 * keys are absent stay null. Besides the header fields and the result code with its error text,
 * the reply carries memberID, tk and wbData, which callers read through the getters.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPWhiteboxSetupResponse {
	
	@SerializedName(value="messageType")
	private String messageType;
	@SerializedName(value="version")
	private String version;
	@SerializedName(value="walletID")
	private String walletID;
	@SerializedName(value="stan")
	private String stan;
	@SerializedName(value="deviceID")
	private String deviceID;
	@SerializedName(value="memberID")
	private String memberID;
	@SerializedName(value="tk")
	private String tk;
	/**
	 * A missing key leaves this null. The account tasks check their own response codes for null
	 * before comparing them with "00", and the same order applies here.
	 */
	@SerializedName(value="respCode")
	private String respCode;
	@SerializedName(value="error")
	private String error;
	@SerializedName(value="wbData")
	private String wbData;
	
	
	public String getDeviceID() {
		return deviceID;
	}
	public String getError() {
		return error;
	}
	public String getMemberID() {
		return memberID;
	}
	public String getMessageType() {
		return messageType;
	}
	public String getRespCode() {
		return respCode;
	}
	public String getStan() {
		return stan;
	}
	public String getTk() {
		return tk;
	}
	public String getVersion() {
		return version;
	}
	public String getWalletID() {
		return walletID;
	}
	public String getWbData() {
		return wbData;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setStan(String stan) {
		this.stan = stan;
	}
	public void setTk(String tk) {
		this.tk = tk;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setWalletID(String walletID) {
		this.walletID = walletID;
	}
	public void setWbData(String wbData) {
		this.wbData = wbData;
	}
	
	
}
