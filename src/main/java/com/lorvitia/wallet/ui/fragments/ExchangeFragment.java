/*
 * Runs the currency exchange screen: the user picks a source currency and payment method and a
 * target currency, then types an amount on either side. The other side is converted using a rate
 * fetched from the server. Source and target selections come back through onActivityResult and are
 * stored in shared fields. These fields feed findRate, payfee and payTypeData, whose callbacks
 * fill in rate, fee parameters, balance and payment method. The source must be chosen first,
 * because choosing a target needs fromCurr and choosing a new source clears the target. Pressing
 * the button validates the amount against the balance and passes an ExchangeBean to the detail
 * screen.
 */
package com.lorvitia.wallet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import rx.functions.Action1;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.ExchangeBean;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.Transfee;
import com.lorvitia.wallet.ui.activities.ExchangeDetailActivity;
import com.lorvitia.wallet.ui.activities.ExchangeRecordActivity;
import com.lorvitia.wallet.ui.activities.SelectCurrencyActivity;
import com.lorvitia.wallet.ui.activities.SelectExchangeCurrActivity;
import com.lorvitia.wallet.ui.activities.SelectPayMethodActivity;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.EditTextChangeNoBgListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.List;

/**
 * Fragment holding all exchange state in plain String fields; network callbacks and text watchers
 * read and write these same fields on the main thread.
 */
public class ExchangeFragment extends BaseFragment {

    private LinearLayout llContent;
    private EditText leftChooseCurrency;
    private AppCompatImageView ivSwitch;
    private EditText rightChooseCurrency;
    private FloatEditTextView leftAmount;
    private FloatEditTextView rightAmount;
    private EditText leftChooseWay;
    private EditText rightChooseWay;
    private TextView balance;
    private TextView exchange;
    private AppCompatButton btnGo;
    /**
     * Currency codes for the left (source) and right (target) side; findRate and payfee send
     * nothing unless both are non-empty.
     */
    private String fromCurr;
    private String toCurr;
    /**
     * Currency type strings returned by the selection screens as "currType"; passed to the rate
     * query and copied into ExchangeBean.
     */
    private String fromType;
    private String toType;
    /**
     * Rate from the last successful findRate; while empty or null, neither watcher converts
     * between the two amounts.
     */
    private String rate;
    /**
     * Fee copied into ExchangeBean; starts at "0" and is overwritten by the server fee or by the
     * clamped fee computed on each left-amount change.
     */
    private String fees="0";
    /**
     * Payment methods from payTypeData; while null, taps on the payment-method field are ignored.
     */
    private List<PayTypeBean.DataListBean> canUseList;
    /**
     * Available balance of the selected method, compared with the left amount before leaving the
     * screen.
     */
    private String valid_bal;
    private TitleLayout title;
    private String cardMaskNo;
    /**
     * Cleared while the right watcher is converting, then set back to true at the end of that
     * block.
     */
    private boolean flag = true;
    /**
     * Fee parameters from payfee: f_fee is a fixed part, p_fee a percentage of the amount, and
     * min_fee and max_fee bound the total.
     */
    private String max_fee;
    private String min_fee;
    private String f_fee;
    private String p_fee;
    private TextView tvFees; // 手续费
    private boolean isLeftDelete = false;
    /**
     * Re-entrancy guard for the right watcher, because setDigits edits the same text and fires
     * afterTextChanged again.
     */
    private boolean isRightDelete = false;
    /**
     * Decimal places for each side, kept as strings and parsed with Integer.parseInt wherever
     * used; replaced by the "show_digit" extra, so a non-numeric value would throw
     * NumberFormatException.
     */
    private String leftDigit="2";
    private String rightDigit="2";

