/*
 * Builds a "more" screen of four three-column icon grids and sends each tap to its destination.
 * Three grids are fixed lists (transfer, card/top-up and voucher), and their taps go through
 * launchApp, which maps each AppList.App value to a screen; some of those screens first require
 * real-name status or a referral code. The voucher grid gains a digital top-up cell when the
 * digit-visibility request returns "0". A fourth grid is filled from the app-store response, and
 * its items open their URL in WebActivity. The NFC entry checks device support, the NFC switch and
 * the default payment service before card selection.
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
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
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
import com.lorvitia.wallet.ui.activities.piggy.PiggyAssetActivity;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.card.MaterialCardView;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity2 extends BaseActivity {


    /**
     * Read once in initData from the cached user status. openDeposit treats "1" as the
     * digital-currency deposit, and checkWithdrawal switches on it.
     */
    String currencyType;
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    private SureAndCancelDialog tipDialog;
    private MaterialCardView appStoreCard;
    private RecyclerView topUpRecyclerView;
    private RecyclerView voucherRecyclerView;
    private RecyclerView transferRecyclerView;
    /**
     * Backs voucherAdapter and is indexed directly by onVoucherItemClick, so a cell appended later
     * by loadDigitVisibility is reachable at its own position.
     */
    ArrayList<AppList.Data> appList = new ArrayList<>();
    /**
     * Kept as a field so the digit-visibility callback can notify it of the inserted cell.
     */
    AppAdapter voucherAdapter;



    /**
     * The result launchers are created as field initializers because registerForActivityResult
     * must be called before the activity reaches STARTED. This one receives the outcome of the
     * system's change-default-payment-service prompt.
     */
    ActivityResultLauncher<Intent> nfcLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onNfcResult(result);
            }
    );


    /**
     * Hands the "base64" extra of a successful result to uploadFaceRegister.
     */
    ActivityResultLauncher<Intent> faceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onFaceResult(result);
            }
    );

    /**
     * Handles results the same way as faceLauncher, through onFaceResultAlt.
     */
    ActivityResultLauncher<Intent> faceLauncherAlt = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onFaceResultAlt(result);
            }
    );

    @Override
    protected void onRefreshData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more2;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        transferRecyclerView = findViewById(R.id.recycler_view_1);
        recyclerView = findViewById(R.id.recycler_view);
        topUpRecyclerView = findViewById(R.id.recycler_view_2);
        voucherRecyclerView = findViewById(R.id.recycler_view_3);

        // Captured once, so a currency change made elsewhere is not seen until the activity is
        // recreated.
        currencyType = BaseApplication.getUserStatus2().getData().getDefCurrType();

        // The views must be looked up first, because each grid setup uses its RecyclerView field.
        // initVoucherGrid also starts the digit-visibility request.
        initTransferGrid();
        initTopUpGrid();
        initVoucherGrid();
        loadAppStore();

        // The card is hidden, but loadAppStore still fills recyclerView when its response arrives.
        appStoreCard = findViewById(R.id.cv_app_store);
        appStoreCard.setVisibility(View.GONE);
    }


    /** 提现 */
    private void checkWithdrawal() {
        // Without real-name status, the tip dialog is shown instead; its confirm button leads
        // toward account settings.
        if (AccountUtil.isRealName(context)){
            // A null currencyType is switched on as "0", because a switch on a null String throws
            // NullPointerException.
            switch (currencyType == null ? "0" : currencyType){
                case "1" -> {
                }
                case "0" -> navigateTo(WithdrawalActivity.class);
                default -> navigateTo(WithdrawalActivity.class);
            }
        } else {
            showTipDialog(getString(R.string.un_real_name));
        }

    }

    /** 钱包 */
    private void openVoucher() {
        navigateTo(VoucherActivity.class);
    }

    /**
     * 点击NFC支付
     */
    private void openNfcCard() {
        // Three checks run in order: the device supports host card emulation, NFC is switched on,
        // and this app's NfcHceService is the default payment service.
        boolean nfcEnable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        if (nfcEnable) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            // When NFC is off, the user is only sent to the system settings and no result is
            // awaited, so they must tap the entry again afterwards.
            if (!adapter.isEnabled()) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            } else {
                CardEmulation cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(this));
                // The system compares this component against the registered payment services, so
                // it must name the declared NfcHceService class in this package.
                ComponentName componentName = new ComponentName(context.getPackageName(), NfcHceService.class.getName());
                if (!cardEmulation.isDefaultServiceForCategory(componentName,
                        CardEmulation.CATEGORY_PAYMENT)) {
                    Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
                    intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, componentName);
                    // Launched through nfcLauncher, so accepting the prompt (RESULT_OK) continues
                    // to card selection in onNfcResult.
                    nfcLauncher.launch(intent);
                }else {
                    navigateTo(HceSelectCardActivity3.class);
                }



            }
        } else {
            showLongToast(getString(R.string.nfc_unavailable));
        }
    }

    private void showTipDialog(String msg) {
        // The dialog is built and its callbacks bound once, on first use. Later calls only replace
        // the message text before showing it again.
        if (tipDialog == null) {
            tipDialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            tipDialog.setOnClickCancel(this::onTipCancel);
            tipDialog.setOnClickSure(this::onTipSure);
        }
        ((TextView) tipDialog.getView(androidx.media.R.id.title)).setText(msg);
        tipDialog.show();
    }

    /** app列表 */
    private void loadAppStore() {
        // The subscription is added to eventBus. On failure, onLoadFinished runs and the server's
        // msg is shown as a toast; on success, the list is passed to setAppList to build the grid.
        eventBus.add(AppModel.getDefault()
                .appStore()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<AppList>(context, true) {
                    @Override
                    protected void onFailure(String errorMsg, String msg) {
                        onLoadFinished();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(AppList data) {
                        setAppList(data.getData());
                    }
                }));
    }

    /** 电子货币存款入口 */
    private void loadDigitVisibility() {
        // Called from initVoucherGrid after voucherAdapter exists, because the success callback
        // notifies that adapter.
        eventBus.add(AppModel.getDefault()
                .digitVisibility()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitVisibility>(context, true) {
                    @Override
                    protected void onFailure(String errorMsg, String msg) {
                        onLoadFinished();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(DigitVisibility data) {
                        // "0" adds the digital top-up entry to the end of the list behind the
                        // voucher grid. Example: with VOUCHER and the piggy bank at 0 and 1, the
                        // new entry lands at index 2 and notifyItemInserted(2) adds one cell.
                        if (data.getData().getDigCurRecStatus().equals("0")){
                            appList.add(new AppList.Data(AppList.App.DIGITAL_TOP_UP,
                                getString(R.string.digi_currency_top_up), R.drawable.ic_money));
                            voucherAdapter.notifyItemInserted(appList.size()-1);
                        }
                    }
                }));
    }

    private void setAppList(@NonNull List<AppList.Data> appList) {
        initOtherGrid(appList);
    }

    /**
     * Sends the base64 image to faceRegister; only a failure produces visible feedback, as a
     * toast.
     */
    private void uploadFaceRegister(@NonNull String base64) {
        eventBus.add(AppModel.getDefault()
                .faceRegister(base64)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {

                    @Override
                    protected void onFailure(String errorMsg, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                    }
                }));
    }

    /**
     * The adapter gets a copy of items, while the click lambda indexes the original list; both
     * have the same order. An empty list returns before any adapter is attached. Example: 7 items
     * give rows of 3, 3 and 1.
     */
    private void initOtherGrid(List<AppList.Data> items) {
        ArrayList<AppList.Data> data = new ArrayList<>();
        data.addAll(items);
        if (data.isEmpty()) return;
        AppAdapter appAdapter = new AppAdapter(this, data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        appAdapter.setOnItemClickListener((View view, int position) -> onOtherItemClick(items, view, position));
        recyclerView.setAdapter(appAdapter);

    }

    /**
     * There are five fixed cells, and their list order is their position. With three columns,
     * bind, apply and record fill row one, and NFC and bank account fill row two.
     */
    private void initTopUpGrid() {
        ArrayList<AppList.Data> data = new ArrayList<>();
        data.add(new AppList.Data(AppList.App.BIND, getString(R.string.bind), R.drawable.ic_bind_card));
        data.add(new AppList.Data(AppList.App.APPLY, getString(R.string.apply), R.drawable.ic_apply));
        data.add(new AppList.Data(AppList.App.RECORD, getString(R.string.record), R.drawable.ic_search_record));
        data.add(new AppList.Data(AppList.App.NFC, getString(R.string.up_nfc), R.drawable.ic_nfc));
        data.add(new AppList.Data(AppList.App.APPLY_BANK_CARD, getString(R.string.bank_account), R.drawable.ic_bank_account));
        AppAdapter appAdapter = new AppAdapter(this, data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        topUpRecyclerView.setLayoutManager(layoutManager);
        appAdapter.setOnItemClickListener((View view, int position) -> onTopUpItemClick(data, view, position));
        topUpRecyclerView.setAdapter(appAdapter);
    }

    /**
     * The two seeded entries take positions 0 and 1. The request started at the end may append a
     * third entry. This setup must run only once, or the seeded entries would repeat.
     */
    private void initVoucherGrid() {


        appList.add(new AppList.Data(AppList.App.VOUCHER, getString(R.string.voucher), R.drawable.ic_voucher));
        appList.add(new AppList.Data(AppList.App.DIGITAL_PIGGY_BANK, getString(R.string.digital_piggy_bank), R.drawable.ic_piggy_bank));

        voucherAdapter = new AppAdapter(this, appList);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        voucherRecyclerView.setLayoutManager(layoutManager);
        voucherAdapter.setOnItemClickListener(this::onVoucherItemClick);
        voucherRecyclerView.setAdapter(voucherAdapter);

        loadDigitVisibility();

    }

    /**
     * There are eight fixed cells, in rows of 3, 3 and 2. The first cell is labelled
     * intra_transfer but carries TOP_UP, so launchApp routes it to openDeposit.
     */
    private void initTransferGrid() {
        ArrayList<AppList.Data> data = new ArrayList<>();
        data.add(new AppList.Data(AppList.App.TOP_UP, getString(R.string.intra_transfer), R.drawable.ic_transform));
        data.add(new AppList.Data(AppList.App.WITHDRAWAL, getString(R.string.withdrawal), R.drawable.ic_withdrawal));
        data.add(new AppList.Data(AppList.App.TRANSFER, getString(R.string.transfer_send), R.drawable.ic_transfer2));
        data.add(new AppList.Data(AppList.App.EXCHANGE, getString(R.string.exchange), R.drawable.ic_exchange));
        data.add(new AppList.Data(AppList.App.REMIT, getString(R.string.remittance), R.drawable.ic_remit));
        data.add(new AppList.Data(AppList.App.WE_TRANSFER, getString(R.string.we_transfer), R.drawable.ic_we_transfer));
        data.add(new AppList.Data(AppList.App.WIRE_TRANSFER, getString(R.string.wire_transfer), R.drawable.ic_wire_transfer));
        data.add(new AppList.Data(AppList.App.TAX, getString(R.string.tax), R.drawable.ic_tax));

        AppAdapter appAdapter = new AppAdapter(this, data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        transferRecyclerView.setLayoutManager(layoutManager);
        appAdapter.setOnItemClickListener((View view, int position) -> onTransferItemClick(data, view, position));
        transferRecyclerView.setAdapter(appAdapter);
    }

    private void onVoucherItemClick(@NonNull View v, int position) {
        // Reads the field rather than a captured list, so the appended DIGITAL_TOP_UP cell at
        // position 2 resolves correctly.
        launchApp(appList.get(position));
    }

    private void onTopUpItemClick(ArrayList<AppList.Data> items, View view, int position) {
        AppList.Data item = items.get(position);
        launchApp(item);
    }

    private void onTransferItemClick(ArrayList<AppList.Data> items, View view, int position) {
        AppList.Data item = items.get(position);
        launchApp(item);
    }


    private void onOtherItemClick(List<AppList.Data> items, View view, int position) {
        // Server-driven items are not mapped to screens; each one opens WebActivity with its URL
        // under the "url" extra.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", items.get(position).getUrl());
        startActivity(intent);
    }

    private void onNfcResult(@NonNull ActivityResult result) {
        // A cancelled or declined prompt leaves the user on this screen.
        if (result.getResultCode() == RESULT_OK) {
            navigateTo(HceSelectCardActivity3.class);
        }
    }

    private void onFaceResult(@NonNull ActivityResult result) {
        // Both the result data and RESULT_OK are required before the "base64" extra is read.
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            String base64 = result.getData().getStringExtra("base64");
            uploadFaceRegister(base64);
        }
    }

    private void onFaceResultAlt(@NonNull ActivityResult result) {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            uploadFaceRegister(result.getData().getStringExtra("base64"));
        }
    }

    private void onTipCancel() {
        tipDialog.dismiss();
    }

    private void onTipSure() {
        // The dialog is dismissed before navigating, so it does not stay attached to this
        // activity.
        tipDialog.dismiss();
        if ("cardWiser1".equals("vualis")) {
            navigateTo(FkkycActivity.class);
        }else{
            navigateTo(MineAccountSettingActivity.class);
        }
    }

    private void launchApp(@NonNull AppList.Data item) {
        // Four types go through helper methods that apply checks first; the rest open their screen
        // directly. Types not listed fall to the empty default and do nothing.
        switch (item.getApp()) {
            case TOP_UP -> openDeposit();
            case APPLY -> openApplyCard();
            case BIND -> openBindCard();
            case WITHDRAWAL -> checkWithdrawal();
            case TRANSFER -> navigateTo(TransferActivity.class);
            case EXCHANGE -> navigateTo(ExchangeActivity.class);
            case VOUCHER -> openVoucher();
            case RECORD -> navigateTo(CardRecordActivity.class);
            case NFC -> openNfcCard();
            case REMIT -> navigateTo(RemitOverviewActivity.class);
            case APPLY_BANK_CARD -> navigateTo(BindBankAccountActivity.class);
            case DIGITAL_TOP_UP -> navigateTo(DigitalTopUpActivity.class);
            case WIRE_TRANSFER -> navigateTo(TempWireTransferActivity.class);
            case TAX ->  navigateTo(TaxOverviewActivity.class);
            case WE_TRANSFER -> navigateTo(WeTransferActivity2.class);
            case DIGITAL_PIGGY_BANK -> navigateTo(PiggyAssetActivity.class);
            default -> {
            }
        }

    }

    private void openApplyCard(){

        // Requires real-name status, then a referral code that is non-null and passes
        // RegexUtil.isNumChar; otherwise RepCodeActivity opens so one can be entered. The null
        // test comes first so that isNumChar never receives null.
        if (AccountUtil.isRealName(context)) {
            UserStatus userStatus = BaseApplication.getUserStatus2();
            if (userStatus.getData().getReferredBy() == null || !RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                navigateTo(RepCodeActivity.class);
            } else {
                navigateTo(ApplyCardActivity.class);
            }
        } else {
            showTipDialog(getString(R.string.un_real_name));
        }

    }

    /**
     * Uses the same real-name and referral-code gate as openApplyCard, but ends at
     * VerifyCardActivity.
     */
    private void openBindCard(){
        if (AccountUtil.isRealName(context)) {
            UserStatus userStatus = BaseApplication.getUserStatus2();
            if (userStatus.getData().getReferredBy() == null || !RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                navigateTo(RepCodeActivity.class);
            } else {
                navigateTo(VerifyCardActivity.class);
            }
        } else {
            showTipDialog(getString(R.string.un_real_name));
        }
    }

    private void openDeposit(){
        // Calling equals on the literal handles a null currencyType; null and every value other
        // than "1" open DepositActivity.
        if ("1".equals(currencyType)) {
            navigateTo(DigitDepositActivity.class);
        } else {
            navigateTo(DepositActivity.class);
        }
    }

}
