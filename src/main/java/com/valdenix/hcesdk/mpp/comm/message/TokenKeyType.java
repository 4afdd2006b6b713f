/*
 * Describes one limited-use key entry inside an account provision reply. AccountProvisionTask
 * walks the list of these entries and turns each into a stored TokenData row. It copies derivation
 * data, ttl and ATC, and passes both key strings to DekCipher.reencrypt with "DEK2".
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class TokenKeyType {
	
	@SerializedName(value="derivationData")
	private String derivationData;
	@SerializedName(value="dekID")
	private String dekID;
	/**
	 * A primitive int, so an entry without a ttl key deserializes to 0 rather than null.
	 */
	@SerializedName(value="ttl")
	private int ttl;
	@SerializedName(value="atc")
	private String atc;
	@SerializedName(value="limitedUseKey")
	private String limitedUseKey;
	@SerializedName(value="limitedUseKey2")
	private String limitedUseKey2;
	public String getAtc() {
		return atc;
	}
	public String getDekID() {
		return dekID;
	}
	public String getDerivationData() {
		return derivationData;
	}
	public String getLimitedUseKey() {
		return limitedUseKey;
	}
	public String getLimitedUseKey2() {
		return limitedUseKey2;
	}
	public int getTtl() {
		return ttl;
	}
	public void setAtc(String atc) {
		this.atc = atc;
	}
	public void setDekID(String dekID) {
		this.dekID = dekID;
	}
	public void setDerivationData(String derivationData) {
		this.derivationData = derivationData;
	}
	public void setLimitedUseKey(String limitedUseKey) {
		this.limitedUseKey = limitedUseKey;
	}
	public void setLimitedUseKey2(String limitedUseKey2) {
		this.limitedUseKey2 = limitedUseKey2;
	}
	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

}
