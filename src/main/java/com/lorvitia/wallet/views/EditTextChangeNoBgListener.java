package com.lorvitia.wallet.views;

import android.view.View;

/**
 * Like EditTextChangeListener, but only enables or disables the button and leaves its background
 * as the layout set it.
 */
public class EditTextChangeNoBgListener extends EditTextChangeListener {

    public EditTextChangeNoBgListener(View button) {
        super(button);
    }

    @Override
    protected void updateButton() {
        button.setEnabled(isFilled() && !countDown);
    }
}
