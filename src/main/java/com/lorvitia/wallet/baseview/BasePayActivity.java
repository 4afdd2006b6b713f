/*
 * Activity base for payment screens; the subclass supplies the layout through getLayoutResource.
 * initData creates and registers a WeChat IWXAPI instance. handler2 turns result messages into
 * toasts: what 1 wraps msg.obj as a PayResult, and what 2 wraps it as an AuthResult and shows its
 * auth code. After handling any message the loading dialog is dismissed.
 */
package com.lorvitia.wallet.baseview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvitia.wallet.entity.AuthResult;
import com.lorvitia.wallet.entity.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public abstract class BasePayActivity extends BaseActivity  {

    private IWXAPI wxApi;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        // Lets subclasses name their layout through getLayoutResource.
        return getLayoutResource();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(baseContext, "", true);
        wxApi.registerApp("");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler()  {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Any other what value shows no toast but still dismisses the loading dialog.
            switch (msg.what) {
                case 1: {
                    // msg.obj must be a Map of strings; any other object makes this cast throw
                    // ClassCastException.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(BasePayActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(BasePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success requires both the "9000" status and the "200" result code; any other
                    // combination shows the failure toast.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(BasePayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(BasePayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
            dismissLoadingDialog();
        }
    };

    public abstract int getLayoutResource();

}
