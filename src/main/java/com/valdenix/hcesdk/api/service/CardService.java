package com.valdenix.hcesdk.api.service;

import android.content.Context;
import android.util.Base64;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.apdu.TransactionContext;
import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.orm.database.CardData;

import app.db.CardDatabase;
import app.db.SystemParamStore;

import dek.CachedLukSecret;
import dek.DekCache;
import crypto.DekCipher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.emv.Log2;

/**
 * This class is used to manage tokens/cards. It can be used to get a list of active tokens, getting the default token and 
 * setting/clearing the default token.
 *
 */
public class CardService {
	private static String LOGTAG = CardService.class.getName();

	/**
	 * Public and lazily created without locking. Whichever of getInstance or initialize runs first
	 * fixes the context for the life of the process.
	 */
	public static CardService SINGLETON;
	
	private Context context;
	private CardService(Context context) {
		this.setContext(context);
	}
	
	/**
	 * Returns null when the database is unavailable or the stored ID no longer matches a card.
	 * Throws only when no default ID has been stored.
	 */
	private CardData getDefaultCardFromParam() throws NoCardException{
		try {
			String cardID = SystemParamStore.getInstance().getParamValue("DEFAULT_CARD");
			if(cardID==null){
				cardID = null;
			}
			if(cardID==null){
				throw new NoCardException();
			}
			CardData cd = CardDatabase.getInstance().findCard(cardID);
			return cd;
		} catch (DBNotInitialisedException e) {
			Log2.logMessage(LOGTAG, "DB not initialised exception");
		} catch (SQLException e) {
			Log2.logMessage(LOGTAG, "SQL exception");
		}
		return null;
	}
	
	/**
	 * Gives the instance of the CardService class.
	 * @return CardService
	 */
	public static CardService getInstance(){
		if(SINGLETON==null){
			SINGLETON = new CardService(HceApiService.getInstance().getContext());
		}
		return SINGLETON;
	}
	
	/**
	 * Only the first call's context is used. Later calls return the existing instance and ignore
	 * c.
	 */
	public static CardService initialize(Context c){
		if(SINGLETON==null){
			SINGLETON = new CardService(c);
		}
		return SINGLETON; 
	}
	
