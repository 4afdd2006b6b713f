/*
 * Receives the server's reply to a transaction upload. Gson creates it through the empty
 * constructor and fills each field from the JSON key named in its annotation. Callers read the
 * outcome through respCode and error, alongside the header fields and the token ID.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPTransactionUploadResponse {
	@SerializedName(value="messageType")
	private String messageType;
	@SerializedName(value="version")
	private String version;
	@SerializedName(value="walletID")
	private String walletID;
	@SerializedName(value="stan")
	private String stan;
	@SerializedName(value="tokenID")
	private String tokenID;
	/**
	 * In the account tasks, a code of "00" compared ignoring case counts as success. A reply with
	 * no respCode key leaves this null.
	 */
	@SerializedName(value="respCode")
	private String respCode;
	@SerializedName(value="error")
	private String error;
	
	public MPPTransactionUploadResponse() {
		super();
	}
	
	public String getError() {
		return error;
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
	
	public String getTokenID() {
		return tokenID;
	}
	
	public String getVersion() {
		return version;
	}
	
	public String getWalletID() {
		return walletID;
	}
	
	public void setError(String error) {
		this.error = error;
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
	
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setWalletID(String walletID) {
		this.walletID = walletID;
	}
	
	
	
	
	

}
