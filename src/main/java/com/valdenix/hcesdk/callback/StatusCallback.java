package com.valdenix.hcesdk.callback;

/**
 * Result of an SDK background task: success with the task's result, or failure with its reason.
 * Both are called on the main thread, from the task's onPostExecute.
 */
public interface StatusCallback<S, F> {

    void success(S result);

    void failure(F error);
}
