/*
 * Shows a popup of order-type choices split between a RadioGroup and a FlowRadioGroup, which
 * behave together as one exclusive set. When a button is checked in either group, the other group
 * is cleared. The checked view id is then turned into an id string, a type string and the button's
 * label, and these go to the listener before the popup closes. The changeGroup flag mutes the
 * callbacks fired while the other group is being cleared. Tapping the root content view also
 * dismisses the popup.
 */
package com.lorvitia.wallet.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvitia.cardwiser.R;

/**
 * 订单类型选择
 */
public class OrderTypePopupView extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * True only while one group is cleared from code, so any check-change callback that clearing
     * fires returns at once instead of clearing back or reporting a second selection.
     */
    private boolean changeGroup;
    /**
     * May be null; checkId then works out its values but neither reports them nor dismisses.
     */
    private onSelectListener listener;
    private RadioGroup rgAll;
    RadioButton typeAll;
    RadioButton typeTopUp;
    private FlowRadioGroup rgFlow;
    RadioButton typeWithdrawal;
    RadioButton typeCollect;
    RadioButton typePay;
    RadioButton typeTransfer;
    RadioButton typeExchange;
    RadioButton typeIncome;
    RadioButton typeExpenditure;
    private Context mContext;

    public OrderTypePopupView(Context context, onSelectListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View mMenuView = mLayoutInflater.inflate(R.layout.layout_order_type_picker, null);
        // Clicks that reach the root view go to onClick, which dismisses the popup.
        mMenuView.setOnClickListener(this);

        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //透明背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 触摸popupWindow外部，popupWindow消失。这里必须要求有背景色才有效
        this.setOutsideTouchable(true);
        //设置可以获得焦点
        this.setFocusable(true);
        //设置可以触摸
        this.setTouchable(true);

        this.setContentView(mMenuView);

        rgAll = mMenuView.findViewById(R.id.rg_all);
        typeAll = mMenuView.findViewById(R.id.type_all);
        typeTopUp = mMenuView.findViewById(R.id.type_top_up);
        rgFlow = mMenuView.findViewById(R.id.rg_flow);
        typeWithdrawal = mMenuView.findViewById(R.id.type_withdrawal);
        typeCollect = mMenuView.findViewById(R.id.type_collect);
        typePay = mMenuView.findViewById(R.id.type_pay);
        typeTransfer = mMenuView.findViewById(R.id.type_transfer);
        typeExchange = mMenuView.findViewById(R.id.type_exchange);
        typeIncome = mMenuView.findViewById(R.id.type_income);
        typeExpenditure = mMenuView.findViewById(R.id.type_expenditure);

        // Both groups share this listener; onCheckedChanged tells them apart by reference.
        rgAll.setOnCheckedChangeListener(this);
        rgFlow.setOnCheckedChangeListener(this);
    }

    public interface onSelectListener {
        /**
         * 选中回调
         *
         * @param id
         * @param type
         * @param Name
         */
        void select(String id, String type, String Name);
    }

    /**
     * Starts from id "" and type "0"; only the income case sets type to "1", and the all, income
     * and expenditure cases send an empty id. An unmatched id reports ("", "0", ""). Example:
     * checking type_withdrawal reports ("8", "0", that button's label).
     */
    private void checkId(int checkedId) {
        String id = "";
        String type = "0";
        String Name = "";
        switch (checkedId) {
            case R.id.type_all:
                id = "";
                Name = typeAll.getText().toString();
                break;
            case R.id.type_top_up:
                id = "7";
                Name = typeTopUp.getText().toString();
                break;
            case R.id.type_withdrawal:
                id = "8";
                Name = typeWithdrawal.getText().toString();
                break;
            case R.id.type_collect:
                id = "12";
                Name = typeCollect.getText().toString();
                break;
            case R.id.type_pay:
                id = "9";
                Name = typePay.getText().toString();
                break;
            case R.id.type_transfer:
                id = "1";
                Name = typeTransfer.getText().toString();
                break;
            case R.id.type_exchange:
                id = "5";
                Name = typeExchange.getText().toString();
                break;
            case R.id.type_income:
                id = "";
                type = "1";
                Name = typeIncome.getText().toString();
                break;
            case R.id.type_expenditure:
                id = "";
                Name = typeExpenditure.getText().toString();
                break;
        }
        // The popup is dismissed only when a listener exists.
        if (listener != null) {
            listener.select(id, type, Name);
            dismiss();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Returns on -1, the id RadioGroup reports after clearCheck, and while changeGroup is set,
        // so clearing one group never recurses or reports twice.
        if (radioGroup == null || i <= -1 || changeGroup) {
            return;
        }
        // Example: with type_all checked in rgAll, checking a button in rgFlow clears rgAll,
        // leaving one checked button across both groups.
        if (radioGroup == rgAll) {
            changeGroup = true;
            rgFlow.clearCheck();
            changeGroup = false;
        } else if (radioGroup == rgFlow) {
            changeGroup = true;
            rgAll.clearCheck();
            changeGroup = false;
        }
        checkId(i);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        //消失
        this.dismiss();
    }
}
