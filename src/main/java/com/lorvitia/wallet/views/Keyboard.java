package com.lorvitia.wallet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen number pad. setKeyboardKeys lays the given keys out three to a row, in order, and a
 * tap on a key reports its index in that array and its text.
 */
public class Keyboard extends LinearLayout {
    private static final int KEYS_PER_ROW = 3;
    private static final int KEY_HEIGHT_DP = 54;
    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces any keys laid out before.
     */
    public void setKeyboardKeys(String[] keys) {
        removeAllViews();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEY_HEIGHT_DP,
                getResources().getDisplayMetrics());
        TypedValue ripple = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            final int position = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setText(value);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            if (ripple.resourceId != 0) {
                key.setBackgroundResource(ripple.resourceId);
            }
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, value);
                    }
                }
            });
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
