/*
 * Collects a card number and the holder's first and last name for a card kind passed in through
 * the Intent extras, then forwards everything to CardUploadActivity. initData finds the views,
 * reads the card kind, fills the names from the stored user profile when the kind has an image,
 * and binds OK to submitBankAccount. OK starts disabled and is handed to an EditTextChangeListener
 * together with the three input fields. On submit, a card kind of type "0" blocks navigation
 * unless the entered first name matches the profile.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import java.util.Objects;

public class AddBankAccountActivity extends BaseActivity {

    private String areaCode = "86";
    private String pendingName = "";
    private String pendingNumber = "";

    @Override
    protected void onRefreshData() {
    }

    private TitleLayout titleLayout;

    private Button okButton;
    private ImageView cardImage;
    private TextView descriptionText;

    private EditText firstNameEdit;
    private EditText lastNameEdit;

    private ClearEditText addressEdit;
    private CardKind.DataListBean cardKind;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SELECTED is handled and requestCode is not checked, so any child screen
        // returning that code updates areaCode.
        if (resultCode == ResultCodes.RESULT_SELECTED) {
            data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_bind;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        cardImage = findViewById(R.id.card_img);
        firstNameEdit = findViewById(R.id.et_first_name);
        lastNameEdit = findViewById(R.id.et_last_name);
        addressEdit = findViewById(R.id.edit_address);
        descriptionText = findViewById(R.id.tv_description);
        okButton = findViewById(R.id.btn_ok);
        // Replaces the "86" field default with the localized resource value, so the initializer
        // only matters before initData runs.
        areaCode = getString(R.string.area_code_lang);

        new EditTextChangeListener(okButton).setEditText(firstNameEdit, lastNameEdit, addressEdit);
        // Disabled before any input, so OK cannot be pressed with the fields still empty.
        okButton.setEnabled(false);
        titleLayout.setTitle(getString(R.string.add_bank_card));
        // The address view is reused as the card number field, hence the numeric keyboard and the
        // card-number hint.
        addressEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        addressEdit.setHint(getString(R.string.card_no));
        // requireNonNull throws if the Intent has no extras at all; the key matches the one
        // ApplyCardActivity's adapter writes.
        cardKind = (CardKind.DataListBean) Objects.requireNonNull(getIntent().getExtras()).getSerializable("CardKind.DataListBean");
        // Names are pre-filled only when both the card kind and its image are present; otherwise
        // the user types them.
        if (cardKind != null && cardKind.getCardKindImage() != null) {
            GliderHelper.loadImage(cardKind.getCardKindImage(), cardImage);
            firstNameEdit.setText(BaseApplication.getUserStatus2().getData().getFirstName());
            lastNameEdit.setText(BaseApplication.getUserStatus2().getData().getLastName());
        }

        okButton.setOnClickListener(this::submitBankAccount);

    }

    private void submitBankAccount(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("cardNo", addressEdit.getText().toString());
        bundle.putString("firstName", firstNameEdit.getText().toString());
        bundle.putString("lastName", lastNameEdit.getText().toString());

        // cardKind is dereferenced without a null check, so submitting needs a card kind in the
        // extras.
        bundle.putString("cardKindNo", cardKind.getId());
        bundle.putSerializable("CardKind", cardKind);
        // Card kind type "0" requires the entered first name to match the verified profile
        if (!BaseApplication.getUserStatus2().getData().getFirstName().equals(firstNameEdit.getText().toString())
                && cardKind.getCardKindType().equals("0")) {
            // The comparison is exact and case-sensitive: profile "Ann" with entered "Anna" on
            // type "0" shows this snackbar and stays put, while the same names on any other type
            // navigate on.
            SnackBarUtils.Short(okButton, getString(R.string.name_matches_id_verification))
                         .info()
                         .show();
        } else {
            navigateTo(CardUploadActivity.class, bundle);

        }


    }
}
