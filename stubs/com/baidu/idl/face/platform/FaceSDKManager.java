// Stand-in for FaceSDKManager of the Baidu face liveness SDK (com.baidu.idl.face.platform), which
// no package registry serves. The real SDK starts only after it has checked its licence; this
// stand-in has no licence to check, so initialize always refuses through initFailure.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    /**
     * The error code initFailure reports: the licence could not be verified.
     */
    public static final int ERROR_LICENSE = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the licence licenseId (shipped as licenseFileName) and reports the outcome to
     * callback. In this stand-in the check always fails.
     */
    public void initialize(Context context, String licenseId, String licenseFileName,
                           IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE, "Face SDK licence check failed: " + licenseId);
    }
}
