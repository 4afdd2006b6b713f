/*
 * Shows a modal dialog built from a caller-supplied layout that holds a cancel button (btn_cancel)
 * and a confirm button (btn_ok). The constructor inflates the layout once and keeps it in inflate,
 * and every other method looks up views in it. Until setOnClickCancel runs, the cancel button only
 * closes the dialog. Each listener setter wires its callback so that it runs before the dialog is
 * dismissed.
 */
package com.lorvitia.wallet.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;

public class SureAndCancelDialog {
    private int layoutId;
    private Context mContext;
    private Dialog mDialog;
    private onClickCancel mOnClickCancel;
    private onClickSure mOnClickSure;
    private View inflate;

    public interface onClickSure {
        void onClickSure();
    }

    public interface onClickCancel {
        void onClickCancel();
    }

    public SureAndCancelDialog(Context context, int i) {
        mContext = context;
        layoutId = i;
        // The dialog is not cancelable, so the back key does not close it and only the buttons or
        // dismiss() end it.
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        inflate = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The cancel button is optional here; layouts without btn_cancel simply get no default
        // handler.
        if (inflate.findViewById(R.id.btn_cancel) != null) {
            inflate.findViewById(R.id.btn_cancel).setOnClickListener((View v) -> {
                dismiss();
            });
        }
    }

    /**
     * cancel() runs any cancel listener set on the underlying Dialog before it closes; a null
     * dialog makes this a no-op.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    /**
     * Looks the id up in the inflated layout, so it returns null when the layout has no view with
     * that id.
     */
    public <T extends View> T getView(int i) {
        return inflate == null ? (T) new View(mContext) : inflate.findViewById(i);
    }

    /**
     * Requires the layout to contain btn_cancel.
     */
    public void hideCancelBtn() {
        inflate.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }

    public boolean isShow() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    /**
     * cancelText labels the cancel button and okText the confirm button. Both ids must exist in
     * the layout.
     */
    public void setButtonText(String cancelText, String okText) {
        TextView textView = (TextView) inflate.findViewById(R.id.btn_cancel);
        TextView textView2 = (TextView) inflate.findViewById(R.id.btn_ok);
        textView.setText(cancelText);
        textView2.setText(okText);
    }

    public void setOnClickCancel(onClickCancel listener) {
        mOnClickCancel = listener;
        if (!(mDialog == null || inflate == null)) {
            // Replaces the default dismiss-only handler set in the constructor, so the callback
            // runs first and the dialog closes after it returns.
            inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickCancel.onClickCancel();
                    dismiss();
                }
            });
        }
    }

    public void setOnClickSure(onClickSure listener) {
        mOnClickSure = listener;
        if (!(mDialog == null || inflate == null)) {
            // The confirm button has no handler until this is called, so clicking btn_ok
            // beforehand does nothing.
            inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickSure.onClickSure();
                    dismiss();
                }
            });
        }
    }

    public void setOutOfCancel(boolean z) {
        mDialog.setCanceledOnTouchOutside(z);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
