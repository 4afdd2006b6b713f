/*
 * Shows the deposit address for a digital currency. The currency comes from the launching intent's
 * "currency" extra and is put into the picker field with its icon; loadQrCode then fetches the
 * address and draws it as a QR bitmap, while loadBalance fetches pay types and shows the balance.
 * Tapping the picker opens SelectCurrencyActivity for a result. A returned currType of "1" reloads
 * both requests for the new currency on this screen; any other currType hands off to
 * DepositActivity and closes this one. The confirm button copies the shown address to the
 * clipboard.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import qrcode.QrCodeCreator;

import schedulers.RxSchedulers;

import java.util.List;

/**
 * @desc: 数字货币充币地址
 */

public class DepositCoinActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private EditText currencyField;
    private TextView balanceView;
    private ImageView qrCodeView;
    private TextView addressView;
    private Button confirmButton;

    /**
     * Does nothing when the intent has no extras or no "currency" string, which leaves the field,
     * address, QR image and balance empty. Otherwise it repeats what onActivityResult does for a
     * currType of "1".
     */
    private void initCurrency() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("currency") != null) {
                String currency = getIntent().getExtras().getString("currency");
                currencyField.setText(currency);
                // The currency icon goes on the left of the field and the dropdown arrow on the
                // right, so the field reads as a picker.
                int currencyIcon = BaseApplication.getCurrencyIcon(currency);
                currencyField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, currencyIcon), null
                        , ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
                loadQrCode(currency);
                // "1" is the same currType value that onActivityResult checks to keep a currency
                // on this screen.
                loadBalance(currency, "1");
            }
        }
    }

    /**
     * Copies whatever the address view holds, which stays empty until loadQrCode succeeds. A short
     * snackbar anchored on the confirm button confirms the copy.
     */
    private void copyAddress() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(addressView.getText());
        SnackBarUtils.Short(confirmButton, getString(R.string.success)).confirm().show();
    }

    @Override
    protected void onRefreshData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_coin;
    }

    @Override
    public void initView() {

    }

    /**
     * Views must be bound before initCurrency runs, because it writes to the field and its
     * requests later update the address, QR and balance views.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);

        currencyField = (EditText) findViewById(R.id.choose_currency);
        balanceView = (TextView) findViewById(R.id.balance_num);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        addressView = (TextView) findViewById(R.id.address);
        confirmButton = (Button) findViewById(R.id.btn_ok);

        initCurrency();


        // Both views route to the one onClick, which dispatches on view id.
        confirmButton.setOnClickListener(this::onClick);
        currencyField.setOnClickListener(this::onClick);
    }

    // 获取充币地址并生成二维码
    public void loadQrCode(String currency) {
        // The address comes back in the getAddress field of a LoginToken response.
        rxHelper.add(AppModel.getDefault().qrCode(currency)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // Failure only ends the loading state, so views keep whatever they showed
                        // before.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken data) {
                        String address = data.getAddress();
                        // A null address leaves both the previous address text and the previous QR
                        // image unchanged.
                        if (address != null) {
                            addressView.setText(address);
                            // Width and height are both 220dp converted to pixels, so the bitmap
                            // is square at any screen density.
                            Bitmap bmp = QrCodeCreator.getInstance().createQrCode(address, DensityUtil.dip2px
                                    (context, 220), DensityUtil.dip2px(context, 220));
                            qrCodeView.setImageBitmap(bmp);
                        }
                    }
                }));

    }

    // 查询当前币种余额
    public void loadBalance(String currency, String currType) {
        // The request returns every pay type for the currency; only wallet entries feed the
        // balance line.
        rxHelper.add(AppModel.getDefault().payType(currency, currType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        List<PayTypeBean.DataListBean> list = data.getData();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // An entry counts as the wallet balance when its card number is
                                // empty or "0". Each match overwrites the view, so if several
                                // match, the last one in the list is shown.
                                if (TextUtils.isEmpty(list.get(i).getCardNo()) || list.get(i).getCardNo().equals("0")) {
                                    PayTypeBean.DataListBean bean = list.get(i);
                                    // An empty balance is shown as "0.00" rather than a blank
                                    // after the label.
                                    String validBal = TextUtils.isEmpty(bean.getValidBal())? "0.00" : bean.getValidBal();
                                    balanceView.setText(getString(R.string.balance_yue)+" : "+validBal);
                                }
                            }
                        }
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the SELECT_CURRENCY result code are handled; the request code is
        // not checked.
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            String currType = data.getStringExtra("currType");
            String currencyShortName = data.getStringExtra("currency_short_name");
            // For currType "1" the user stays here: the field, icon, balance and address are all
            // refreshed for the returned short name.
            if ("1".equals(currType)) {
                currencyField.setText(currencyShortName);

                currencyField.setText(currencyShortName);
                int currencyIcon = BaseApplication.getCurrencyIcon(currencyShortName);
                currencyField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, currencyIcon), null
                        , ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
                loadBalance(currencyShortName, "1");
                loadQrCode(currencyShortName);
            } else {
                // Other currency types deposit through DepositActivity, which receives the short
                // name as "currency". Finishing removes this screen from the back stack.
                Bundle bundle = new Bundle();
                bundle.putString("currency", currencyShortName);
                navigateWithBundle(DepositActivity.class,bundle);
                finish();
            }
        }
    }

    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_ok:
                copyAddress();
                break;
            case R.id.choose_currency:
                // The same constant that onActivityResult compares against resultCode is passed
                // here.
                navigateForResult(SelectCurrencyActivity.class, ResultCodes.SELECT_CURRENCY);
                break;
                default:
                    break;
        }
    }
}
