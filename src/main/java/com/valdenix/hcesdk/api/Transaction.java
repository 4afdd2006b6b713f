package com.valdenix.hcesdk.api;

import com.valdenix.hcesdk.orm.database.TransactionData;

import app.emv.HexUtils;

/**
 * This class represents the transaction's data.
 *
 */

public class Transaction {
	public enum CVM{
		PASSCODE,SCREEN_UNLOCK,SIGNATUE,ONLINEPIN,
		NOT_IMPLEMENTED
	}
	
	private long amount;
	private String cryptogram;
	private String cryptogramInformationData;
	private String currencyCode;
	private String cvr;
	private String dateTime;
	private String maskedPan; //masked PAN
	private String tokenID;
	
	/**
	 * Copies the stored record field by field. The masked PAN comes from the record's masked real
	 * PAN, and cvr is kept as text so getCVM parses it on every call.
	 */
	public Transaction(TransactionData td){
		setTokenID(td.getTokenID());
		setAmount(td.getAmount());
		setCryptogram(td.getCryptogram());
		setAmount(td.getAmount());
		setCurrencyCode(td.getCurrencyCode());
		setCryptogramInformationData(td.getCryptogramInformationData());
		setDateTime(td.getDateTime());
		setMaskedPan(td.getMaskedRealPan());
		setCvr(td.getCvr());
	}

	/**
	 * Returns the amount.
	 * @return The amount.
	 */
	public long getAmount() {
		return amount;
	}
	
	/**
	 * Returns the type of authentication applied. 
	 * @return The CVM used for the transaction.
	 */
	public CVM getCVM(){
		// A null cvr, or one shorter than six characters (three bytes), gives NOT_IMPLEMENTED
		// without any parsing.
		if(cvr!=null && cvr.length()>=6){
			byte b = HexUtils.hexToBytes(getCvr())[2];
			// Only the low four bits are compared, so the high four bits never change the result.
			// Values other than the four listed fall through to NOT_IMPLEMENTED.
			if((b & 0x0f) == 0x0e){
				return CVM.ONLINEPIN;
			}
			else if((b & 0x0f) == 0x0d){
				return CVM.SIGNATUE;
			}
			else if((b & 0x0f) == 0x03){
				return CVM.SCREEN_UNLOCK;
			}
			else if((b & 0x0f) == 0x01){
				return CVM.PASSCODE;
			}
		}
		return CVM.NOT_IMPLEMENTED;
	}
	
	/**
	 * Returns the transaction cryptogram.
	 * @return The transaction cryptogram.
	 */
	public String getCryptogram() {
		return cryptogram;
	}
	
	public String getCryptogramInformationData() {
		return cryptogramInformationData;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Returns the CVR.
	 * @return The CVR.
	 */
	public String getCvr() {
		return cvr;
	}

	public String getDateTime() {
		return dateTime;
	}

	/**
	 * Returns the masked PAN of the token.
	 * @return Masked PAN of the token.
	 */
	public String getMaskedPan() {
		return maskedPan;
	}
	
	/**
	 * Returns the ID of the token for which the transaction is performed.
	 * @return The ID of the token.
	 */
	public String getTokenID() {
		return tokenID;
	}
	
	/**
	 * Checks if the transaction was approved by the acceptance device or not.
	 * @return True if transaction is approved. False otherwise.
	 */
	public boolean isApproved(){
		// A null CID counts as approved. Only "00", in either letter case, counts as declined.
		return (cryptogramInformationData==null||(!cryptogramInformationData.equalsIgnoreCase("00")));  
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
	
	public void setCryptogram(String cryptogram) {
		this.cryptogram = cryptogram;
	}
	
	public void setCryptogramInformationData(String cid) {
		this.cryptogramInformationData = cid;
	}
	
	/**
	 * Sets the currency code
	 * @param cc The currency code
	 */
	public void setCurrencyCode(String cc) {
		this.currencyCode = cc;
	}
	
	public void setCvr(String cvr) {
		this.cvr = cvr;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	public final static int PENDING = 0;
	public final static int UPLOADED =1;
	

}
