/*
 * Dispatches connection-client messages on the given looper, keyed by msg.what. Codes 3, 4 and 5
 * report failures to the failure listener and the client, and code 6 suspends the connection.
 * Codes 1, 2 and 7 carry ListenerProxy callbacks that are delivered or cancelled depending on
 * connection state. Each message carries in arg1 the connection count it was sent under, so
 * messages from an earlier connection are discarded.
 */
package app.gms.client;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

final class CallbackHandler extends Handler {
  public CallbackHandler(ConnectionClient ConnectionClient, Looper looper) {
    super(looper);
    this.owner = ConnectionClient;
  }

  /**
   * Cancels the callback proxy held in msg.obj and removes it from the owner's registry without
   * delivering its result.
   */
  private static final void finishCallback(Message msg) {
    final ListenerProxy listenerProxy = (ListenerProxy) msg.obj;
    listenerProxy.onCancel();
    listenerProxy.unregister();
  }

  private static final boolean isCallbackMessage(Message msg) {
    int i = msg.what;
    return i == 2 || i == 1 || i == 7;
  }

  @Override
  public final void handleMessage(Message msg) {

    // A count mismatch means the message outlived its connection; callback messages still release
    // their proxy so it does not stay registered.
    if (owner.connectionCount.get() != msg.arg1) {
      if (isCallbackMessage(msg)) {
        finishCallback(msg);
        return;
      }

      return;
    }

    // While not connecting, these messages only cancel their callback
    if ((msg.what == 1 || msg.what == 7 || (msg.what == 4 && !owner.shouldHandleFailure()) || msg.what == 5) && !owner.isConnecting()) {
      finishCallback(msg);

    } else if (msg.what == 4) {
      ConnectionClient.setLastConnectionResult(owner, new ConnectionResult(msg.arg2));

      // If a fallback is available and not yet used, the client moves to state 3 instead of
      // reporting. Otherwise the stored result, or a result with code 8 when none is stored, goes
      // to the failure listener and then to the client.
      if (ConnectionClient.canFallBack(owner) && !ConnectionClient.hasFallenBack(owner)) {
        ConnectionClient.updateState(owner, 3, null);

      } else {
        ConnectionResult connectionResult;
        if (ConnectionClient.getLastConnectionResult(owner) != null) {
          connectionResult = ConnectionClient.getLastConnectionResult(owner);
        } else {
          connectionResult = new ConnectionResult(8);
        }

        owner.failureListener.onConnectionFailed(connectionResult);

        owner.handleConnectionFailed(connectionResult);
      }

    } else if (msg.what == 5) {
      ConnectionResult connectionResult;
      if (ConnectionClient.getLastConnectionResult(owner) != null) {
        connectionResult = ConnectionClient.getLastConnectionResult(owner);
      } else {
        connectionResult = new ConnectionResult(8);
      }
      owner.failureListener.onConnectionFailed(connectionResult);
      owner.handleConnectionFailed(connectionResult);

    } else if (msg.what == 3) {
      // An obj that is not a PendingIntent yields a result with no resolution intent.
      PendingIntent pendingIntent;
      Object obj = msg.obj;
      if ((obj instanceof PendingIntent)) {
        pendingIntent = (PendingIntent) obj;
      } else {
        pendingIntent = null;
      }
      ConnectionResult connectionResult = new ConnectionResult(msg.arg2, pendingIntent);
      owner.failureListener.onConnectionFailed(connectionResult);
      owner.handleConnectionFailed(connectionResult);

    } else if (msg.what == 6) {
      // Suspension moves the client to state 5 and passes the cause from arg2 to the listener and
      // the client; replaceState then swaps state 5 for 1.
      ConnectionClient.updateState(owner, 5, null);
      if (ConnectionClient.getSuspensionListener(owner) != null) {
        ConnectionClient.getSuspensionListener(owner).onConnectionSuspended(msg.arg2);
      }
      owner.handleConnectionSuspended(msg.arg2);
      ConnectionClient.replaceState(owner, 5, 1, null);
      return;

    } else if (msg.what == 2 && !owner.isConnected()) {
      finishCallback(msg);

    } else if (isCallbackMessage(msg)) {
      ((ListenerProxy) msg.obj).deliver();

    } else {
      int i = msg.what;
      StringBuilder sb = new StringBuilder(45);
      sb.append("Don't know how to handle message: ");
      sb.append(i);
      Log.wtf("GmsClient", sb.toString(), new Exception());
    }
  }

  final ConnectionClient owner;
}
