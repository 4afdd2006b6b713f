package com.lorvitia.wallet.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit code field filled from the on-screen Keyboard rather than the system keyboard. add
 * appends a digit and remove takes the last one off. When the sixth digit arrives the listener
 * gets the whole code.
 */
public class KeyPayEditText extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;
    private OnInputFinishedListener onInputFinishedListener;

    public KeyPayEditText(Context context) {
        super(context);
        init();
    }

    public KeyPayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyPayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Digits come from the Keyboard view, so the system keyboard is not shown.
        setShowSoftInputOnFocus(false);
        setCursorVisible(false);
    }

    /**
     * Ignored once the code is complete.
     */
    public void add(String value) {
        if (getText() == null || getText().length() >= CODE_LENGTH) {
            return;
        }
        getText().append(value);
        if (getText().length() == CODE_LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(getText().toString());
        }
    }

    /**
     * Does nothing when the field is empty.
     */
    public void remove() {
        if (getText() != null && getText().length() > 0) {
            getText().delete(getText().length() - 1, getText().length());
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String code);
    }
}
