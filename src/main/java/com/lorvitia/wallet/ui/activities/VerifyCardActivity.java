package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardInfo;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

/**
 * First step of binding a new card: the card number and CVN are checked with the server, and a
 * card that passes goes on to CardUploadActivity with both as "cardNo" and "cvn".
 */
public class VerifyCardActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText cardNoEdit;
    private EditText cvnEdit;
    private Button nextButton;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        cardNoEdit = findViewById(R.id.et_card_no);
        cvnEdit = findViewById(R.id.et_cvn);
        nextButton = findViewById(R.id.btn_next);
        titleLayout.setTitle(getString(R.string.add_bank_card));
        // Enabled only while both fields hold text.
        new EditTextChangeListener(nextButton).setEditText(cardNoEdit, cvnEdit);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        verifyCard(cardNoEdit.getText().toString(), cvnEdit.getText().toString());
    }

    /**
     * A failed check shows the server message and keeps the user here.
     */
    private void verifyCard(String cardNo, String cvn) {
        rxManager.add(AppModel.getDefault().cardVerify(cardNo, cvn)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardInfo>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(nextButton, msg).warning().show();
                    }

                    @Override
                    protected void onSuccess(CardInfo data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("cardNo", cardNo);
                        bundle.putString("cvn", cvn);
                        navigateTo(CardUploadActivity.class, bundle);
                        finish();
                    }
                }));
    }
}
