/*
 * Drives the wallet's home screen: a three-column shortcut menu, two recent-transaction lists, a
 * collapsing header whose masks and toolbars follow the scroll offset, and routing of scanned QR
 * text into payment, transfer and receipt flows. Scan text arrives through the scanner callback in
 * startScan or through scanLauncher, and is classified by prefix or pattern. Each network call
 * goes through AppModel, runs on the io-to-main schedulers and is registered with mRxManager.
 * Merchant-code payment chains merCode, payTypeData, showPayDialog, then fingerprint or password
 * dialogs, and ends in userPayCode, with cardNo and fingerCode2 shared across these steps. smsSize
 * is written by the transaction loads and read by both toolbar badge helpers.
 */
package com.lorvitia.wallet.ui.fragments;

import adapter.HomeTransAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.adapters.HomeMenuAdapter;
import com.lorvitia.wallet.adapters.HomeTransExAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.HomeBean;
import com.lorvitia.wallet.entity.HomeBean2;
import com.lorvitia.wallet.entity.HomeMenuBean;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.MerPayCodeRes;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.PrePayRsp;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.entity.UnionPayDomain;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.listview.NoScrollListView;
import com.lorvitia.wallet.recyclerview.MultiItemTypeAdapter;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.ui.activities.ApplyCardActivity;
import com.lorvitia.wallet.ui.activities.CodeCollectActivity;
import com.lorvitia.wallet.ui.activities.DepositActivity;
import com.lorvitia.wallet.ui.activities.DigitDepositActivity;
import com.lorvitia.wallet.ui.activities.ExchangeRecordDetailActivity;
import com.lorvitia.wallet.ui.activities.FkkycActivity;
import com.lorvitia.wallet.ui.activities.H5PayActivity;
import com.lorvitia.wallet.ui.activities.MerCodeActivity;
import com.lorvitia.wallet.ui.activities.MessageActivity;
import com.lorvitia.wallet.ui.activities.MineAccountActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.MoreActivity2;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.activities.ScanResultActivity;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.ui.activities.TransactionsDetailActivity;
import com.lorvitia.wallet.ui.activities.TransferScanDetailActivity;
import com.lorvitia.wallet.ui.activities.UnionPayActivity;
import com.lorvitia.wallet.ui.activities.UnionPayEmvActivity;
import com.lorvitia.wallet.ui.activities.UnionPayUrlActivity;
import com.lorvitia.wallet.ui.activities.UnionPayWebActivity;
import com.lorvitia.wallet.ui.activities.VerifyCardActivity;
import com.lorvitia.wallet.ui.activities.VoucherActivity;
import com.lorvitia.wallet.ui.activities.WireTransferInfoActivity;
import com.lorvitia.wallet.ui.activities.WithdrawalActivity;
import com.lorvitia.wallet.ui.activities.hce.HceSelectCardActivity3;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.CRC16;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.utils.UnionPayUtils;
import com.lorvitia.wallet.views.BadgeButton;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.liaoinstan.springview.aliheader.AliHeader;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

import emvco.EmvCoParser;
import emvco.EmvTag;

import permission.PermissionListener;

import rx.functions.Action1;

import constants.AppConstants;

import json.JsonUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own AppBarLayout so that onOffsetChanged can swap the expanded and collapsed
 * toolbars and recolour the masks while the header scrolls.
 */
