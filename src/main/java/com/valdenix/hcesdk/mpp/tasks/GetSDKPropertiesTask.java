/*
 * Builds a Base64-encoded JSON description of the SDK. It holds the getFpInfo value,
 * getBangBangWBVersion, a key wrapped with getMppPublicKey, the public key ID, that key's dekID
 * and a fixed SDK version. As in GetPFTask, the fetched value is also saved as the FP system
 * parameter.
 */
package com.valdenix.hcesdk.mpp.tasks;

import android.util.Base64;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.MppService;

import app.db.SystemParamStore;

import dek.DekCache;
import crypto.DekCipher;

import app.emv.Log2;

public class GetSDKPropertiesTask extends SecureMessageAsyncTask<Void, Void, String> {
    public static final String LOGTAG = GetSDKPropertiesTask.class.getName();
    /**
     * CardProvisionTask uses the same key name, so the dekID sent here is the one that
     * provisioning later checks incoming token keys against.
     */
    public static final String DEK_PROVISION = "_dek_acct_provision_";

    public String fp;
    public StatusCallback<String, String> statusCallback;

    public GetSDKPropertiesTask(StatusCallback<String, String> statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            SystemParamStore.getInstance().isParamPresent();
        } catch (Exception ex) {
            // log exception and continue
            Log2.logException(LOGTAG,"exception in checking isFP Set", ex);
        }


        fp = CryptoTool.getFpInfo();
        if (fp != null) {
            try {
                SystemParamStore.getInstance().setParamValue("FP", fp);
            } catch (Exception ex) {
                // log an exception and continue
                Log2.logException(LOGTAG,"error setting the config for fp", ex);
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        // Values are joined by string concatenation, so a null fp is written as the quoted text
        // "null", not as a JSON null.
        stringBuffer.append("\"fpInfo\":\"" + fp + "\",");
        stringBuffer.append("\"proID\":\"" + MppService.getMppService().getBangBangWBVersion() + "\",");
        stringBuffer.append("\"encryptedDEK\":\"" + DekCipher.wrapDek(DEK_PROVISION, MppService.getMppService().getMppPublicKey()) + "\",");
        stringBuffer.append("\"publicKeyID\":\"" + MppService.getMppService().getMppPubKeyId().toString() + "\",");
        stringBuffer.append("\"dekID\":\"" + DekCache.getSecret(DEK_PROVISION).dekId + "\",");
        stringBuffer.append("\"sdkVersion\":\"2.04\"");
        stringBuffer.append("}");

        // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks into
        // long output.
        return Base64.encodeToString(stringBuffer.toString().getBytes(), Base64.DEFAULT);
    }

    @Override
    public void onPostExecute(String properties) {
        if (properties == null) {
            statusCallback.failure("Failed to get SDKProperties");
            return;
        }
        statusCallback.success(properties);
    }
}
