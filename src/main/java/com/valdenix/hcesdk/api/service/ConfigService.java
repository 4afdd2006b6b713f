package com.valdenix.hcesdk.api.service;

import android.content.Context;

import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.ServiceNotInitializedException;

import app.db.SystemParamStore;

import java.sql.SQLException;

import app.emv.Log2;

/**
 * This class is a class for configuration info
 *
 */
public class ConfigService {
	public static final String LOGTAG = ConfigService.class.getName();
	/**
	 * Static, so a change through any instance applies to the whole process.
	 */
	public static boolean simulateHostNoResponse = false;
	public static final int MAX_TRANS_LOG_TO_KEEP_DEFAULT = 10;
	public static final int DB_REENCRYPT_INTERVAL_DEFAULT = 60;
	public static final int HOUSEKEEP_INTERVAL_DEFAULT = 60;
	public static ConfigService SINGLETON;
	public Context context;
	/**
	 * Throws until initialize has run once.
	 */
	public static ConfigService getInstance() throws ServiceNotInitializedException {
		if(SINGLETON==null){
			throw new ServiceNotInitializedException();
		}
		return SINGLETON;
	}
	private ConfigService(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept. Later calls return the existing instance unchanged.
	 */
	public static ConfigService initialize(Context c2){
		if(SINGLETON==null){
			SINGLETON = new ConfigService(c2);
		}
		return SINGLETON;
	}
	/**
	 * Returns the host url.
	 * @return Host Url
	 */
	public  String getHostUrl(){
		try {
			return SystemParamStore.getInstance().getParamValue("HOSTURL");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting host url");
		}
		return null;
	}

	/**
	 * Returns the housekeeping interval in minutes.
	 * @return Housekeeping interval.
	 * @throws DBNotInitialisedException
	 * @throws SQLException
	 */

	public int getHousekeepingIntervalInMin() throws DBNotInitialisedException, SQLException{
        // Store lookup errors here are thrown to the caller. Only parsing errors are swallowed.
        SystemParamStore store = SystemParamStore.getInstance();
        int houseKeeping = -1;
        String value = store.getParamValue("HOUSEKEEP_MINS");
	    try {
	        houseKeeping = Integer.parseInt(value);
        } catch (Exception e) {
        }
        // A missing, non-numeric or negative value gives 60, while 0 is kept. For example, "abc"
        // gives 60, "-5" gives 60 and "0" gives 0.
        return houseKeeping<0?HOUSEKEEP_INTERVAL_DEFAULT:houseKeeping;
	}

	/**
	 * An unreadable or non-numeric value gives 10. Unlike the interval getters, negative numbers
	 * are returned as they are.
	 */
	public int getMaxTransLogToKeep() {
		int maxTrans = MAX_TRANS_LOG_TO_KEEP_DEFAULT;
		String trans = null;
		try {
			trans = SystemParamStore.getInstance().getParamValue("MAX_TRANS_LOG_TO_KEEP");
			try{
				maxTrans = Integer.parseInt(trans);
			}
			catch(Exception e){
			}
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Exception in getting max trans log to keep");
		}
		return maxTrans;
	}

	/**
	 * Returns the public key exponent.
	 * @return Public Key exponent
	 */
	public  String getPublicKeyExponent(){
		try {
			return SystemParamStore.getInstance().getParamValue("PUBLICKEY_EXPONENT");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting public key exponent");
		}
		return null;
	}

	/**
	 * Returns the public key id.
	 * @return Public Key Id
	 */
	public  String getPublicKeyID(){
		try {
			return SystemParamStore.getInstance().getParamValue("PUBLICKEY_ID");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting public key id");
		}
		return null;
	}

	/**
	 * Returns the public key modulus.
	 * @return Public Key Modulus
	 */
	public  String getPublicKeyModulus(){
		try {
			return SystemParamStore.getInstance().getParamValue("PUBLICKEY_MODULUS");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting public key modulus");
		}
		return null;
	}

	/**
	 * Returns the re-encryption interval in minutes.
	 * @return Re-encryption interval.
	 * @throws DBNotInitialisedException
	 * @throws SQLException
	 */

	public int getReEncryptIntervalInMin() throws DBNotInitialisedException, SQLException{
		SystemParamStore store = SystemParamStore.getInstance();
		int m = -1;
		String value = store.getParamValue("DB_REENCRYPT_MINS");
		try{
			m = Integer.parseInt(value);
		}
		catch(Exception e){
		}
		// Same rule as the housekeeping interval: a negative or unparsable value falls back to 60.
		return m<0?DB_REENCRYPT_INTERVAL_DEFAULT:m;
	}

	/**
	 * Returns the requester ID
	 * @return Requestor ID
	 */
	public  String getRequesterID(){
		try {
			return SystemParamStore.getInstance().getParamValue("REQUESTERID");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting requesterID");
		}
		return null;
	}

	/**
	 * Returns the requester key
	 * @return Requester key
	 */
	public  String getRequesterKey(){
		try {
			return SystemParamStore.getInstance().getParamValue("REQUESTER_KEY");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting requester key");
		}
		return null;
	}
	
	/**
	 * Returns the wallet ID
	 * @return Wallet ID
	 */
	public  String getWalletID(){
		try {
			// The key "WALLEID" must stay identical to the one used in settWalletID.
			return SystemParamStore.getInstance().getParamValue("WALLEID");
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting walletid");
		}
		return null;
	}
	
	public boolean isSimulateHostNoResponse() {
		return simulateHostNoResponse;
	}

	public  void setHostUrl(String url){
		try {
			SystemParamStore.getInstance().setParamValue("HOSTURL", url);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting host url");
		}
	}

	/**
	 * Sets the housekeeping interval in minutes.
	 * @param minute Populating the housekeeping interval in minutes
	 * @throws DBNotInitialisedException
	 * @throws SQLException
	 */
	public void setHouseKeepInterval(int minute) throws DBNotInitialisedException, SQLException{
	    // Compares with the effective value, not the stored one. If nothing is stored, setting 60
	    // writes nothing, and reads still give 60. A negative value is stored but reads back as
	    // 60.
	    if(getHousekeepingIntervalInMin() != minute) {
	        SystemParamStore.getInstance().setParamValue("HOUSEKEEP_MINS", Integer.toString(minute));
	    }
	}

	/**
	 * Sets the maximum LUKs
	 * @param max Maximum Luks
	 */

	public void setMaxLUK(int max) {
		try {
			SystemParamStore.getInstance().setParamValue("MAX_LUK", Integer.toString(max));
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "exception in saving max luk");
		}
	}