    private String cardId;
    /**
     * Set to "1" when paying from the account balance and to "2" when paying with a card.
     */
    private String payType;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void initPresenter() {
        // Arguments are optional; without them, or without "isShowBack", the back button is
        // hidden.
        Bundle args = getArguments();
        boolean isShowBack = false;
        if (null != args) {
            isShowBack = args.getBoolean("isShowBack", false);
        }

        title.setBackButtonVisibility(isShowBack);
        title.setRightButton(R.drawable.ic_record_list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ExchangeRecordActivity.class);
            }
        });


        //收到事件后清空币种选择
        mRxManager.on(AppConstants.RESET_EXCHANGE, new Action1<String>() {
            @Override
            public void call(String map) {
                // Resets every selection, amount and fee field when the RESET_EXCHANGE event
                // arrives.
                defult();
            }
        });
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(R.id.title);
        llContent = view.findViewById(R.id.ll_content);
        leftChooseCurrency = view.findViewById(R.id.left_choose_currency);
        ivSwitch = view.findViewById(R.id.iv_switch);
        rightChooseCurrency = view.findViewById(R.id.right_choose_currency);
        leftAmount = view.findViewById(R.id.left_amount);
        rightAmount = view.findViewById(R.id.right_amount);
        leftChooseWay = view.findViewById(R.id.left_choose_way);
        rightChooseWay = view.findViewById(R.id.right_choose_way);
        balance = view.findViewById(R.id.balance);
        exchange = view.findViewById(R.id.exchange);
        btnGo = view.findViewById(R.id.btn_go);
        tvFees = view.findViewById(R.id.tv_fees); // 手续费
        // 功能配置为 1 时不显示手续费
        if(SystemUtils.functionConfig() == 1){
            tvFees.setVisibility(View.GONE);
        }

//监听所有编辑框是否都不为空，控制按钮状态
        new EditTextChangeNoBgListener(btnGo).setEditText(leftAmount, leftChooseCurrency, leftChooseWay
                , rightAmount, rightChooseCurrency, rightChooseWay);
        btnGo.setEnabled(false);

//实现左边输入框的编辑监听
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                //改变右边的输入框
                if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(rate)) {
                    // The focus check stops a loop: when the right watcher writes into leftAmount,
                    // the right field has focus, so nothing is written back. Example: rate 7.1 and
                    // input 10 give 71, formatted with two digits as 71.00.
                    if (leftAmount.isFocused()) {
                        String rightAmountNew = BigDecimalUtil.multiply(editable.toString(), rate);
                        String r2 = BigDecimalUtil.format(rightAmountNew, Integer.parseInt(rightDigit));
                        rightAmount.setText(r2 + "");
                    }
                }


                //根据费率计算手续费
                if(StringUtil.isEmpty(p_fee) && StringUtil.isEmpty(f_fee)){
                    tvFees.setText(getString(R.string.fees)+" : 0");
                }else{
                    // Example: amount 200, p_fee 0.5, f_fee 1 gives 200*0.5/100 = 1, then 1+1 = 2,
                    // shown as 2.00. The clamped value below replaces this text right away.
                    String temp = BigDecimalUtil.divide(BigDecimalUtil.multiply(editable.toString(), p_fee) + "", "100");
                    String total = BigDecimalUtil.add(f_fee, temp + "");
                    String s = BigDecimalUtil.format(total,Integer.parseInt(leftDigit));
                    tvFees.setText(getString(R.string.fees)+" : "+s+fromCurr);

                    String limited = BigDecimalUtil.add(BigDecimalUtil.divide(BigDecimalUtil.multiply(editable.toString(), p_fee), "100"), f_fee);

                    // Only one bound is applied, with max_fee checked first. With max 1.5 a fee of
                    // 2 becomes 1.5; with min 3 and a max above 2, it becomes 3.
                    if(BigDecimalUtil.compare(limited,max_fee)>0){//当手续费大于最大值是，等于最大值
                        limited=max_fee;
                    }else{
                        if(BigDecimalUtil.compare(limited,min_fee)<0){//当手续费小于最小值是，等于最小值
                            limited=min_fee;
                        }
                    }

                    String formatted = BigDecimalUtil.format(limited,Integer.parseInt(leftDigit));
                    // Stored so the clamped, formatted fee is what goes into ExchangeBean.
                    ExchangeFragment.this.fees=formatted;
                    tvFees.setText(getString(R.string.fees)+" : "+formatted+fromCurr);
                }
            }
        };

        // All four clickable views share onClick, which switches on the view id.
        btnGo.setOnClickListener(this::onClick);
        leftChooseCurrency.setOnClickListener(this::onClick);
        leftChooseWay.setOnClickListener(this::onClick);
        rightChooseCurrency.setOnClickListener(this::onClick);
        leftAmount.addTextChangedListener(tw);
        //实现右边输入框的编辑监听
        TextWatcher tw2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // The nested afterTextChanged fired by the deletion inside setDigits finds the
                // guard set and does nothing.
                if (isRightDelete == false) {
                    isRightDelete = true;
                    //限制小数位数
                    setDigits(editable,rightDigit,rightAmount);
                    if (flag) {
                        flag = false;
                        if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(rate)) {
                            // Example: rate 7.1 and right input 71 give 71/7.1 = 10, shown as
                            // 10.00. Setting leftAmount fires the left watcher, which skips
                            // conversion because left is not focused but still recomputes the fee.
                            if (rightAmount.isFocused()) {
                                String leftAmountNew = BigDecimalUtil.divide(editable.toString(), rate);
                                String s = BigDecimalUtil.format(leftAmountNew,Integer.parseInt(leftDigit));
                                leftAmount.setText(s + "");
                            }
                        }
                        flag = true;
                    } else {
                        flag = true;
                    }
                    isRightDelete=false;
                }

            }
        };
        rightAmount.addTextChangedListener(tw2);
        exchange.setText(getString(R.string.rate) + ": ");
