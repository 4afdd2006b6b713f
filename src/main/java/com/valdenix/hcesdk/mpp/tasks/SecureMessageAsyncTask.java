/*
 * Sends a request object to the MPP host and turns the reply into a response class chosen by the
 * caller, for subclasses that call it from doInBackground. On a direct connection, it first logs
 * in if the ENC key, MAC key or session ID is missing from SystemParamStore. It then wraps the
 * message JSON in a JWE token and sends it, logging in again and resending while the host reports
 * the login as expired or invalid, and decrypts the JWE payload of the reply. Login and sending
 * share state only through SystemParamStore, so the keys and session ID must be stored before a
 * token is built. Otherwise the JSON goes unencrypted through the MPP callback.
 */
package com.valdenix.hcesdk.mpp.tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdenix.hcesdk.api.service.ConfigService;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppHostAdaptor;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.MPPLoginRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPLoginResponse;
import com.valdenix.hcesdk.mpp.comm.message.MPPSecureRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPSecureResponse;

import app.db.SystemParamStore;

import crypto.DekCipher;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import app.emv.HexUtils;
import app.emv.JweTokens;
import app.emv.Log2;

/**
 * This abstract class has common code for all the async tasks involving secure messaging
 */
public abstract class SecureMessageAsyncTask<T, U, V> extends AsyncTask<T, U, V> {

    public final static String LOGTAG = SecureMessageAsyncTask.class.getName();

    /**
     * Passed to DekCipher both when wrapping the DEK for login and when unwrapping the keys the
     * host returns, so the two calls must use this same name.
     */
    public final static String DEK_SECURE_MESSAGING = "_dek_secure_messaging";

    /**
     * Constructs the secure message request
     */
    private MPPSecureRequest constructSecureRequestMessage(String payload) throws DBNotInitialisedException, SQLException {
        // Builds the envelope around an already encrypted payload. The session ID comes from the
        // store, so it reflects the most recent login.
        MPPSecureRequest mppSecureRequest = new MPPSecureRequest();
        mppSecureRequest.setRequestorID(MppService.getMppService().getRequesterID());
        mppSecureRequest.setSessionID(SystemParamStore.getInstance().getParamValue("SESSION_ID"));
        mppSecureRequest.setClientID(DeviceService.getDeviceService().getDeviceId());
        mppSecureRequest.setPayload(payload);

        return mppSecureRequest;
    }

