package app.gms.client;

import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connection state read by CallbackHandler and ListenerProxy. State 1 is disconnected, 2 connecting,
 * 3 connecting through the local fallback, 4 connected and 5 suspended.
 */
public abstract class ConnectionClient {

  protected ConnectionClient(BaseGmsClient.BaseOnConnectionFailedListener failureListener,
                             BaseGmsClient.BaseConnectionCallbacks suspensionListener) {
    this.failureListener = failureListener;
    this.suspensionListener = suspensionListener;
  }

  public boolean isConnected() {
    synchronized (lock) {
      return state == 4;
    }
  }

  public boolean isConnecting() {
    synchronized (lock) {
      return state == 2 || state == 3;
    }
  }

  /**
   * Whether a failed connection may be retried once through the local fallback. Off unless a
   * subclass turns it on.
   */
  protected boolean shouldHandleFailure() {
    return false;
  }

  /**
   * Called after the failure listener has been told. Does nothing unless a subclass overrides it.
   */
  protected void handleConnectionFailed(ConnectionResult result) {
  }

  /**
   * Called after the suspension listener has been told. Does nothing unless a subclass overrides it.
   */
  protected void handleConnectionSuspended(int cause) {
  }

  static void setLastConnectionResult(ConnectionClient client, ConnectionResult result) {
    client.lastConnectionResult = result;
  }

  static ConnectionResult getLastConnectionResult(ConnectionClient client) {
    return client.lastConnectionResult;
  }

  static boolean canFallBack(ConnectionClient client) {
    return client.shouldHandleFailure();
  }

  static boolean hasFallenBack(ConnectionClient client) {
    return client.fallenBack;
  }

  /**
   * Moving to state 3 uses up the fallback.
   */
  static void updateState(ConnectionClient client, int state, IInterface service) {
    synchronized (client.lock) {
      client.state = state;
      client.service = service;
      if (state == 3) {
        client.fallenBack = true;
      }
    }
  }

  /**
   * Moves to newState only while the client is still in expectedState.
   */
  static boolean replaceState(ConnectionClient client, int expectedState, int newState, IInterface service) {
    synchronized (client.lock) {
      if (client.state != expectedState) {
        return false;
      }
      updateState(client, newState, service);
      return true;
    }
  }

  static BaseGmsClient.BaseConnectionCallbacks getSuspensionListener(ConnectionClient client) {
    return client.suspensionListener;
  }

  static ArrayList<ListenerProxy> getCallbackProxies(ConnectionClient client) {
    return client.callbackProxies;
  }

  final AtomicInteger connectionCount = new AtomicInteger(0);
  final BaseGmsClient.BaseOnConnectionFailedListener failureListener;
  private final BaseGmsClient.BaseConnectionCallbacks suspensionListener;
  private final ArrayList<ListenerProxy> callbackProxies = new ArrayList<>();
  private final Object lock = new Object();
  private int state = 1;
  private IInterface service;
  private ConnectionResult lastConnectionResult;
  private boolean fallenBack;
}
