/*
 * Asks the server to resume, delete or suspend a token and mirrors the outcome in the local card
 * database. doInBackground maps tokenState to an action and sends the request through
 * sendSecureMessaging. On response code "00" it updates or removes the local card and returns
 * true; otherwise it returns null. onPostExecute reports null as failure and otherwise calls
 * success with empty text.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.MPPLifecycleManagementRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPLifecycleManagmentResponse;
import com.valdenix.hcesdk.orm.database.CardData;

import app.db.CardDatabase;

import java.sql.SQLException;

import app.emv.Log2;

public class LifecycleManagmentTask extends SecureMessageAsyncTask<Void, Void, Boolean> {

    public static String LOGTAG = AccountVerifyTask.class.getName();

    public StatusCallback<String, String> statusCallback;
    public TokenState tokenState;
    public String tokenID;

    public LifecycleManagmentTask(String tokenID, TokenState tokenState,StatusCallback<String, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.tokenID = tokenID;
        this.tokenState = tokenState;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        MPPLifecycleManagementRequest mppLifecycleManagementRequest = null;
        MPPLifecycleManagmentResponse mppLifecycleManagmentResponse = null;

        try {
            mppLifecycleManagementRequest = new MPPLifecycleManagementRequest();
            mppLifecycleManagementRequest.setTokenID(tokenID);
            // ACTIVE maps to "resume", DELETED to "delete" and SUSPENDED to "suspend"; any other
            // state leaves the action unset, and the request is still sent.
            if(tokenState == TokenState.ACTIVE)
                mppLifecycleManagementRequest.setAction("resume");
            else if(tokenState == TokenState.DELETED)
                mppLifecycleManagementRequest.setAction("delete");
            else if(tokenState == TokenState.SUSPENDED)
                mppLifecycleManagementRequest.setAction("suspend");
        } catch (Exception ex) {
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        try {
            mppLifecycleManagmentResponse = (MPPLifecycleManagmentResponse)
                    sendSecureMessaging(mppLifecycleManagementRequest, MPPLifecycleManagmentResponse.class);
        }catch (Exception ex){
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        if (mppLifecycleManagmentResponse == null ){
            Log2.logMessage(LOGTAG,"lifecycle management response null");
            return null;
        }
        if (mppLifecycleManagmentResponse.getRespCode() == null ){
            Log2.logMessage(LOGTAG,"lifecycle management response null");
            return null;
        }
        // The reply's card state is logged before the code check, so it also appears for a failed
        // reply.
        Log2.logMessage(LOGTAG,"Response card state : " + mppLifecycleManagmentResponse.getCardState());
        if (!mppLifecycleManagmentResponse.getRespCode().equalsIgnoreCase("00")){
            Log2.logMessage(LOGTAG, "Account verify response error msg: resp code: " + mppLifecycleManagmentResponse.getRespCode());
            return null;
        }else{
            try {
                // A missing local card is only logged, and the task still returns true.
                CardData card =  CardDatabase.getInstance().findCard(tokenID);
                if(card != null) {
                    // A requested delete removes the card row and its tokens; otherwise the reply
                    // can still remove them when its card state is "deleted", compared
                    // case-insensitively.
                    if(tokenState == TokenState.DELETED){
                        CardDatabase.getInstance().deleteByTokenId(tokenID);
                        CardDatabase.getInstance().deleteTokens(tokenID);
                    }
                    else{
                        if("deleted".equalsIgnoreCase(mppLifecycleManagmentResponse.getCardState())){
                            CardDatabase.getInstance().deleteByTokenId(tokenID);
                            CardDatabase.getInstance().deleteTokens(tokenID);
                        }
                        else {
                            // Only ACTIVE and SUSPENDED are written to the card, so requesting
                            // SUSPENDED with a reply state of "suspended" sets SUSPENDED.
                            if(tokenState == TokenState.ACTIVE)
                                card.setTokenState(TokenState.ACTIVE);
                            else if(tokenState == TokenState.SUSPENDED)
                                card.setTokenState(TokenState.SUSPENDED);
                            else
                                Log2.logMessage(LOGTAG,"unknown token state");
                        }
                        // Writes the card object back through the card DAO reached via
                        // CardDatabase's provider.
                        CardDatabase.getInstance().provider.getCardDao().update(card);
                    }
                }
                else{
                    Log2.logMessage(LOGTAG,"cannot find token data to update state");
                }

            } catch (SQLException e1) {
                // Database errors after a "00" reply return null, so the caller sees failure even
                // though the server accepted the change.
                e1.printStackTrace();
                return null;
            } catch (DBNotInitialisedException e1) {
                e1.printStackTrace();
                return null;
            }

        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result == null){
            statusCallback.failure("error in lifecycle management");
            return;
        }
        // The Boolean value is not passed on; only null versus non-null matters.
        statusCallback.success("");
    }
}
