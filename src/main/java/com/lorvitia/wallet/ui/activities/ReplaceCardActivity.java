/*
 * Lets the user request a card replacement that either keeps the current card number or uses a new
 * one, then verifies the user before submitting. The method sheet sets replaceType and switches
 * the card-number field between a locked, prefilled number and an empty, editable one. Pressing OK
 * leads to fingerprint verification when BaseApplication.isBioEnabled() is true; that dialog can
 * fall back to the password dialog. Otherwise, OK goes straight to the password dialog. Each
 * verification path sets verifyType before passing its code to submitReplace. A successful
 * replacement opens the success screen and finishes this activity. The intent extras are read for
 * both "cardId" and "cardNo".
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.SimpleOneAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ReplaceCardActivity extends BaseActivity {
    /**
     * "0" means keep the original number and "1" means use a new one. It defaults to "0", the
     * first item in the sheet, so a submit made without opening the sheet sends the
     * original-number type.
     */
    private String replaceType = "0";
    private TitleLayout titleLayout;
    private ScrollView scrollView;
    private EditText methodEdit;
    private TextInputLayout cardNoLayout;
    private EditText cardNoEdit;
    private EditText cvnEdit;
    private AppCompatButton okButton;
    private BottomSheetDialog methodDialog;
    DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;
    /**
     * Set just before each call to submitReplace: "0" after password entry and "1" after
     * fingerprint. It is null until the first verification.
     */
    String verifyType;

    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(this::onPwdConfirmed);
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Only the second argument is forwarded as the pay code; cardSecurityCode is not passed on.
     */
    private void onPwdConfirmed(View v, String s, String cardSecurityCode) {
        verifyType = "0";
        submitReplace(s);
    }


    private void onMethodClick(View view) {
        showMethodDialog();
    }

    private void onOkClick(View view) {
        showVerifyDialog();
    }

    private void onCloseSheet(View view) {
        methodDialog.dismiss();
    }

    /**
     * The card is identified by the "cardId" extra, not the displayed "cardNo". The number and CVN
     * are read from the fields at submit time, so a new number typed after choosing option 1 is
     * the one sent.
     */
    private void submitReplace(String paycode) {
        String cardNo = getIntent().getExtras().getString("cardId");
        rxManager.add(AppModel.getDefault()
                .cardReplace(cardNo, cardNoEdit.getText().toString(), cvnEdit.getText().toString(), replaceType, verifyType,paycode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(this.baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp textRsp) {

                        Bundle bundle = new Bundle();
                        // Status "1" and the server's message are all the success screen receives
                        // about this request.
                        bundle.putString("status", "1");
                        bundle.putString("msg", textRsp.getRspmsg());
                        navigateTo(SuccessActivity.class, bundle);
                        // Finishing after navigating removes the filled form from the back stack,
                        // so going back from the success screen does not return to it.
                        ReplaceCardActivity.this.finish();
                    }
                }));
    }

    /**
     * The sheet position maps directly to replaceType. For example, position 1 gives "1", clears
     * the field and unlocks it for a new number. Position 0 gives "0", refills the field from the
     * "cardNo" extra and locks it. Any other index would also take the else branch.
     */
    private void applyCardType(int i) {
        replaceType = "" + i;
        if (i == 1) {
            cardNoEdit.setEnabled(true);
            cardNoEdit.setText(null);
            cardNoLayout.setHint(R.string.new_card_number);
        } else {

            String cardNo = getIntent().getExtras().getString("cardNo");
            cardNoEdit.setText(cardNo);
            cardNoEdit.setEnabled(false);
            cardNoLayout.setHint(R.string.card_no);
        }
    }

    private void showMethodDialog() {
        // The sheet is built once and reused. Later calls only show it again, keeping the items
        // and listeners from the first build.
        if (methodDialog == null) {
            methodDialog = new BottomSheetDialog(this, R.style.AppBottomSheet);
            // The window feature is requested before setContentView, which Android requires
            // because features cannot be requested after content is added.
            methodDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            methodDialog.setCancelable(true);

            methodDialog.setContentView(R.layout.dialog_list);
            // Makes the material bottom-sheet container's background transparent.
            methodDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            RecyclerView itemRv = methodDialog.findViewById(R.id.recycler_view);
            TextView titleText = methodDialog.findViewById(R.id.tv_title);
            AppCompatImageButton closeButton = methodDialog.findViewById(R.id.btn_close);

            titleText.setText(R.string.region_of_signing_up);
            itemRv.setLayoutManager(new LinearLayoutManager(this));
            closeButton.setOnClickListener(this::onCloseSheet);

            // The order of these two items sets the positions applyCardType depends on: 0 for the
            // original number and 1 for a new one.
            final List<String> items = new ArrayList<>();
            items.add(getString(R.string.use_the_original_card_number));
            items.add(getString(R.string.use_the_new_card_number));

            MultiItemTypeAdapter<String> adapter = new SimpleOneAdapter(this, items);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    // The sheet closes before the choice is applied. The chosen label goes into
                    // the method field, and applyCardType then updates the card-number field to
                    // match.
                    methodDialog.dismiss();
                    methodEdit.setText(items.get(i));
                    applyCardType(i);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    return false;
                }
            });

            itemRv.setAdapter(adapter);
        }

        methodDialog.show();
    }

    private void showVerifyDialog() {
        if (BaseApplication.isBioEnabled()) {
            // The fingerprint dialog is created once, so both callbacks are attached only on the
            // first press of OK; later presses reuse them.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog
                        .setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                            @Override
                            public void onSuccess(String paycode) {
                                verifyType = "1";
                                submitReplace(paycode);
                            }
                        });
                // The fingerprint dialog's OK button acts as a switch to password entry. It closes
                // the fingerprint dialog and opens the password dialog, whose confirm handler then
                // sets verifyType to "0".
                fingerprintDialog.setOnButtonOkClickListener((view, pin, s2) -> {
                    fingerprintDialog.dismiss();
                    showPwdDialog();
                });
            }

            fingerprintDialog.show(this.getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            // With biometrics disabled, only the password path is available.
            showPwdDialog();
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        methodEdit = (EditText) findViewById(R.id.et_method);
        cardNoLayout = (TextInputLayout) findViewById(R.id.til_card_no);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        cvnEdit = (EditText) findViewById(R.id.et_cvn);
        okButton = (AppCompatButton) findViewById(R.id.btn_ok);

        methodEdit.setOnClickListener(this::onMethodClick);
        okButton.setOnClickListener(this::onOkClick);

        // The original card number is shown from the start, matching the default replaceType of
        // "0".
        String cardNo = getIntent().getExtras().getString("cardNo");
        cardNoEdit.setText(cardNo);
        cardNoLayout.setHint(R.string.card_no);


    }

}