	/**
	 * Checks if default card is valid for transaction processing.
	 * @return true if default card is valid else false
	 * @throws NoCardException
	 */
	public boolean defaultTokenValidForProcessing() throws NoCardException {
		// Expired tokens are removed first so the count below covers only usable ones. A failed
		// cleanup is ignored and the check goes on.
		try {
			CardDatabase.getInstance().deleteExpiredTokens();
		} catch (DBNotInitialisedException e3) {
		} catch (SQLException e3) {
		}
		CardData cd = getDefaultCardFromParam();
		if(cd==null){
			throw new NoCardException();
		}
		else if(cd.getTokenState()!=null && cd.getTokenState()==TokenState.ACTIVE){
			try {
				if(CardDatabase.getInstance().countTokens(cd.getTokenID())>=1){
					return true;
				}
				else{
					return false;
				}
			} catch (DBNotInitialisedException e) {
				Log2.logMessage(LOGTAG, "exception in defaultTokenValidForProcessing");
			} catch (SQLException e) {
				Log2.logMessage(LOGTAG, "exception in defaultTokenValidForProcessing");
			}
		}
		else{
			return false;
		}
		return false;
	}
	/**
	 * Returns the list of all active tokens.
	 * @return List of all active tokens.
	 */
	public List<Token> getAllActiveTokens() {
		// Never returns null. On a database error the list holds whatever was gathered before it,
		// possibly nothing.
		List<Token> alt = new ArrayList<Token>();
		try {
			
			List<CardData> cds = CardDatabase.getInstance().getAllCards();
			for(CardData cd : cds){
				if(cd.getTokenState()==TokenState.ACTIVE)
				alt.add(new Token(cd));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
		return alt;
	}
	/**
	 * Returns the list of all tokens.
	 * @return List of All Tokens
	 */
	public List<Token> getAllTokens() {
		List<Token> alt = new ArrayList<Token>();
		try {
			
			List<CardData> cds = CardDatabase.getInstance().getAllCards();
			for(CardData cd : cds){
				alt.add(new Token(cd));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
		return alt;
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * Returns the default token.
	 * @return The default token.
	 * @throws NoCardException If no card is available in the system.
	 */
	public Token getDefaultToken() throws NoCardException {
		CardData cd = getDefaultCardFromParam();
		if(cd==null){
			throw new NoCardException();
		}
		return new Token(cd);
	}
	
	/**
	 * Returns the number of LUKs available with the token with the specified token ID
	 * @param tokenID Token ID of the token for which LUK count is to be obtained.
 	 * @return The number of LUKs available with the specified token. -1 on error.
	 */
	public int getLUKsCount(String tokenID){
		// -1 means the count could not be read, which is different from 0, meaning no tokens left.
		try {
			CardDatabase.getInstance().deleteExpiredTokens();
			return CardDatabase.getInstance().countTokens(tokenID);
		} catch (DBNotInitialisedException e) {
			Log2.logMessage(LOGTAG, "DB not initialised");
		} catch (SQLException e) {
			Log2.logMessage(LOGTAG, "SQL Excepion");
		}
		return -1;
	}

	/**
	 * Returns the corresponding Token Object for a specified token id.
	 * @param tokenID Token ID of the token to be returned.
	 * @return The specified Token Object
	 */	
	public Token getToken(String tokenID){
		// A null ID returns null without touching the database.
		if (tokenID==null) {
			return null;
		}
		
		try {
			CardData cd = CardDatabase.getInstance().findCard(tokenID);
			if(cd==null) return null;
			return new Token(cd);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBNotInitialisedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the context for the current service.
	 * @param context Sets the application context.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Sets the default token for transactions.
	 * @param tokenID Token to be set as default.
	 * @throws NoMoreTokenException If no more tokens are available for the token.
	 * @throws NoActiveCardException If the token is not found or not in active state.
	 * @throws NoCardException If invalid token identifier is provided.
	 */
	public void setDefaultoken(Token tokenID) throws NoMoreTokenException, NoActiveCardException,
			NoCardException {
		try {
			if(tokenID==null||tokenID.getTokenID()==null){
				throw new NoCardException();
			}
			Log2.logMessage(LOGTAG, "Setting default token with tokenid "+tokenID.getTokenID());
			CardData cd = CardDatabase.getInstance().findCard(tokenID.getTokenID());
			int count = CardDatabase.getInstance().countTokens(tokenID.getTokenID());
			if(cd==null){
				throw new NoActiveCardException();
			}
			else if(cd.getTokenState()!=TokenState.ACTIVE){
				throw new NoActiveCardException();
			}
			else if(count<=0){
				throw new NoMoreTokenException();
			}
			// The default is stored and the transaction context notified only for a card that
			// passed the checks above.
			SystemParamStore.getInstance().setParamValue("DEFAULT_CARD", tokenID.getTokenID());
			//notify apdu service
			TransactionContext.notifyDefaultCardSet(tokenID.getTokenID());
		} catch (SQLException e) {
			Log2.logMessage(LOGTAG, "Sql exception");
		} catch (DBNotInitialisedException e) {
			Log2.logMessage(LOGTAG, "DB not initialised exception");
		}
	}
	
	
	/**
	 * Checks if token is valid for transaction processing.
	 * @param token Token object
	 * @return The result of the LUK check.
	 * @throws NoCardException
	 */
	public ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException {
		ChekcLUKResult result = new ChekcLUKResult();
		if (token==null) {
			// As for a given token, replenishment is flagged only when no keys remain.
			if(defaultTokenValidForProcessing()){
				result.setNeedReplenishTokenLUK(false);
			}
			else{
				result.setNeedReplenishTokenLUK(true);
			}
		}
		else{
			try {
				String tokenID = token.getTokenID();
				
				try{
					CardDatabase.getInstance().deleteExpiredTokens();
				} catch (DBNotInitialisedException e3) {
				} catch (SQLException e3) {
				}
				if(tokenID==null){
					throw new NoCardException();
				}
				else{
					CardData cd = CardDatabase.getInstance().findCard(tokenID);
					if(cd==null){
						throw new NoCardException();
					}
					else{
						// A non-active state is only logged. The token count below still decides
						// the result.
						if(cd.getTokenState()==null||cd.getTokenState()!=TokenState.ACTIVE){
							Log2.logMessage(LOGTAG, "No token state");
						}
						try {
							// Replenishment is flagged only when no tokens remain for this card.
							if(CardDatabase.getInstance().countTokens(cd.getTokenID())>=1){
								result.setNeedReplenishTokenLUK(false);
							}
							else{
								result.setNeedReplenishTokenLUK(true);
							}
							
						} catch (DBNotInitialisedException e) {
							Log2.logMessage(LOGTAG, "exception in defaultTokenValidForProcessing");
						} catch (SQLException e) {
							Log2.logMessage(LOGTAG, "exception in defaultTokenValidForProcessing");
						}
					}

				}
				
			} catch (DBNotInitialisedException e) {
				Log2.logMessage(LOGTAG, "DB not initialised exception");
			} catch (SQLException e) {
				Log2.logMessage(LOGTAG, "SQL exception");
			}
			
		}
		
		if(result.getNeedReplenishTokenLUK()){
			// a null token stands for the default token
			String tokenID = token != null ? token.getTokenID() : getDefaultToken().getTokenID();
			// One cache entry per token, so requests for different tokens do not share a secret.
			String dekid = "_dek_luk_replenish_"+tokenID;
			CachedLukSecret lukSecret = DekCache.get(dekid);
			if(lukSecret!=null){
				// dekId is read as a millisecond time. If the entry was created 2000 ms ago, the
				// call reports no replenishment so requests do not overlap. At 5000 ms the cached
				// secret is returned again.
				if(System.currentTimeMillis()-lukSecret.dekId<3*1000){
					Log2.logMessage(LOGTAG, "Last replenish is not finish");
					result.setNeedReplenishTokenLUK(false);
					return result;
				}else{
					Log2.logMessage(LOGTAG, "LukSecret is not changed");
					result.setLukSecret(lukSecret.lukSecret);
					return result;
				}
			}
			String encDEK = DekCipher.encryptDek(dekid, MppService.getMppService().getMppPublicKey());
			String fpInfo = CryptoTool.getFpInfo();
			try {
				// A failed write of the FP value is logged and does not stop building the secret.
				SystemParamStore.getInstance().setParamValue("FP", fpInfo);
			}catch (Exception e){
				Log2.logException(LOGTAG, "error setting the config for fp", e);
			}
			// The entry is read again after encryptDek and used without a null check, so an entry
			// for dekid must exist by this point.
			lukSecret = DekCache.get(dekid);
			// Values are inserted into the JSON text without escaping. Base64.DEFAULT adds line
			// breaks to the output.
			lukSecret.lukSecret = Base64.encodeToString(new StringBuffer()
					.append("{")
					.append("\"fpInfo\":\""+fpInfo+"\",")
					.append("\"encryptedDEK\":\""+ encDEK +"\",")
					.append("\"publicKeyID\":\""+MppService.getMppService().getMppPubKeyId().toString()+"\",")
					.append("\"dekID\":\""+lukSecret.dekId+"\",")
					.append("\"sdkVersion\":\"2.04\"")
					.append("}").toString().getBytes(), Base64.DEFAULT);
			result.setLukSecret(lukSecret.lukSecret);
		}
		return result;
	}
}
