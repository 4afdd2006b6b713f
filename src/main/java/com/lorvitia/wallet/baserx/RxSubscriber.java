package com.lorvitia.wallet.baserx;

import android.content.Context;

import base.ResponseBase;

/**
 * Like RxHandleSubscriber, for screens that only need the message of a failure: a reply whose
 * rspcode is ResponseBase.SUCCESS goes to onSuccess, any other reply and any network or parse
 * error to onFailure with the message.
 */
public abstract class RxSubscriber<T> extends LoadingSubscriber<T> {

    /**
     * @param showLoading true shows a spinner on context from the subscription until the reply
     *                    or the error arrives.
     */
    public RxSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        onFailure(messageOf(e));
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

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String msg);
}
