/*
 * Fetches a value from CryptoTool.getFpInfo, stores it as the FP system parameter when it is
 * non-null, and returns it; onPostExecute reports null as failure and any other value as success.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.callback.StatusCallback;

import app.db.SystemParamStore;

import app.emv.Log2;

public class GetPFTask extends SecureMessageAsyncTask<Void, Void, String> {
    /**
     * Holds the value fetched by the latest run; it is public and overwritten on each run.
     */
    public String fp;

    public StatusCallback<String, String> statusCallback;
    public static final String LOGTAG = GetPFTask.class.getName();

    public GetPFTask(StatusCallback<String, String> statusCallback) {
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
        // Errors while storing are only logged and the value is still returned, so success does
        // not mean it was saved.
        if (fp != null) {
            try {
                SystemParamStore.getInstance().setParamValue("FP", fp);
            } catch (Exception ex) {
                // log an exception and continue
                Log2.logException(LOGTAG,"error setting the config for fp", ex);
            }
        }
        return fp;
    }

    @Override
    public void onPostExecute(String allowed) {
        if (allowed == null) {
            statusCallback.failure("Failed to get FP");
            return;
        }
        statusCallback.success(allowed);
    }
}
