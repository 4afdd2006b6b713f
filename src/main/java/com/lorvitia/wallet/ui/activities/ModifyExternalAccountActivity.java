/*
 * Lets the user edit a saved external bank account. The account passed in the launch intent fills
 * the form, and the country field opens a country picker whose result replaces both the shown name
 * and the stored area id. The OK button sends every field, with the account's id, to
 * AppModel.editECard. On success it moves to FinishActivity; on failure it shows the server
 * message as a toast. The visible country name and areaId must stay in step, since only areaId is
 * submitted.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class ModifyExternalAccountActivity extends BaseActivity {

	private EditText accountHolderInput;
	private EditText swiftCodeInput;
	private EditText bankAccountInput;
	private EditText bankInput;
	private EditText countryInput;
	private EditText addressInput;
	private Button okButton;
	private TitleLayout titleLayout;
	private RelativeLayout nextLayout;
	private String areaId;
	private ECardList.ECardBean eCardBean;

	@Override
	public void initView() {

	}

	@Override
	public int getLayoutId() {
		// Reuses the add-account layout, and initData retitles it so the same form serves editing.
		return R.layout.activity_add_external_account;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		titleLayout = findViewById(androidx.media.R.id.title);
		accountHolderInput = findViewById(R.id.et_bank_account_holder_name);
		bankAccountInput = findViewById(R.id.et_bank_account);
		bankInput = findViewById(R.id.et_bank);
		countryInput = findViewById(R.id.et_bank_country);
		swiftCodeInput = findViewById(R.id.et_bank_swift_code);
		addressInput = findViewById(R.id.et_bank_address);
		nextLayout = findViewById(R.id.rl_next);
		okButton = findViewById(R.id.btn_ok);
		titleLayout.setTitle(getString(R.string.modify_account));
		// The bean arrives as a Serializable extra under "eCardBean". When it is absent the form
		// stays empty and submitEdit later does nothing.
		eCardBean = (ECardList.ECardBean) getIntent().getExtras().getSerializable("eCardBean");
		if (eCardBean != null) {
			accountHolderInput.setText(eCardBean.getAccountHolder());
			bankAccountInput.setText(eCardBean.getBankAccount());
			addressInput.setText(eCardBean.getAddress());
			swiftCodeInput.setText(eCardBean.getSwiftCode());
			bankInput.setText(eCardBean.getBank());
			countryInput.setText(eCardBean.getCountryName());
			// Only the id is kept for submission; the country name shown above is for display.
			areaId = eCardBean.getCountry_id();
		}
		countryInput.setOnClickListener(this::onViewClicked);
		okButton.setOnClickListener(this::onViewClicked);
	}

	private void submitEdit() {
		// Without a loaded account there is no id to edit, so the OK button then has no effect.
		if (eCardBean == null) {
			return;
		}
		RxHelper.add(AppModel.getDefault().editECard(eCardBean.getId(),
				getAccountHolder(),
				getBankAccount(),
				getBank(),
				getCountryId(),
				getSwiftCode(),
				addressInput.getText().toString()
		)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
					@Override
					protected void onFailure(String code, String msg) {
						showShortToast(msg);
					}

					@Override
					protected void onSuccess(BaseToken baseToken) {
						// On success the screen hands a success message, an edit title and a
						// success icon to FinishActivity instead of returning a result.
						Bundle bundle = new Bundle();
						bundle.putString("massage", getString(R.string.success));
						bundle.putString("titleText", getString(R.string.edit));
						bundle.putInt("drawableId", R.mipmap.ic_success);
						navigateTo(FinishActivity.class, bundle);
					}
				}));
	}

	private String getBank() {
		return bankInput.getText().toString();
	}

	private String getBankAccount() {
		return bankAccountInput.getText().toString();
	}

	private String getAccountHolder() {
		return accountHolderInput.getText().toString();
	}

	private String getCountryId() {
		// Returns the picker's id rather than the country field's text, so changing that text by
		// any other means does not change what is sent.
		return areaId;
	}

	private String getSwiftCode() {
		return swiftCodeInput.getText().toString();
	}


	@Override
	protected void onRefreshData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared. A COUNTRY_RESULT return sets both the id and the
		// visible name from the picker's extras.
		if (resultCode == ResultCodes.COUNTRY_RESULT.intValue()) {
			areaId = data.getStringExtra("KEY_AREA_ID");
			countryInput.setText(data.getStringExtra("KEY_COUNTRY_Name"));
		}
	}

	public void onViewClicked(View view) {
		// Shared by the country field and the OK button; any other view id matches no case and
		// does nothing.
		switch (view.getId()) {
			case R.id.btn_ok:
				submitEdit();
				break;
			case R.id.et_bank_country:
				navigateForResult(SelectCountryListActivity.class, ResultCodes.COUNTRY_REQUEST);
				break;
		}
	}

}
