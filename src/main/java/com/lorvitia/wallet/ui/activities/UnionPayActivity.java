/*
 * Shows a UnionPay payment code for one card and watches for the payment it is used in. initData
 * takes the card from the intent extras or, when there are none, from loadCardList, which picks
 * the default or first card; either path then calls loadCode and startPaymentPolling. loadCode
 * fetches the code for cardId, and renderCode draws it, with the QR content chosen by
 * isChinaMainlandSelected, which the country popup can flip. The fetched qrc and bar code strings
 * are kept in fields that the polling reads. A poll result either forwards to the
 * additional-process screen or to SuccessActivity, and this screen then finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.entity.UnionPayCode;
import com.lorvitia.wallet.entity.UnionPayCodeState;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.ListPopupView2;
import com.orhanobut.hawk.Hawk;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

import qrcode.QrCodeCreator;

import java.util.ArrayList;
import java.util.List;

public class UnionPayActivity extends BaseActivity {
    private RelativeLayout titleBarLayout;
    private ImageView backImage;
    private TextView titleText;
    private AppCompatImageView barCodeImage;
    private AppCompatImageView qrCodeImage;
    private TextView cardText;
    private AppCompatTextView barCodeText;
    /**
     * Last fetched code response; openBarCodeScreen reads its bar code, so loadCode must have
     * succeeded before the bar code views are tapped.
     */
    private UnionPayCode unionPayCode;
    /**
     * Both strings stay empty until the first successful loadCode, and the polling sends no query
     * while either is empty.
     */
    String barCodeValue = "";
    String qrcValue = "";
    private TextView payCodeText;
    private TextView merchantCodeText;
    private LinearLayout codeLayout;
    private LinearLayout emptyLayout;
    private AppCompatButton addCardButton;
    private TextView switchText;
    /**
     * Rebuilt on every open so its single entry matches the current selection.
     */
    private ListPopupView2 countryPopup;
    // -1: not chosen in this screen yet, 0: outside mainland China, 1: mainland China
    private int countryOverride = -1;


    /**
     * Card whose code is fetched; it is set from the extras, from the card list or from the card
     * picker result.
     */
    private String cardId;
    private String maskedPan;
    /**
     * A fresh popup is built before each show, so its option always names the mode that is not
     * active.
     */
    private void openCountryPopup(View v) {
        createCountryPopup();

        countryPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Runs loadCode on the main thread, so it can be triggered from a background callback.
     */
    private void refreshCodeOnUi() {

        runOnUiThread(() -> loadCode());
    }

    private final Runnable refreshCodeRunnable = () -> refreshCodeOnUi();

    /**
     * Passes the full unmasked bar code to BarCodeActivity under key "bar_code" with request code
     * 101; onActivityResult acts only on request 100.
     */
    private void openBarCodeScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("bar_code", unionPayCode.getData().getBarCode());
        navigateForResult(BarCodeActivity.class, bundle, 101);
    }
    /**
     * In mainland mode the QR image encodes the bar code value and the bar code views are shown;
     * otherwise the QR encodes the qrc value and the bar code views are hidden. Both QR images
     * embed the UnionPay drawable as a logo.
     */
    private void renderCode(UnionPayCode code) {

        String barCode = code.getData().getBarCode();
        String qrc = code.getData().getQrc();

        if (isChinaMainlandSelected()) {
            switchText.setText(getString(R.string.china_payment));
            Bitmap bitmap = QrCodeCreator.getInstance()
                    .createQrCodeWithLogo(barCode, FileUtils.drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.ic_union_pay)));
            qrCodeImage.setImageBitmap(bitmap);
            barCodeImage.setVisibility(View.VISIBLE);
            barCodeText.setVisibility(View.VISIBLE);
        } else {
            switchText.setText(getString(R.string.non_china_payment));
            Bitmap bitmap = QrCodeCreator.getInstance()
                    .createQrCodeWithLogo(qrc, FileUtils.drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.ic_union_pay)));
            qrCodeImage.setImageBitmap(bitmap);
            barCodeImage.setVisibility(View.GONE);
            barCodeText.setVisibility(View.GONE);
        }


        // Shows the first four digits of the bar code and masks the rest
        var barcode = barCode.substring(0, 4);
        StringBuilder barcodeBuilder = new StringBuilder();

        // The asterisk count is the length minus four, so the masked text keeps the bar code's
        // length; for a 19-digit code, 4 digits plus 15 asterisks give 19 characters.
        for (int i = 0; i < barCode.length() - 4; i++) {
            barcodeBuilder.append("*");
        }
        barcode +=barcodeBuilder;
        // Because the masked text is exactly barCode.length() characters, the underline and blue
        // spans starting at that offset cover only the appended "view" label.
        SpannableString ss = new SpannableString(barcode + getString(R.string.view));

        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, (int) barCodeText.getTextSize(), ColorStateList.valueOf(Color.BLUE), null);
        ss.setSpan(new UnderlineSpan(), barCode.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span, barCode.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        barCodeText.setText(ss);
        // The bar code image is rebuilt at 800 by 300 in both modes, even while it is hidden.
        Bitmap bitmap = QrCodeCreator.getInstance().createBarCode(this.context, barCode, 800, 300);
        barCodeImage.setImageBitmap(bitmap);
    }

    private void onBarCodeImageClick(View v) {
        openBarCodeScreen();
    }
    private void onBarCodeTextClick(View v) {
        openBarCodeScreen();
    }

    private void openCodeSetPay(View v) {
        navigateTo(CodeSetPayActivity.class);

    }
    private void openMerCode(View v) {
        navigateTo(MerCodeActivity.class);

    }




    /**
     * Opens the card picker with request code 100; the chosen card comes back through
     * onActivityResult.
     */
    private void openCardList(View v) {
        navigateForResult(UnionPayCardListActivity.class, 100);

    }



    /**
     * Each call sends a new request for the current cardId, held in eventBus; a failure only shows
     * a toast and leaves the previous code on screen.
     */
    private void loadCode() {
        eventBus.add(AppModel.getDefault()
                .unionPayQr(this.cardId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCode>(this.context, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(UnionPayCode data) {
                        // The payload fields are set after renderCode returns, so the polling
                        // picks up the new values on its next tick.
                        unionPayCode = data;
                        renderCode(data);
                        qrcValue = data.getData().getQrc();
                        barCodeValue = data.getData().getBarCode();
                    }
                }));

    }

    /**
     * Resolution order: a choice made in this screen via countryOverride, then the persisted
     * "UNION_PAY_CHINA_MAINLAND" flag, then the device location, where an area code equal to "86"
     * counts as mainland.
     */
    private boolean isChinaMainlandSelected() {
        if (this.countryOverride == 1) return true;
        if (this.countryOverride == 0) return false;

        if (Hawk.contains("UNION_PAY_CHINA_MAINLAND")) {
            return (boolean) Hawk.get("UNION_PAY_CHINA_MAINLAND");
        } else {
            var country = LocationUtil.getCountry(this);
            return country.getArea_code().equals("86");
        }
    }

    private void createCountryPopup() {
        // The list has one entry, the opposite of the current mode, so position 0 always means
        // switch.
        List<String> countries = new ArrayList<>();

        if (isChinaMainlandSelected()) {
            countries.add(getString(R.string.non_china_payment));
        } else {
            countries.add(getString(R.string.china_payment));
        }

        countryPopup = new ListPopupView2(this,
                countries,
                new ListPopupView2.SelectListener() {
                    @Override
                    public void setResult(int position, String result) {
                        // Both the persisted flag and countryOverride are written; the override
                        // decides later isChinaMainlandSelected calls in this screen, and the flag
                        // carries the choice into later visits.
                        if (position == 0) {
                            if (isChinaMainlandSelected()) {
                                Hawk.put("UNION_PAY_CHINA_MAINLAND", false);
                                countryOverride = 0;

                            } else {
                                Hawk.put("UNION_PAY_CHINA_MAINLAND", true);
                                countryOverride = 1;
                            }
                            // switchText shows the new mode's label here, and loadCode then
                            // re-renders the code for it.
                            switchText.setText(countries.get(0));
                        }
                        // loadCode runs for any selection, so the code is fetched again even when
                        // position is not 0.
                        loadCode();
                    }

                });
    }

    /**
     * Requests the card list with the arguments "1" and "30"; a null or empty list shows the empty
     * layout instead of a code.
     */
    private void loadCardList() {
        eventBus.add(AppModel.getDefault().unionPayCardList("1", "30").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(this.context, isRefresh) {


                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(UnionPayCard data) {
                        if (data.getDataList() != null && data.getDataList().size() > 0) {
                            codeLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            for (UnionPayCard.Card card : data.getDataList()) {
                                // A card whose getDefaultCard() is 1 is taken; if none is flagged,
                                // cardId stays null and the first card is used below.
                                if (card.getDefaultCard() == 1) {
                                    maskedPan = card.getMaskedPan();
                                    cardId = card.getId();
                                    break;
                                }
                            }

                            if (cardId == null) {
                                maskedPan = data.getDataList().get(0).getMaskedPan();
                                cardId = data.getDataList().get(0).getId();
                            }
                            cardText.setText(maskedPan);
                            loadCode();
                            // Polling starts once a card is known; loadCode is asynchronous, so
                            // early ticks may find the payload fields still empty and send no
                            // query.
                            startPaymentPolling();
                        } else {
                            codeLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            // The add-card button opens MainActivity with the extra "fragment" set
                            // to 1.
                            addCardButton.setOnClickListener(this::openHome);

                        }
                    }
                    private void openHome(View view){
                            Intent intent = new Intent(UnionPayActivity.this.context, MainActivity.class);
                            intent.putExtra("fragment", 1);
                            UnionPayActivity.this.startActivity(intent);
                    }
                }));
    }

    /**
     * On each tick of a CountDownTimer2 started with 3000 ms and eventBus, one state query is sent
     * for the current payloads, skipped while either is empty. A result that needs additional
     * processing hands the payloads, the card and the amounts to
     * UnionPayAdditionalProcessActivity; a successful result goes to SuccessActivity; any other
     * result leaves this screen polling.
     */
    public void startPaymentPolling() {
        CountDownTimer2.start(3000L, eventBus, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!qrcValue.isEmpty() && !barCodeValue.isEmpty()) {
                    eventBus.add(AppModel.getDefault()
                            .unionPayQueryQrcState(qrcValue, barCodeValue, "")
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                                @Override
                                protected void onFailure(String code, String msg) {
                                    onLoadFinished();
                                    showLongToast(msg);
                                }

                                @Override
                                protected void onSuccess(UnionPayCodeState data) {
                                    // This is checked before isSuccess, so a result flagged for
                                    // additional processing never reaches the success screen from
                                    // here.
                                    if (data.getData().isNeedAdditionalProcess()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("amount", data.getData().getTrxAmt());
                                        bundle.putString("currency", data.getData().getTrxCurrency());
                                        bundle.putString("merchant", data.getData().getMerchantName());
                                        bundle.putString("cardTokenId", cardId);
                                        bundle.putString("emvCpqrcPayload", qrcValue);
                                        bundle.putString("barcodeCpqrcPayload", barCodeValue);
                                        navigateTo(UnionPayAdditionalProcessActivity.class, bundle);
                                        finish();
                                        return;
                                    }
                                    if (data.getData().isSuccess()) {
                                        Bundle bundle = new Bundle();
                                        // Status "1" marks an "APPROVED" payment status; any other
                                        // value becomes "2".
                                        if (data.getData().getPaymentStatus().equals("APPROVED")) {
                                            bundle.putString("status", "1");
                                        } else {
                                            bundle.putString("status", "2");
                                        }
                                        // A null getHasDiscount() counts as no discount; with a
                                        // discount, the content lists the original amount, the
                                        // discount and the paid amount on separate lines, each
                                        // formatted with the transaction currency.
                                        if (data.getData().getHasDiscount() != null && data.getData().getHasDiscount()) {
                                            bundle.putString("content", getString(R.string.original_amount) + ": " + StringUtil.formatAmount(data.getData().getTrxCurrency(), data.getData().getOriginalAmount()) + "\n" + data.getData().getDiscountNote() + ": " + StringUtil.formatAmount(data.getData().getTrxCurrency(), data.getData().getDiscountAmt()) + "\n" + getString(R.string.payment_amount) + ": " + StringUtil.formatAmount(data.getData().getTrxCurrency(), data.getData().getTrxAmt()) + "\n");
                                        } else {
                                            bundle.putString("content", StringUtil.formatAmount(data.getData().getTrxCurrency(), data.getData().getTrxAmt()));
                                        }
                                        bundle.putString("massage", data.getRspmsg());
                                        navigateTo(SuccessActivity.class, bundle);
                                        finish();
                                    }
                                }
                            }));
                }
            }
        });
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick from the card list is handled; the new card replaces cardId and
        // its code is fetched, and the polling already running reads the payload fields that this
        // fetch updates.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            UnionPayCard.Card card = (UnionPayCard.Card) data.getSerializableExtra("card");
            cardId = card.getId();
            maskedPan = card.getMaskedPan();
            cardText.setText(maskedPan);
            loadCode();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_pay_code;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays, so the
        // payment code cannot be captured that way.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        SystemUtils.setStatusBarColorInt(this, SystemUtils.getAttrColor(this, R.attr.colorPrimary), false);
        titleBarLayout = findViewById(R.id.rl_title_bar);
        backImage = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        barCodeImage = findViewById(R.id.iv_bar_code);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        cardText = findViewById(R.id.tv_card);
        barCodeText = findViewById(R.id.tv_bar_code);
        codeLayout = findViewById(R.id.ll_code);
        emptyLayout = findViewById(R.id.ll_empty);
        addCardButton = findViewById(R.id.btn_add);
        switchText = findViewById(R.id.tv_switch);
        cardText.setOnClickListener(this::openCardList);
        barCodeImage.setOnClickListener(this::onBarCodeImageClick);
        barCodeText.setOnClickListener(this::onBarCodeTextClick);
        payCodeText = findViewById(R.id.tv_pay_code);
        merchantCodeText = findViewById(R.id.tv_pay_code_merchant);
        if(SystemUtils.functionConfig()==1)
            merchantCodeText.setVisibility(View.GONE);
        payCodeText.setOnClickListener(this::openCodeSetPay);
        merchantCodeText.setOnClickListener(this::openMerCode);
        // cardId starts null, so this picks the card source: without extras the list is fetched;
        // with extras the caller supplies "cardTokenId" and optionally "cardNoMasked", whose
        // display value falls back to the card id.
        if (this.cardId == null) {

            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                loadCardList();
            } else {
                codeLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                this.cardId = bundle.getString("cardTokenId");
                this.maskedPan = bundle.getString("cardNoMasked",this.cardId );
                cardText.setText(maskedPan);
                loadCode();
                startPaymentPolling();
            }

        }
        switchText.setOnClickListener(this::openCountryPopup);

    }


}
