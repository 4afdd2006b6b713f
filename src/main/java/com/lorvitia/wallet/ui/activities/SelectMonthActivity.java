/*
 * Lets the user pick either a single month or a day range with a wheel picker shown inside the
 * page, and returns the chosen text as the activity result. initView starts in month mode, and
 * each tap on the month/date toggle rebuilds the picker in the other mode through showPicker. The
 * picker's change listener writes into whichever date button is active. The OK handler reads both
 * button texts back, orders them with TimeUtil.comparedate and returns them as the startDate and
 * endDate extras.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class SelectMonthActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView monthOrDateView;
    private RadioGroup dateRadioGroup;
    private RadioButton startDateView;
    private TextView toLabel;
    private RadioButton endDateView;
    private FrameLayout contentLayout;
    private Button okButton;
    private TimePickerView pickerView;

    /**
     * Month-mode text for the date buttons: four-digit year, dash, two-digit month. The OK handler
     * returns this text unchanged, so the result's format follows the current mode.
     */
    private String formatMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Day-mode counterpart of formatMonth, adding a two-digit day.
     */
    private String formatDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Rebuilds the embedded picker for month mode (byDay false) or day mode (byDay true). endDate
     * is passed as the start of the selectable range and the current time as both the initial
     * wheel position and the end of the range. The start button is reset to today's text in the
     * new format, so switching modes discards an earlier start choice.
     */
    private void showPicker(final boolean byDay, Calendar endDate) {
        //时间选择器 ，自定义布局
        Calendar startDate = Calendar.getInstance();
        // Only one picker is kept, so a showing one is dismissed before the field is replaced.
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        }
        if (byDay) {
            startDateView.setText(formatDay(startDate.getTime()));
        } else {
            startDateView.setText(formatMonth(startDate.getTime()));
        }
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(SelectMonthActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Either flag counts as the start field being active: the toggle handler
                        // sets the selected flag, while tapping the radio button checks it. If
                        // neither is set, the change goes to the end field.
                        if (startDateView.isSelected() || startDateView.isChecked()) {
                            if (byDay) {
                                startDateView.setText(formatDay(date));
                            } else {
                                startDateView.setText(formatMonth(date));
                            }
                        } else {
                            if (byDay) {
                                endDateView.setText(formatDay(date));
                            } else {
                                endDateView.setText(formatMonth(date));
                            }
                        }
                        // Any wheel movement makes the choice submittable, even in day mode with
                        // only one field filled.
                        okButton.setEnabled(true);
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final ImageView ivDelete = (ImageView) v.findViewById(R.id.delete);
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The custom layout's delete icon cancels the whole choice: it
                                // blanks both fields, clears their selected flags and disables OK
                                // until the wheel moves again.
                                pickerView.dismiss();
                                startDateView.setText("");
                                endDateView.setText("");
                                startDateView.setSelected(false);
                                endDateView.setSelected(false);
                                okButton.setEnabled(false);
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, byDay, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(context,R.color.tip))
                .setContentTextSize(20)
                .setDate(startDate)
                .setRangDate(endDate, startDate)
                .setDecorView(contentLayout)
                .setBgColor(0)
                .setOutSideCancelable(false)
                .build();
        pickerView.setKeyBackCancelable(false);
        pickerView.show();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_month;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        monthOrDateView = (TextView) findViewById(R.id.month_or_date);
        dateRadioGroup = (RadioGroup) findViewById(R.id.rg_time);
        startDateView = (RadioButton) findViewById(R.id.stat_date);
        toLabel = (TextView) findViewById(R.id.to);
        endDateView = (RadioButton) findViewById(R.id.end_date);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        okButton = (Button) findViewById(R.id.btn_ok);

        // The picker starts in month mode with a fixed earliest bound, and every mode switch
        // rebuilds it with that same bound.
        Calendar endDate = Calendar.getInstance();
        endDate.set(2015, 0, 23);
        showPicker(false, endDate);
        startDateView.setOnClickListener(this::onClick);
        okButton.setOnClickListener(this::onClick);
        monthOrDateView.setOnClickListener(this::onClick);
        endDateView.setOnClickListener(this::onClick);

    }

    /**
     * Both date buttons only reopen the current picker if it was dismissed; which field it then
     * fills is decided in the change listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stat_date: {
                if (pickerView != null) {
                    if (!pickerView.isShowing()) {
                        pickerView.show();
                    }
                }
                break;
            }
            case R.id.end_date: {
                if (pickerView != null) {
                    if (!pickerView.isShowing()) {
                        pickerView.show();
                    }
                }
                break;
            }
            case R.id.month_or_date: {
                // The toggle's own text holds the mode. Reading by_month switches to day-range
                // mode, shows the end field and relabels the toggle to by_date; any other text
                // returns to month mode.
                if (monthOrDateView.getText().toString().equals(getString(R.string.by_month))) {
                    // With selected cleared, wheel changes fill the end field unless the start
                    // button is checked.
                    startDateView.setSelected(false);
                    toLabel.setVisibility(View.VISIBLE);
                    endDateView.setVisibility(View.VISIBLE);
                    monthOrDateView.setText(R.string.by_date);
                    Calendar endDate = Calendar.getInstance();
                    endDate.set(2015, 0, 23);
                    showPicker(true, endDate);
                    if (endDateView.getText().equals("")) {
                        okButton.setEnabled(false);
                    }
                } else {
                    // Month mode has no end field. Marking start as selected sends every wheel
                    // change there, and clearing the end text makes OK return only a start.
                    startDateView.setSelected(true);
                    endDateView.setText("");
                    toLabel.setVisibility(View.GONE);
                    endDateView.setVisibility(View.GONE);
                    monthOrDateView.setText(R.string.by_month);
                    Calendar endDate = Calendar.getInstance();
                    endDate.set(2015, 0, 23);
                    showPicker(false, endDate);
                }
                break;
            }
            case R.id.btn_ok: {
                Intent data = new Intent();
                String startDate = startDateView.getText().toString();
                String endDate = endDateView.getText().toString();
                // When both values are present, this handler orders them. A positive comparison
                // swaps them and a negative one keeps them. An equal pair returns the start with
                // an empty end, the same as a single date. If either value is blank, both pass
                // through unchanged, as happens in month mode.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    int compare = TimeUtil.comparedate(startDate, endDate);
                    if (compare > 0) {
                        data.putExtra("startDate", endDate);
                        data.putExtra("endDate", startDate);
                    } else if (compare < 0) {
                        data.putExtra("startDate", startDate);
                        data.putExtra("endDate", endDate);
                    } else {
                        data.putExtra("startDate", startDate);
                        data.putExtra("endDate", "");
                    }
                } else {
                    data.putExtra("startDate", startDate);
                    data.putExtra("endDate", endDate);
                }
                // DATE_RANGE_RESULT tells the caller to read the startDate and endDate extras.
                setResult(ResultCodes.DATE_RANGE_RESULT, data);
                finish();
            }
        }
    }
}
