/*
 * Shows one bound card, passed in the "data" extra, and drives every action on it: activation,
 * making it the default card, transaction history, QR payment, unbinding, HCE provisioning and LUK
 * replenishment. initData fills the views from the passed card and then loads server detail into
 * cardDetail, which the more-menu reads later. Unbinding goes through a chain: the menu stores
 * "DELETE" in action, showVerifyDialog collects a password by fingerprint or typing, verifyPayPwd
 * checks it with the server, and only then does changeTokenState send the action. HCE work
 * combines server calls through AppModel with the HceApiService SDK, and tap-to-pay setup may
 * detour through the system default-payment dialog before opening HceSelectCardActivity3.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.ReplenishLUK;
import com.lorvitia.wallet.entity.UPHceToken;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.entity.UnionPayCardDetail;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.ui.activities.hce.HceSelectCardActivity3;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.ListPopupView2;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.NoCardException;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCardDetailActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private CardView backgroundLayout;
    private ConstraintLayout contentLayout;
    private CardView cardView;
    private ImageView cardImage;
    private Button defaultButton;
    private Button payQrButton;
    private Button recordButton;
    private TextView stateText;
    private TextView cardNameText;
    private TextView cardNumText;
    private TextView hotlineText;
    /**
     * Set once in initData; every click handler reads its ids, so no handler may run before
     * initData.
     */
    private UnionPayCard.Card card;
    /**
     * The token-state command picked from the menu, held across the verify dialogs until
     * verifyPayPwd passes it on.
     */
    private String action;
    /**
     * "1" when the password came through the fingerprint dialog, "0" when it was typed in the
     * password dialog.
     */
    private String verifyType;
    private DialogFingerprintFragment fingerprintDialog;
    DialogPwdFragment pwdDialog;
    private SureAndCancelDialog tipDialog;
    private ListPopupView2 moreMenuPopup;
    private LinearLayout hceLayout;
    private TextView nfcText;
    /**
     * Null until loadCardDetail succeeds; the menu's replenish branch reads it.
     */
    UnionPayCardDetail cardDetail;
    @Override
    protected void onRefreshData() {

    }

    /**
     * Sends "ACTIVATE" at once, without the verification that the unbind path requires.
     */
    private void onActivateClick(View view) {
        changeTokenState(card.getEnrolId(), "ACTIVATE", card.getId());
    }

    private void onHceProvisionClick(View view) {
        provisionHceCard(card.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_pay_card_detail;
    }

    @Override
    public void initView() {
    }

    private void onHceCardClick(View view) {
        openHceSelect();
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    private void onDefaultClick(View view) {
        setDefaultCard(card.getId());
    }

    private void onRecordClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("cardTokenId", card.getId());
        navigateTo(UnionPayTransHistory2Activity.class, bundle);
    }

    /**
     * UnionPayActivity gets only the token id and the masked number.
     */
    private void onPayQrClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("cardTokenId", card.getId());
        bundle.putString("cardNoMasked", card.getMaskedPan());
        navigateTo(UnionPayActivity.class, bundle);
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    ActivityResultLauncher<Intent> hceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onHceSelectResult
    );

    /**
     * RESULT_OK means the user accepted this app's service as the default payment service in the
     * dialog that openHceSelect launched; any other result leaves the user on this screen.
     */
    private void onHceSelectResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("id", card.getId());
            navigateTo(HceSelectCardActivity3.class, bundle);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        backgroundLayout = findViewById(R.id.rl_bg);
        contentLayout = findViewById(R.id.cl_content);
        cardView = findViewById(R.id.cv_card);
        cardImage = findViewById(R.id.iv_card_img);
        cardNumText = findViewById(R.id.tv_num_card);
        payQrButton = findViewById(R.id.btn_pay_qr);
        recordButton = findViewById(R.id.btn_record);
        defaultButton = findViewById(R.id.btn_default);
        stateText = findViewById(R.id.tv_state);
        cardNameText = findViewById(R.id.tv_card_name);
        hotlineText = findViewById(R.id.tv_service_hotline);
        hceLayout = findViewById(R.id.ll_hce);
        nfcText = findViewById(R.id.tv_nfc);


        // The extras bundle and the "data" entry must both be present, and the entry must be a
        // UnionPayCard.Card.
        card = (UnionPayCard.Card) getIntent().getExtras().getSerializable("data");
        ((RequestBuilder) Glide.with(this).load(card.getImgUrl()).centerInside()).into(cardImage);

        cardNameText.setText(card.getCardFaceId());
        cardNumText.setText(card.getMaskedPan());

        // Any state other than exactly "ACTIVE" turns the label into an activate link; an active
        // card shows the server's state text and loses the listener.
        if (!card.getTokenState().equals("ACTIVE")) {
            stateText.setText(R.string.activate);
            stateText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_right), null);
            stateText.setOnClickListener(this::onActivateClick);
        } else {
            stateText.setOnClickListener(null);
            stateText.setText(card.getTokenStateDesc());
        }

        // Check if the device supports NFC host card emulation
        boolean hasNfc = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        // The NFC row appears only with host card emulation support. An empty hce token id means
        // the card is not yet provisioned, so a tap starts provisioning; otherwise a tap opens the
        // selection flow.
        if (hasNfc) {
            hceLayout.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(card.getHceTokenId())) {
                nfcText.setText(R.string.activate);
                nfcText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_right), null);
                nfcText.setOnClickListener(this::onHceProvisionClick);
            } else {
                nfcText.setText(R.string.activated);
                nfcText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                nfcText.setOnClickListener(this::onHceCardClick);
            }
        } else {
            hceLayout.setVisibility(View.GONE);
        }

        titleLayout.setRightButton(R.drawable.ic_baseline_more_vert, this::onMoreClick);
        defaultButton.setOnClickListener(this::onDefaultClick);
        recordButton.setOnClickListener(this::onRecordClick);
        payQrButton.setOnClickListener(this::onPayQrClick);
        // Only a value of 1 changes the button; any other value keeps the layout's default look.
        updateDefaultState(card.getDefaultCard());

        // Detail loads asynchronously; until it returns, cardDetail stays null and the name shown
        // is the card face id.
        loadCardDetail(card.getId());
    }

    /**
     * Marks the button as default and disables it so the request cannot be repeated; nothing on
     * this screen switches it back.
     */
    private void updateDefaultState(int isDefault) {
        if (isDefault == 1) {
            defaultButton.setText(R.string.default_word);
            defaultButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.ic_wallet_golden), null, null);
            defaultButton.setEnabled(false);
        }
    }

    private void setDefaultCard(String cardTokenId) {
        rxManager.add(
                AppModel.getDefault()
                        .unionPayDefault(cardTokenId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<BaseToken>(context, isRefresh) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                SnackBarUtils.Short(defaultButton, msg).danger().show();
                            }

                            @Override
                            protected void onSuccess(BaseToken tokenResult) {
                                // The server accepted the change, so the button is updated locally
                                // instead of reloading the card.
                                updateDefaultState(1);
                                SnackBarUtils.Short(defaultButton, tokenResult.getRspmsg()).info().show();
                            }
                        })
        );
    }

    /**
     * Three outcomes. With NFC off, the system NFC settings open and no result comes back here.
     * With NFC on but another service default for payments, the change-default dialog is launched
     * through hceLauncher and continues in onHceSelectResult. When this app is already default,
     * HceSelectCardActivity3 opens directly with the card id.
     */
    private void openHceSelect() {
        boolean hasHceFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        new StringBuilder().append("onCreate: ").append(hasHceFeature);
        if (hasHceFeature) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            if (!nfcAdapter.isEnabled()) {
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } else {
                CardEmulation cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context));
                // Built from NfcHceService so that the default check and the change request both
                // name this app's emulation service.
                ComponentName nfcHceComponent = new ComponentName(context, NfcHceService.class.getName());
                if (!cardEmulation.isDefaultServiceForCategory(nfcHceComponent, CardEmulation.CATEGORY_PAYMENT)) {
                    Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
                    intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, nfcHceComponent);
                    hceLauncher.launch(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", card.getId());
                    navigateTo(HceSelectCardActivity3.class, bundle);
                }
            }
        } else {
            showLongToast(getString(R.string.nfc_unavailable));
        }
    }

    /**
     * The position passed back is the index in the list built here, which holds only the unbind
     * entry.
     */
    private void showMoreMenu() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.unbind));
        moreMenuPopup = new ListPopupView2(this, list, new ListPopupView2.SelectListener() {
            @Override
            public void setResult(int position, String content) {
                switch (position) {
                    case 0:
                        // Unbinding needs verification first; action is kept so that verifyPayPwd
                        // can send "DELETE" once the password check passes.
                        action = "DELETE";
                        showVerifyDialog();
                        break;
                    case 1:
                        provisionHceCard(card.getId());
                        break;
                    case 2:
                        if (cardDetail.getData().isHasHceToken()){
                            checkAndReplenishLuk(cardDetail.getData().getHceTokenId());
                        }
                        else {
                            showLongToast("HCE is not bound");
                        }


                        break;
                }
            }
        });
        moreMenuPopup.showAtLocation(backgroundLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dialog is built once and reused; each call only replaces the message text before showing
     * it.
     */
    private void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            tipDialog.hideCancelBtn();
            tipDialog.setOnClickSure(() -> tipDialog.dismiss());
        }
        TextView tvMsg = (TextView) tipDialog.getView(R.id.title);
        tvMsg.setText(msg);
        tipDialog.show();
    }

    /**
     * The active SDK token that checkAndReplenishLuk found needing a new LUK. Once assigned, it
     * keeps that value across later calls.
     */
    Token upToken=null;
    /**
     * Gives the SDK the token key from the server reply for the given SDK token id; the outcome
     * arrives through the callback, and a NoCardException is only printed.
     */
    private void replenishLuk(String tokenId, ReplenishLUK luk) {
        try {
            HceApiService.getInstance().replenishTokenLUK(tokenId, luk.getData().getTokenKey(), new StatusCallback<Integer, String>() {
                @Override
                public void failure(String cause) {
                    new StringBuilder().append("failure: ").append(cause);

                }

                @Override
                public void success(Integer data) {
                    new StringBuilder().append("success: ").append(data);
                }
            });
            String test = HceApiService.getInstance().tokenValidForProcessing(null).getLukSecret();
            new StringBuilder().append("test3: ").append(test);
        } catch (NoCardException e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks through the SDK's active tokens for the one whose id equals the card's up token id and
     * that the SDK reports as needing LUK replenishment. If no token is held, it stops. Otherwise
     * it reads that token's LUK secret with newlines removed, sends it to the server with the card
     * token id, and hands the reply to replenishLuk.
     */
    private void checkAndReplenishLuk(String cardTokenId) {
        new StringBuilder().append("token: ").append(JsonUtil.toJson(HceApiService.getInstance().getAllActiveTokens()));
        if (HceApiService.getInstance().getAllActiveTokens().size()>0) {
            // The list is queried again here, so the loop runs over a fresh result rather than the
            // one whose size was checked.
            List<Token> tokens = HceApiService.getInstance().getAllActiveTokens();
            for (Token token : tokens) {
                if (token.getTokenID().equals(card.getUpTokenId())){
                    try {
                        new StringBuilder().append("token: ").append(JsonUtil.toJson(token));
                        new StringBuilder().append("ChekcLUKResult: ").append(JsonUtil.toJson(HceApiService.getInstance().tokenValidForProcessing(token)));
                        // Only a token that needs replenishing is kept, and the loop stops at the
                        // first such match.
                        if (HceApiService.getInstance().tokenValidForProcessing(token).getNeedReplenishTokenLUK()) {
                            upToken = token;
                            break;
                        }
                    } catch (NoCardException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        if (upToken==null){
            return;
        }
        String lukSecret = null;
        try {
            // Newlines are removed so the secret goes to the server as a single line.
            lukSecret = HceApiService.getInstance().tokenValidForProcessing(upToken).getLukSecret().replace("\n","");
            new StringBuilder().append("test2: ").append(lukSecret);
        if (lukSecret.equals("lukSecret"))
            return;
            rxManager.add(AppModel.getDefault().UPReplenishTokenLuk(cardTokenId, lukSecret)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<ReplenishLUK>(context, true) {
                        @Override
                        protected void onFailure(String code, String msg) {
                            showLongToast(msg);
                        }

                        @Override
                        protected void onSuccess(ReplenishLUK replenishLUK) {
                            // Uses the SDK token id from upToken, because the SDK call is keyed by
                            // that id while the server request used the card token id.
                            replenishLuk(upToken.getTokenID(),replenishLUK);
                        }
                    }));
        } catch (NoCardException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the hotline and card name from the server and keeps the whole reply for the menu; on
     * failure the views keep what initData set.
     */
    private void loadCardDetail(String cardTokenId) {
        rxManager.add(AppModel.getDefault().unionPayCardDetail(cardTokenId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCardDetail>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(defaultButton, msg).danger().show();
                    }

                    @Override
                    protected void onSuccess(UnionPayCardDetail result) {
                        hotlineText.setText(result.getData().getCustomerServiceHotline());
                        cardNameText.setText(result.getData().getCardName());
                        cardDetail = result;
                    }
                }));
    }

    /**
     * Checks the pay password with the server; only on success is the pending action sent, so a
     * rejected password leaves the card unchanged.
     */
    private void verifyPayPwd(String payPwd) {
        rxManager.add(AppModel.getDefault().valPayPwd(payPwd)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken baseToken) {
                        changeTokenState(card.getEnrolId(), action, card.getId());
                    }
                }));
    }

    /**
     * Sends the state change and shows the server message. A successful "DELETE" closes the
     * screen; other actions leave it open without refreshing the state label.
     */
    private void changeTokenState(String enrolId, String action, String cardTokenId) {
        rxManager.add(AppModel.getDefault().unionPayTokenState(enrolId, action, cardTokenId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, isRefresh) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(defaultButton, msg).danger().show();
                    }

                    @Override
                    protected void onSuccess(BaseToken tokenResult) {
                        SnackBarUtils.Short(defaultButton, tokenResult.getRspmsg()).info().show();
                        // This tests the parameter, which shadows the field of the same name.
                        if (action.equals("DELETE"))
                            finish();
                    }
                }));
    }

    /**
     * Runs three asynchronous steps in order: SDK properties, then a server request for HCE card
     * info built from those properties and the card token id, then SDK provisioning with that
     * info. On success the NFC row shows activated, and the returned card id is stored in Hawk
     * under "CARD_PROVISION". On devices without NFC, nothing happens.
     */
    private void provisionHceCard(String cardTokenId) {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            HceApiService.getInstance().getSDKProperties(new StatusCallback<String, String>() {
                @Override
                public void failure(String cause) {
                    showLongToast("Failed to get UnionPay Properties");
                }

                @Override
                public void success(String s) {
                    new StringBuilder().append("success: ").append(s);
                    rxManager.add(AppModel.getDefault().UPHceToken(s, cardTokenId)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new RxHandleSubscriber<UPHceToken>(context, true) {
                                @Override
                                protected void onFailure(String code, String msg) {
                                    showLongToast(msg);
                                }

                                @Override
                                protected void onSuccess(UPHceToken hceToken) {
                                    HceApiService.getInstance().cardProvision(hceToken.getData().getHceCardInfo(), new StatusCallback<String, String>() {
                                        @Override
                                        public void failure(String cause) {
                                            showLongToast(cause);
                                        }

                                        @Override
                                        public void success(String cardId) {
                                            nfcText.setText(R.string.activated);
                                            nfcText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            // Replaces the provisioning listener, so a later tap
                                            // shows the swipe hint instead of provisioning again.
                                            nfcText.setOnClickListener(view -> {
                                                showTipDialog(getString(R.string.swipe_hint));
                                            });
                                            SnackBarUtils.Short(defaultButton, getString(R.string.success)).info().show();
                                            Hawk.put("CARD_PROVISION", cardId);
                                        }
                                    });
                                }
                            }));
                }
            });
        }
    }

    /**
     * With biometrics enabled, the fingerprint dialog comes first and its ok button falls back to
     * the password dialog; otherwise the password dialog opens directly. Either path ends in
     * verifyPayPwd.
     */
    private void showVerifyDialog() {
        if (BaseApplication.isBioEnabled()) {
            // The dialog and its callbacks are created once and reused on later unbind attempts.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String transPWD) {
                        verifyType = "1";
                        verifyPayPwd(transPWD);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String value1, String value2) {
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    private void showPwdDialog() {
        // Created once, so the listener set here serves every later display.
        if (pwdDialog == null) {
            pwdDialog = new DialogPwdFragment();
            pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                @Override
                public void onOkClick(View view, String value1, String value2) {
                    // value1 is taken as the entered password; the dialog closes after the request
                    // has been started.
                    verifyType = "0";
                    verifyPayPwd(value1);
                    pwdDialog.dismiss();
                }
            });
        }
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }
}
