/*
 * Builds the body of a whitebox setup request. Like the transaction upload request, its
 * constructor presets message type, version, a new STAN, wallet ID and device ID. The caller
 * supplies the MPP public key ID and the encrypted DEK through setters before sending. The Gson
 * annotations give the JSON key of each field.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPWhiteboxSetupRequest {

	@SerializedName(value="messageType")
	private String messageType;
	@SerializedName(value="version")
	private String version;
	@SerializedName(value="stan")
	private String stan;
	@SerializedName(value="walletID")
	private String walletID;
	@SerializedName(value="mppPubKeyId")
	private String mppPubKeyId;
	/**
	 * Stores the string exactly as given. AccountProvisionTask fills the matching field of its own
	 * request with DekCipher.encryptDek and the MPP public key.
	 */
	@SerializedName(value="encryptedDEK")
	private String encryptedDEK;
	@SerializedName(value="deviceID")
	private String deviceID;
	
	
	/**
	 * Each new object calls getNextStan once. The wallet and device IDs are copied here, so they
	 * must be set again if a request has to reflect later changes in those services.
	 */
	public MPPWhiteboxSetupRequest() {
		super();
		this.setMessageType("wbSetupRequest");
		this.setVersion("1.0");
		this.setStan(StanGenerator.getStanGenerator().getNextStan());
		this.setWalletID(MppService.getMppService().getWalletID());
		this.setDeviceID(DeviceService.getDeviceService().getDeviceId());	
	}


	public String getDeviceID() {
		return deviceID;
	}


	public String getEncryptedDEK() {
		return encryptedDEK;
	}


	public String getMessageType() {
		return messageType;
	}


	public String getMppPubKeyId() {
		return mppPubKeyId;
	}


	public String getStan() {
		return stan;
	}


	public String getVersion() {
		return version;
	}


	public String getWalletID() {
		return walletID;
	}


	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}


	public void setEncryptedDEK(String encryptedDEK) {
		this.encryptedDEK = encryptedDEK;
	}


	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}


	public void setMppPubKeyId(String mppPubKeyId) {
		this.mppPubKeyId = mppPubKeyId;
	}


	public void setStan(String stan) {
		this.stan = stan;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public void setWalletID(String walletID) {
		this.walletID = walletID;
	}

	
	
	
	
	
}
