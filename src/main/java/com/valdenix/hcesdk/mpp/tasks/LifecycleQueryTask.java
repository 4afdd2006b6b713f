/*
 * Queries the host over secure messaging for the current state of one token, applies that state to
 * the local card database and reports it through a StatusCallback. doInBackground builds and sends
 * the request. On response code "00" it maps the returned card state text, compared
 * case-insensitively, to one of three actions: deleting the card and its tokens, moving SUSPENDED
 * to ACTIVE, or moving ACTIVE to SUSPENDED. Every other path returns null. onPostExecute turns
 * null into a failure callback and a non-null state into a success callback plus a card status
 * notifier update. originalState is written in doInBackground and read in onPostExecute, so both
 * must run on the same instance, in that order.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.MPPLifecycleQueryRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPLifecycleQueryResponse;
import com.valdenix.hcesdk.orm.database.CardData;

import app.db.CardDatabase;

import app.emv.Log2;

import java.sql.SQLException;

public class LifecycleQueryTask extends SecureMessageAsyncTask<Void, Void, TokenState> {

    /**
     * Log TAG field
     */
    public static String LOGTAG = LifecycleQueryTask.class.getName();
    /**
     * Must be non-null, because onPostExecute calls it on both outcomes.
     */
    public StatusCallback<TokenState, String> statusCallback = null;
    public String tokenID;
    public String taskID;
    /**
     * Stored state of the card before this query changes it. It stays null when no card row
     * matches tokenID, but that path also returns null, so the notifier never receives it unset.
     */
    public TokenState originalState;

    public LifecycleQueryTask(String tokenID, String taskID, StatusCallback<TokenState, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.tokenID = tokenID;
        this.taskID = taskID;
    }

    /**
     * Returns the state to report, or null for every failure: a bad request, a send error, no
     * response, a missing or non-"00" code, a missing or unknown card state, no matching card, or
     * a database error.
     */
    @Override
    public TokenState doInBackground(Void... voids) {
        Log2.logMessage(LOGTAG, "in life cycle query task");

        MPPLifecycleQueryRequest lifecycleQueryRequest = null;

        // Any exception while building the request is logged and becomes a null result rather than
        // propagating.
        try {
            lifecycleQueryRequest = new MPPLifecycleQueryRequest();

            lifecycleQueryRequest.setTokenID(tokenID);
            lifecycleQueryRequest.setTaskID(taskID);
        } catch (Exception e) {
            Log2.logException(LOGTAG, e.getMessage(), e);
            return null;
        }

        MPPLifecycleQueryResponse lifecycleQueryResponse;
        try {
            // The cast relies on sendSecureMessaging returning an instance of the class passed as
            // its second argument. Any exception here, including a transport error, ends in null.
            lifecycleQueryResponse = (MPPLifecycleQueryResponse) sendSecureMessaging(lifecycleQueryRequest, MPPLifecycleQueryResponse.class);
        } catch (Exception ex) {
            Log2.logException(LOGTAG, ex.getMessage(), ex);
            return null;
        }

        if (lifecycleQueryResponse == null) {
            Log2.logMessage(LOGTAG, "lifecycle query response null");
            return null;
        }

        if (lifecycleQueryResponse.getRespCode() == null) {
            Log2.logMessage(LOGTAG, "lifecycle query response null");
            return null;
        }

        // Only "00" is treated as success; any other code is logged and falls through to the final
        // null.
        if (lifecycleQueryResponse.getRespCode().equalsIgnoreCase("00")) {

            if (lifecycleQueryResponse.getCardState() != null) {
                try {
                    CardData cardData = CardDatabase.getInstance().findCard(tokenID);
                    if (cardData != null) {
                        // Captured before any update so the notifier can report the transition,
                        // e.g. SUSPENDED to ACTIVE.
                        originalState = cardData.getTokenState();
                        if (lifecycleQueryResponse.getCardState().equalsIgnoreCase("deleted")) {

                            Log2.logMessage(LOGTAG, "Host wants to delete the card");

                            // The card row is removed before its token rows. If the second delete
                            // throws, the card row is already gone and the task reports failure.
                            CardDatabase.getInstance().deleteByTokenId(tokenID);
                            CardDatabase.getInstance().deleteTokens(tokenID);
                            return TokenState.DELETED;
                        } else if (lifecycleQueryResponse.getCardState().equalsIgnoreCase("active")) {
                            Log2.logMessage(LOGTAG, "Host wants to make the card active again");

                            // Only a SUSPENDED card is rewritten; a card already ACTIVE is left as
                            // stored, yet ACTIVE is still returned, so the caller sees success
                            // either way.
                            if (cardData.getTokenState() == TokenState.SUSPENDED) {
                                Log2.logMessage(LOGTAG, "making the card suspended");
                                cardData.setTokenState(TokenState.ACTIVE);
                                CardDatabase.getInstance().provider.getCardDao().update(cardData);
                            }

                            return TokenState.ACTIVE;
                        } else if (lifecycleQueryResponse.getCardState().equalsIgnoreCase("suspended")) {
                            Log2.logMessage(LOGTAG, "Host wants to suspend the card");
                            // Mirrors the ACTIVE branch: only an ACTIVE card is rewritten, and
                            // SUSPENDED is returned regardless of the stored state.
                            if (cardData.getTokenState() == TokenState.ACTIVE) {
                                cardData.setTokenState(TokenState.SUSPENDED);
                                CardDatabase.getInstance().provider.getCardDao().update(cardData);
                            }
                            return TokenState.SUSPENDED;
                        } else {
                            // An unrecognised state text leaves the database untouched and ends in
                            // null.
                            Log2.logMessage(LOGTAG, "unknown card state : " + lifecycleQueryResponse.getCardState());
                        }
                    } else {
                        Log2.logMessage(LOGTAG, "cannot find token data to update state");
                    }
                } catch (SQLException e) {
                    // Database errors are only printed and then reach the final null return.
                    e.printStackTrace();
                } catch (DBNotInitialisedException e) {
                    e.printStackTrace();
                }
            } else {
                Log2.logMessage(LOGTAG, "No cardstate in response");
            }
        } else {
            Log2.logMessage(LOGTAG, "Lifecycle query response error msg: resp code: " + lifecycleQueryResponse.getRespCode());
        }

        return null;
    }

    @Override
    public void onPostExecute(TokenState state) {

        // Null stands for every failure path, so the caller gets one fixed message with no detail.
        if (state == null) {
            this.statusCallback.failure("error in lifecycle query");
        } else {
            Log2.logMessage(LOGTAG, "sucess in the lifecycle handlng");
            this.statusCallback.success(state);

            // The notifier is optional. When set, it receives the token ID, the prior stored state
            // and the reported state, e.g. (tokenID, ACTIVE, DELETED).
            if (HceApiService.getInstance().getCardStatusNotifier() != null) {
                Log2.logMessage(LOGTAG, "updating the notifier");
                HceApiService.getInstance().getCardStatusNotifier().cardStatusUpdate(tokenID, originalState, state);
            } else {
                Log2.logMessage(LOGTAG, "no notifier  notifier");
            }
        }
    }
}
