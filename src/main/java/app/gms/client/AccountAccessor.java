package app.gms.client;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote access to the signed-in account.
 */
public interface AccountAccessor extends IInterface {

  Account getAccount() throws RemoteException;

  /**
   * Local side of the accessor. It holds no account, so getAccount is not supported here.
   */
  abstract class Stub extends Binder implements AccountAccessor {
    @Override
    public Account getAccount() throws RemoteException {
      throw new UnsupportedOperationException();
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
