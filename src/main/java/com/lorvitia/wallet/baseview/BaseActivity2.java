package com.lorvitia.wallet.baseview;

import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.views.SureAndCancelDialog;

/**
 * BaseActivity for the Kotlin screens, with a tip dialog they share.
 */
public abstract class BaseActivity2 extends BaseActivity {
    private SureAndCancelDialog tipDialog;

    /**
     * Shows msg in a dialog with only an OK button, which closes it. The dialog is built once and
     * reused.
     */
    protected void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new SureAndCancelDialog(context, R.layout.dialog_tip_sure);
            tipDialog.hideCancelBtn();
            tipDialog.setOnClickSure(() -> tipDialog.dismiss());
        }
        ((TextView) tipDialog.getView(R.id.title)).setText(msg);
        tipDialog.show();
    }
}
