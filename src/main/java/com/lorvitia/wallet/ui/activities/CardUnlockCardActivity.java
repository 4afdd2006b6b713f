/*
 * Lets the user unlock a card by entering a numeric security password, using the nickname layout
 * with new labels. The confirm button starts disabled and is registered with
 * EditTextChangeListener together with the password field. Pressing it sends the card id from the
 * extras, the value "0" and the password to cardUnLocak. On success the screen posts CARD_UNLOCKED
 * under CARD_EVENT on the bus, toasts the server message and closes; on failure it shows the
 * message in a snackbar and ends the loading state.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

/**
 * 解锁卡
 */
public class CardUnlockCardActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private EditText passwordEdit;
    private Button confirmButton;

    @Override
    public int getLayoutId() {
        // Reuses the nickname layout, so its name field becomes the password field and its button
        // becomes the confirm button.
        return R.layout.activity_set_nickname;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        passwordEdit = (EditText) findViewById(R.id.et_name);
        confirmButton = (Button) findViewById(R.id.btn_ok);

        titleLayout.setTitle(getString(R.string.un_lock_card));
        passwordEdit.setHint(R.string.please_enter_security_password);
        // Numeric password input hides the typed digits, and the filter below limits the entry to
        // 10 characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        passwordEdit.setFilters(filters);
        confirmButton.setText(R.string.done);
        new EditTextChangeListener(confirmButton)
                .setEditText(passwordEdit);
        // Starts disabled; only EditTextChangeListener, which was given both views above, changes
        // this state afterwards.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        unlockCard();
    }

    @Override
    protected void onRefreshData() {

    }

    void unlockCard() {
        rxManager.add(AppModel.getDefault().cardUnLocak(getCardId(), "0", getPassword())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, false) {
                    @Override
                    protected void onSuccess(LoginToken data) {
                        // The event is posted before finish, so subscribers to CARD_EVENT
                        // elsewhere learn of the unlock while this screen closes.
                        rxManager.rxBus.post(AppConstants.CARD_EVENT, AppConstants.CARD_UNLOCKED);
                        showShortToast(data.getRspmsg());
                        finish();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // The error appears anchored to the confirm button, and the screen stays
                        // open for another try.
                        SnackBarUtils.Short(confirmButton, msg).warning().show();
                        onLoadFinished();
                    }
                }));
    }

    private String getPassword() {
        return passwordEdit.getText().toString();
    }

    private String getCardId() {
        Bundle cardArgs = getIntent().getExtras();
        // The extras are read on each call, using the key "cardId".
        return cardArgs.getString("cardId");
    }
}
