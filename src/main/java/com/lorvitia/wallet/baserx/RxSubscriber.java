package com.lorvitia.wallet.baserx;

import android.content.Context;

import base.ResponseBase;

import com.lorvitia.wallet.baseview.ProgressHudHelper;

import rx.Subscriber;

/**
 * Like RxHandleSubscriber, for screens that only need the message of a failure: a reply whose
 * rspcode is ResponseBase.SUCCESS goes to onSuccess, any other reply and any network or parse
 * error to onFailure with the message.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final Context context;
    private final boolean showLoading;
    private ProgressHudHelper progress;

    /**
     * @param showLoading true shows a spinner on context from the subscription until the reply
     *                    or the error arrives.
     */
    public RxSubscriber(Context context, boolean showLoading) {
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

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onNext(T t) {
        if (!(t instanceof ResponseBase) || ResponseBase.SUCCESS.equals(((ResponseBase) t).getRspcode())) {
            onSuccess(t);
        } else {
            String message = ((ResponseBase) t).getRspmsg();
            onFailure(message != null ? message : "");
        }
    }

    private void dismissLoading() {
        if (progress != null) {
            progress.dismissCurrent();
            progress = null;
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String msg);
}
