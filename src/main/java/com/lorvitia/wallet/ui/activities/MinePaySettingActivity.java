/*
 * Runs the payment settings screen, which manages the default payment method, the default currency
 * and a fingerprint-payment switch. initData fills the labels from the cached UserStatus and sets
 * the switch from the "isFinger" flag in SPUtils. Picking a payment method or currency opens a
 * selection screen. Its result reaches onActivityResult, which calls updateUserDefault: type "0"
 * for the pay method, "1" for the currency. On success that method updates the label and saves the
 * changed UserStatus. Turning the fingerprint switch on needs a pay password, usable device
 * fingerprints and a server check of the password; turning it off only clears the local flag.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.SPUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付设置
 */
public class MinePaySettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private RelativeLayout priorityOrderLayout;
    private TextView payWayText;
    private View lineView;
    private RelativeLayout defaultCurrencyLayout;
    private TextView certificateStateText;
    private ImageView fingerImage;
    private View lineView2;
    /**
     * Stays empty until loadPayTypes succeeds. Whether it is empty decides if a tap on the
     * priority row fetches types or opens the selection screen.
     */
    private List<PayTypeBean.DataListBean> payTypeList = new ArrayList<>();
    /**
     * Defaults used until a currency result overwrites them. The currency branch of
     * updateUserDefault reads these fields, and currencyShortName stays null until then.
     */
    private String showDigit = "2";
    private String currType = "0";
    private String currencyShortName;
    /**
     * Mirrors the stored "isFinger" flag: 1 means on, any other value means off.
     */
    private int fingerState;
    private SureAndCancelDialog sureCancelDialog;
    private DialogPwdFragment pwdFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_pay_setting;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        priorityOrderLayout = (RelativeLayout) findViewById(R.id.payment_priority_order);
        payWayText = (TextView) findViewById(R.id.tv_payway);
        lineView = (View) findViewById(R.id.line);
        defaultCurrencyLayout = (RelativeLayout) findViewById(R.id.default_currency);
        certificateStateText = (TextView) findViewById(R.id.tv_certificate_state);
        fingerImage = (ImageView) findViewById(R.id.iv_touch);
        lineView2= (View) findViewById(R.id.line2);

        priorityOrderLayout.setOnClickListener(this);
        defaultCurrencyLayout.setOnClickListener(this);
        fingerImage.setOnClickListener(this);

        UserStatus userStatus = BaseApplication.getUserStatus2();
        // Falls back to 0 (off) when no flag has been stored yet.
        fingerState = (int) SPUtils.getData("isFinger", 0);
        if (fingerState == 1) {
            fingerImage.setImageResource(R.mipmap.ic_finger_open);
        } else {
            fingerImage.setImageResource(R.mipmap.ic_finger_close);
        }

        // Without a cached status, both labels keep their layout text.
        if (userStatus != null) {
            String currencyShortName = BaseApplication.getInstance().getDefaultCurrency();
            certificateStateText.setText(currencyShortName);
            // "0" means balance payment. A value longer than 4 characters shows only its last 4,
            // e.g. "6222020200112233" shows "2233". Other non-empty values of 1 to 4 characters
            // leave the label unchanged.
            String defPayTpye = userStatus.getData().getDefPayType();
            if ("0".equals(defPayTpye)) {
                payWayText.setText(R.string.e_balance);
            } else if (!TextUtils.isEmpty(defPayTpye) && defPayTpye.length() > 4) {
                defPayTpye = defPayTpye.substring(defPayTpye.length() - 4, defPayTpye.length());
                payWayText.setText(defPayTpye);
            }
        }

    }

    /**
     * The request passes transFunc plus the fixed arguments "1" and "2". A null data list becomes
     * an empty list. A non-empty result replays the click on the priority row, so the same tap
     * goes on to the selection screen. An empty result leaves the list empty, so the next tap
     * fetches again.
     */
    public void loadPayTypes(String transFunc, String payfulCode) {
        rxManager.add(AppModel.getDefault().payRecType(transFunc,"1","2")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, false) {
                    @Override
                    protected void onSuccess(PayTypeBean bean) {
                        payTypeList = bean.getData() == null ? new ArrayList<>() : bean.getData();
                        if (payTypeList.size() > 0) {
                            onClick(priorityOrderLayout);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        // Failure only ends the loading state; payTypeList keeps its old contents.
                        onLoadFinished();
                    }
                }));
    }

    /**
     * updateType "0" sets the default pay method, and a value of "0" there means balance. Any
     * other type sets the currency. textView is used only in the currency branch. On success, the
     * UserStatus from BaseApplication is changed and saved; on failure nothing local changes.
     */
    public void updateUserDefault(String updateType, String value, TextView textView) {
        rxManager.add(AppModel.getDefault().setUserDef(updateType, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {
                    @Override
                    protected void onSuccess(LoginToken bean) {
                        UserStatus userStatus =  BaseApplication.getUserStatus2() ;
                        if ("0".equals(updateType) && "0".equals(value)) {
                            payWayText.setText(R.string.e_balance);
                            userStatus.getData().setDefPayType("0");
                        } else if ("0".equals(updateType)) {
                            //取后4位数
                            String value4 = value.substring(value.length() - 4);
                            payWayText.setText(value4);
                            userStatus.getData().setDefPayType(value);
                        } else {
                            // Uses showDigit, currencyShortName and currType, so onActivityResult
                            // must set those fields before this request is made.
                            BaseApplication.getInstance().saveCurrencyDigits(showDigit);
                            textView.setText(currencyShortName);
                            userStatus.getData().setDefCurr(currencyShortName);
                            userStatus.getData().setDefCurrType(currType);

                        }
                        BaseApplication.saveUserStatus(userStatus);
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                     showShortToast(message);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks compare resultCode, not requestCode. Each selection screen signals its
        // result through these codes.
        if (resultCode == ResultCodes.RESULT_CURRENCY_TYPE) {
            currencyShortName = data.getStringExtra("currency_short_name");
            showDigit = data.getStringExtra("show_digit");
            currType = data.getStringExtra("currType");
            updateUserDefault("1", currencyShortName, certificateStateText);
        }
          // 选择支付方式
        if (resultCode==ResultCodes.RESULT_PAY_METHOD){
            // An empty or missing cardNo is sent as "0", which selects balance payment.
            if (TextUtils.isEmpty(data.getStringExtra("cardNo"))){
                updateUserDefault("0", "0", payWayText);
            }else{
                updateUserDefault("0", data.getStringExtra("cardNo"), payWayText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Also reached from loadPayTypes, which calls it directly once pay types have loaded.
        if (v.getId() == R.id.payment_priority_order) {
            if (payTypeList.size() > 0) {
                Bundle bundle = new Bundle();
                // The list is passed to SelectPayMethodActivity as a Serializable under
                // "dataList".
                bundle.putSerializable("dataList", (Serializable) payTypeList);
                navigateForResult(SelectPayMethodActivity.class,bundle, ResultCodes.RESULT_PAY_METHOD);
            }else{
                loadPayTypes("","");
            }
        } else if (v.getId() == R.id.default_currency) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            bundle.putString("transType", "");
            navigateForResult(SelectCurrencyActivity.class, bundle ,ResultCodes.RESULT_CURRENCY_TYPE);
        } else if (v.getId() == R.id.iv_touch) {
            // Reads the status from ACacheUtil, not from getUserStatus2. A pay-password status
            // other than "1" blocks toggling in either direction.
            UserStatus userStatus = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.APP_USER_STATUS);
            if (!"1".equals(userStatus.getData().getPayPwdStatus())) {
                showTipDialog(getString(R.string.pls_sq_pwd_first));
                return;
            }
            // Turning off needs no password. Turning on goes through the device check and then
            // password validation.
            if (fingerState == 1) {
                closeFingerprint();
            } else {
                showPwdDialog();
            }
        }
    }

    /**
     * Changes only the local flag and icon; no server request is made.
     */
    private void closeFingerprint() {
        SPUtils.putData("isFinger", 0);
        fingerState = 0;
        fingerImage.setImageResource(R.mipmap.ic_finger_close);
    }

    /**
     * Stops before any dialog if the device check fails. The dialog's OK passes its first input to
     * validatePayPwd, and the second input is not used.
     */
    private void showPwdDialog() {
        if (!checkFingerprintAvailable()) {
            return;
        }
        pwdFragment = new DialogPwdFragment();
        pwdFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View view, String content1, String content2) {
                validatePayPwd(content1);
            }
        });
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * 校验支付密码
     */
    private void validatePayPwd(final String payPwd) {
        // On success, the dialog is dismissed, fingerState and "isFinger" are both set to 1, and
        // the password is stored under KEY_PAY_PWD. On failure, the server message appears inside
        // the dialog, which stays open for another try, and the switch stays off.
        rxManager.add(AppModel.getDefault().valPayPwd(payPwd)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onSuccess(BaseToken bean) {
                        onLoadFinished();
                        if (pwdFragment != null) {
                            pwdFragment.dismiss();
                        }
                        fingerState = 1;
                        SPUtils.putData("isFinger", 1);
                        fingerImage.setImageResource(R.mipmap.ic_finger_open);
                        BaseApplication.getPreferences().edit().
                                putString(AppConstants.KEY_PAY_PWD, payPwd).apply();
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        if (pwdFragment != null) {
                            pwdFragment.setWorn(message);
                        }
                        onLoadFinished();
                    }
                }));
    }

    /**
     * Three checks run in order: fingerprint hardware, a secure keyguard, then at least one
     * enrolled fingerprint. The first that fails shows a snackbar and returns false. The last two
     * share the same message.
     */
    private boolean checkFingerprintAvailable() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);

        if (!fingerprintManagerCompat.isHardwareDetected()) {
            SnackBarUtils.Long(fingerImage, getString(R.string.fingerprint_unavailable)).warning().show();
            return false;
        }
        if (!keyguardManager.isKeyguardSecure()) {
            SnackBarUtils.Long(fingerImage, getString(R.string.no_fingerprint_yet)).warning().show();
            return false;
        }
        if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
            SnackBarUtils.Long(fingerImage, getString(R.string.no_fingerprint_yet)).warning().show();
            return false;
        }
        return true;
    }

    /**
     * The dialog is built once and reused. Both of its buttons only dismiss it, and each call
     * replaces the title text with msg.
     */
    private void showTipDialog(String msg) {
        if (sureCancelDialog == null) {
            sureCancelDialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            sureCancelDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
                @Override
                public void onClickCancel() {
                    sureCancelDialog.dismiss();
                }
            });
            sureCancelDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    sureCancelDialog.dismiss();
                }
            });
        }
        TextView textTitle = sureCancelDialog.getView(R.id.title);
        textTitle.setText(msg);
        sureCancelDialog.show();
    }
}
