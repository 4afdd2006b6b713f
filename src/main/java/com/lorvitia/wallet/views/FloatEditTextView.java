package com.lorvitia.wallet.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Amount field. It takes digits and at most one decimal point, and keeps no more decimals than
 * setDecimalLength allows (2 until it is called). A leading point becomes "0." and a leading zero
 * before another digit is dropped. With a decimal length of 0 no point is kept.
 */
public class FloatEditTextView extends AppCompatEditText {
    private int decimalLength = 2;
    private MoneyChangeListener moneyChangeListener;

    public FloatEditTextView(Context context) {
        super(context);
        init();
    }

    public FloatEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (moneyChangeListener != null) {
                    moneyChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (moneyChangeListener != null) {
                    moneyChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each correction edits s, which runs this method again for the corrected text.
                // Only the pass that finds nothing to correct reports to the listener, so it sees
                // every change once.
                if (correct(s)) {
                    return;
                }
                if (moneyChangeListener != null) {
                    moneyChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Makes at most one correction and says whether it did.
     */
    private boolean correct(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        if (point >= 0) {
            if (decimalLength <= 0) {
                s.delete(point, text.length());
                return true;
            }
            int second = text.indexOf('.', point + 1);
            if (second >= 0) {
                s.delete(second, second + 1);
                return true;
            }
            if (text.length() - point - 1 > decimalLength) {
                s.delete(point + decimalLength + 1, text.length());
                return true;
            }
            if (point == 0) {
                s.insert(0, "0");
                return true;
            }
        }
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
            return true;
        }
        return false;
    }

    /**
     * The number of decimals kept from now on. Text already in the field is cut to it at once.
     */
    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
        Editable text = getText();
        if (text != null && text.length() > 0) {
            while (correct(text)) {
                text = getText();
            }
        }
    }

    /**
     * The listener hears each change after the text has been corrected.
     */
    public void setMoneyChangeListener(MoneyChangeListener moneyChangeListener) {
        this.moneyChangeListener = moneyChangeListener;
    }

    /**
     * A TextWatcher whose methods do nothing, so a listener overrides only what it needs.
     */
    public static class MoneyChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
