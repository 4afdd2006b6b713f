package com.valdenix.hcesdk.mpp.comm.message;

import h4.c_2;

public class TokenKeyType {
	
	@c_2(value="derivationData")
	private String derivationData;
	@c_2(value="dekID")
	private String dekID;
	@c_2(value="ttl")
	private int ttl;
	@c_2(value="atc")
	private String atc;
	@c_2(value="limitedUseKey")
	private String limitedUseKey;
	@c_2(value="limitedUseKey2")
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
