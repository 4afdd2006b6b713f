/*
 * Bound service for the remote interface: each onBind call returns a new AidlStub, whose process
 * and query overrides both return null.
 */
package com.lorvitia.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import aidl.RemoteServiceInterface;

public class AIDLService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new AidlStub();
    }

    /**
     * Static nested, so a stub holds no reference to the service instance.
     */
    static class AidlStub extends RemoteServiceInterface.RemoteServiceStub {
        @Override
        public String process(String userRet, String saltRet) throws RemoteException {
            return null;
        }

        @Override
        public String query() throws RemoteException {
            return null;
        }
    }
}
