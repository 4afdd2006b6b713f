/*
 * A redirect action that, when its intent is non-null, starts it for a result from the host
 * lifecycle fragment with request code 2.
 */
package app.gms.client;

import android.content.Intent;

final class ActivityIntentTask extends RedirectAction {
  final Intent intent;
  final com.google.android.gms.common.api.internal.LifecycleFragment host;

  ActivityIntentTask(Intent intent, com.google.android.gms.common.api.internal.LifecycleFragment host, int secondaryIndex) {
    this.intent = intent;
    this.host = host;
  }

  @Override
  public final void redirect() {
    if (intent != null) {
      host.startActivityForResult(intent, 2);
    }
  }
}
