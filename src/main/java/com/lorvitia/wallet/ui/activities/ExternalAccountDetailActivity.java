/*
 * Shows a saved external bank account passed as the serializable "Card" extra and lets the user
 * edit or delete it. The edit link forwards the same bean to ModifyExternalAccountActivity under
 * "eCardBean". The OK button opens a confirmation dialog whose confirm action calls delECard with
 * the card's id and finishes the screen on success. A failure shows a warning snackbar and leaves
 * the screen open.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class ExternalAccountDetailActivity extends BaseActivity {

  private TitleLayout titleLayout;
  private TextView editView;
  private RelativeLayout contentLayout;
  private TextView bankNameView;
  private TextView bankAccountView;

  private TextView countryView;
  private TextView holderLabel;
  private TextView holderView;
  private TextView swiftCodeLabel;
  private TextView swiftCodeView;
  private TextView addressLabel;
  private TextView addressView;
  private RelativeLayout nextLayout;

  private Button okButton;


  /**
   * Set only in initData from the extras; deleteCard and onEditClicked both read it.
   */
  private ECardList.ECardBean eCard;

  private SureAndCancelDialog confirmDialog;

  /**
   * On success the server's rspmsg is toasted and the screen finishes; on failure it stays open.
   */
  private void deleteCard() {
    eventBus.add(AppModel.getDefault()
        .delECard(eCard.getId())
        .compose(RxSchedulers.io_main())
        .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
             @Override
             protected void onFailure(String code, String msg) {
           // The snackbar is anchored on the OK button.
           SnackBarUtils.Short(okButton, msg).warning()
              .show();
             }

             @Override
             protected void onSuccess(BaseToken orderDetailInfo) {
               showShortToast(orderDetailInfo.getRspmsg());
               finish();
             }
           }));
  }

  @Override
  protected void onRefreshData() {

  }

  public void showDeleteConfirmDialog() {
    // Built once with its text and listeners, then reused on later taps.
    if (confirmDialog == null) {
      confirmDialog = new SureAndCancelDialog(baseContext, R.layout.dialog_text);
      TextView contentView = (TextView) confirmDialog.getView(R.id.tv_content);
      // The title view id is resolved through androidx.media.R.
      TextView titleTextView = (TextView) confirmDialog.getView(androidx.media.R.id.title);
      String content = getString(R.string.are_you_sure);
      contentView.setText(content);
      contentView.setGravity(Gravity.CENTER);
      titleTextView.setText(R.string.warning);
      confirmDialog.setOnClickCancel(new SureAndCancelDialog.onClickCancel() {
        @Override
        public void onClickCancel() {
          confirmDialog.dismiss();
        }
      });
      confirmDialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
        @Override
        public void onClickSure() {
          // The delete request starts asynchronously and the dialog is dismissed at once without
          // waiting for the result.
          deleteCard();
          confirmDialog.dismiss();
        }
      });
    }
    confirmDialog.show();
  }

  private void onEditClicked(View view) {
    //修改
    Bundle bundle = new Bundle();
    // The receiving screen gets the bean under "eCardBean", a different key from the "Card" key
    // read here.
    bundle.putSerializable("eCardBean", eCard);
    navigateTo(ModifyExternalAccountActivity.class, bundle);
  }

  private void onDeleteClicked(View view) {
    showDeleteConfirmDialog();

  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_external_account_detail;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

    titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
    editView = (TextView) findViewById(R.id.tv_edit);
    contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    bankNameView = (TextView) findViewById(R.id.title_card);
    bankAccountView = (TextView) findViewById(R.id.num_card);
    countryView = (TextView) findViewById(R.id.tv_country);
    holderLabel = (TextView) findViewById(R.id.tv_holder_label);
    holderView = (TextView) findViewById(R.id.tv_holder);
    swiftCodeLabel = (TextView) findViewById(R.id.tv_swift_code_label);
    swiftCodeView = (TextView) findViewById(R.id.tv_swift_code);
    addressLabel = (TextView) findViewById(R.id.tv_address_label);
    addressView = (TextView) findViewById(R.id.tv_address);
    nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
    okButton = (Button) findViewById(R.id.btn_ok);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      eCard = (ECardList.ECardBean) extras.getSerializable("Card");

      bankAccountView.setText(eCard.getBankAccount());
      // Single line, selected and focusable together let a long bank name scroll as a marquee
      // instead of being cut off.
      bankNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      bankNameView.setSingleLine(true);
      bankNameView.setSelected(true);
      bankNameView.setFocusable(true);
      bankNameView.setFocusableInTouchMode(true);
      swiftCodeView.setText(eCard.getSwiftCode());
      holderView.setText(eCard.getAccountHolder());
      countryView.setText(eCard.getCountryName());
      bankNameView.setText(eCard.getBank());
      addressView.setText(eCard.getAddress());
    }
    ((TextView) findViewById(R.id.tv_edit)).setOnClickListener(view -> onEditClicked(view));
    // Here the OK button is the delete action and asks for confirmation first.
    okButton.setOnClickListener(view -> onDeleteClicked(view));
  }




}