public class HomeFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Mask over the pay area; its alpha equals the absolute scroll offset, capped at 255, so it
     * darkens as the header collapses.
     */
    private View vPayMask;

    private RecyclerView rvMenu;
    private TextView titleSub;
    private View vCollapseMask;
    private MaterialCardView cardRoot;

    private RelativeLayout llEmpty;
    private CoordinatorLayout activityMain;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private ImageView ivTitle;
    private LinearLayoutCompat llSecondLogo;
    private ImageView ivTitle2;

    private BadgeButton ivRight;
    private BadgeButton imgRight;

    private RelativeLayout rlScan;
    private RelativeLayout rlPay;
    private RelativeLayout rlCollect;

    private ImageView imgScan;
    private ImageView imgPay;
    private ImageView imgCollect;

    private View vExpandMask;
    private View toolbar1;
    private View toolbar2;
    private ImageView ivHeader;

    private NoScrollListView lvTrans;

    /**
     * Theme colour read from homeTopColor in initView; only its red, green and blue parts are
     * reused, while onOffsetChanged supplies each mask's alpha.
     */
    private int mMaskColor;
    /**
     * Backs lvTrans with HomeBean rows; getHomeData replaces or clears its contents, and lvTrans
     * clicks read rows back from it by position.
     */
    private HomeTransAdapter homeTranAdapter;
    /**
     * Adapter for rvTrans, replaced by a new instance every time initTransList runs.
     */
    HomeTransExAdapter adapter;
    /**
     * Unread-message count for the badges; zero or below hides the badge, any positive value is
     * shown as its decimal text.
     */
    private int smsSize = 0;

    private RecyclerView rvTrans;
    /**
     * Starting list handed to HomeTransAdapter in initView; getHomeData declares a local of the
     * same name and passes the server list straight to the adapter, leaving this field untouched.
     */
    private List<HomeBean.DataListBean> dataListBeans = new ArrayList<>();
    /**
     * Latest HomeBean2 rows; getHomeTrans clears and refills it before rebuilding the adapter, and
     * rvTrans clicks index into it by position.
     */
    private ArrayList<Transaction> transactionList = new ArrayList<>();
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment reaches the STARTED state. Only a RESULT_OK result with a non-null SCAN_RESULT
     * extra is routed through analyzeQrCode; cancellations and empty results are dropped.
     */
    ActivityResultLauncher<Intent> scanLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String contents = null;
                    if (result.getData() != null) {
                        contents = result.getData().getStringExtra("SCAN_RESULT");
                    }
                    if (contents != null) {
                        analyzeQrCode(contents);
                    }
                }
            });
    /**
     * Created on the first sureDialog call and reused afterwards, so its click handlers are
     * attached once.
     */
    private SureAndCancelDialog dialogSure;
    private SureAndCancelDialog permissionDialog;

    private DialogConfirmFragment dialogConfirmFragment;
    private DialogPwdFragment dialogPwdFragment;
    private DialogPayMethodFragment dialogPayMethodFragment;
    private DialogFingerprintFragment dialogFingerprintFragment;
    /**
     * Card used for merchant-code payment: showPayDialog sets it to the first usable card, a pick
     * in the pay method dialog overwrites it, and the password and fingerprint paths read it when
     * the payment is sent.
     */
    String cardNo = "";
    /**
     * The fingerprint dialog and its callbacks are built once and reused, so they read the code
     * from this field at click time; a later payment therefore sends its own code, not the one
     * captured when the dialog was first built.
     */
    private String fingerCode2 = "";

    /**
     * True only when the scheme is exactly https and the host equals one of the two listed names;
     * an http link or a subdomain of either host returns false.
     */
    private boolean isUnionPayHost(String contents) {
        Uri uri = Uri.parse(contents);
        return "https".equals(uri.getScheme())
                && ("qrctest.unionpayintl.com".equals(uri.getHost()) || "qr.95516.com".equals(uri.getHost()));
    }


    /**
     * The order of the checks decides the route: an http prefix wins over every other rule, then
     * the EMV-style prefix, the order-number pattern, the userReadMqr marker, and finally the RC,
     * prefix. An http link that matches neither the fixed hosts nor any configured domain is
     * ignored without a message.
     */
    private void analyzeQrCode(String contents) {
        if (contents.startsWith("http")) {
            if (isUnionPayHost(contents)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", contents);
                startActivity(UnionPayUrlActivity.class, bundle);
            } else {
                // Stops at the first matching domain prefix, so a link that matches several
                // entries still fetches only one auth code.
                for (String domain : UnionPayUtils.getDomainList()) {
                    if (contents.startsWith(domain)) {
                        Log.d(TAG, "onScanSuccess: " + domain);
                        unionPayAuthCode(contents);
                        break;
                    }
                }
            }
        } else if (contents.startsWith("00020101021")) {
            // the last four characters carry the CRC16 of the rest of the code
            String payload = contents.substring(0, contents.length() - 4);
            // The checksum is formatted as four upper-case hex digits with leading zeros, so a
            // value of 0x0A3F becomes "0A3F"; because endsWith compares case-sensitively, a code
            // that ends in lower-case hex fails the check.
            String sCRCCode = String.format("%04X", CRC16.CRC16_CCITT_FALSE(payload.getBytes(StandardCharsets.UTF_8)));
            Log.d(TAG, "onScanSuccess: " + payload);
            Log.d(TAG, "sCRCCode: " + sCRCCode);
            // Parsing is attempted only after the checksum matches; a mismatch shows the
            // wrong-format toast without parsing.
            if (contents.endsWith(sCRCCode)) {
                HashMap<Integer, EmvTag> map;
                try {
                    // Any exception from the parser shows the same wrong-format toast and stops,
                    // so a malformed payload never reaches the EMV screen.
                    map = EmvCoParser.parse(contents);
                    Log.d(TAG, "EMVCoParser: " + JsonUtil.toJson(map));
                } catch (Exception e) {
                    e.printStackTrace();
                    showLongToast(getString(R.string.wrong_format));
                    return;
                }
                // Without tag 52 or its value nothing is opened and no message is shown; otherwise
                // the parsed map, the raw code and the ATM flag go to UnionPayEmvActivity.
                if (map.get(52) != null && map.get(52).getValue() != null) {
                    // The flag is true only when the value is exactly the string "6011"; any other
                    // value, including one with surrounding spaces, yields false.
                    boolean is_atm = map.get(52).getValue().equals("6011");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", map);
                    bundle.putString("qr_code", contents);
                    bundle.putBoolean("is_atm", is_atm);
                    startActivity(UnionPayEmvActivity.class, bundle);
                }
            } else {
                showLongToast(getString(R.string.wrong_format));
            }
        } else if (RegexUtil.isOrderNo(contents)) {
            getMoney(contents);
        } else if (contents.contains("userReadMqr")) {
            merCode(contents);
        } else {
            // Only text starting with "RC," opens the transfer detail screen, and any other
            // leftover text does nothing; ScanResultActivity is reached only when goToTransactions
            // throws.
            try {
                if (contents.startsWith("RC,")) {
                    goToTransactions(contents);
                }
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("results", contents);
                startActivity(ScanResultActivity.class, bundle);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the exchange rate from the record's currency to its wire currency; on success the
     * rate string is handed unchanged to startWireDeposit, and on failure the server message is
     * toasted.
     */
    private void findRate(TransferLog.Data.TransLogListBean bean) {
        mRxManager.add(AppModel.getDefault().findRate(bean.getCurr(), "1", bean.getrWireCurr(), "0", "7").compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<FindRate>(mContext, true) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(FindRate data) {
                        String msg = data.getData().getRate();
                        startWireDeposit(bean, msg);
                    }
                }));
    }

    /**
     * Both configurations return six entries in a fixed order, and onItemClick switches on
     * position, so reordering this list changes which screen each tile opens. The two lists differ
     * only at positions 1 and 4.
     */
    private List<HomeMenuBean> getHomeMenuData() {
        List<HomeMenuBean> data = new ArrayList<>();
        if (SystemUtils.functionConfig() == 1) {
            data.add(new HomeMenuBean(getString(R.string.intra_transfer), R.drawable.ic_transform));
            data.add(new HomeMenuBean(getString(R.string.voucher), R.drawable.ic_voucher));
            data.add(new HomeMenuBean(getString(R.string.up_nfc), R.drawable.ic_nfc));
            data.add(new HomeMenuBean(getString(R.string.bind), R.drawable.ic_bind_card));
            data.add(new HomeMenuBean(getString(R.string.account), R.drawable.ic_wallet));
            data.add(new HomeMenuBean(getString(R.string.more), R.drawable.ic_more));
        } else {
            data.add(new HomeMenuBean(getString(R.string.intra_transfer), R.drawable.ic_transform));
            data.add(new HomeMenuBean(getString(R.string.withdrawal), R.drawable.ic_withdrawal));
            data.add(new HomeMenuBean(getString(R.string.up_nfc), R.drawable.ic_nfc));
            data.add(new HomeMenuBean(getString(R.string.bind), R.drawable.ic_bind_card));
            data.add(new HomeMenuBean(getString(R.string.apply), R.drawable.ic_apply));
            data.add(new HomeMenuBean(getString(R.string.more), R.drawable.ic_more));
        }
        return data;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Builds a fresh password dialog each time. Confirming calls userPayCode with "0" as the
     * second argument, against "1" on the fingerprint path, and passes the dialog's reported value
     * as the third argument and code3 as the card.
     */
    private void goToPwd(String code2, String code3) {
        dialogPwdFragment = new DialogPwdFragment();
        dialogPwdFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {

            @Override
            public void onOkClick(View view, String payType, String state) {
                userPayCode(code2, "0", payType, code3);
            }
        });
        dialogPwdFragment.show(getActivity().getSupportFragmentManager(), "DialogPwdFragment");
    }


    /**
     * Hands the whole scanned string, "RC," prefix included, to TransferScanDetailActivity under
     * the "data" key.
     */
    private void goToTransactions(String contents) {
        Bundle bundle = new Bundle();
        bundle.putString("data", contents);
        startActivity(TransferScanDetailActivity.class, bundle);
    }

    /**
     * Reads the cached status object; the result is true only when it exists and its info status
     * is "3" or "5", so a missing cache counts as not verified.
     */
    private boolean isRealName() {
        UserStatus data = (UserStatus) ACacheUtil.get(mContext).getAsObject(AppConstants.USER_STATUS);
        boolean state = false;
        if (!(data == null)) {
            if ("3".equals(data.getData().getInfoStatus())||"5".equals(data.getData().getInfoStatus())) {
                state = true;
            }
        }
        return state;
    }


    /**
     * Sends the substring that StringUtil.substringAfter returns for "?" as the merchant code;
     * that same substring, not the full scan text, is later sent as the payment code.
     */
    private void merCode(String msg) {
        String msg2 = StringUtil.substringAfter(msg, "?");
        mRxManager.add(AppModel.getDefault().merCode(msg2).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<MerPayCodeRes>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        // Server code "000003" is shown as an expired-code message; every other
                        // failure shows the server's own text.
                        if (code.equals("000003")) {
                            showLongToast(getString(R.string.qr_expired));
                        } else {
                            showLongToast(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(MerPayCodeRes data) {
                        payTypeData(data, msg2);
                    }

                }));

    }

    /**
     * Used for CZMC-prefixed scans; on success the pre-order response and the raw scanned text are
     * passed to H5PayActivity.
     */
    private void queryPreOrder(String msg) {
        mRxManager.add(AppModel.getDefault().queryPreOrder(msg).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PrePayRsp>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(PrePayRsp data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putSerializable("code", msg);
                        startActivity(H5PayActivity.class, bundle);
                    }

                }));
    }


    /**
     * Has three outcomes: a device without HCE gets a toast, NFC switched off opens the system NFC
     * settings, and an enabled adapter either asks to make NfcHceService the default payment
     * service or goes straight to card selection when it already is.
     */
    private void setDefaultPay() {
        // 判断手机是否支持Android的HCE模式的NFC
        boolean supportsHce = mContext.getPackageManager().hasSystemFeature("android.hardware.nfc.hce");
        Log.d(TAG, "onCreate: " + supportsHce);
        if (supportsHce) {
            // 判断NFC是否开启
            if (!NfcAdapter.getDefaultAdapter(mContext).isEnabled()) {
                // 如果没开启，则打开NFC设置页面，让用户开启
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } else {
                // 得到CardEmulation对象
                CardEmulation cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(mContext));
                // 当前APP所支持的NFC APDU服务
                ComponentName componentName = new ComponentName(mContext.getPackageName(), NfcHceService.class.getName());
                // 检查当前APP是否设置成了默认的NFC APDU处理方案
                boolean isDefault = cardEmulation.isDefaultServiceForCategory(componentName, CardEmulation.CATEGORY_PAYMENT);
                // The system prompt's answer comes back through mStartForResult, which opens card
                // selection only on RESULT_OK, so declining the change leaves the user on this
                // screen.
                if (!isDefault) {
                    Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
                    intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, componentName);
                    mStartForResult.launch(intent);
                } else {
                    startActivity(HceSelectCardActivity3.class);
                }
            }
        } else {
            showLongToast(getString(R.string.nfc_unavailable));
        }
    }

    /**
     * Registered at field initialisation, like scanLauncher, so the launcher exists before
     * setDefaultPay can run.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    startActivity(HceSelectCardActivity3.class);
                }
            });

    /**
     * Shows the amount, currency and merchant account from the merchant-code response along with
     * the usable cards. An empty flag from the confirm button means pay now; any other flag opens
     * the card picker. cardNo is preset to the first card only when the list is non-empty,
     * otherwise the previous value remains.
     */
    private void showPayDialog(MerPayCodeRes bean, List<PayTypeBean.DataListBean> canUseList, String code2) {
        dialogConfirmFragment = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", bean.getOrderCurr());
        bundle.putString("money", bean.getOrderAmt());
        bundle.putString("title", bean.getMerAccount());
        bundle.putSerializable("canUseList", (Serializable) canUseList);
        if (canUseList != null && canUseList.size() > 0) {
            cardNo = canUseList.get(0).getCardNo();
        }


        dialogConfirmFragment.setArguments(bundle);

        dialogConfirmFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View view, String flag, String state) {
                // The empty flag is the pay action; the branch below handles a request to change
                // the card.
                if (flag.equals("")) {

                    //指纹支付
                    if (BaseApplication.isBioEnabled()) {
                        fingerCode2 = code2;
                        // Built only on first use; its callbacks read fingerCode2 and cardNo when
                        // they fire, which is why the code is stored in a field just above.
                        if (dialogFingerprintFragment == null) {
                            dialogFingerprintFragment = new DialogFingerprintFragment();
                            dialogFingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                                @Override
                                public void onSuccess(String pwd) {
                                    userPayCode(fingerCode2, "1", pwd, cardNo);
                                }
                            });
                            dialogFingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                                @Override
                                public void onOkClick(View view, String flag, String state) {
                                    // Dismisses the fingerprint dialog before opening the password
                                    // dialog, so only one authentication dialog is visible at a
                                    // time.
                                    dialogFingerprintFragment.dismiss();
                                    goToPwd(fingerCode2, cardNo);
                                }
                            });
                        }
                        dialogFingerprintFragment.show(getActivity().getSupportFragmentManager(), "DialogFingerprintFragment");
                    } else {
                        goToPwd(code2, cardNo);
                    }
                } else {

                    // The picker is rebuilt on each request. Choosing a card updates cardNo for
                    // the coming payment and passes the same value to the open confirm dialog as
                    // its card mask.
                    Bundle bundle1 = new Bundle();
                    dialogPayMethodFragment = new DialogPayMethodFragment();
                    bundle1.putSerializable("canUseList", (Serializable) canUseList);


                    dialogPayMethodFragment.setArguments(bundle1);
                    dialogPayMethodFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                        @Override
                        public void onOkClick(View view, String cardNo2, String state) {
                            cardNo = cardNo2;
                            dialogConfirmFragment.setCardMaskNo(cardNo2);
                        }
                    });
                    dialogPayMethodFragment.show(getActivity().getSupportFragmentManager(), "DialogPayMethodFragment");
                }
            }
        });
        dialogConfirmFragment.show(getActivity().getSupportFragmentManager(), "DialogConfirmFragment");
    }


    /**
     * Configures the scanner's texts, colours and behaviour, then starts it; decoded text is
     * routed by the callback below.
     */
    private void startScan() {
        Log.d(TAG, "startScan: " + (String) Hawk.get("CARD_PROVISION", "s"));
        // scanner configuration
        QrConfig options = new QrConfig.Builder()
                .setShowDes(true)
                .setDesText(getString(R.string.hint_scan_qr))
                .setShowLight(true)
                .setShowTitle(true)
                .setFlashLightText(getString(R.string.flashlight))
                .setAlbumText(getString(R.string.galley))
                .setBackImageRes(R.drawable.ic_arrow_back)
                .setShowAlbum(true)
                .setCornerColor(Color.WHITE)
                .setLineColor(Color.WHITE)
                .setLineSpeed(3000)
                .setCustombarcodeformat(25)
                .setPlaySound(true)
                .setIsOnlyCenter(true)
                .setTitleText(getString(R.string.scan))
                .setTitleBackgroudColor(ContextCompat.getColor(mContext, R.color.white))
                .setTitleTextColor(SystemUtils.getAttrColor(getActivity(), R.attr.mainPrimaryTextColor))
                .create();
        // Applies the same routing as analyzeQrCode, with one extra rule: text starting with
        // "CZMC" is treated as a pre-order and checked before the EMV-style prefix.
        QrManager.getInstance().init(options).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String contents) {
                Log.d(TAG, "onScanSuccess: " + contents);
                if (contents.startsWith("http")) {
                    if (isUnionPayHost(contents)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", contents);
                        startActivity(UnionPayUrlActivity.class, bundle);
                    } else {
                        for (String domain : UnionPayUtils.getDomainList()) {
                            if (contents.startsWith(domain)) {
                                Log.d(TAG, "onScanSuccess: " + domain);
                                unionPayAuthCode(contents);
                                break;
                            }
                        }
                    }
                } else if (contents.startsWith("CZMC")) {
                    queryPreOrder(contents);
                } else if (contents.startsWith("00020101021")) {
                    // the last four characters carry the CRC16 of the rest of the code
                    String payload = contents.substring(0, contents.length() - 4);
                    String sCRCCode = String.format("%04X", CRC16.CRC16_CCITT_FALSE(payload.getBytes(StandardCharsets.UTF_8)));
                    Log.d(TAG, "onScanSuccess: " + payload);
                    Log.d(TAG, "sCRCCode: " + sCRCCode);
                    if (contents.endsWith(sCRCCode)) {
                        HashMap<Integer, EmvTag> map;
                        try {
                            map = EmvCoParser.parse(contents);
                            Log.d(TAG, "EMVCoParser: " + JsonUtil.toJson(map));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLongToast(getString(R.string.wrong_format));
                            return;
                        }
                        if (map.get(52) != null && map.get(52).getValue() != null) {
                            boolean is_atm = map.get(52).getValue().equals("6011");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("map", map);
                            bundle.putString("qr_code", contents);
                            bundle.putBoolean("is_atm", is_atm);
                            startActivity(UnionPayEmvActivity.class, bundle);
                        }
                    } else {
                        showLongToast(getString(R.string.wrong_format));
                    }
                } else if (RegexUtil.isOrderNo(contents)) {
                    getMoney(contents);
                } else if (contents.contains("userReadMqr")) {
                    merCode(contents);
                } else {
                    try {
                        if (contents.startsWith("RC,")) {
                            goToTransactions(contents);
                        }
                    } catch (Exception e) {
                        Bundle bundle = new Bundle();
                        bundle.putString("results", contents);
                        startActivity(ScanResultActivity.class, bundle);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Count consecutive offset callbacks in the expanded and collapsed halves; each is capped at
     * five and reset when the other half is entered.
     */
    int count1 = 0;
    int count2 = 0;

    /**
     * Looks up the receiving account for the wire currency and opens WireTransferInfoActivity with
     * the record's amounts, currencies, order number and the rate from findRate; the password and
     * password type are passed as empty strings.
     */
    private void startWireDeposit(TransferLog.Data.TransLogListBean data, String rate) {
        mRxManager.add(AppModel.getDefault().findTelAccount(data.getrWireCurr()).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TelAccount>(mContext, true) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(TelAccount dat) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("telAccountBean", dat.getTelAccountBean());
                        bundle.putString("payAmount", data.getrWireAmt());
                        bundle.putString("rechargeAmount", data.getAmt());
                        bundle.putString("currency", data.getCurr());
                        bundle.putString("rate", rate);
                        bundle.putString("payCurrency", data.getrWireCurr());
                        bundle.putString("payPwd", "");
                        bundle.putString("pwdType", "");
                        bundle.putString("orderNo", data.getOrderNo());
                        startActivity(WireTransferInfoActivity.class, bundle);
                    }


                }));
    }


    /**
     * The title text is replaced on every call, so the reused dialog always shows the latest
     * message; both buttons dismiss it first.
     */
    private void sureDialog(String s) {
        if (null == dialogSure) {
            dialogSure = new SureAndCancelDialog(mContext, R.layout.dialog_tip_sure);//加载自定义样式dialog_tip
            dialogSure.setOnClickCancel(() -> {
                dialogSure.dismiss();
            });

            dialogSure.setOnClickSure(() -> {
                dialogSure.dismiss();
                if ("walletflavor1".equals("partnerflavor")) {
                    startActivity(FkkycActivity.class);
                } else {
                    startActivity(MineAccountSettingActivity.class);
                }
            });
        }

        TextView title = (TextView) dialogSure.getView(androidx.media.R.id.title);
        title.setText(s);
        dialogSure.show();


    }


    /**
     * Shows the expanded toolbar's message button and hides the collapsed one's. With smsSize 3
     * the badge reads "3", and with 0 it is hidden.
     */
    private void tool1Iv() {
        ivRight.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        if (smsSize <= 0) {
            ivRight.setBadgeVisible(false);
        } else {
            ivRight.setBadgeVisible(true);
            ivRight.setBadgeText(smsSize + "");
        }
    }

    /**
     * Only shows the collapsed button and sets its badge; toolbar1 itself is hidden by
     * onOffsetChanged, so this does not touch ivRight.
     */
    private void tool2Im() {
        imgRight.setVisibility(View.VISIBLE);

        if (smsSize <= 0) {
            imgRight.setBadgeVisible(false);
        } else {
            imgRight.setBadgeVisible(true);
            imgRight.setBadgeText(smsSize + "");
        }
    }


    /**
     * Sends the payment. The dialog fields are not cleared after a payment, so on failure the
     * message goes to every password or fingerprint dialog still referenced and to a toast. On
     * success SuccessActivity opens, then all four payment dialogs are dismissed.
     */
    private void userPayCode(String msg2, String msg3, String msg4, String msg5) {
        mRxManager.add(AppModel.getDefault().userPayCode(msg2, msg3, msg4, msg5).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(mContext, true) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        if (dialogPwdFragment != null) {
                            dialogPwdFragment.setWorn(msg);
                        }

                        if (dialogFingerprintFragment != null) {
                            dialogFingerprintFragment.setWorn(msg);
                        }
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {

                        if (dialogPwdFragment != null) {
                            dialogPwdFragment.setWorn(data.getRspmsg());
                        }
                        if (dialogFingerprintFragment != null) {
                            dialogFingerprintFragment.setWorn(data.getRspmsg());
                        }
                        Bundle bundle = new Bundle();

                        bundle.putString("status", "1");
                        bundle.putString("msg", data.getRspmsg());
                        startActivity(SuccessActivity.class, bundle);
                        if (dialogPwdFragment != null) {
                            dialogPwdFragment.dismiss();
                        }
                        if (dialogFingerprintFragment != null) {
                            dialogFingerprintFragment.dismiss();
                        }
                        if (dialogPayMethodFragment != null) {
                            dialogPayMethodFragment.dismiss();
                        }
                        if (dialogConfirmFragment != null) {
                            dialogConfirmFragment.dismiss();
                        }
                    }

                }));
    }


    /**
     * Applies only when function config is 1 and the cached referral value is non-null and passes
     * isNumChar. Four listed codes pick one of three images and show the second logo, any other
     * code hides it, and a null or failing value leaves it as it was.
     */
    public void changeLogo() {
        if (SystemUtils.functionConfig() == 1) {
            UserStatus userStatus = BaseApplication.getUserStatus2();
            if (userStatus != null) {
                if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                    if (userStatus.getData().getReferredBy().equals("3384") || userStatus.getData().getReferredBy().equals("1192")) {
                        ivTitle2.setImageResource(R.mipmap.ic_tek_bank_gray);
                        llSecondLogo.setVisibility(View.VISIBLE);
                    } else if (userStatus.getData().getReferredBy().equals("2436")) {
                        ivTitle2.setImageResource(R.mipmap.ic_logo_elite);
                        llSecondLogo.setVisibility(View.VISIBLE);
                    } else if (userStatus.getData().getReferredBy().equals("2992")) {
                        ivTitle2.setImageResource(R.drawable.ic_cute_bunny);
                        llSecondLogo.setVisibility(View.VISIBLE);
                    } else {
                        llSecondLogo.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Set to true in the expanded half of the scroll and false in the collapsed half by
     * onOffsetChanged.
     */
    private boolean changed;

    private int change = 0;

    /**
     * Loads up to the count requested by the "5" argument into lvTrans; an empty or null list
     * clears the adapter. The refresh indicator stops on both success and failure, and the badges
     * are refreshed from the response.
     */
    public void getHomeData() {
        mRxManager.add(AppModel.getDefault().homeTran("5").compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<HomeBean>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(HomeBean data) {
                        refreshLoadComplete();

                        if (data != null) {
                            List<HomeBean.DataListBean> dataListBeans = data.getData().getDataList();
                            if (dataListBeans == null || dataListBeans.size() == 0) {
                                homeTranAdapter.clear();
                            } else {
                                homeTranAdapter.setData(dataListBeans);
                            }
                            smsSize = data.getData().getSmsSize();
                            tool1Iv();
                            tool2Im();
                        }
                    }

                }));
    }


    /**
     * Binds the views, then sets up the header, the menu grid, the list click routing and the
     * first transaction load. Every button is sent to onClick at the end.
     */
    @Override
    protected void initView(View rootView) {
        activityMain = (CoordinatorLayout) rootView.findViewById(R.id.activity_main);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbarLayout);
        rlScan = (RelativeLayout) rootView.findViewById(R.id.rl_scan);
        rlPay = (RelativeLayout) rootView.findViewById(R.id.rl_pay);
        rlCollect = (RelativeLayout) rootView.findViewById(R.id.rl_collect);
        vPayMask = (View) rootView.findViewById(R.id.v_pay_mask);
        ivRight = (BadgeButton) rootView.findViewById(R.id.iv_right);
        ivTitle = (ImageView) rootView.findViewById(R.id.iv_title);
        llSecondLogo = (LinearLayoutCompat) rootView.findViewById(R.id.ll_second_logo);
        ivTitle2 = (ImageView) rootView.findViewById(R.id.iv_title2);
        vExpandMask = (View) rootView.findViewById(R.id.v_expand_mask);


        vExpandMask = (View) rootView.findViewById(R.id.v_expand_mask);
        imgScan = (ImageView) rootView.findViewById(R.id.img_scan);
        imgPay = (ImageView) rootView.findViewById(R.id.img_pay);
        imgCollect = (ImageView) rootView.findViewById(R.id.img_collect);
        imgRight = (BadgeButton) rootView.findViewById(R.id.img_right);
        vCollapseMask = (View) rootView.findViewById(R.id.v_collapse_mask);
        cardRoot = (MaterialCardView) rootView.findViewById(R.id.rl);
        rvMenu = (RecyclerView) rootView.findViewById(R.id.rv);
        titleSub = (TextView) rootView.findViewById(R.id.title_sub);
        rvTrans = (RecyclerView) rootView.findViewById(R.id.rv_trans);
        lvTrans = (NoScrollListView) rootView.findViewById(R.id.lv);
        llEmpty = (RelativeLayout) rootView.findViewById(R.id.ll_empty);
        toolbar1 = (View) rootView.findViewById(R.id.toolbar1);
        toolbar2 = (View) rootView.findViewById(R.id.toolbar2);

        ivHeader = (ImageView) rootView.findViewById(R.id.iv);

        //设置下拉刷新头部样式
        if (sp != null)
            sp.setHeader(new AliHeader(mContext, R.drawable.ailiheader, 0, 0, false));
        appBarLayout.addOnOffsetChangedListener(this);
        mMaskColor = SystemUtils.getAttrColor(getActivity(), R.attr.homeTopColor);
        // With three columns the six menu entries form two rows; the position numbers in the click
        // handler follow this order.
        rvMenu.setLayoutManager(new GridLayoutManager(mContext, 3));
        MultiItemTypeAdapter<HomeMenuBean> adapter = new HomeMenuAdapter(mContext, R.layout.home_menu_item, getHomeMenuData());
        rvMenu.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The default currency type chooses between screens in several cases: "1" has its
                // own route, while "0" and any other value share the default route.
                String type = BaseApplication.getUserStatus2().getData().getDefCurrType();
                switch (position) {
                    case 0:
                        switch (type) {
                            case "0":
                                startActivity(DepositActivity.class);
                                break;
                            case "1":
                                startActivity(DigitDepositActivity.class);
                                break;
                            default:
                                startActivity(DepositActivity.class);
                                break;
                        }
                        break;
                    // With function config 1 this tile opens vouchers. Otherwise a verified user
                    // with type "1" gets no action, any other type opens withdrawal, and an
                    // unverified user sees the verification prompt.
                    case 1:
                        if (SystemUtils.functionConfig() == 1) {
                            startActivity(VoucherActivity.class);
                        } else {
                            if (AccountUtil.isRealName(mContext)) {
                                switch (type) {
                                    case "0":
                                        startActivity(WithdrawalActivity.class);
                                        break;
                                    case "1":
                                        break;
                                    default:
                                        startActivity(WithdrawalActivity.class);
                                        break;
                                }
                            }else{
                                sureDialog(getString(R.string.un_real_name));
                            }

                        }
                        break;
                    case 2:
                        setDefaultPay();
                        break;
                    case 3:
                        // Card binding needs real-name verification; a numeric referral value goes
                        // to card verification, and a missing or non-numeric one goes to the
                        // referral code screen first.
                        if (AccountUtil.isRealName(mContext)) {
                            UserStatus userStatus = BaseApplication.getUserStatus2();
                            if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                                startActivity(VerifyCardActivity.class);
                            }else{
                                startActivity(RepCodeActivity.class);
                            }
                    }else{
                        sureDialog(getString(R.string.un_real_name));
                    }
                        break;
                    // With function config 1 the tile opens the account screen; otherwise it
                    // applies the same verification and referral checks as position 3, but leads
                    // to card application.
                    case 4:
                        if (SystemUtils.functionConfig() == 1) {
                            startActivity(MineAccountActivity.class);
                        } else {
                            if (AccountUtil.isRealName(mContext)) {
                                UserStatus userStatus = BaseApplication.getUserStatus2();
                                if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {
                                    startActivity(ApplyCardActivity.class);
                                } else {
                                    startActivity(RepCodeActivity.class);
                                }
                            } else {
                                sureDialog(getString(R.string.un_real_name));
                            }
                        }
                        break;
                    case 5:
                        startActivity(MoreActivity2.class);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        homeTranAdapter = new HomeTransAdapter(mContext, dataListBeans, R.layout.home_tran_item);
        // Routes by record kind: fromLog "2" builds a CardTrans.Data for the card detail screen;
        // transType 5 or 6 that is not a fee record opens exchange detail; type 18 with status "4"
        // resumes a wire deposit; all others open the generic detail using transType, transId and
        // isFee.
        lvTrans.setOnItemClickListener((parent, view, position, id) -> {
            HomeBean.DataListBean item = homeTranAdapter.getItem(position);
            String transType = item.getTransType();
            String transId = item.getTransId();
            Bundle bundle = new Bundle();
            bundle.putString("transType", transType);
            bundle.putString("transId", transId);
            bundle.putString("isFee", item.getIsFeeLog());
            if (item.getFromLog().equals("2")) {
                CardTrans.Data cardTransData = new CardTrans.Data();
                cardTransData.setAmount(item.getAmt());
                cardTransData.setCreateTime(item.getCreateT());
                cardTransData.setCurrency(item.getCurr());
                cardTransData.setOrderNo(item.getOrderNo());
                cardTransData.setTransType(item.getTransType());
                cardTransData.setTransTypeMsg(item.getTransTypeMsg());
                cardTransData.setTitle(item.getTransTypeMsg());
                cardTransData.setPayCardMask(item.getAccount());
                cardTransData.setRecCardMask(item.getoAccount());
                cardTransData.setGateagleAmt(item.getGateagleAmt());
                cardTransData.setGateagleCurr(item.getGateagleCurr());

                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", cardTransData);
                startActivity(TransactionsDetailActivity.class, bundle1);
            } else {
                if (("5".equals(transType) || "6".equals(transType)) && !item.getIsFeeLog().equals("1")) {

                    startActivity(ExchangeRecordDetailActivity.class, bundle);
                } else if ("18".equals(transType) && item.getStatus().equals("4")) {
                    JsonUtil.toJson(item);
                    // Converts the row into a transfer-log bean by serialising and re-parsing it,
                    // which copies only fields whose JSON names match between the two classes.
                    TransferLog.Data.TransLogListBean trans = JsonUtil.fromJson(JsonUtil.toJson(item), TransferLog.Data.TransLogListBean.class);
                    findRate(trans);
                } else {
                    startActivity(TransactionsDetailActivity.class, bundle);
                }
            }
        });
        lvTrans.setAdapter(homeTranAdapter);
        lvTrans.setFocusable(false);
        lvTrans.setFocusableInTouchMode(false);


        // Loads rvTrans right away; pull-to-refresh and the HOME_TRANS_REFRESH event repeat the
        // same call.
        getHomeTrans();

        // All eight header controls share one handler that switches on the view id.
        imgScan.setOnClickListener(this::onClick);
        rlCollect.setOnClickListener(this::onClick);
        rlPay.setOnClickListener(this::onClick);
        rlScan.setOnClickListener(this::onClick);
        imgPay.setOnClickListener(this::onClick);
        imgRight.setOnClickListener(this::onClick);
        imgCollect.setOnClickListener(this::onClick);
        ivRight.setOnClickListener(this::onClick);

    }

    @Override
    public void initPresenter() {
        // Subscriptions made through mRxManager: a HOME_TRANS_REFRESH event reloads the
        // transaction list, and a LOGO_CHANGE event reapplies the partner logo.
        mRxManager.on(AppConstants.HOME_TRANS_REFRESH, new Action1<String>() {
            @Override
            public void call(String strings) {
                getHomeTrans();
            }
        });

        mRxManager.on(AppConstants.LOGO_CHANGE, new Action1<String>() {
            @Override
            public void call(String s) {
                changeLogo();
            }
        });
    }

    @Override
    protected void refresh() {
        getHomeTrans();
    }

    /**
     * On success with a non-null body, the list is replaced, rvTrans is rebuilt, the refresh
     * indicator is stopped and both badges are updated. A null body leaves the indicator running,
     * while a failure only stops it.
     */
    public void getHomeTrans() {
        mRxManager.add(AppModel.getDefault().homeTrans("5").compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<HomeBean2>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(HomeBean2 data) {
                        if (data != null) {
                            transactionList.clear();
                            transactionList.addAll(data.getData().getDataList());
                            initTransList();
                            refreshLoadComplete();
                            smsSize = data.getData().getSmsSize();
                            tool1Iv();
                            tool2Im();
                        }
                    }

                }));
    }

    public void initTransList() {
        // Gets its own copy of the list and a fresh layout manager each time. Click positions
        // still index transactionList, which matches the copy until the next getHomeTrans replaces
        // both.
        adapter = new HomeTransExAdapter(mContext, new ArrayList<>(transactionList));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvTrans.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener((itemView, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("transaction", transactionList.get(position));
            startActivity(TransactionsDetailActivity.class, bundle);
        });
        rvTrans.setAdapter(adapter);
    }


    /**
     * Submits the scanned order number as a receipt code. On success SuccessActivity opens with
     * status "1" and the server message; on failure the message is toasted and the refresh
     * indicator stopped.
     */
    public void getMoney(String msg) {
        mRxManager.add(AppModel.getDefault().receiptCode(msg).compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(LoginToken data) {
                        Bundle bundle = new Bundle();

                        bundle.putString("status", "1");
                        bundle.putString("msg", data.getRspmsg());
                        startActivity(SuccessActivity.class, bundle);
                    }

                }));
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_scan:
            case R.id.rl_scan:
                // The permission set depends on the API level: from API 33 it is camera plus media
                // images and video, and below it camera plus external storage write; denial does
                // nothing, so the scanner starts only on grant.
                permissionRequest("",
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                new String[]{android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.READ_MEDIA_VIDEO,
                                        android.Manifest.permission.READ_MEDIA_IMAGES} :
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                startScan();
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                break;
            case R.id.img_collect:
            case R.id.rl_collect:
                startActivity(CodeCollectActivity.class);
                break;
            case R.id.img_right:
            case R.id.iv_right:
                startActivity(MessageActivity.class);
                break;
            case R.id.img_pay:
            case R.id.rl_pay:
                // Function config 1 opens UnionPayActivity; any other value opens the
                // merchant-code screen.
                if (SystemUtils.functionConfig() == 1) {
                    startActivity(UnionPayActivity.class);

                } else {
                    startActivity(MerCodeActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * verticalOffset runs from 0 when fully expanded down to minus the total scroll range. With a
     * range of 300 and an offset of -160, abs is 160, which is past the half mark of 150: the pay
     * mask gets alpha 160 and the collapsed mask gets alpha (200 - 160) * 2 = 80. The expand
     * colour (alpha min(320, 255) = 255) is computed but applied only in the expanded half.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int abs = Math.abs(verticalOffset);
        int remaining = 200 - abs;
        int collapseAlpha = remaining < 0 ? 0 : remaining;
        int color = Color.argb(Math.min(abs, 255), Color.red(mMaskColor), Color.green(mMaskColor), Color.blue(mMaskColor));
        int colorExpand = Color.argb(Math.min(abs * 2, 255), Color.red(mMaskColor), Color.green(mMaskColor),
                Color.blue(mMaskColor));
        int colorCollapse = Color.argb(collapseAlpha * 2, Color.red(mMaskColor), Color.green(mMaskColor),
                Color.blue(mMaskColor));
        vPayMask.setBackgroundColor(color);
        // the counters limit how often the toolbar state is reapplied while scrolling
        if (abs <= totalScrollRange / 2) {
            // At most five consecutive callbacks in one half reapply the toolbar state; entering
            // the other half resets this counter, so the next return applies again.
            if (count1 < 5) {
                tool1Iv();
                toolbar1.setVisibility(View.VISIBLE);
                toolbar2.setVisibility(View.GONE);
                vExpandMask.setBackgroundColor(colorExpand);
                changed = true;
                count1++;
                count2 = 0;
            }
        } else {
            if (count2 < 5) {
                tool2Im();

                toolbar2.setVisibility(View.VISIBLE);
                toolbar1.setVisibility(View.GONE);
                vCollapseMask.setBackgroundColor(colorCollapse);
                changed = false;
                count2++;
                count1 = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Requests the payment methods available for the order currency; a null list shows no dialog,
     * while a non-empty or empty list opens showPayDialog with the merchant data and code2.
     */
    public void payTypeData(MerPayCodeRes bean, String code2) {
        String orderCurr = bean.getOrderCurr();
        if (bean.getCurrType().equals("0")) {

        }
        mRxManager.add(AppModel.getDefault().payRecType(orderCurr, "9", "2").compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(mContext, false) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {

                        List<PayTypeBean.DataListBean> dataList = data.getData();
                        if (dataList != null) {
                            showPayDialog(bean, dataList, code2);
                        }
                    }

                }));
    }

    /**
     * Fetches the domain prefixes from the server and hands them to UnionPayUtils.updateDomain;
     * scan routing compares http links against the list that getDomainList returns.
     */
    public void unionPayDomainList() {
        mRxManager.add(AppModel.getDefault().unionPayDomainList().compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<UnionPayDomain>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);

                    }

                    @Override
                    protected void onSuccess(UnionPayDomain data) {

                        UnionPayUtils.updateDomain(data.getData());
                    }
                }));
    }

    /**
     * Obtains an auth code from the server and opens UnionPayWebActivity with the scanned URL and
     * that code; a failure only shows the message, so nothing opens.
     */
    public void unionPayAuthCode(String url) {
        mRxManager.add(AppModel.getDefault().unionPayAuthCode().compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(mContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);

                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        Intent intent = new Intent(getContext(), UnionPayWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("auth_code", data.getData());
                        startActivity(intent);
                    }
                }));
    }

}
