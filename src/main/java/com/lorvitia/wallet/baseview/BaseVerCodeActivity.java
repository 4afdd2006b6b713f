/*
 * Runs a verification-code flow around a captcha dialog. requestVerCode checks its input, disables
 * the send view and fetches an image captcha. The saved image goes into a single reusable dialog,
 * where confirming sends the typed text to one of two SMS endpoints, and refreshing or tapping the
 * image restarts the fetch. On SMS success the token is stored and a 60-second countdown runs on
 * the send view; on failure a message is shown and the view is enabled again. The send view, the
 * token, the dialog and the timer are shared by every callback, and onDestroy stops the timer and
 * closes the dialog.
 */
package com.lorvitia.wallet.baseview;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.SureAndCancelDialog;

import schedulers.RxSchedulers;

import okhttp3.ResponseBody;

import java.io.File;

public abstract class BaseVerCodeActivity extends BaseActivity {
    protected TextView sendCodeView;
    /**
     * Returned by getSmsToken3; it stays "" until an SMS request succeeds and is overwritten by
     * each later success.
     */
    private String smsToken = "";

    /**
     * Built on the first captcha display and reused for later ones; each display reassigns its
     * listeners.
     */
    private SureAndCancelDialog dialog;
    private CountDownTimer countDownTimer;
    private String lastPhone = "";
    private String lastCode = "";
    private void clearCacheFiles() {
        File left = new File(context.getExternalFilesDir("cache").getAbsolutePath());
        File[] files = left.listFiles();
        // When the cache directory holds exactly one entry nothing is deleted; otherwise every
        // regular file in it is removed.
        if (files.length == 1) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                new File(file.getPath()).delete();
            }
        }
    }

    /**
     * Called only from the dialog's confirm handler, which always passes an empty sign; the
     * subclass's isUsingASmsCode decides whether accountId, mobile and smsType are sent as well.
     */
    private void sendSmsCode(String accountId, String mobile, String smsType,
                             String token, String appKey, String sign, String code) {
        if (isUsingASmsCode()) {
            RxUtil.subscribe(AppModel.getDefault().getASmsCode(appKey, token, sign, code)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<SmsCodeToken>(context, true ) {
                        @Override
                        protected void onSuccess(SmsCodeToken s) {
                            smsToken = s.getData().getSmsToken();
                            SnackBarUtils.Short(sendCodeView, s.getRspmsg()).confirm().show();
                            // The send view stays disabled after a success until the countdown's
                            // onFinish enables it again.
                            startCountdown();
                        }

                        @Override
                        protected void onFailure(final String code, String msg) {
                            SnackBarUtils.Short(sendCodeView, msg).warning().show();
                            // On failure the send view is enabled again at once, because no
                            // countdown was started.
                            sendCodeView.setEnabled(true);
                        }
                    }));
        } else {
            RxUtil.subscribe(AppModel.getDefault()
                    .getBSmsCode(accountId, mobile, smsType, token, appKey, sign, code)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new RxHandleSubscriber<SmsCodeToken>(context, true ) {
                        @Override
                        protected void onSuccess(SmsCodeToken s) {
                            SnackBarUtils.Short(sendCodeView, s.getRspmsg()).confirm().show();
                            smsToken = s.getData().getSmsToken();
                            startCountdown();
                        }

                        @Override
                        protected void onFailure(final String code, String msg) {
                            SnackBarUtils.Short(sendCodeView, msg).warning().show();
                            sendCodeView.setEnabled(true);
                        }
                    }));
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 图形验证码dialog
     */
    protected void showImageCodeDialog(final String accountId, final String mobile, final String smsType,
                                       final String token, final String appkey, File path) {
        // When path is null, nothing is shown and the send view keeps its current enabled state.
        if (path!=null){
            if (dialog == null) {
                dialog = new SureAndCancelDialog(context, R.layout.dialog_image_code);

            }
            TextView refreshView = (TextView) dialog.getView(R.id.btn_refresh);
            final EditText editText = (EditText) dialog.getView(R.id.content);
            final ImageView imageView = (ImageView) dialog.getView(R.id.iv_code);
            dialog.setOutOfCancel(false);
            // Listeners are replaced on every call, so they capture this call's arguments rather
            // than those of an earlier display.
            dialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    String imgcode = editText.getText().toString();
                    // Empty input keeps the dialog open and shows a prompt; otherwise the dialog
                    // closes, the SMS request goes out and the field is cleared for the next
                    // display.
                    if (!TextUtils.isEmpty(imgcode)) {
                        dialog.dismiss();
                        sendSmsCode(accountId, mobile, smsType, token, appkey, "", imgcode);
                        editText.setText("");

                    } else {
                        SnackBarUtils.Short(sendCodeView, getString(R.string.enter_verify_code)).show();
                    }
                }
            });
            dialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    // Cancelling enables the send view again, because no SMS request will follow.
                    sendCodeView.setEnabled(true);
                    editText.setText("");
                    dialog.dismiss();
                }
            });
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    // Refreshing goes through requestVerCode, which disables the send view,
                    // deletes the cached images and fetches a new one; the result comes back into
                    // this method, which reloads the image into the open dialog.
                    requestVerCode(accountId, mobile, smsType, token, appkey);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    requestVerCode(accountId, mobile, smsType, token, appkey);
                }
            });

            GliderHelper.loadImage(path, imageView, null);

            // The check keeps a refresh from calling show on a dialog that is already open.
            if (!dialog.isShow()) {
                dialog.show();
            }


        }
    }

    /**
     * 获取图形验证码
     */
    protected void requestImageCode(final String accountId, final String mobile,final String smsType,
                                    final String token,final String appkey) {
        //删除缓存文件
        clearCacheFiles();
        RxUtil.subscribe(AppModel.getDefault()
                .getImageCode2()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<ResponseBody>(context,true) {
                    @Override
                    protected void onSuccess(ResponseBody sharedResult) {
                        // The file is named by the current time in milliseconds, so each fetch
                        // gets a new name; the next request clears the older files.
                        File file = FileUtils.saveFile(context.getExternalFilesDir("cache").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg", sharedResult);
                        showImageCodeDialog(accountId,mobile, smsType, token, appkey, file);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // If the fetch fails no dialog opens, so the send view is enabled again
                        // here.
                        showShortToast(msg);
                        sendCodeView.setEnabled(true);

                    }
                }));

    }

    public String getSmsToken3() {
        return smsToken;
    }

    protected void requestVerCode(final String accountId, final String mobile, final String smsType,
                                  final String token, final String appkey) {
        // Creates the view here if initData has not run yet.
        if (sendCodeView == null) {
            sendCodeView = createSendCodeView();
        }

        sendCodeView.setEnabled(false);
       // The warning path runs only when both accountId and smsType are empty; mobile is not
       // tested, and any other input goes on to the captcha fetch.
       if (StringUtil.isEmpty(accountId)&&StringUtil.isEmpty(smsType)&&StringUtil.isEmpty(accountId)){
           SnackBarUtils.Short(sendCodeView,getString(R.string.pls_tel)).warning().show();
           sendCodeView.setEnabled(true);
       }else {
           requestImageCode( accountId, mobile,  smsType,
                   token,  appkey);
       }

    }

    protected abstract TextView createSendCodeView();

    protected abstract boolean isUsingASmsCode();


    protected void startCountdown() {
        if (countDownTimer == null) {
            // Counts 60 seconds in 1-second ticks and shows whole seconds left, so 30000 ms
            // displays as 30; unlike the register flow there is no subclass hook at the end.
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String str = getString(R.string.reget_sms);
                    sendCodeView.setText((str + " (" + millisUntilFinished / 1000L + getString(R.string.second) + ")"));
                }

                @Override
                public void onFinish() {
                    sendCodeView.setEnabled(true);
                    sendCodeView.setText(R.string.reget_sms);
                }
            };
        }

        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and closing any open dialog keeps both from acting on the activity
        // after it is destroyed.
        cancelCountdown();
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       sendCodeView=createSendCodeView();
    }


}
