/*
 * A one-shot callback wrapper. deliver hands the held result to onDeliver, then marks the proxy
 * released and unregisters it from its owner's callback registry. unregister alone drops the
 * result without delivering it.
 */
package app.gms.client;

import android.util.Log;
import androidx.annotation.Nullable;

public abstract class ListenerProxy {



  public ListenerProxy(ConnectionClient ConnectionClient, Object result) {

    this.owner = ConnectionClient;
    this.result = result;
    released = false;
  }


  protected abstract void onDeliver(Object obj);


  protected abstract void onCancel();

  public final void deliver() {
    Object object;
    // The result is read under the lock, but onDeliver runs outside it. A second deliver call logs
    // a warning and, because the first call cleared the result, delivers nothing.
    synchronized (this) {
      object = this.result;
      if (released) {
        String valueOf = String.valueOf(this);
        StringBuilder sb = new StringBuilder(valueOf.length() + 47);
        sb.append("Callback proxy ");
        sb.append(valueOf);
        sb.append(" being reused. This is not safe.");
        Log.w("ListenerProxy", sb.toString());
      }
    }
    if (object != null) {
      onDeliver(object);
    }
    synchronized (this) {
      released = true;
    }
    unregister();
  }

  public final void clearResult() {
    synchronized (this) {
      result = null;
    }
  }

  public final void unregister() {
    clearResult();
    synchronized (ConnectionClient.getCallbackProxies(owner)) {
      ConnectionClient.getCallbackProxies(owner).remove(this);
    }
  }

  final ConnectionClient owner;
  private boolean released;
  @Nullable
  private Object result;
}
