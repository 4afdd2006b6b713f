package com.baidu.idl.face.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.idl.face.platform.listener.IInitCallback;

import org.junit.Test;

public class FaceSDKManagerStandInTest {
    private boolean succeeded;
    private int failureCode;

    @Test
    public void initializeRefusesTheLicence() {
        FaceSDKManager.getInstance().initialize(null, "licence-id", "licence-file", new IInitCallback() {
            @Override
            public void initSuccess() {
                succeeded = true;
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                failureCode = errCode;
            }
        });

        assertFalse(succeeded);
        assertEquals(FaceSDKManager.ERROR_LICENSE, failureCode);
    }
}
