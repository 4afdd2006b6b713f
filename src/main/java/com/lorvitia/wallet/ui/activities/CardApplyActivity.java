/*
 * Collects a phone number and delivery address for a chosen card kind, then runs the card
 * application through a chain of dialogs. Tapping OK first fetches the usable payment methods, and
 * the response opens a confirm dialog. From there the user either opens a payment-method picker or
 * goes to verification by fingerprint or password. Verification stores verifyType and verifyValue
 * and then calls requestApplyCard, which reads those fields together with the form inputs and the
 * extras set by CardApplyKindActivity. A successful application replaces this screen with the
 * review screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.ApplyCardToken;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CardApplyActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private ImageView cardImage;
    private TextView areaCodeText;
    private ClearEditText telInput;
    private ClearEditText addressInput;
    private TextView descriptionText;
    private Button okButton;
    private CardKind.DataListBean cardKind;

    /**
     * The "86" default is replaced in initData, first by a string resource and then by the
     * location-derived country code. A country picked later replaces it again, and its latest
     * value is sent as the area code in applyCard.
     */
    private String areaCode = "86";
    private DialogConfirmFragment confirmDialog;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;
    private DialogPayMethodFragment payMethodDialog;
    /**
     * Set just before requestApplyCard runs: "0" with the entered password, or "1" with the value
     * from the fingerprint success callback.
     */
    private String verifyType;
    private String verifyValue = "";

    @Override
    protected void onRefreshData() {}
    private String getAddressText() {
        return addressInput.getText().toString();
    }
    /**
     * These getters read the extras put by CardApplyKindActivity.onItemClickData, and they throw
     * if the activity was started without extras.
     */
    private String getApplyAmt() {
        return getIntent().getExtras().getString("applyAmt");
    }
    private String getApplyCurrency() {
        return getIntent().getExtras().getString("applyCurrency");
    }
    private String getApplyId() {
        return getIntent().getExtras().getString("id");
    }
    private String getTelText() {
        return telInput.getText().toString();
    }
    /**
     * The name sent with the application comes from the application-wide user status, not from
     * this form.
     */
    private String getFullName2() {
        return BaseApplication.getUserStatus2().getData().getFullName();
    }

    /**
     * Each call builds a new password dialog. Its OK callback treats content as the password,
     * ignores mobile, and submits at once.
     */
    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View view, String content, String mobile) {
                verifyType = "0";
                verifyValue = content;
                requestApplyCard();
            }
        });
        pwdDialog.show(getSupportFragmentManager(),"DialogPwdFragment");
    }

    /**
     * The confirm dialog gets the currency, amount, screen title and the method list. The
     * Serializable cast depends on the list's runtime type, which is an ArrayList when it comes
     * from requestPayMethods.
     */
    private void showConfirmDialog(final List<PayTypeBean.DataListBean> canUseList) {
        confirmDialog = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "currency" , getApplyCurrency());
        bundle.putString( "money" , getApplyAmt());
        bundle.putString( "title" , titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) canUseList);
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick (View v, String type, String bean) {
                // A type of "" sends the user to verification. Any other type opens the
                // payment-method picker instead.
                if (type == "") {
                    if (BaseApplication.isBioEnabled()) {
                        // The fingerprint dialog is built once and reused on later confirmations,
                        // so its two callbacks are wired only the first time.
                        if(fingerprintDialog == null) {
                            fingerprintDialog = new DialogFingerprintFragment();
                            fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String value) {
                                    verifyType="1";
                                    verifyValue = value;
                                    requestApplyCard();
                                }
                            });
                            // The fingerprint dialog's OK button is the fallback path: it closes
                            // that dialog and asks for the password instead.
                            fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View view, String content, String mobile) {
                                    fingerprintDialog.dismiss();
                                    showPwdDialog();
                                }
                            });
                        }

                        fingerprintDialog.show(getSupportFragmentManager(),"DialogFingerprintFragment");
                    } else {
                        showPwdDialog();
                    }
                } else {

                    // The picker gets the same method list. The masked card number it returns is
                    // written back into the still-open confirm dialog, and nothing is submitted
                    // from here.
                    Bundle bundle = new Bundle();
                    payMethodDialog = new DialogPayMethodFragment();
                    bundle.putSerializable("canUseList", (Serializable) canUseList);
                    payMethodDialog.setArguments(bundle);
                    payMethodDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                        @Override
                        public void onOkClick (View v, String maskCardNo, String bean) {
                            confirmDialog.setCardMaskNo(maskCardNo);

                        }
                    });
                    payMethodDialog.show(getSupportFragmentManager(),"DialogPayMethodFragment");
                }
            }
        });
        confirmDialog.show(getSupportFragmentManager(),"DialogConfirmFragment");

    }
    /**
     * Submits the card application and adds the subscription to RxHelper. On success the activity
     * finishes after opening CardUnderReviewActivity, so Back does not return to the filled form.
     * On failure the message is shown and the user stays here and can tap OK again.
     */
    public void requestApplyCard() {
        RxHelper.add(AppModel.getDefault().applyCard(getApplyId(), getFullName2(), areaCode, getTelText(), getAddressText(), verifyType, verifyValue)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<ApplyCardToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(ApplyCardToken bean) {
                        onLoadFinished();
                        navigateTo(CardUnderReviewActivity.class);
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-selection result code is handled, whatever the request code. For
        // example, country "Spain" with code "34" makes the label read "Spain+34" and sends "34"
        // as the area code.
        if(resultCode == ResultCodes.SELECT_COUNTRY.intValue()) {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode= data.getStringExtra("KEY_AREA_CODE");
            areaCodeText.setText(country + "+" + areaCode);

        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.tv_area_code: {
                navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
                break;
            }
            case R.id.btn_ok: {
                // OK does not submit directly; it starts the payment-method lookup, and the
                // confirm dialog opens from that response.
                requestPayMethods(getApplyCurrency(),"");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Failure ends the loading state and shows the message. A null list opens no dialog, so the OK
     * tap appears to do nothing.
     */
    public void requestPayMethods(String currency, String balance) {
        RxHelper.add(AppModel.getDefault().payRecType(currency, "17", "2")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean bean) {
                        // A non-null list opens the confirm dialog even when it is empty.
                        ArrayList<PayTypeBean.DataListBean> list = bean.getData();
                        if(list != null ) {
                            showConfirmDialog(list);
                        }
                    }
                }));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_card_apply;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        cardImage = (ImageView) findViewById(R.id.card_img);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        telInput = (ClearEditText) findViewById(R.id.edit_tel);
        addressInput = (ClearEditText) findViewById(R.id.edit_address);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        okButton = (Button) findViewById(R.id.btn_ok);

        areaCodeText.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The resource value is overwritten two lines later by the country from LocationUtil. That
        // country's display code fills the label, while its area code is the one sent.
        areaCode = getString(R.string.area_code_lang);
        // The button starts disabled, and the listener attached to the address and phone inputs is
        // given the button.
        new EditTextChangeListener(okButton).setEditText(addressInput, telInput);
        okButton.setEnabled(false);

        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        areaCode = country.getArea_code();
        areaCodeText.setText(country.getDisplayCode());

        // requireNonNull throws only when the extras are missing. A missing card kind instead
        // leaves the description and image unset.
        cardKind = (CardKind.DataListBean) Objects.requireNonNull(this.getIntent().getExtras()).getSerializable("CardKind.DataListBean");
        if(cardKind != null) {
            descriptionText.setText(cardKind.getKindDesc());
            GliderHelper.loadImage(cardKind.getCardKindImage(), cardImage);
        }

    }
}