// 切换左右输入框的显示
        ivSwitch.setOnClickListener(v -> {
            // Swapping needs both currencies; checked on field text, not on the fields.
            if (leftChooseCurrency.getText().length() == 0 || rightChooseCurrency.getText().length() == 0) {
                return;
            }
            // Currency, type and decimal places are swapped together so each field keeps the
            // precision of the currency it now shows.
            String temp = fromCurr;
            String tempType = fromType;
            fromCurr = toCurr;
            fromType = toType;
            toCurr = temp;
            toType = tempType;
            String tempDigit = leftDigit;
            leftDigit = rightDigit;
            rightDigit = tempDigit;
            leftAmount.setDecimalLength(Integer.parseInt(leftDigit));
            rightAmount.setDecimalLength(Integer.parseInt(rightDigit));

            // 重新查询汇率
            findRate();
            // findRate has just cleared both amounts, so payfee sends an empty left amount.
            payfee(fromCurr, "", toCurr);

            leftChooseCurrency.setText(fromCurr);
            rightChooseCurrency.setText(toCurr);

            // Rotates the switch icon half a turn around its centre over 600 ms, with a slight
            // overshoot.
            Animation rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600L);
            rotateAnimation.setInterpolator(new OvershootInterpolator());
            v.startAnimation(rotateAnimation);
            leftChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, BaseApplication.getCurrencyIcon(fromCurr)), null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
            rightChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, BaseApplication.getCurrencyIcon(toCurr)), null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);

            // 左边选择用哪种交易方式
            payTypeData(fromCurr, fromType);
        });
    }

    /**
     * 控制输入框输入的数字输入显示
     * @param editable
     * @param digit 小数位数
     * @param editText
     */
    private void setDigits(CharSequence editable,String digit,EditText editText) {
        // Trims one extra decimal per call. Example: digit 2 and text 1.234 give 5-1-1 = 3
        // decimals, which is more than 2, so the last char is removed to leave 1.23. With digit 0
        // nothing is ever trimmed.
        int s = Integer.parseInt(digit);
        int sl= 0;
        if(!TextUtils.isEmpty(editable)){
            sl = editable.toString().length();
        }
        if (s > 0 && editable.toString().contains(".")
                && (editable.length() - 1 - editable.toString().indexOf(".") > s)
                && (sl > 1)) {
            // Deletes from the field's own Editable, which fires the watcher again; the guard in
            // the right watcher absorbs that call.
            editText.getText().delete(sl - 1, sl);
        }
    }

    @Override
    protected void refresh() {

    }

    /**
     * 重置所有选择和输入
     */
    private void defult() {
        // Clears every selection, rate, fee parameter and amount, and restores the plain arrow
        // icons with no currency icon.
        fromCurr = "";
        fromType = "";
        toCurr = "";
        toType = "";
        canUseList = null;
        valid_bal = "";
        cardMaskNo = "";
        payType = "";

        rate = "";
        fees = "0";
        flag = true;
        f_fee = "";
        p_fee = "";
        min_fee = "";
        max_fee = "";
        leftAmount.setText("");
        leftChooseCurrency.setText("");
        rightAmount.setText("");
        rightChooseCurrency.setText("");
        leftChooseWay.setText("");

        leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
        balance.setText(getString(R.string.balance_0_00));
        rightChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
        leftChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
    }

    /**
     * Clears only the source side and its type; the balance text becomes "0".
     */
    public void clearOrigin() {
        fromCurr = "";
        leftChooseCurrency.setText("");
        leftAmount.setText("");
        rightAmount.setText("");
        fromType = null;
        balance.setText("0");
        leftChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
    }

    /**
     * Called when a new source is chosen, so toCurr is empty afterwards and the following findRate
     * and payfee calls send nothing.
     */
    public void clearTarget() {
        toCurr = "";
        rightChooseCurrency.setText("");
        leftAmount.setText("");
        rightAmount.setText("");
        toType = null;

        BaseApplication.getCurrencyIcon(toCurr);
        rightChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
    }

    /**
     * 找双方的汇率查询
     */
    @SuppressLint("SetTextI18n")
    public void findRate() {
        // Both currencies are required; clearing the amounts first drops values computed with the
        // old rate, and this runs before the request is sent.
        if (!TextUtils.isEmpty(fromCurr) && !TextUtils.isEmpty(toCurr)) {
            leftAmount.setText("");
            rightAmount.setText("");
            // Channel value sent as-is with every rate query.
            final String cardSellChannel = "6";
            mRxManager.add(AppModel.getDefault()
                    .findRate(fromCurr, fromType, toCurr, toType, cardSellChannel)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<FindRate>(mContext, false) {

                        @Override
                        protected void onFailure(String resultCode, String message) {
                            // The rate text is hidden, but the rate field keeps its last value.
                            exchange.setVisibility(View.GONE);
                            showShortToast(message);
                            refreshLoadComplete();
                        }

                        @SuppressLint("StringFormatInvalid")
                        @Override
                        protected void onSuccess(FindRate model) {
                            // Example display for rate 7.1: "1" + fromCurr + "≈7.1" + toCurr, with
                            // the figure passed through BigDecimalUtil.multiply by 1.
                            rate = model.getData().getRate();
                            exchange.setVisibility(View.VISIBLE);
                            exchange.setText(getString(R.string.rate)
                                    + ": 1" + fromCurr + "≈"  + BigDecimalUtil.multiply("1", rate) + toCurr);
                        }
                    }));
        }
    }

    /**
     * 循环调用汇率查询接口
     */
    @SuppressLint("SetTextI18n")
