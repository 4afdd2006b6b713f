package com.lorvitia.wallet.baserx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import base.ResponseBase;

import com.lorvitia.wallet.ui.activities.LoginActivity;
import com.lorvitia.wallet.utils.AccountUtil;

import retrofit2.HttpException;

/**
 * Subscriber for the wallet server calls. A reply whose rspcode is ResponseBase.SUCCESS goes to
 * onSuccess; any other reply goes to onFailure with the server's code and message, and so does a
 * network or parse error. Replies that are not a ResponseBase (a raw body) go to onSuccess as
 * they are.
 */
public abstract class RxHandleSubscriber<T> extends LoadingSubscriber<T> {

    /**
     * The session has expired; the user has to log in again.
     */
    private static final String SESSION_EXPIRED = "400000";
    /**
     * The account has been signed in on another device.
     */
    private static final String SIGNED_IN_ELSEWHERE = "400001";

    /**
     * Code passed to onFailure when no reply came back or the reply could not be read.
     */
    public static final String NETWORK_ERROR = "-1";

    /**
     * @param showLoading true shows a spinner on context from the subscription until the reply
     *                    or the error arrives.
     */
    public RxHandleSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        String code = NETWORK_ERROR;
        if (e instanceof HttpException) {
            code = String.valueOf(((HttpException) e).code());
        }
        onFailure(code, messageOf(e));
    }

    @Override
    public void onNext(T t) {
        if (!(t instanceof ResponseBase)) {
            onSuccess(t);
            return;
        }
        ResponseBase response = (ResponseBase) t;
        String code = response.getRspcode();
        if (ResponseBase.SUCCESS.equals(code)) {
            onSuccess(t);
            return;
        }
        if (SESSION_EXPIRED.equals(code) || SIGNED_IN_ELSEWHERE.equals(code)) {
            backToLogin(code);
        }
        // The overriding screens (some in Kotlin) take both as non-null text.
        onFailure(code != null ? code : "", response.getRspmsg() != null ? response.getRspmsg() : "");
    }

    /**
     * Opens the login screen, which explains the code, and then clears the stored user and
     * closes the other screens.
     */
    private void backToLogin(String code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("code", code);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AccountUtil.clearUser();
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String code, String msg);
}
