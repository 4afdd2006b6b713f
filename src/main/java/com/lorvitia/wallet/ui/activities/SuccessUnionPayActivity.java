/*
 * Shows the result of a payment together with the original amount and a list of discounts, and
 * sends the user home or to login. initData reads status, content, original_amount and currency
 * from the extras, sets the icon and message, posts EVENT_PAYMENT_DONE, calls SystemUtils.ring,
 * wires the exit controls, starts an optional countdown and fills the discount list. The currency
 * field is shared by the original-amount text and each discount row, so both format amounts with
 * the same code. The link, the title button, the back key and the countdown's end all call goBack,
 * and onDestroy cancels the timer.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UnionPayOrderInfo;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.SureAndCancelDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class SuccessUnionPayActivity extends BaseActivity {

    private SureAndCancelDialog dialog;

    private SureAndCancelDialog noteDialog;

    private TitleLayout titleLayout;

    private ImageView photoImage;

    private TextView nameText;

    private TextView contentText;

    private TextView backHomeText;

    private TextView payeeLabelText;

    private TextView payeeText;

    private LinearLayoutCompat payeeLayout;

    private TextView discountText;

    private LinearLayoutCompat discountLayout;

    private RecyclerView discountRecycler;

    private TextView paymentMethodText;

    private LinearLayoutCompat paymentMethodLayout;

    private TextView originalAmountText;

    private LinearLayoutCompat originalAmountLayout;

    private String currency;

    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_union_pay;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        photoImage = findViewById(R.id.iv_photo);
        nameText = findViewById(R.id.text_name);
        contentText = findViewById(R.id.tv_content);
        backHomeText = findViewById(R.id.back_home);

        payeeLayout = findViewById(R.id.ll_payee);
        payeeText = findViewById(R.id.payee);
        payeeLabelText = findViewById(R.id.tv_payee);
        discountRecycler = findViewById(R.id.recycler_view);
        discountLayout = findViewById(R.id.ll_discount);
        discountText = findViewById(R.id.tv_discount);
        paymentMethodLayout = findViewById(R.id.rl_payment_method);
        paymentMethodText = findViewById(R.id.tv_payment_method);
        originalAmountLayout = findViewById(R.id.ll_original_amount);
        originalAmountText = findViewById(R.id.tv_original_amount);

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if(bundle != null) {
            String status = bundle.getString("status", "1");
            String content = bundle.getString("content");
            String originalAmount = bundle.getString("original_amount");
            // Kept in a field because InfoAdapter formats each discount with it later; it stays
            // null when there are no extras.
            currency = bundle.getString("currency");

            if(content != null) {
                new StringBuilder().append("content: ").append(content);
                contentText.setText(content);
            }

            // An absent or empty original_amount hides its whole row instead of showing a blank
            // value.
            if(originalAmount != null && !originalAmount.isEmpty()) {
                originalAmountText.setText(StringUtil.formatAmountByCode(currency, originalAmount));
            } else {
                originalAmountLayout.setVisibility(View.GONE);
            }

            // Status "1" is the default, "2" selects failure and "3" under review; any other value
            // changes neither icon nor title.
            switch (status) {

                case "1":
                    // Falls back from "msg" to "massage" to the success string, since getString
                    // returns its default when the key is missing.
                    if(bundle.getString("msg", bundle.getString("massage"))!=null){
                        nameText.setText(bundle.getString("msg", bundle.getString("massage")));
                    }else{
                        nameText.setText(R.string.success);
                    }

                    photoImage.setImageResource(R.mipmap.ic_success);
                    // Callers pass show_bio as false to skip the biometric offer.
                    if (getIntent().getExtras().getBoolean("show_bio", true)) promptBiometric();
                    break;

                case "2":
                    photoImage.setImageResource(R.mipmap.ic_failure);
                    nameText.setText(R.string.fail_text);
                    break;

                case "3":
                    photoImage.setImageResource(R.mipmap.ic_under_review);
                    if(bundle.getString("msg", bundle.getString("massage"))!=null){
                        nameText.setText(bundle.getString("msg", bundle.getString("massage")));
                    }else{
                        nameText.setText(R.string.time_out);
                    }
                    break;
            }
        }// end if bundle != null

        // Posted on every open, whatever the status or extras.
        RxHelper.eventBus.post(AppConstants.EVENT_PAYMENT_DONE, null);

        SystemUtils.ring(this, "000000");
        backHomeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backHomeText.getPaint().setAntiAlias(true);
        backHomeText.setOnClickListener(view -> onBackHomeClick(view));

        titleLayout.setOnBackButtonClickListener(view -> onBackButtonClick(view));

        // countdown is a duration in milliseconds; zero or absent disables the automatic return.
        if(getIntent().getIntExtra("countdown", 0) > 0) {
            startCountDown(getIntent().getIntExtra("countdown", 0));
        }

        // Runs last, so the discount rows are built after the currency field has been read.
        initDiscountList();
    }

    private void goBack() {
        // goBack does not touch the timer here; onDestroy cancels it when the activity is
        // destroyed.
        if(getIntent().getBooleanExtra("logout", false)) {
            logout();
        } else {
            ActivityStack.getInstance().finishOthersExcept(MainActivity.class);
        }
    }

    private void promptBiometric() {
        // only prompt if the option is currently disabled
        if(BaseApplication.isBioEnabled()) return;

        // prompt only for first 2 times
        int fre = Hawk.get("BIO_FREQUENCY", 0);
        // Counter trace: stored values 0 and 1 each show the tip and increment, so after two
        // prompts the stored 2 stops further ones.
        if (fre >= 2) return;

        showBiometricTip(getString(R.string.whether_enable_fingerprint));
        Hawk.put("BIO_FREQUENCY", ++fre);
    }

    private void logout() {
        BaseApplication.saveUserStatus(null);
        BaseApplication.clearSession();

        ActivityStack.getInstance().finishAll();
        navigateTo(LoginActivity.class);
    }

    private void onBackHomeClick(View v) {
        goBack();
    }

    private void onBackButtonClick(View v) {
        goBack();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    private void dismissTipDialog() {
        noteDialog.dismiss();
    }

    private void initDiscountList() {
        // Without a discounts extra the recycler is left with neither adapter nor layout manager,
        // so it shows no rows.
        if(getIntent().getSerializableExtra("discounts") == null) return;
        ArrayList<UnionPayOrderInfo.DiscountDetail> discounts = (ArrayList<UnionPayOrderInfo.DiscountDetail>) getIntent().getSerializableExtra("discounts");

        InfoAdapter adapter = new InfoAdapter(this, discounts);

        // A RecyclerView lays out rows only through a layout manager; a vertical
        // LinearLayoutManager stacks one discount per row.
        discountRecycler.setLayoutManager(new LinearLayoutManager(this));
        discountRecycler.setAdapter(adapter);
    }

    private void showBiometricTip(String tip) {
        // The dialog is built once with its listeners and button text, and reused for later prompts.
        if(dialog == null) {
            dialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            dialog.setOnClickCancel(() -> dismissDialog());
            dialog.setButtonText(getString(R.string.cancel), getString(R.string.enable));
            // The sure action opens the biometric settings screen, while cancel dismisses the
            // dialog.
            dialog.setOnClickSure(new SureAndCancelDialog.onClickSure() {
                @Override
                public void onClickSure() {
                    navigateTo(MineBiometricsSettingsActivity2.class);
                }
            });
        }
        TextView textView = (TextView) dialog.getView(R.id.title);
        textView.setText(tip);
        dialog.show();
    }

    private void showDiscountNote(String note) {
        // Created once with only a cancel handler and then reused; each call replaces the title
        // with the new note.
        if(noteDialog == null) {
            noteDialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            noteDialog.setOnClickCancel(() -> dismissTipDialog());
        }
        TextView textView = (TextView) noteDialog.getView(R.id.title);
        textView.setText(note);
        noteDialog.show();
    }

    /**
     * Renders each discount as a negative amount formatted with the activity's currency field, and
     * a tap on that amount shows the discount's note in noteDialog.
     */
    public class InfoAdapter extends CommonAdapter<UnionPayOrderInfo.DiscountDetail> {
        public InfoAdapter(Context context, List<UnionPayOrderInfo.DiscountDetail> datas){
            super(context, R.layout.item_info, datas);
        }

        private void onNoteClick(UnionPayOrderInfo.DiscountDetail info, View view) {
            showDiscountNote(info.getDiscountNote());
        }

        @Override
        protected void convert(ViewHolder holder, UnionPayOrderInfo.DiscountDetail info, int i) {
            // A formatted amount X shows as "- X"; the exact format comes from
            // StringUtil.formatAmountByCode with the currency read from the extras.
            holder.setText(R.id.tv_content, "- " + StringUtil.formatAmountByCode(currency, info.getDiscountAmt()));
            holder.setOnClickListener(R.id.tv_content, view -> onNoteClick(info, view));
        }
    }

    @Override
    protected void onRefreshData() {

    }

    protected void startCountDown(int timeout) {
        // A repeat call restarts the existing timer with its first duration; the new timeout is
        // ignored.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String tip = getString(R.string.back_to_homepage);
                    // Integer division truncates, so 2500 ms left shows 2 seconds.
                    backHomeText.setText(tip + " (" + millisUntilFinished / 1000 + getString(R.string.second) + ")");
                }

                @Override
                public void onFinish() {
                    goBack();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks and onFinish so they cannot update views or call goBack after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so goBack replaces the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
