/*
 * Refreshes a provisioned card from the server. doInBackground sends an account update request for
 * one token ID over secure messaging. On a "00" reply it copies the new expiry date and quota into
 * the stored CardData and saves it through the card DAO. It returns "" on success and null on
 * failure, and onPostExecute passes that on to the StatusCallback.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountUpdateRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountUpdateResponse;
import com.valdenix.hcesdk.orm.database.CardData;

import app.db.CardDatabase;

import app.emv.Log2;

import java.sql.SQLException;

public class AccountUpdateTask extends
		SecureMessageAsyncTask<Void, Void, String> {

	public static final String LOGTAG = AccountUpdateTask.class.getName();
	public StatusCallback<String, String> statusCallback;

	public String tokenID;

	public AccountUpdateTask(String tokenID,
			StatusCallback<String, String> callback) {
		super();
		this.statusCallback = callback;
		this.tokenID = tokenID;
	}

	@Override
	public String doInBackground(Void... params) {

		MPPAccountUpdateRequest accountUpdateRequest = new MPPAccountUpdateRequest();
		accountUpdateRequest.setTokenID(tokenID);

		MPPAccountUpdateResponse resp;
		try {
			resp = (MPPAccountUpdateResponse) this.sendSecureMessaging(
					accountUpdateRequest, MPPAccountUpdateResponse.class);
		} catch (Exception e) {
			Log2.logException(LOGTAG, e.getMessage(), e);
			return null;
		}
		if (resp == null) {
			Log2.logMessage(LOGTAG, "account update response null");
			return null;
		}
		if (resp.getRespCode() == null) {
			Log2.logMessage(LOGTAG, "account update response code null");
			return null;
		}

		// A "00" reply counts as success even when no card with this token ID is stored. That case
		// is only logged, and nothing is updated.
		if (resp.getRespCode().equalsIgnoreCase("00")) {
			CardData cardData = null;
			try {
				cardData = CardDatabase.getInstance().findCard(tokenID);
			} catch (DBNotInitialisedException | SQLException dbie) {
				Log2.logMessage(LOGTAG, "exception in getting card data");
				return null;
			}

			if (cardData != null) {
				// Absent fields keep the stored values, so a reply carrying only a quota leaves
				// the expiry as it was.
				if (resp.getExpiryDate() != null)
					cardData.setExpiry(resp.getExpiryDate());
				if (resp.getQuota() != null){
					// Starts from the stored cumulative amount so that an unparsable quota keeps
					// it. For example, "1200" stores 1200, while "12.5" logs an error and keeps
					// the old value.
					Long cumulativeAmount = cardData.getCummulativeAmount();
					try {
						cumulativeAmount = Long.parseLong(resp.getQuota());
					}
					catch (Exception ex) {
						Log2.logMessage(AccountUpdateTask.LOGTAG, "error parsing quota : " + resp.getQuota());
					}
					cardData.setCummulativeAmount(cumulativeAmount);
				}
				try {
					CardDatabase.getInstance().provider.getCardDao().update(
							cardData);
				} catch (SQLException e) {
					e.printStackTrace();
					return null;
				} catch (DBNotInitialisedException e) {
					e.printStackTrace();
					return null;
				}

			} else {
				Log2.logMessage(LOGTAG,
						"Updating a token id that is not in the DB " + tokenID);
			}

			return "";

		} else {
			Log2.logMessage(LOGTAG, "Account update response error msg: resp code: " + resp.getRespCode());
			return null;
		}

	}

	@Override
	public void onPostExecute(String result) {
		if (result == null)
			statusCallback.failure("Failed account update");
		else
			statusCallback.success(result);

	}

}
