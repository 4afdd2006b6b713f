/*
 * Returns the result of MppService's getBangBangWBVersion through the callback, reporting null as
 * failure and any other value, including empty text, as success.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.MppService;

public class GetWBVersionTask extends SecureMessageAsyncTask<Void, Void, String> {

    public static final String LOGTAG = GetWBVersionTask.class.getName();

    public StatusCallback<String, String> statusCallback;

    public GetWBVersionTask(StatusCallback<String, String> statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public String doInBackground(Void... params) {
        // There is no exception handling here, so anything MppService throws leaves doInBackground
        // unhandled.
        return MppService.getMppService().getBangBangWBVersion();
    }

    @Override
    public void onPostExecute(String iwbVersion) {
        if (iwbVersion == null) {
            statusCallback.failure("Failed to get WhiteBox Version");
            return;
        }
        statusCallback.success(iwbVersion);
    }
}
