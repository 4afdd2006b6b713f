package app.gms.client;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

public class ResultFactory {


  @NonNull
  public static ApiException fromStatus(@NonNull Status status) {
    // When hasResolution() is true the resolvable subclass is returned; otherwise the status is
    // wrapped in a plain ApiException.
    if (status.hasResolution()) {
      return new ResolvableApiException(status);
    } else {
      return new ApiException(status);
    }
  }


}