//每5秒
    public void findRateTime() {
        // Runs findRate every 5000 ms on a timer registered with mRxManager; each tick also clears
        // both amounts when both currencies are set.
        long period = 5 * 1000;
        CountDownTimer2.start(period, mRxManager, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long t) {
                findRate();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void onClick(View v) {

        switch (v.getId()) {
            //当点击发送的时候，应该带入兑换币种，金额，手续费率等。
            case R.id.btn_go:
                //左侧输入金额< 左边账户可用余额
                if (BigDecimalUtil.v1Maxv2(valid_bal, leftAmount.getText().toString())) {
                    // Bundles currencies, types, card, rate, the current fee and both amounts as
                    // typed, to be passed under the key "exchangeBean".
                    ExchangeBean exchangeBean = new ExchangeBean();
                    exchangeBean.setF_amt(leftAmount.getText().toString());
                    exchangeBean.setF_card_no(cardMaskNo);
                    exchangeBean.setF_curr(fromCurr);
                    exchangeBean.setF_card_id(cardId);
                    exchangeBean.setF_curr_type(fromType);
                    exchangeBean.setR_curr(toCurr);
                    exchangeBean.setR_curr_type(toType);
                    exchangeBean.setRate(rate);
                    exchangeBean.setFees(fees);
                    exchangeBean.setR_amt(rightAmount.getText().toString());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exchangeBean", exchangeBean);
                    startActivity(ExchangeDetailActivity.class, bundle);
                } else {
                    SnackBarUtils.Short(btnGo, getString(R.string.lack_of_balance)).danger().show();
                }
                break;
            case R.id.left_choose_currency:
                Bundle b0 = new Bundle();
                // transType "2" is passed unchanged to the currency picker.
                b0.putString("transType", "2");
                startActivityForResult(SelectCurrencyActivity.class, b0, ResultCodes.REQUEST_ORIGIN_CURRENCY);
                break;
            case R.id.left_choose_way:
                // Waits for payTypeData to fill canUseList; hide_exchange is passed to the picker
                // as true.
                if (canUseList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataList", (Serializable) canUseList);
                    bundle.putBoolean("hide_exchange",true);
                    startActivityForResult(SelectPayMethodActivity.class, bundle, ResultCodes.PAY_METHOD);
                }
                break;
            case R.id.right_choose_currency:
                // The target picker receives the source currency as eCurr, which is why the source
                // must be chosen first.
                if (!TextUtils.isEmpty(fromCurr)) {
                    Bundle b01 = new Bundle();
                    b01.putString("transType", "2");
                    b01.putString("eType", "1");
                    b01.putString("eCurr", fromCurr);
                    startActivityForResult(SelectExchangeCurrActivity.class, b01, ResultCodes.REQUEST_TARGET_CURRENCY);
                } else {
                    showShortToast(getString(R.string.plz_original_curr));
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Source chosen: precision, icon and type are set, then payment methods load. clearTarget
        // empties toCurr, so findRate and payfee return without requests until a target is picked.
        if (requestCode == ResultCodes.REQUEST_ORIGIN_CURRENCY && resultCode == ResultCodes.RESULT_OK) {
            fromCurr = data.getStringExtra("currency_short_name");
            leftDigit = data.getStringExtra("show_digit");

            leftAmount.setDecimalLength(Integer.parseInt(leftDigit));
            int currencyIcon = BaseApplication.getCurrencyIcon(fromCurr);
            fromType = data.getStringExtra("currType");
            Drawable dr = ContextCompat.getDrawable(mContext, currencyIcon);
            leftChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(dr, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
            leftChooseCurrency.setText(fromCurr);
            payTypeData(fromCurr, fromType);
            clearTarget();
            findRate();
            payfee(fromCurr,"",toCurr);
        } else if (requestCode == ResultCodes.REQUEST_TARGET_CURRENCY && resultCode == ResultCodes.RESULT_OK) {
            // Target chosen: fromCurr is already set because the target picker opens only after a
            // source exists, so the rate and fee queries both run.
            toCurr = data.getStringExtra("currency_short_name");
            rightDigit = data.getStringExtra("show_digit");

            int currencyIcon = BaseApplication.getCurrencyIcon(toCurr);
            toType = data.getStringExtra("currType");
            rightAmount.setDecimalLength(Integer.parseInt(rightDigit));
            rightChooseCurrency.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, currencyIcon), null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
            rightChooseCurrency.setText(toCurr);
            findRate();
            payfee(fromCurr, "", toCurr);
        }
        // Checked on resultCode rather than requestCode, separately from the currency branches
        // above.
        if (resultCode == ResultCodes.PAY_METHOD) {
            // A missing balance is shown and compared as 0.00.
            if (TextUtils.isEmpty(data.getStringExtra("valid_bal"))) {
                valid_bal = "0.00";
            } else {
                valid_bal = data.getStringExtra("valid_bal");
            }
            balance.setText(getString(R.string.balance_yue) + " : " + valid_bal);
            if (TextUtils.isEmpty(data.getStringExtra("card_mask_no"))) {
                cardMaskNo = "";
                leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                leftChooseWay.setText(R.string.e_balance);
                //支付方式账户类型
                payType="1";
            } else {
                cardId =  data.getStringExtra("card_id");
                cardMaskNo =  data.getStringExtra("card_mask_no");
                leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null,ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                String card = mContext.getString(R.string.card);
                leftChooseWay.setText(card+"("+cardMaskNo+")");
                // Masks longer than 4 chars show only the last four; for example a mask of length
                // 8 shows chars 5 to 8.
                if (cardMaskNo.length() > 4) {
                    String str = cardMaskNo.substring(cardMaskNo.length() - 4, cardMaskNo.length());
                    leftChooseWay.setText(card+"("+str+")");
                }
                //支付方式卡类型
                payType="2";
            }
        }
    }

    /**
     * Loads payment methods for the source currency, with trans_type "5" and payMode "2" passed
     * as-is, and preselects the first entry.
     */
    public void payTypeData(String f_Curr, String fromType) {
        if (!TextUtils.isEmpty(f_Curr)) {

            final String trans_type = "5";
            final String payMode = "2";
            fromType.equals(0);
            mRxManager.add(AppModel.getDefault()
                    .payRecType(f_Curr, trans_type, payMode)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<PayTypeBean>(mContext, false) {


                        @Override
                        protected void onFailure(String resultCode, String message) {
                            // On failure the balance text shows 0, but valid_bal keeps its
                            // previous value.
                            balance.setText(getString(R.string.balance_yue) + " : " + 0);
                            showLongToast(message);
                            refreshLoadComplete();
                        }

                        @Override
                        protected void onSuccess(PayTypeBean model) {
                            List<PayTypeBean.DataListBean> dataList = model.getData();
                            // A null list leaves canUseList and the current method unchanged.
                            if (dataList != null) {
                                canUseList = dataList;
                                if (dataList.size() > 0) {

                                    // The first method supplies balance, card mask and account id;
                                    // an empty mask means account balance (payType "1"), otherwise
                                    // card (payType "2").
                                    PayTypeBean.DataListBean dataListBean = dataList.get(0);
                                    valid_bal = TextUtils.isEmpty(dataListBean.getValidBal()) ? "0.00" : dataListBean.getValidBal();
                                    balance.setText(getString(R.string.balance_yue) + " : " + valid_bal);
                                    cardMaskNo = dataListBean.getCardMaskNo();
                                    cardId = dataListBean.getAccountId();
                                    if(TextUtils.isEmpty(cardMaskNo)){
                                        //支付方式账户类型
                                        payType="1";
                                        leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null
                                                , ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                                        leftChooseWay.setText(R.string.e_balance);
                                    }else{
                                        //支付方式卡类型
                                        payType="2";
                                        leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null
                                                , ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                                        String card = mContext.getString(R.string.card);
                                        leftChooseWay.setText(card+"("+cardMaskNo+")");
                                        if(cardMaskNo.length()>4){
                                            String lastDigits = cardMaskNo.substring(cardMaskNo.length()-4, cardMaskNo.length());
                                            leftChooseWay.setText(card+"("+lastDigits+")");
                                        }
                                    }
                                } else {
                                    // An empty list is still stored, so tapping the method field
                                    // opens the picker with no entries.
                                    leftChooseWay.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_select_arrow), null);
                                    leftChooseWay.setText(getString(R.string.select_payment_method));
                                }
                            }
                        }
                    }));
        }
    }

    /**手续费查询
     *
     * @param feeCurr
     * @param interiorAcctId
     * @param exchangeCurr
     */
    @SuppressLint("CheckResult")
    private void payfee(String feeCurr, String interiorAcctId, String exchangeCurr) {
        // Fee rule query with trans type "5"; it runs only when both currencies are set and sends
        // the current left amount text.
        String transType="5";

        if (!TextUtils.isEmpty(fromCurr) && !TextUtils.isEmpty(toCurr)) {
            mRxManager.add(AppModel.getDefault()
                    .payfee(transType,leftAmount.getText().toString() ,feeCurr,"00","",exchangeCurr,"")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<Transfee>(mContext, false) {

                        @Override
                        protected void onFailure(String resultCode, String message) {
                            // Clearing f_fee and p_fee makes the left watcher show a zero fee;
                            // min_fee, max_fee and fees keep their earlier values.
                            f_fee = "";
                            p_fee = "";
                            tvFees.setText(getString(R.string.fees)+" : 0");
                        }

                        @Override
                        protected void onSuccess(Transfee model) {
                            // A null appFee leaves all fee fields unchanged.
                            Transfee.AppFeeBean appFee = model.getAppFee();
                            if (appFee != null) {
                                f_fee = appFee.getF_fee();
                                p_fee = appFee.getP_fee();
                                min_fee = appFee.getMin_fee();
                                max_fee = appFee.getMax_fee();
                                //手续费
                                String fees = appFee.getFee();
                                // A non-empty server fee replaces fees until the next left-amount
                                // change recomputes it from f_fee, p_fee and the bounds.
                                if(!TextUtils.isEmpty(fees)){
                                    ExchangeFragment.this.fees=fees;
                                    tvFees.setText(getString(R.string.fees)+" : "+fees+fromCurr);
                                }
                            }
                        }
                    }));
        }
    }

}
