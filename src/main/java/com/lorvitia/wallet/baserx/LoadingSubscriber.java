package com.lorvitia.wallet.baserx;

import android.content.Context;

import com.lorvitia.wallet.baseview.ProgressHudHelper;

import rx.Subscriber;

/**
 * The part RxHandleSubscriber and RxSubscriber share: the spinner shown on context from the
 * subscription until the reply or the error arrives, when showLoading is true.
 */
abstract class LoadingSubscriber<T> extends Subscriber<T> {

    final Context context;
    private final boolean showLoading;
    private ProgressHudHelper progress;

    LoadingSubscriber(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            progress = new ProgressHudHelper();
            progress.createSpinner(context);
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    void dismissLoading() {
        if (progress != null) {
            progress.dismissCurrent();
            progress = null;
        }
    }

    /**
     * The text handed to onFailure for an error: its message, or the error itself when it has none.
     */
    static String messageOf(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
