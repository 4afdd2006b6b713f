/*
 * Shows one external card taken from the "Card" intent extra and lets the user delete it after
 * verifying themselves. initData binds the views, fills them from the card and wires the OK button
 * to verifyForDelete. If biometrics are enabled, the fingerprint dialog opens first, and its own
 * button falls back to the password dialog; otherwise the password dialog opens directly. Both
 * routes end in deleteCard with a verification type and its data. On success the server message is
 * shown as a toast and the screen closes; on failure a snackbar warns the user.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class ExternalCardDetailActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout nextLayout;
    private Button okButton;
    private TextView cardTitleView;
    private TextView cardNumView;
    private TextView countryView;
    private TextView bankNameView;
    private TextView holderNameView;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;
    /**
     * Card read from the intent in initData; while it is null, deleteCard returns without sending
     * a request.
     */
    private CardMyList.DataListBean card;

    private void verifyForDelete(View view) {
        if (BaseApplication.isBioEnabled()) {
            // The fingerprint dialog is built once and reused on later taps, so its callbacks are
            // registered only once.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(fingerPrint -> {
                    deleteCard("1", fingerPrint);
                });
                fingerprintDialog.setOnButtonOkClickListener((verifyView, pin, ce) -> {
                    // Dismissing before opening the password dialog keeps the two dialogs from
                    // being stacked on screen.
                    fingerprintDialog.dismiss();
                    showPwdDialog();
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    @Override
    protected void onRefreshData() {
    }

    private void showPwdDialog() {
        // Each call builds a fresh password dialog and replaces the previous reference.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((verifyView, pin, cof) -> {
            deleteCard("0", pin);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    // verifType is "1" for fingerprint data and "0" for the password
    public void deleteCard (String verifType, String verifData) {
        if (card == null) {
            return;
        }
        // Sends the card id with the verification pair and registers the subscription with
        // rxHelper; ioMain schedules the result back to the main thread, so views can be updated
        // in the callbacks.
        rxHelper.subscribe(AppModel.getDefault().deleteExCard(card.getCardId(), verifType, verifData).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String failureCode, String msg) {
                        // The failure snackbar is anchored to the OK button, and the screen stays
                        // open so the user can try again.
                        SnackBarUtils.Short(okButton, msg).warning().show();
                    }

                    @Override
                    protected void onSuccess(BaseToken rsp) {
                        showShortToast(rsp.getRspmsg());
                        // Closing after success returns to the previous screen, since this card no
                        // longer exists.
                        finish();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_external_card_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        contentLayout = findViewById(R.id.rl_content);
        cardTitleView = findViewById(R.id.title_card);
        cardNumView = findViewById(R.id.num_card);
        countryView = findViewById(R.id.tv_country);
        bankNameView = findViewById(R.id.tv_bank_name);
        holderNameView = findViewById(R.id.tv_holder);
        nextLayout = findViewById(R.id.rl_next);
        okButton = findViewById(R.id.btn_ok);
        Bundle bundle = getIntent().getExtras();
        // If the "Card" extra is missing, card stays null, the text views keep their layout
        // defaults and deleting does nothing.
        card = (CardMyList.DataListBean) bundle.getSerializable("Card");
        if (card != null) {
            countryView.setText(card.getCountryName());
            holderNameView.setText(card.getHoldName());
            bankNameView.setText(card.getBankName());
            cardNumView.setText(card.getCardNo());
            cardTitleView.setText(card.getKindName());
        }

        okButton.setOnClickListener(this::verifyForDelete);
    }
}
