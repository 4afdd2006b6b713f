package com.lorvitia.wallet.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Like EditTextChangeListener, with one field that may stay empty while a check box is checked,
 * as a validity date that a "long term" box makes unnecessary.
 */
public class EditTextCheckChangeListener extends EditTextChangeListener {
    private TextView optionalText;
    private CompoundButton checkBox;

    public EditTextCheckChangeListener(View button) {
        super(button);
    }

    public void setCheckBox(TextView optionalText, CompoundButton checkBox) {
        this.optionalText = optionalText;
        this.checkBox = checkBox;
        optionalText.addTextChangedListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButton();
            }
        });
        updateButton();
    }

    @Override
    protected boolean isFilled() {
        if (checkBox != null && !checkBox.isChecked() && TextUtils.isEmpty(optionalText.getText())) {
            return false;
        }
        return super.isFilled();
    }
}
