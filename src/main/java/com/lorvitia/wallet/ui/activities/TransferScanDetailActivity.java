/*
 * Completes a transfer to a recipient described by a scanned code. initData splits the scanned
 * text into target id, currency and an optional fixed amount, fills the form, and starts a user
 * lookup that later fills in the avatar and name. Pressing OK loads the usable pay methods and
 * then opens a confirm dialog. Its OK callback either starts fingerprint or password entry, or
 * opens a pay method picker that changes the chosen account. Both authentication paths set
 * authType and call submitTransfer, which sends the values held in the activity's fields. The
 * accountId, cardMaskNo and transferType fields are written during confirmation and read at
 * submission, so they carry either the first listed pay method or the user's latest pick.
 */
package com.lorvitia.wallet.ui.activities;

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
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.FindUser;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferScanDetailActivity extends BaseActivity {
    private TextView telText;
    private TextView amountTipText;
    private EditText amountInput;
    private EditText remarkInput;
    private Button okButton;
    private TextView nameText;
    private ImageView avatarView;
    private EditText currencyInput;
    private TitleLayout titleLayout;
    private DialogFingerprintFragment fingerprintFragment;
    private DialogPwdFragment pwdFragment;
    private DialogPayMethodFragment payMethodFragment;
    private DialogConfirmFragment confirmFragment;

    /**
     * Currency code from the third scanned field. It is shown in the currency box, used to load
     * pay methods and sent as the transfer currency.
     */
    private String currencyCode;
    /**
     * Stays null unless the scan has a fourth field. When it is non-empty, it locks the amount
     * input.
     */
    private String presetAmount;
    /**
     * These are set to the first pay method when the confirm dialog opens and are replaced when a
     * card is picked. accountId and transferType go into the submit request.
     */
    private String accountId, cardMaskNo, transferType;
    private String currencyType;
    /**
     * Replaced on each successful pay method load and passed to both the confirm dialog and the
     * pay method dialog.
     */
    private List<PayTypeBean.DataListBean> payTypeList;
    private String targetId;
    /**
     * Set to "0" on the password path and "1" on the fingerprint path, just before submitTransfer
     * sends it as the first argument.
     */
    private String authType;

    /**
     * Reads the live input text, so the remark sent is whatever is typed at the moment of
     * submission.
     */
    private String getRemark(){
        return remarkInput.getText().toString();
    }

    private String getAmount(){
        return amountInput.getText().toString();
    }

    private String getCurrency(){
        return currencyCode;
    }

    /**
     * A constant sent as the third submit argument. It is separate from the transferType field,
     * which comes from the chosen pay method.
     */
    private String getTransferType() { return "3"; }

    private String getTargetId(){
        return targetId;
    }


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_scan_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);

        avatarView = findViewById(R.id.iv_photo);
        nameText = findViewById(R.id.text_name);
        telText = findViewById(R.id.tv_tel);
        currencyInput = findViewById(R.id.choose_currency);
        amountTipText = findViewById(R.id.payment_amount_tip);
        amountInput = findViewById(R.id.payment_amount);
        remarkInput = findViewById(R.id.remark);
        okButton = findViewById(R.id.btn_ok);
        // parse the scanned data from the intent extras
        Bundle bundle = getIntent().getExtras();
        // The scanned text arrives in the "data" extra.
        String dataString = bundle.getString("data");
        // The scanned text is comma separated. Field 1 is the target id, field 2 the currency code
        // and the optional field 3 the preset amount, while field 0 is not read here. At least
        // three fields are required or the screen closes. For example, "a,b,c,d" gives
        // target "b", currency "c" and a fixed amount "d".
        String[] datas = dataString.split(",");
        // Returning right after finish stops the rest of setup, which would otherwise index past
        // the end of the array.
        if (datas.length < 3) {
            finish();
            return;
        }
        // Index 3 exists only when there are four or more fields. Any fields after it are ignored.
        if(datas.length > 3) {
            presetAmount = datas[3];
        }
        targetId = datas[1];
        currencyCode = datas[2];

        // The lookup runs asynchronously, so the rest of the form is filled at once and the name
        // and avatar appear only when the lookup succeeds.
        lookupUser(targetId);
        currencyInput.setText(currencyCode);
        // The icon is chosen from the currency code and drawn at the left edge of the currency
        // box.
        final int drawableId = BaseApplication.getCurrencyIcon(currencyCode);
        currencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, drawableId), null, null, null);

        new EditTextChangeListener(okButton)
                .setEditText(
                        currencyInput,
                        amountInput
                );

        // Without a preset amount, the OK button starts disabled and the amount stays editable.
        if (TextUtils.isEmpty(presetAmount)) {
            okButton.setEnabled(false);
            amountInput.setFocusable(true);
            amountInput.setCursorVisible(true);
        } else {
            // the amount comes fixed with the scanned code
            okButton.setEnabled(true);
            amountInput.setText(presetAmount);
            // Turning off both focus modes stops the user from editing the scanned amount, so the
            // submitted amount matches the code.
            amountInput.setFocusable(false);
            amountInput.setFocusableInTouchMode(false);
            amountInput.setCursorVisible(false);
        }

        currencyType = StringUtil.getCurrencyType(currencyCode);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a new load, and every successful load opens a new confirm
                // dialog.
                loadPayTypes(currencyCode, currencyType);
            }
        });

    }



    /**
     * Looks up the receiving user and shows their avatar and name.
     *
     * @param phoneNum the target id taken from the scanned code
     */
    public void lookupUser(String phoneNum) {
        // The lookup sends an empty nation code prefix, with the scanned target id as the number.
        String nationCodePrefix = "";

        rxManager.add(
                AppModel.getDefault()
                        .findUser(nationCodePrefix, phoneNum)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<FindUser>(baseContext, false) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                // On failure, the server message is shown in a snackbar anchored
                                // to the OK button.
                                SnackBarUtils.Short(okButton, msg).warning().show();
                                onLoadFinished();
                            }
                            @Override
                            protected void onSuccess(FindUser result) {
                                if((result != null)){
                                    // When the data is missing or empty, the response message is
                                    // shown and no user is bound.
                                    if((result.getData()==null) || (result.getData().size()==0)){
                                        String rspMsg = result.getRspmsg();
                                        SnackBarUtils.Short(okButton, rspMsg).warning().show();
                                    } else {
                                        // Only a single match is bound. Two or more results leave
                                        // the header unchanged and show no message.
                                        if (result.getData().size() == 1) {
                                            FindUser.DataListBean userInfo = result.getData().get(0);
                                            bindUserInfo(userInfo);
                                        }
                                    }
                                }
                            }
                        })
        );
    }


    private void showPwdFragment() {
        // A fresh password dialog is built on each call, and the field keeps the latest one for
        // error messages in submitTransfer.
        pwdFragment = new DialogPwdFragment();
        pwdFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View clickView, String password, String type) {
                // On the password path, the entered password is sent as is, with authType "0".
                authType = "0";

                submitTransfer(password);
            }
        });
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }


    private void bindUserInfo(FindUser.DataListBean userInfo) {
        String fullName;
        String firstName;
        String lastName;
        String nickName;
        String url;

        //header
        url = userInfo.getHeadImage();
        // Loads the head image URL into the avatar view. The default avatar resource is passed in
        // the array.
        GliderHelper.loadImage(url, avatarView, new int[]{R.mipmap.ic_my_avatar});

        fullName = userInfo.getFullName();

        firstName = userInfo.getFirstName();
        lastName = userInfo.getLastName();
        nickName = userInfo.getNickName();
        new StringBuilder().append("setInfo: ").append(firstName);
        // For example, nickname "Sam", first name "Ann" and last name "Lee" give "Sam(Ann Lee)".
        // With no first name, only the nickname is shown.
        if (TextUtils.isEmpty(firstName)) {
            nameText.setText(nickName);
        } else {
            String displayName = nickName + "(" + firstName + " " + lastName + ")";
            nameText.setText(displayName);
        }

    }

    private void showConfirmDialog() {
        confirmFragment = new DialogConfirmFragment();

        Bundle bundle = new Bundle();
        // The confirm dialog gets the displayed currency and amount text plus the screen title.
        bundle.putString("currency",currencyInput.getText().toString());
        bundle.putString("money",amountInput.getText().toString());
        bundle.putString("title",titleLayout.getTitle());

        bundle.putSerializable("canUseList", (Serializable) payTypeList);
        // The first pay method is preselected, so confirming without picking a card uses it. An
        // empty or null list leaves the previous values in place.
        if(payTypeList!=null && payTypeList.size()>0) {
            accountId = payTypeList.get(0).getAccountId();
            cardMaskNo = payTypeList.get(0).getCardMaskNo();
            transferType = payTypeList.get(0).getType();
        }


        confirmFragment.setArguments(bundle);
        confirmFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View clickView, String cardItem, String type) {
                // An empty card item starts authentication. Any other value opens the pay method
                // picker instead.
                if (cardItem == "") {
                    if (BaseApplication.isBioEnabled()) {
                        // The fingerprint dialog is built once and reused. Later confirmations
                        // show the same instance with the same callbacks.
                        if (fingerprintFragment == null) {
                            fingerprintFragment = new DialogFingerprintFragment();
                            fingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String cryptoPassword) {
                                    // A fingerprint match sends the password returned by the
                                    // dialog's callback, with authType "1".
                                    authType = "1";

                                    submitTransfer(cryptoPassword);
                                }
                            });
                            // The OK button in the fingerprint dialog closes it and falls back to
                            // password entry.
                            fingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View clickView, String cardItem, String type) {
                                    fingerprintFragment.dismiss();
                                    showPwdFragment();
                                }
                            });
                        }
                        fingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                    } else {
                        showPwdFragment();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // A new picker is built on each request and given the current pay method list.
                    payMethodFragment = new DialogPayMethodFragment();
                    bundle.putSerializable("canUseList", (Serializable) payTypeList);
                    payMethodFragment.setArguments(bundle);
                    payMethodFragment.setOnCardSelector(new DialogPayMethodFragment.CardSelector() {
                        @Override
                        public void onCardSelected(View view, PayTypeBean.DataListBean dataListBean) {
                            // Picking a card overwrites the three shared fields. It also updates
                            // the card label in the still-open confirm dialog, so the label
                            // matches the account that will be charged.
                            accountId = dataListBean.getAccountId();
                            cardMaskNo = dataListBean.getCardMaskNo();
                            transferType = dataListBean.getType();

                            confirmFragment.setCardMaskNo(cardMaskNo);
                        }
                    });
                    payMethodFragment.show(getSupportFragmentManager(), "DialogPayMethodFragment");

                }


            }

        });
        confirmFragment.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    /**
     * Loads the usable pay methods and then shows the confirm dialog.
     *
     * @param currencyCode
     * @param currencyType
     */
    public void loadPayTypes(String currencyCode, String currencyType) {
        currencyType.equals("0");
        // The pay method request passes the currency code together with two constant arguments.
        rxManager.add(
                AppModel.getDefault()
                        .payRecType(currencyCode, "1", "2")
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                SnackBarUtils.Short(okButton, msg).warning().show();
                                onLoadFinished();
                            }
                            @Override
                            protected void onSuccess(PayTypeBean result) {
                                ArrayList<PayTypeBean.DataListBean> payTypes = result.getData();
                                // With null data, the old list is kept and no confirm dialog
                                // opens.
                                if(payTypes != null) {
                                    TransferScanDetailActivity.this.payTypeList = payTypes;
                                    showConfirmDialog();
                                }

                            }
                        })
        );
    }


    /**
     * Submits the transfer with the entered or fingerprint-derived password.
     *
     * @param password
     */
    public void submitTransfer(String password) {

        rxManager.add(
                AppModel.getDefault()
                        .scanRecCode(authType, password, getTransferType(), getTargetId(), accountId,
                                transferType, getAmount(), getCurrency(), getRemark())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                // The failure message is shown in each authentication dialog that
                                // has been created, and also as a toast. The screen stays open, so
                                // the user can try again.
                                if (fingerprintFragment != null) {
                                    fingerprintFragment.setWorn(msg);
                                }
                                if (pwdFragment != null) {
                                    pwdFragment.setWorn(msg);
                                }
                                showShortToast(msg);
                            }

                            @Override
                            protected void onSuccess(BaseToken result) {
                                // Clears the warnings on any authentication dialogs before
                                // leaving.
                                if (pwdFragment != null) {
                                    pwdFragment.setWorn("");
                                }
                                if (fingerprintFragment != null) {
                                    fingerprintFragment.setWorn("");
                                }

                                Bundle bundle=new Bundle();
                                // The success screen receives status "1" and the server's response
                                // message.
                                bundle.putString("status", "1");
                                bundle.putString("msg", result.getRspmsg());
                                navigateTo(SuccessActivity.class, bundle);
                                // Finishing removes this screen, so going back from the success
                                // screen does not return to the submitted form.
                                finish();
                            }
                        })
        );
    }



}
