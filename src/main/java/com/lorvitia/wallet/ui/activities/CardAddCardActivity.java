/*
 * First step of adding a bank card. Reuses the nickname layout, relabels it for a card number, and
 * hands the typed number to CardUploadActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

public class CardAddCardActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText cardNoEdit;
    private Button nextButton;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        cardNoEdit = findViewById(R.id.et_name);
        nextButton = findViewById(R.id.btn_ok);
        // The nickname layout is relabelled: the title, hint and button text change to fit card
        // entry.
        this.titleLayout.setTitle(this.getString(R.string.add_bank_card));
        this.cardNoEdit.setHint(R.string.card_no);
        this.nextButton.setText(R.string.next);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard; it neither limits the length nor
        // validates the number.
        this.cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditTextChangeListener textChangeManager = new EditTextChangeListener(this.nextButton);
        textChangeManager.setEditText(cardNoEdit);
        // Starts disabled; EditTextChangeListener watches the single card number field.
        this.nextButton.setEnabled(false);
        nextButton.setOnClickListener((v) -> onNextClick(v) );
    }

    private void onNextClick(View view) {
        this.goToUploadCard();
    }

    /**
     * Passes the raw text under "cardNo" and finishes this screen, so pressing Back on the upload
     * page does not come back here.
     */
    void goToUploadCard() {
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", this.cardNoEdit.getText().toString());
        this.navigateTo(CardUploadActivity.class, bundle);
        this.finish();
    }
}
