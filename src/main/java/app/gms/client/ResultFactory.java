package app.gms.client;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import z2.StatusResult;
import z2.SuccessStatusResult;

public class ResultFactory {


  @NonNull
  public static StatusResult fromStatus(@NonNull Status status) {
    // When v() is true the success subclass is returned; otherwise the status is wrapped in a
    // plain StatusResult.
    if (status.v()) {
      return new SuccessStatusResult(status);
    } else {
      return new StatusResult(status);
    }
  }


}
