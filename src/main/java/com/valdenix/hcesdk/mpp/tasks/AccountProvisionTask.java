/*
 * Provisions a card on the device over secure messaging. doInBackground builds and sends the
 * request, validates the reply and replaces any card stored under the same token ID. It then
 * checks that the provisioned TLVs hold an ICC private key and inserts one TokenData per token
 * key. It returns the key count, or null on any failure. onPostExecute turns that result into the
 * caller's StatusCallback outcome and a notification to the server.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.apdu.TransactionContext;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountProvisionRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountProvisionResponse;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;

import app.db.CardDatabase;
import app.db.SystemParamStore;

import crypto.DekCipher;

import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

import java.sql.SQLException;
import java.util.HashMap;

public class AccountProvisionTask extends SecureMessageAsyncTask<Void, Void, Integer> {

	/**
	 * Passed as the first argument to DekCipher.encryptDek for the request's DEK, and to every
	 * DekCipher.reencrypt call on response data.
	 */
	public static final String DEK_PROVISION="_dek_acct_provision_";

	public static final String LOGTAG = AccountProvisionTask.class.getName();
	public StatusCallback<Integer, String> statusCallback;
	/**
	 * Set from CryptoTool.getFpInfo while the request is built. It is saved as the FP system
	 * parameter only after a "00" reply.
	 */
	public String fp;
	public String enrollID;
	public String idvValue;
	
	public AccountProvisionTask(String enrollId, String idv,StatusCallback<Integer, String> callback) {
		super();
		this.statusCallback = callback;
		this.enrollID =  enrollId;
		this.idvValue = idv;
		
	}

	@Override
	public Integer doInBackground(Void... params) {
		Log2.logMessage(LOGTAG, "in account provision task");
		MPPAccountProvisionRequest accountProvisionRequest;
		try {
			accountProvisionRequest = new MPPAccountProvisionRequest();
			accountProvisionRequest.setEnrolID(enrollID);
			accountProvisionRequest.setIdvValue(idvValue);
			accountProvisionRequest.setEncryptedDEK(DekCipher.encryptDek(DEK_PROVISION,
					MppService.getMppService().getMppPublicKey()));
			accountProvisionRequest.setMppPubKeyId(MppService.getMppService().getMppPubKeyId().toString());

			// set num keys
			String numKeysValue = SystemParamStore.getInstance().getParamValue(
					"MAX_LUK");
			// Defaults to 3 when MAX_LUK is absent or not a number. For example, "5" gives 5,
			// while null or "abc" makes parseInt throw and leaves 3.
			int maxKeys = 3;
			try {
				maxKeys = Integer.parseInt(numKeysValue);				
			} catch (Exception e1) {
			}

			accountProvisionRequest.setNumKeys(Integer.toString(maxKeys));

			try {
				SystemParamStore.getInstance().isParamPresent();
			}
			catch (Exception ex) {
			}
			Log2.logMessage(LOGTAG, "FP is not set. Getting FP");
			fp = CryptoTool.getFpInfo();
			accountProvisionRequest.setProid(MppService.getMppService().getBangBangWBVersion());
			accountProvisionRequest.setFpinfo(fp);

		} catch (Exception e1) {
			e1.getMessage();
			Log2.logMessage(LOGTAG, "error in preparing account provision message");
			return null;
		}

		MPPAccountProvisionResponse response = null;

		try {
			response = (MPPAccountProvisionResponse) this
					.sendSecureMessaging(accountProvisionRequest,
							MPPAccountProvisionResponse.class);
		} catch (Exception e) {
			e.getMessage();			
			return null;

		}
		// These four checks reject the reply before anything is written to the database. respCode
		// is tested for null first because the branch below calls equalsIgnoreCase on it.
		if (response == null) {
			Log2.logMessage(LOGTAG, "account provision response null");
			return null;
		}

		if (response.getRespCode() == null) {
			Log2.logMessage(LOGTAG, "account provision response code null");
			return null;
		}

		if (response.getTokenID() == null) {
			Log2.logMessage(LOGTAG, "null token id");
			return null;

		}

		if (response.getCardState() == null) {
			Log2.logMessage(LOGTAG, "no card state");
			return null;

		}

		if (response.getRespCode().equalsIgnoreCase("00")) {
			// Saving FP is best effort: a failure here does not stop provisioning.
			if (fp != null)
			{
				try {
					SystemParamStore.getInstance().setParamValue("FP", fp);
				} catch (Exception ex) {

				}
			}
			CardDatabase cardDatabase;
			CardData cardData = null;
			try {
				cardDatabase = CardDatabase.getInstance();
				// If a card is already stored under this token ID, its tokens and its card row are
				// removed so the insert below starts clean. Database errors here are only logged,
				// and the task goes on.
				if (cardDatabase.hasCard(response.getTokenID())) {
					Log2.logMessage(LOGTAG,
							"By right should not have any cards with the same token ID. Anyway just delete");
					cardDatabase.deleteTokens(response.getTokenID());
					cardDatabase.deleteByTokenId(response.getTokenID());
				}

			} catch (DBNotInitialisedException | SQLException dbie) {
				Log2.logMessage(LOGTAG, "exception when deleting card ");

			}
			cardData = new CardData();
			cardData.setTokenID(response.getTokenID());
			cardData.setMaskedRealPan(response.getMaskedPan());
			cardData.setMaskedTokenPan(response.getMaskedTokenPan());
			cardData.setCardFaceIdex(response.getCardfaceIndex());

			cardData.setTokenState(response.getCardState());
			cardData.setPanHash(response.getPanHash().toUpperCase());
			cardData.setPan(response.getPan());
			cardData.setBankName(response.getBankName());
			cardData.setCardType(response.getCardType());
			cardData.setInstNumber(response.getInstNumber());
			try {
				cardData.setIssuerKeyA(DekCipher.reencrypt(
						DEK_PROVISION, "DEK1",
						response.getIssuerKeyA()));

			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			} catch (DBNotInitialisedException e) {
				e.printStackTrace();
				return null;
			}
			// -1 marks a missing or unparsable initQuota. For example, "50000" gives 50000, while
			// null or "5k" leaves -1.
			long floorLimit = -1;

			if (response.getInitQuota() != null) {

				try {
					floorLimit = Long.parseLong(response.getInitQuota());

				} catch (Exception ex) {
					Log2.logMessage(LOGTAG,
							"failed to parse initQuota. setting to -1 : "
									+ response.getInitQuota());

				}

			}
			cardData.setFloorLimit(floorLimit);
			cardData.setExpiry(response.getPanExpiry());
			try {
				cardData.setEncryptedTLVs(DekCipher.reencrypt(
						DEK_PROVISION, "DEK1",
						response.getEncryptedTLV()));

			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			} catch (DBNotInitialisedException e) {
				e.printStackTrace();
				return null;
			}

			try {
				// The card row is inserted before its private key is checked, so the missing-key
				// branch below has to delete it again.
				CardDatabase.getInstance().insertCard(cardData);
				final String issuerKey = DekCipher.decrypt(cardData.getGetIssuerKeyA());
				// decode the hex issuer key into one character per byte
				StringBuilder tempBuilder = new StringBuilder();
				int i = 0;
				// Each pair of hex digits becomes one char, so "4142" becomes "AB". With an odd
				// length the last digit is skipped, because the loop needs two digits left.
				while (i < issuerKey.length() - 1) {
					tempBuilder.append((char)Integer.parseInt(issuerKey.substring(i, i + 2), 16));
					i += 2;
				}
				String issuerKeyString = tempBuilder.toString();
				String temp = DekCipher.decrypt(cardData.getEncryptedTLVs());
				HashMap<EmvTag, Tlv> encryptedTlvMap = new HashMap<>();
				// A null decryption result leaves the map empty, which the next check treats the
				// same as a missing private key.
				if (temp != null) TransactionContext.parseTLV(encryptedTlvMap, temp);
				if (encryptedTlvMap.get(EmvTag.ICC_PRIVATE_KEY) == null) {
					Log2.logMessage(LOGTAG, "no private key in provisioned data");
					// Only the card row is removed. This run inserts token rows only after this
					// block, so none exist yet for this token ID.
					CardDatabase.getInstance().deleteByTokenId(response.getTokenID());
					return null;
				}
				// The private key value is hex-decoded, decrypted by CryptoTool.tdesDecryptByteArr
				// with the decoded issuer key, and hex-encoded again so the padding scan can work
				// on hex pairs.
				temp = HexUtils.toHex(CryptoTool.tdesDecryptByteArr(HexUtils.hexToBytes(encryptedTlvMap.get(EmvTag.ICC_PRIVATE_KEY).getValueHex()), issuerKeyString, null));
				// count trailing 80/00 padding bytes
				boolean isPadding = true;
				int p = 0;
				while (isPadding) {
					// Reads the hex pair that ends p characters from the end. For "1F2A8000" it
					// sees "00", then "80", then "2A", and stops with p = 4, so the cut below
					// leaves "1F2A".
					String temp2 = temp.substring(temp.length() - 2 - p, temp.length() - p);
					if (temp2.equalsIgnoreCase("80") || temp2.equalsIgnoreCase("00"))
						p += 2;
					else
						isPadding = false;
				}
				temp = temp.substring(0, temp.length() - p);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			} catch (DBNotInitialisedException e) {
				e.printStackTrace();
				return null;
			}

			if (response.getTokenKey() != null) {
				// A failure on any key returns null at once. The card row and any token rows
				// already inserted for earlier keys stay in the database.
				for (TokenKeyType tokenKeyType : response.getTokenKey()) {
					// insert tokens for all token keys provided in the
					// response
					TokenData tokenData = new TokenData();
					tokenData.setTokenID(response.getTokenID());
					tokenData.setDerivationData(tokenKeyType
							.getDerivationData());
					tokenData.setTtl(tokenKeyType.getTtl());
					tokenData.setAtc(tokenKeyType.getAtc());

					try {
						tokenData
								.setLuk(DekCipher.reencrypt(DEK_PROVISION,
										"DEK2", tokenKeyType.getLimitedUseKey()));
						tokenData
						.setLuk2(DekCipher.reencrypt(DEK_PROVISION,
								"DEK2", tokenKeyType.getLimitedUseKey2()));
					} catch (SQLException e) {
						e.printStackTrace();
						return null;
					} catch (DBNotInitialisedException e) {
						e.printStackTrace();
						return null;
					}
					try {
						CardDatabase.getInstance().insertToken(tokenData);
					} catch (SQLException e) {
						e.printStackTrace();
						return null;
					} catch (DBNotInitialisedException e) {
						e.printStackTrace();
						return null;
					}
				}

				// Success returns the number of token keys in the reply. A "00" reply without a
				// tokenKey list falls through to return 0, which still counts as success.
				return new Integer(response.getTokenKey().size());
			}			
			
		}
		else {
			Log2.logMessage(LOGTAG, "Account Provision response error msg: resp code: " + response.getRespCode());
			return null;
		}		
		return new Integer(0);
	}

	@Override
	public void onPostExecute(Integer result) {
		// Only null counts as failure, so a result of 0 keys is reported as success.
		if (result == null)
		{
			statusCallback.failure("Failed account provision");
			// send a notification to the server to tell that we have failed provisioning
			(new NotificationAccountProvisionTask("99", enrollID, new StatusCallback<Void, Void>() {
				@Override
				public void success(Void o) {}

				@Override
				public void failure(Void o) {}
			})).execute();
		}
		else {
			statusCallback.success(result);
			// send a successful notification to the server
			(new NotificationAccountProvisionTask("00", enrollID, new StatusCallback<Void, Void>() {
				@Override
				public void success(Void o) {}

				@Override
				public void failure(Void o) {}
			})).execute();
		}
	}

}
