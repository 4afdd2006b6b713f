/*
 * Takes one payee, passed in as JSON, and collects a currency, amount and remark for a transfer to
 * that payee, then runs it as a chain of dialogs. Pressing confirm loads the pay types for the
 * current currency. Success opens a confirm dialog that preselects the first pay type. That dialog
 * either opens a pay-method picker, whose CardSelectListener overwrites the chosen account, or
 * starts verification by fingerprint or password. Each verification path sets verifyType and then
 * calls submitTransfer. The fields payTypes, accountId, cardType and verifyType carry state
 * between these steps. On success the screen opens SuccessActivity and closes itself.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CodeCollectBean;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.glide.GliderHelper;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.gson.Gson;

import schedulers.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class TransferAccountDetailActivity extends BaseActivity {

  private TitleLayout titleLayout;

  private CircleImageView avatarView;
  private TextView nameView;
  private TextView telView;

  private EditText currencyEdit;
  private TextView paymentAmountTip;
  private FloatEditTextView amountEdit;
  private EditText remarkEdit;

  private Button confirmButton;

  private String userId;
  private String cardNo;
  private String currType;
  private String showDigit;
  private String payCurrency;//支付币种
  /**
   * Package-private so CardSelectListener can overwrite it when another card is picked.
   */
  String cardType;

  /**
   * Filled only by a successful loadPayTypes and handed to both the confirm and pay-method dialogs
   * as "canUseList".
   */
  private List<PayTypeBean.DataListBean> payTypes;
  /**
   * Package-private because CardSelectListener updates the masked card number shown in it.
   */
  DialogConfirmFragment confirmDialog;
  private DialogPayMethodFragment payMethodDialog;
  private DialogPwdFragment pwdDialog;
  private DialogFingerprintFragment fingerprintDialog;
  /**
   * Set to "0" by the password path and "1" by the fingerprint path just before submitTransfer
   * sends it.
   */
  private String verifyType;
  /**
   * Defaults to the first pay type's account in showConfirmDialog and is replaced when the user
   * picks a card.
   */
  String accountId;

  @Override
  public int getLayoutId() {
    return R.layout.activity_transfer_account_detail;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

    titleLayout = findViewById(R.id.title);
    avatarView = findViewById(R.id.iv_photo);
    nameView = findViewById(R.id.text_name);
    telView = findViewById(R.id.tv_tel);

    currencyEdit = findViewById(R.id.choose_currency);
    paymentAmountTip = findViewById(R.id.payment_amount_tip);
    amountEdit = findViewById(R.id.payment_amount);
    remarkEdit = findViewById(R.id.remark);

    confirmButton = findViewById(R.id.btn_ok);

    UserStatus userStatus = BaseApplication.getUserStatus2();
    Bundle bundle = getIntent().getExtras();
    // The payee arrives as a Gson-serialized CodeCollectBean under "data", with the display
    // account under a separate "account" key.
    String dataJson = bundle.getString("data");
    String account = bundle.getString("account");
    telView.setText(account);
    Gson gson = new Gson();
    CodeCollectBean dataBean = gson.fromJson(dataJson, CodeCollectBean.class);

    String kycFirstName = dataBean.getFirstName();
    String kycLastName = dataBean.getLastName();
    String nickName = dataBean.getNickName();
    showDigit = dataBean.getShowDigit();
    String headImage = dataBean.getHeadImage();
    // The user's own default currency type, not the payee's, is kept for the pay-type query; the
    // currency picker result replaces it later.
    currType = userStatus.getData().getDefCurrType();
    userId = dataBean.getUserId();
    payCurrency = dataBean.getPayCurr();

    // showDigit must be an integer string, otherwise parseInt throws; "2", for example, sets the
    // amount's decimal length to 2.
    amountEdit.setDecimalLength(Integer.parseInt(showDigit));
    GliderHelper.displayRound(headImage, avatarView, null, R.mipmap.ic_my_avatar);

    // With no first name only the nickname shows; otherwise nick "N", first "F", last "L" gives
    // "N(F L)".
    if (TextUtils.isEmpty(kycFirstName)) {
      nameView.setText(nickName);
    } else {
      nameView.setText(nickName + "(" + kycFirstName + " " + kycLastName + ")");
    }

    currencyEdit.setText(payCurrency);
    int currCurrencyIcon = BaseApplication.getCurrencyIcon(payCurrency);
    currencyEdit.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(baseContext, currCurrencyIcon), null,
        ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);

    String amount = dataBean.getAmount();

    new EditTextChangeListener(confirmButton).setEditText(currencyEdit, amountEdit);

    // An empty amount leaves the field editable with confirm disabled; a preset amount is locked
    // against focus and editing, and confirm starts enabled.
    if (TextUtils.isEmpty(amount)) {
      confirmButton.setEnabled(false);
      amountEdit.setFocusable(true);
      amountEdit.setCursorVisible(true);
    } else {
      confirmButton.setEnabled(true);
      amountEdit.setText(amount);
      amountEdit.setFocusable(false);
      amountEdit.setFocusableInTouchMode(false);
      amountEdit.setCursorVisible(false);
    }
    currencyEdit.setOnClickListener(this::openCurrencySelector);
    confirmButton.setOnClickListener(this::onConfirmClick);
  }

  private String getRemark() {
    return remarkEdit.getText().toString();
  }

  private String getAmount() {
    return amountEdit.getText().toString();
  }

  private String getPayCurrency() {
    return payCurrency;
  }

  private String getTransferKind() {
    return "1";
  }

  /**
   * A new dialog replaces pwdDialog each time, so submitTransfer's callbacks report to the most
   * recent instance.
   */
  private void showPwdDialog() {
    pwdDialog = new DialogPwdFragment();
    pwdDialog.setOnButtonOkClickListener(this::onPwdConfirmed);
    pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
  }

  private void onPwdConfirmed(android.view.View v, java.lang.String data, java.lang.String tip) {
    verifyType = "0";
    submitTransfer(data);
  }

  /**
   * The picked currency comes back through onActivityResult under ResultCodes.SELECT_CURRENCY.
   */
  private void openCurrencySelector(android.view.View v) {
    Bundle bundle = new Bundle();
    bundle.putString("transType", "4");
    navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
  }

  /**
   * Confirm does not submit; it first fetches the pay types, whose success opens the confirm
   * dialog.
   */
  private void onConfirmClick(android.view.View v) {
    loadPayTypes(payCurrency, currType);
  }

  private void onFingerSuccess(java.lang.String pwd) {
    verifyType = "1";
    submitTransfer(pwd);
  }

  /**
   * Fingerprint fallback closes that dialog and continues with the password path.
   */
  private void onFingerFallback(android.view.View v, java.lang.String data, java.lang.String tip) {
    fingerprintDialog.dismiss();
    showPwdDialog();
  }

  /**
   * An empty data value from the confirm dialog starts verification; any other value opens the
   * pay-method picker with the same payTypes list.
   */
  private void onConfirmOk(android.view.View v, java.lang.String data, java.lang.String tip) {
    if (data.equals("")) {
      if (BaseApplication.isBioEnabled()) {
        // The fingerprint dialog is built once and reused, so its callbacks are bound only on
        // first creation.
        if (fingerprintDialog == null) {
          fingerprintDialog = new DialogFingerprintFragment();
          fingerprintDialog.setFingerSuccessCallback(this::onFingerSuccess);
          fingerprintDialog.setOnButtonOkClickListener(this::onFingerFallback);
        }
        fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
      } else {
        showPwdDialog();
      }
    } else {
      Bundle bundle = new Bundle();
      payMethodDialog = new DialogPayMethodFragment();
      bundle.putSerializable("canUseList", (Serializable) payTypes);
      payMethodDialog.setArguments(bundle);
      payMethodDialog.setOnCardSelector(new CardSelectListener(this));
      payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
    }
  }

  private void showConfirmDialog() {
    confirmDialog = new DialogConfirmFragment();

    Bundle bundle = new Bundle();
    bundle.putString("currency", currencyEdit.getText().toString());
    bundle.putString("money", amountEdit.getText().toString());
    bundle.putString("title", titleLayout.getTitle());
    bundle.putSerializable("canUseList", (Serializable) payTypes);
    // Preselects the first pay type; with an empty list the account, card number and type keep
    // their earlier values.
    if (payTypes != null && payTypes.size() > 0) {
      this.cardNo = payTypes.get(0).getCardNo();
      this.cardType = payTypes.get(0).getType();
      accountId = payTypes.get(0).getAccountId();
    }
    confirmDialog.setArguments(bundle);
    confirmDialog.setOnButtonOkClickListener(this::onConfirmOk);
    confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
  }


  @Override
  protected void onRefreshData() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result code is checked, and data is read without a null check, so the picker must
    // return an intent with this code.
    if (resultCode == ResultCodes.SELECT_CURRENCY) {
      currType = data.getStringExtra("currType");
      payCurrency = data.getStringExtra("currency_short_name");
      currencyEdit.setText(payCurrency);
      showDigit = data.getStringExtra("show_digit");
      // Same integer rule as in initData applies to the returned "show_digit".
      amountEdit.setDecimalLength(Integer.parseInt(showDigit));
      currencyEdit.setText(payCurrency);

      int currCurrencyIcon = BaseApplication.getCurrencyIcon(payCurrency);
      currencyEdit.setCompoundDrawablesWithIntrinsicBounds(
          ContextCompat.getDrawable(baseContext, currCurrencyIcon), null,
          ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);

    }
  }

  /**
   * At the call site the first argument is payCurrency, so the query uses the selected currency's
   * short name.
   */
  public void loadPayTypes(String currType, String reqUserType) {
    // the comparison result is not used
    reqUserType.equals("0");
    final String queryType = "1";
    final String transWay = "2";

    rxManager.add(AppModel.getDefault().payRecType(currType, queryType, transWay)
        .compose(RxSchedulers.ioToMain()).subscribe(
        new RxHandleSubscriber<PayTypeBean>(baseContext, false) {

          @Override
          protected void onFailure(String errorCode, String msg) {
            // Failure shows a snackbar anchored to the confirm button and ends the loading state;
            // no dialog is opened.
            SnackBarUtils.Short(confirmButton, msg).danger().show();
            onLoadFinished();
          }

          @Override
          protected void onSuccess(PayTypeBean bean) {
            List<PayTypeBean.DataListBean> dataList = bean.getData();
            // A null list shows nothing; a non-null empty list still opens the confirm dialog,
            // without a preselected card.
            if (dataList != null) {
              payTypes = dataList;
              showConfirmDialog();
            }
          }
        }));
  }

  /**
   * Relies on verifyType, accountId and cardType set by the earlier steps; amount and remark are
   * read from the fields at call time.
   */
  public void submitTransfer(String password) {
    rxManager.add(AppModel.getDefault()
        .transferAccount(verifyType, password, getTransferKind(), userId, accountId,
            cardType, getAmount(), getPayCurrency(), getRemark()).compose(RxSchedulers.ioToMain())
        .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {

      @Override
      protected void onFailure(String errorCode, String msg) {
        // The error goes to every verification dialog created so far and to a toast.
        if (pwdDialog != null) {
          pwdDialog.setWorn(msg);
        }
        if (fingerprintDialog != null) {
          fingerprintDialog.setWorn(msg);
        }
        showShortToast(msg);
      }

      @Override
      protected void onSuccess(BaseToken bean) {
        // Warnings are cleared before leaving, and finish() removes this screen so back does not
        // return to a completed transfer.
        if (pwdDialog != null) {
          pwdDialog.setWorn("");
        }
        if (fingerprintDialog != null) {
          fingerprintDialog.setWorn("");
        }

        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        bundle.putString("msg", bean.getRspmsg());
        navigateTo(SuccessActivity.class, bundle);
        finish();
      }
    }));
  }
}
