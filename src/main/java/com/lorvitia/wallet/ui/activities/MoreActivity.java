/*
 * Acts as the wallet's function menu. initData binds the buttons, sends most of them to the shared
 * onClick and a few to their own method references, then starts two AppModel requests: one fills a
 * three-column grid of web apps and one decides whether the digital top-up button is shown. On
 * every tap, onClick reads the user's default currency type to pick between deposit screens. It
 * also gates withdrawal, card binding and card application behind AccountUtil.isRealName, showing
 * a reused tip dialog that leads to account setup when that check fails. The HCE button checks NFC
 * support, NFC being on and this app's NfcHceService being the default payment service before
 * opening card selection.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.AppAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.AppList;
import com.lorvitia.wallet.entity.DigitVisibility;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.ui.activities.hce.HceSelectCardActivity3;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

  private Button topUpButton;
  private Button withdrawalButton;
  private Button transferButton;
  private Button exchangeButton;
  private Button bindButton;
  private Button applyButton;
  private Button voucherButton;
  private Button recordButton;
  private Button hceButton;
  private Button bindAccountButton;
  private Button wristbandButton;
  private RecyclerView recyclerView;
  private TitleLayout titleLayout;
  /**
   * Created on first use by showTipDialog and kept for later taps, so its listeners are attached
   * only once.
   */
  private SureAndCancelDialog dialog;
  private Button digitalButton;
  private Button remitButton;

  /**
   * On success buildAppGrid installs a new adapter; on failure onLoadFinished is called before the
   * server message is shown.
   */
  private void loadAppList() {
    RxHelper.add(AppModel.getDefault().appStore()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new RxHandleSubscriber<AppList>(baseContext, true) {
          @Override
          protected void onFailure(String code, String msg) {
            onLoadFinished();
            showLongToast(msg);
          }


          @Override
          protected void onSuccess(AppList appList) {
            buildAppGrid(appList.getData());
          }
        }));
  }

  private void loadDigitVisibility() {
    RxHelper.add(AppModel.getDefault().digitVisibility()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new RxHandleSubscriber<DigitVisibility>(baseContext, true) {
          @Override
          protected void onFailure(String code, String msg) {
            onLoadFinished();
            showLongToast(msg);
          }


          @Override
          protected void onSuccess(DigitVisibility visibility) {
            // A status of "1" hides the digital top-up button with INVISIBLE, which keeps its
            // space in the layout; any other value shows it.
            if (visibility.getData().getDigCurRecStatus().equals("1")) {
              digitalButton.setVisibility(View.INVISIBLE);
            } else {
              digitalButton.setVisibility(View.VISIBLE);
            }
          }
        }));
  }

  private void matchFace(String base64) {
    RxHelper.add(AppModel.getDefault().faceMatch(base64)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {
          @Override
          protected void onFailure(String code, String msg) {
            showLongToast(msg);
          }


          @Override
          protected void onSuccess(TextRsp rsp) {
          }
        }));
  }

  private void registerFace(String base64) {
    RxHelper.add(AppModel.getDefault().faceRegister(base64)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {
          @Override
          protected void onFailure(String code, String msg) {
            showLongToast(msg);
          }


          @Override
          protected void onSuccess(TextRsp rsp) {
          }
        }));
  }

  /**
   * The adapter gets its own copy of the list, while the click handler indexes the original list.
   * Both hold the same items in the same order, so a grid position maps to the same entry: tapping
   * the fourth icon (position 3) opens the URL of list.get(3).
   */
  private void buildAppGrid(final List<AppList.Data> list) {
    List arrayList = new ArrayList();
    arrayList.addAll(list);
    AppAdapter iconAdapter = new AppAdapter(this, new ArrayList(arrayList));
    // Three columns, so seven apps fill two full rows and put one icon on a third.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    recyclerView.setLayoutManager(gridLayoutManager);
    iconAdapter.setOnItemClickListener((view, position) -> openAppUrl(list, view, position));
    recyclerView.setAdapter(iconAdapter);
  }


  @Override
  protected void onRefreshData() {

  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    titleLayout = findViewById(androidx.media.R.id.title);
    topUpButton = (Button) findViewById(R.id.btn_top_up);
    withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
    transferButton = (Button) findViewById(R.id.btn_transfer);
    exchangeButton = (Button) findViewById(R.id.btn_exchange);
    bindButton = (Button) findViewById(R.id.btn_bind);
    applyButton = (Button) findViewById(R.id.btn_apply);
    bindAccountButton = (Button) findViewById(R.id.btn_bind_account);
    wristbandButton = (Button) findViewById(R.id.btn_wristband);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    voucherButton = (Button) findViewById(R.id.btn_voucher);
    recordButton = (Button) findViewById(R.id.btn_record);
    hceButton = (Button) findViewById(R.id.btn_hce);
    digitalButton = (Button) findViewById(R.id.btn_digital);
    remitButton = (Button) findViewById(R.id.btn_remit);

    recordButton.setOnClickListener(this);
    topUpButton.setOnClickListener(this);
    withdrawalButton.setOnClickListener(this);
    transferButton.setOnClickListener(this);
    exchangeButton.setOnClickListener(this);
    bindButton.setOnClickListener(this);
    applyButton.setOnClickListener(this);
    voucherButton.setOnClickListener(this);
    bindAccountButton.setOnClickListener(this);
    wristbandButton.setOnClickListener(this);
    hceButton.setOnClickListener(this);

    // In function configuration 1 the bind-account button is removed with GONE, while the
    // wristband button is made INVISIBLE and keeps its space; both are also made non-clickable.
    if (SystemUtils.functionConfig() == 1) {
      bindAccountButton.setVisibility(View.GONE);
      bindAccountButton.setClickable(false);
      wristbandButton.setVisibility(View.INVISIBLE);
      wristbandButton.setClickable(false);
    }

    // These buttons use method references instead of the shared onClick, so their ids need no case
    // there.
    digitalButton.setOnClickListener(this::openDigitalTopUp);

    // Both requests are started here, and each updates its own view when it answers, so neither
    // waits on the other.
    loadAppList();
    loadDigitVisibility();

    findViewById(R.id.btn_bind_bank_card).setOnClickListener(this::openBindBank);

    remitButton.setOnClickListener(this::openRemitOverview);
  }

  /**
   * Opens the tapped entry's URL in WebActivity, passed under the "url" extra.
   */
  private void openAppUrl(final List<AppList.Data> list, View view, int position) {
    Intent intent = new Intent(this, WebActivity.class);
    String url = list.get(position).getUrl();
    intent.putExtra("url", url);
    startActivity(intent);
  }

  private void openDigitalTopUp(View view) {
    navigateTo(DigitalTopUpActivity.class);
  }

  private void openBindBank(View view) {
    navigateTo(BindBankAccountActivity.class);
  }

  private void openRemitOverview(View view) {
    navigateTo(RemitOverviewActivity.class);
  }

  @Override
  public void onClick(View view) {
    // Read on every click, even for buttons that do not use it; the switches below treat a null
    // type as "0".
    String currencyType = BaseApplication.getUserStatus2().getData().getDefCurrType();
    switch (view.getId()) {
      case R.id.btn_record:
        navigateTo(CardRecordActivity.class);
        break;
      case R.id.btn_top_up:
        // Type "1" opens the digital deposit screen, while "0", null and any other value open the
        // ordinary deposit screen.
        switch (currencyType == null ? "0" : currencyType) {
          case "0":
            navigateTo(DepositActivity.class);
            break;
          case "1":
            navigateTo(DigitDepositActivity.class);
            break;
          default:
            navigateTo(DepositActivity.class);
        }
        break;
      case R.id.btn_withdrawal:
        // Users who fail the real-name check get the tip dialog instead, whose confirm button
        // leads to account setup.
        if (AccountUtil.isRealName(baseContext)) {
          switch (currencyType == null ? "0" : currencyType) {
            case "0":
              navigateTo(WithdrawalActivity.class);
              break;
            case "1":
              break;
            default:
              navigateTo(WithdrawalActivity.class);
          }
          break;
        } else {
          showTipDialog(getString(R.string.un_real_name));
        }
        break;
      case R.id.btn_transfer:
        navigateTo(TransferActivity.class);
        break;
      case R.id.btn_exchange:
        navigateTo(ExchangeActivity.class);
        break;
      case R.id.btn_bind:
        if (AccountUtil.isRealName(baseContext)) {
          UserStatus status = BaseApplication.getUserStatus2();
          // A non-null referrer that passes RegexUtil.isNumChar allows card verification;
          // otherwise, including a null referrer, the user is sent to RepCodeActivity. The apply
          // branch below uses the same rule.
          if (status.getData().getReferredBy() != null
              && RegexUtil.isNumChar(status.getData().getReferredBy())) {
            navigateTo(VerifyCardActivity.class);
          } else {
            navigateTo(RepCodeActivity.class);
          }

        } else {
          showTipDialog(getString(R.string.un_real_name));
        }
        break;
      case R.id.btn_apply:
        if (AccountUtil.isRealName(baseContext)) {
          UserStatus status = BaseApplication.getUserStatus2();
          if (status.getData().getReferredBy() != null
              && RegexUtil.isNumChar(status.getData().getReferredBy())) {
            navigateTo(ApplyCardActivity.class);
          } else {
            navigateTo(RepCodeActivity.class);
          }
        } else {
          showTipDialog(getString(R.string.un_real_name));
        }
        break;
      case R.id.btn_hce:
        startHceFlow();
        break;
      case R.id.btn_wristband:
        // In function configuration 1 a wristband tap shows a coming-soon toast and then opens the
        // voucher screen.
        if (SystemUtils.functionConfig() == 1) {
          showShortToast(R.string.coming_soon);
          HttpUrl.parse("https://topup.example/Topup.php?order_id=0106991111&postback_url=http://postback.example/front/user/test&redirect_url=http://postback.example/app/&firstname=jane&lastname=doe&phone=5550100000&email=jane.doe@mail.example");
          openVoucher();
        } else {
          // the stored flag is read but not acted on
          Hawk.get("wristband_exist", Boolean.FALSE).booleanValue();
        }
        break;
      case R.id.btn_voucher:
        openVoucher();
        break;
    }
  }

  private void startHceFlow() {
    // check hce
    boolean hasHce = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    // Three checks run in order: the device must support host card emulation, NFC must be on, and
    // NfcHceService must be the default payment service. Card selection opens directly only when
    // all pass.
    if (hasHce) {
      NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
      if (!adapter.isEnabled()) {
        // With NFC off the user is sent to the system NFC settings and must tap the button again
        // after returning.
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
      } else {
        CardEmulation instance = CardEmulation.getInstance(adapter);
        ComponentName cardEmulation = new ComponentName(baseContext.getPackageName(), NfcHceService.class.getName());
        if (!instance.isDefaultServiceForCategory(cardEmulation, CardEmulation.CATEGORY_PAYMENT)) {
          // ask the user to make this service the default payment service
          Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
          intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
          intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, cardEmulation);
          // The answer comes back through onNfcDefaultResult, which opens card selection only on
          // RESULT_OK.
          nfcDefaultLauncher.launch(intent);
        } else {
          navigateTo(HceSelectCardActivity3.class);
        }
      }
    } else {
      showLongToast(getString(R.string.nfc_unavailable));
    }
  }

  /**
   * Launchers are registered as field initializers because registerForActivityResult must be
   * called before the activity reaches STARTED; registering later, such as in a click handler,
   * would throw.
   */
  ActivityResultLauncher<Intent> nfcDefaultLauncher     = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onNfcDefaultResult);
  ActivityResultLauncher<Intent> registerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRegisterResult);
  ActivityResultLauncher<Intent> matchLauncher    = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMatchResult);

  private void onNfcDefaultResult(ActivityResult result) {
    if (result.getResultCode() == RESULT_OK) {
      navigateTo(HceSelectCardActivity3.class);
    }
  }

  private void onRegisterResult(ActivityResult result) {
    // A result with no data intent is dropped whatever its code; with data and RESULT_OK, the
    // "base64" extra is passed to registerFace.
    if (result.getData() == null) {
      return;
    }
    if (result.getResultCode() == RESULT_OK) {
      String base64 = result.getData().getStringExtra("base64");
      registerFace(base64);
    }
  }

  private void onMatchResult(ActivityResult result) {
    // Same rule as onRegisterResult, but the "base64" extra goes to matchFace.
    if (result.getData() == null) {
      return;
    }
    if (result.getResultCode() == RESULT_OK) {
      String base64 = result.getData().getStringExtra("base64");
      matchFace(base64);
    }
  }

  /**
   * The title view is looked up and set on every call, so the one dialog instance can show a
   * different message each time.
   */
  private void showTipDialog(String title) {
    if (dialog == null) {
      dialog = new SureAndCancelDialog(baseContext,
          R.layout.dialog_tip_sure);
      dialog.setOnClickCancel(this::dismissDialog);
      dialog.setOnClickSure(this::openAccountSetup);
    }
    ((TextView) (dialog.getView(androidx.media.R.id.title))).setText(title);
    dialog.show();
  }

  private void dismissDialog() {
    dialog.dismiss();
  }

  /**
   * Confirm action of the tip dialog: it closes the dialog before navigating so it is not still
   * showing when the user comes back.
   */
  private void openAccountSetup() {
    dialog.dismiss();
    if ("appFlavor1".equals("partnerFlavor")){
      navigateTo(FkkycActivity.class);
    }else {
      navigateTo(MineAccountSettingActivity.class);
    }

  }

  private void openVoucher() {
    navigateTo(VoucherActivity.class);

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_more;
  }
}