    /**
     * A login to the MPP. Send the DEK wrapped by the MPP public key
     */
    private boolean hppLoginRequest() {
        // Returns false on a MAC encoding error, any transport exception, a null response, an
        // unsuccessful response or a key storage error. Otherwise it returns true once the host
        // reports success.
        MPPLoginRequest mppLoginRequest = new MPPLoginRequest();
        MPPLoginResponse mppLoginResponse;
        String encDEK;

        // The DEK is wrapped with the MPP public key so that the host can recover it and return
        // the session keys protected under it.
        encDEK = DekCipher.wrapDek(DEK_SECURE_MESSAGING,
                MppService.getMppService().getMppPublicKey());
        mppLoginRequest.setEncryptedDEK(encDEK);

        // The MAC input is these fields joined in this exact order, without separators and without
        // the MAC itself. Reordering or adding a field changes the MAC value.
        String requestString = mppLoginRequest.getMessageType() +
                mppLoginRequest.getVersion() +
                mppLoginRequest.getRequestorID() +
                mppLoginRequest.getStan() +
                mppLoginRequest.getClientID() +
                mppLoginRequest.getMppPubKeyId() +
                mppLoginRequest.getEncryptedDEK() +
                mppLoginRequest.getDatetime();


        String requestHex;
        try {
            // The MAC is computed over the hex form of the UTF-8 bytes. The only checked failure
            // here is the encoding lookup.
            requestHex = HexUtils.toHex(requestString.getBytes("UTF-8"));
            mppLoginRequest.setMac(MppService.getMppService().
                    getMACbyRequesterKey(requestHex));
        } catch (UnsupportedEncodingException e) {
            Log2.logMessage(LOGTAG, "error in computing mac");
            return false;
        }

        try {
            mppLoginResponse = MppHostAdaptor.getMppHostAdaptor().getService().requestApplicationLogin(mppLoginRequest);
        } catch (Exception exception) {
            exception.getMessage();
            return false;
        }

        String encKey;
        String macKey;
        if (mppLoginResponse == null) {
            Log2.logMessage(LOGTAG, "ApplicationLoginTask response null");
            return false;
        } if (mppLoginResponse.isSuccessful()) {
            try {
                // Both session keys come back protected under the same DEK name that was sent in
                // the login request, and they are unwrapped with it.
                macKey = DekCipher.unwrapKey(DEK_SECURE_MESSAGING, mppLoginResponse.getMacKey());
                encKey = DekCipher.unwrapKey(DEK_SECURE_MESSAGING, mppLoginResponse.getEncKey());
                SystemParamStore.getInstance().setParamValue("ENC_ENCRYPT_BY_KEK", encKey);
                SystemParamStore.getInstance().setParamValue("MAC_ENCRYPT_BY_KEK", macKey);
                SystemParamStore.getInstance().setParamValue("ENC_ENCRYPT_BY_KEK", encKey);
                SystemParamStore.getInstance().setParamValue("MAC_ENCRYPT_BY_KEK", macKey);
                // The session ID is stored together with the keys, so sendSecureMessaging sees all
                // three as present afterwards and skips logging in.
                SystemParamStore.getInstance().setParamValue("SESSION_ID", mppLoginResponse.getSessionID());
                // Reads the stored values back through checkKey so that a key the store cannot
                // return is caught here, inside the login.
                DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("ENC_ENCRYPT_BY_KEK"));
                DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("MAC_ENCRYPT_BY_KEK"));
            } catch (DBNotInitialisedException e) {
                Log2.logMessage(LOGTAG, "Error in getting the mac and enc key" + e.toString());
                return false;
            } catch (SQLException e) {
                Log2.logMessage(LOGTAG, "Error in getting the mac and enc key" + e.toString());
                return false;
            }
        } else {
            Log2.logMessage(LOGTAG, "ApplicationLoginTask response error msg: "
                    + mppLoginResponse.getError() + " resp code: " + mppLoginResponse.getRespCode());
            return false;
        }

        return true;
    }

    /**
     * Returns an instance of respclass, or null on any failure, including a null message, a failed
     * login, no response, repeated login expiry or a missing payload. Any exception is logged and
     * also turns into null.
     */
    public Object sendSecureMessaging(Object message, Class respclass) {
        MPPSecureResponse secureResponse;
        Gson gson = new Gson();
        Gson secureGson;
        // Stays true when all three session values are already stored, so no login call is made.
        Boolean loginStatus = true;

        try {
            if (HceApiService.getInstance().isDirectConnectionToMAP()) {
                if (SystemParamStore.getInstance().getParamValue("ENC_ENCRYPT_BY_KEK") == null ||
                        SystemParamStore.getInstance().getParamValue("MAC_ENCRYPT_BY_KEK") == null ||
                        SystemParamStore.getInstance().getParamValue("SESSION_ID") == null) {
                    loginStatus = hppLoginRequest();
                }
                if (loginStatus == false){
                    return null;
                }
                // These are hex strings, turned into bytes for both the token and the decryption.
                // They are fetched before the null-message check, so a null message can still
                // cause a login.
                String encKey = DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("ENC_ENCRYPT_BY_KEK"));
                String macKey = DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("MAC_ENCRYPT_BY_KEK"));
                if (message == null)  {
                    return null;
                }

                Log2.logMessage(LOGTAG, "Request in JSON format prepared");

                MPPSecureRequest mppSecureRequest;
                // The counter is decremented before each send and checked with >= 0, so at most
                // four requests go out. For example, with the login always expired, passes leave
                // 2, 1, 0 and -1, and the fourth pass ends the loop.
                int numRetries = 3;

                do {
                    numRetries--;
                    // The session ID is re-read from the store on every pass. The enc and MAC keys
                    // are re-read after each successful re-login.
                    mppSecureRequest = constructSecureRequestMessage(JweTokens.createToken(HexUtils.hexToBytes(encKey),
                            HexUtils.hexToBytes(macKey), SystemParamStore.getInstance().getParamValue("SESSION_ID"), "msg", gson.toJson(message)));

                    secureResponse = MppHostAdaptor.getMppHostAdaptor().getService().requestSecureMessage(mppSecureRequest);
                    // A configuration switch that drops the real reply, so the no-response path
                    // can be exercised.
                    if (ConfigService.getInstance().isSimulateHostNoResponse()) {
                        Log2.logMessage(LOGTAG, "Discarding response !!!!!!!!!  ");
                        secureResponse = null;
                    }

                    if (secureResponse == null) {
                        Log2.logMessage(LOGTAG, "secureResponse is null");
                        return null;
                    }
                    if (secureResponse.isAppLoginExpired() || secureResponse.isAppLoginInvalid()) {
                        Log2.logMessage(LOGTAG, "application login expired. calling application login task... "
                                + secureResponse.getRespCode());
                        // If this re-login fails, the old keys are kept and the loop still resends
                        // with them until its count runs out.
                        if (hppLoginRequest()) {
                            encKey = DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("ENC_ENCRYPT_BY_KEK"));
                            macKey = DekCipher.checkKey(SystemParamStore.getInstance().getParamValue("MAC_ENCRYPT_BY_KEK"));
                        }
                    }
                } while ((secureResponse.isAppLoginInvalid() || secureResponse.isAppLoginExpired()) && numRetries >= 0);

                // Retries exhausted while the application login is still expired or invalid
                if (secureResponse.isAppLoginExpired() || secureResponse.isAppLoginInvalid()) {
                    Log2.logMessage(LOGTAG, "Give up trying ");
                    return null;
                }
                secureGson = new Gson();
                if (secureResponse.getPayload() == null) {
                    Log2.logMessage(LOGTAG, "No secure payload");
                    return null;
                }
                // Decrypts with the keys and claim name used to build the request token, so any
                // re-login done in the loop is reflected here.
                String plaintextPayload = JweTokens.decryptClaim(HexUtils.hexToBytes(encKey),
                        HexUtils.hexToBytes(macKey), secureResponse.getPayload(), "msg");
                Log2.logMessage(LOGTAG, "decrypted JWE received");
                  return (secureGson.fromJson(plaintextPayload,respclass));
            } else {
                // Non-direct mode: no login, token or session keys. The host application's
                // callback carries plain JSON both ways.
                String response = HceApiService.getInstance().getMppCallback().sendToMpp(gson.toJson(message));
                return (gson.fromJson(response, respclass));
            }
        } catch (Exception exception ) {
            Log2.logException(LOGTAG, exception.getMessage(), exception);
            return null;
        }
    }
}
