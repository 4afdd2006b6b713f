/*
 * Activates a card by replacing its original password with a new six-character one, with no code
 * step. The card comes from the "Card" extra, and the OK button starts disabled and is handed to
 * EditTextChangeListener. A click sends the card id, original password and new password to the
 * three-argument activeCard. Failures show the server message on a snackbar. Success toasts,
 * broadcasts CARD_ACTIVATED and returns to MainActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class CardActivatePswActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private ClearEditText cardNoEdit;
    private ClearEditText originalPwdEdit;
    private ClearEditText newPasswordEdit;
    private Button okButton;
    /**
     * Stays null when the intent carries no "Card" extra.
     */
    private String cardId;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_activate;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.titleLayout = this.findViewById(R.id.title);
        this.cardNoEdit = this.findViewById(R.id.card_no);
        this.originalPwdEdit = this.findViewById(R.id.original_pwd);
        this.newPasswordEdit = this.findViewById(R.id.new_password);
        this.okButton = this.findViewById(R.id.btn_ok);
        EditTextChangeListener textChangeListener = new EditTextChangeListener(this.okButton);
        // Three fields are watched here: the card number, the original password and the new
        // password.
        textChangeListener.setEditText(this.cardNoEdit, this.originalPwdEdit, this.newPasswordEdit);
        this.okButton.setEnabled(false);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("Card") != null) {
            CardMyList.DataListBean myCard = (CardMyList.DataListBean)bundle.getSerializable("Card");
            this.cardId = myCard.getCardId();
            this.cardNoEdit.setText(myCard.getCardMaskNo());
        }

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password must be exactly 6 characters; the length of the original
                // password is not checked.
                if (CardActivatePswActivity.this.newPasswordEdit.getText().toString().length() == 6) {
                    CardActivatePswActivity.this.activateCard();
                } else {
                    SnackBarUtils.Short(CardActivatePswActivity.this.okButton, CardActivatePswActivity.this.getString(R.string.password_length_should_6)).warning().show();
                }

            }
        });
    }

    private void activateCard() {
        // The original password is passed second, where the four-argument overload takes the new
        // password.
        eventBus.addSubscription(AppModel.getDefault().activeCard(this.cardId, this.originalPwdEdit.getText().toString(), this.newPasswordEdit.getText().toString())
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoginToken>(this.context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    SnackBarUtils.Short(CardActivatePswActivity.this.okButton, msg).danger().show();
                }

                // onLoadFinished is called only on failure; on success the user leaves this screen
                // through returnToActivity.
                CardActivatePswActivity.this.onLoadFinished();
            }

            @Override
            protected void onSuccess(LoginToken token) {
                CardActivatePswActivity.this.showShortToast(token.getRspmsg());
                CardActivatePswActivity.this.eventBus.bus.post(AppConstants.CARD_ACTIVATED, null);
                ActivityStack.getInstance().returnToActivity(MainActivity.class);
            }
        }));
    }
}
