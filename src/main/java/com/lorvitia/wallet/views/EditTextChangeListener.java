package com.lorvitia.wallet.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;

import java.util.List;

/**
 * Enables its button only while every watched field holds text, and gives the button the enabled
 * or disabled background to match. While a countdown runs (setCountDown(true)) the button stays
 * disabled whatever the fields hold.
 */
public class EditTextChangeListener implements TextWatcher {
    protected final View button;
    private TextView[] editTexts = new TextView[0];
    protected boolean countDown;

    public EditTextChangeListener(View button) {
        this.button = button;
    }

    /**
     * Replaces the fields watched so far and updates the button at once.
     */
    public void setEditText(TextView... editTexts) {
        this.editTexts = editTexts;
        for (TextView editText : editTexts) {
            editText.addTextChangedListener(this);
        }
        updateButton();
    }

    public void setEditText(List<? extends TextView> editTexts) {
        setEditText(editTexts.toArray(new TextView[0]));
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
        updateButton();
    }

    protected boolean isFilled() {
        for (TextView editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }
        return true;
    }

    protected void updateButton() {
        boolean enabled = isFilled() && !countDown;
        button.setEnabled(enabled);
        button.setBackgroundResource(enabled ? R.drawable.bg_button_enabled : R.drawable.bg_button_disabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButton();
    }
}