	public void setMaxTransLogToKeep(int max) {
		try {
			SystemParamStore.getInstance().setParamValue("MAX_TRANS_LOG_TO_KEEP", Integer.toString(max));
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "exception in saving max trans log to keep");
		}
	}

	/**
	 * Sets the public key exponent .
	 * @param value public key exponent value
	 */

	public  void setPublicKeyExponent(String value){
		try {
			SystemParamStore.getInstance().setParamValue("PUBLICKEY_EXPONENT", value);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error setting public key exponent");
		}
	}
	
	/**
	 * Sets the public key id .
	 * @param value public key id value
	 */
	public  void setPublicKeyID(String value){
		try {
			SystemParamStore.getInstance().setParamValue("PUBLICKEY_ID", value);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error setting requester key");
		}
	}
	
	/**
	 * Sets the public key modulue .
	 * @param value public key modulue value
	 */
	public  void setPublicKeyModulue(String value){
		try {
			SystemParamStore.getInstance().setParamValue("PUBLICKEY_MODULUS", value);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error setting public key modulus");
		}
	}

	/**
	 * Sets the re-encryption interval in minutes.
	 * @param minute Populating the re-encryption interval in minutes
	 * @throws DBNotInitialisedException
	 * @throws SQLException
	 */
	public  void setReEncryptInterval(int minute) throws DBNotInitialisedException, SQLException{

	    // Always writes, and unlike most setters here, store errors reach the caller.
	    SystemParamStore.getInstance().setParamValue("DB_REENCRYPT_MINS", Integer.toString(minute));
	}
	/**
	 * Sets the requester key
	 * @param key Requestor key
	 */
	public  void setRequestKey(String key){
		try {
			SystemParamStore.getInstance().setParamValue("REQUESTER_KEY", key);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error setting requester key");
		}
	}
	

	/**
	 * Sets the requesterID
	 * @param id Requestor ID
	 */
	public  void setRequesterID(String id){
		try {
			SystemParamStore.getInstance().setParamValue("REQUESTERID", id);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error setting requesterid");
		}
	}

	public void setSimulateHostNoResponse(boolean simulateHostNoResponse) {
		ConfigService.simulateHostNoResponse = simulateHostNoResponse;
	}
	
	/**
	 * Sets the walletID
	 * @param id Wallet ID
	 */
	public  void settWalletID(String id){
		try {
			SystemParamStore.getInstance().setParamValue("WALLEID", id);
		} catch (Exception e) {
			Log2.logMessage(LOGTAG, "Error getting walletid");
		}
	}
}
