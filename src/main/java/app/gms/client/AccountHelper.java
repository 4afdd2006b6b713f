/*
 * Reads the Account from an AccountAccessor binder, returning null when the accessor is null or
 * the remote call fails.
 */
package app.gms.client;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccountHelper extends AccountAccessor.Stub {
  @Nullable
  public static Account accountFrom(@NonNull AccountAccessor accessor) {
    Account account = null;
    if (accessor != null) {
      // Clearing the calling identity makes getAccount run under this process's identity; the
      // finally block restores it even when the call fails.
      long identity = Binder.clearCallingIdentity();
      try {
          account = accessor.getAccount();
      } catch (RemoteException e) {
        // a failed remote call leaves the account null
      } finally {
        Binder.restoreCallingIdentity(identity);
      }
    }
    return account;
  }
}
