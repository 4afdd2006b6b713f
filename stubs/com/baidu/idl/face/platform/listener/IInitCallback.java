// Stand-in for IInitCallback of the Baidu face liveness SDK (com.baidu.idl.face.platform), which
// no package registry serves: the outcome of FaceSDKManager.initialize.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
