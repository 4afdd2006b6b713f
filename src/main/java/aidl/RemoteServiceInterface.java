package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote interface AIDLService serves, in the form the AIDL compiler gives it.
 */
public interface RemoteServiceInterface extends IInterface {

    String process(String userRet, String saltRet) throws RemoteException;

    String query() throws RemoteException;

    /**
     * Binder side: unpacks each call from the parcel, runs it and writes the result back.
     */
    abstract class RemoteServiceStub extends Binder implements RemoteServiceInterface {
        private static final String DESCRIPTOR = "aidl.RemoteServiceInterface";

        static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION + 1;

        public RemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_process: {
                    data.enforceInterface(DESCRIPTOR);
                    String userRet = data.readString();
                    String saltRet = data.readString();
                    String result = this.process(userRet, saltRet);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.query();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
