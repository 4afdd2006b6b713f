/*
 * Runs a sign-up verification flow in two stages: it fetches an image captcha, saves it under the
 * app's external cache directory and hands the file to the subclass, then requests an SMS code
 * from one of two endpoints. On SMS success it stores the returned token and runs a 60-second
 * countdown on the send button. The send button, the token string and a lazily built timer are
 * shared by all callbacks. The subclass supplies the button and receives the image file, the token
 * text and the countdown-end callback. The button must exist, via initData or beginSendCode,
 * before requestImageCode or requestSmsCode runs, because their callbacks use it directly.
 */
package com.lorvitia.wallet.baseview;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;

import schedulers.RxSchedulers;

import okhttp3.ResponseBody;

import json.JsonUtil;

import java.io.File;

public abstract class BaseRegisterCodeActivity extends BaseActivity {
    protected Button sendButton;
    /**
     * Starts as an empty string, so getSmsToken2 returns "" rather than null until an SMS request
     * succeeds; each later success overwrites it.
     */
    private String smsToken = "";
    /**
     * Built on the first startCountdown call and reused after that; it is nulled only by
     * cancelCountdown, which onDestroy calls.
     */
    private CountDownTimer countDownTimer;
    /**
     * 删除缓存文件
     */
    private void clearCacheFiles() {
        File left = new File(context.getExternalFilesDir("cache").getAbsolutePath());
        File[] files = left.listFiles();
        // When the directory holds exactly one entry, nothing is deleted; otherwise every regular
        // file is removed and subdirectories are left alone.
        if (files.length == 1) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                new File(file.getPath()).delete();
            }
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field makes a later startCountdown build a fresh timer instead of
            // reusing the cancelled one.
            countDownTimer = null;
        }
    }

    protected void requestImageCode() {
        //删除缓存文件
        clearCacheFiles();
        RxUtil.subscribe(AppModel.getDefault()
                .getImageCode2()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<ResponseBody>(context, true) {
                    @Override
                    protected void onSuccess(ResponseBody sharedResult) {
                        // The name comes from the current time in milliseconds, so each fetch
                        // writes a new file, such as cache/<millis>.jpg; the next request clears
                        // older ones through clearCacheFiles.
                        File file = FileUtils.saveFile(context.getExternalFilesDir("cache").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg", sharedResult);
                        sendButton.setEnabled(true);
                        onImageCodeReady(file);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // The subclass gets null on failure and must handle it; the send button
                        // stays disabled on this path.
                        onImageCodeReady(null);
                        // 仅拼接日志内容，不输出
                        new StringBuilder().append("_onError: ").append(msg);
                    }
                }));

    }

    /**
     * 获取短信验证码
     */
    protected void requestSmsCode(final String accountId, final String mobile, String smsType,
                                  String token, String appKey, String sign, String code) {
        // Stays disabled while the request runs; it is re-enabled in onFailure, or by the
        // countdown's onFinish after a success.
        sendButton.setEnabled(false);
        // The subclass picks the endpoint: the A call sends only appKey, token, sign and code,
        // while the B call also sends accountId, mobile and smsType.
        if (shouldUseASmsCode()) {
            RxUtil.subscribe(AppModel.getDefault().getASmsCode(appKey, token, sign, code)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<SmsCodeToken>(context, true) {
                        @Override
                        protected void onSuccess(SmsCodeToken s) {
                            smsToken = s.getData().getSmsToken();
                            SnackBarUtils.Short(sendButton, s.getRspmsg()).confirm().show();
                            setSmsTokenText(smsToken);
                            startCountdown();
                            // 仅拼接日志内容，不输出
                            new StringBuilder().append("_onNext: ").append(JsonUtil.toJson(s));
                        }

                        @Override
                        protected void onFailure(final String code, String msg) {
                            // On failure the subclass's token text is reset to an empty string.
                            setSmsTokenText("");
                            showLongToast(msg);
                            sendButton.setEnabled(true);
                            // 仅拼接日志内容，不输出
                            new StringBuilder().append("_onError: ").append(msg);
                        }
                    }));
        } else {
            RxUtil.subscribe(AppModel.getDefault()
                    .getBSmsCode(accountId, mobile, smsType, token, appKey, sign, code)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<SmsCodeToken>(context, true) {
                        @Override
                        protected void onSuccess(SmsCodeToken s) {
                            SnackBarUtils.Short(sendButton, s.getRspmsg()).confirm().show();
                            smsToken = s.getData().getSmsToken();
                            setSmsTokenText(smsToken);
                            startCountdown();
                        }

                        @Override
                        protected void onFailure(final String code, String msg) {
                            // For server code 500075 the subclass receives null instead of "", so
                            // it can tell this failure apart from the others.
                            if (code.equals("500075")){
                                setSmsTokenText(null);
                            } else {
                                setSmsTokenText("");
                            }
                            SnackBarUtils.Short(sendButton, msg).warning().show();
                            sendButton.setEnabled(true);
                        }
                    }));
        }
    }

    public String getSmsToken2() {
        return smsToken;
    }

    /**
     * 先获取图形验证码
     */
    protected void beginSendCode(String accountId, String mobile, String smsType) {
        // Creates the button here if initData has not run yet; only the image stage starts, and
        // the SMS request is left to the subclass once onImageCodeReady fires.
        if (sendButton == null) {
            sendButton = createSendButton();
        }
        sendButton.setEnabled(false);
        requestImageCode();
    }



    protected void startCountdown() {
        if (countDownTimer == null) {
            // Counts 60 seconds in 1-second ticks; onTick shows whole seconds left by integer
            // division, so 59400 ms displays as 59.
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String str = getString(R.string.reget_sms);
                    sendButton.setText((str + "（" + millisUntilFinished / 1000L + getString(R.string.second) + "）"));
                }

                @Override
                public void onFinish() {
                    sendButton.setEnabled(true);
                    sendButton.setText(R.string.reget_sms);
                    // Hands the end of the countdown to the subclass after the button is usable
                    // again.
                    onCountdownFinished();
                }
            };
        }

        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        cancelCountdown();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       sendButton=createSendButton();
    }




    protected abstract Button createSendButton();


    protected abstract void onCountdownFinished();

    /**
     * Receives the token on success, "" on most failures, and null for code 500075 on the B
     * endpoint.
     */
    protected abstract void setSmsTokenText(String text);

    protected abstract boolean shouldUseASmsCode();
    protected abstract void onImageCodeReady(File file);
}
