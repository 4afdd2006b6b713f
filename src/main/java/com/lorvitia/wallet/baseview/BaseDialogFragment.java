/*
 * Base class for bottom-anchored dialog fragments whose subclasses supply a layout and bind its
 * views. onCreateView styles the dialog window before inflating getLayoutResource(): no title,
 * transparent background, bottom gravity, pan for the soft keyboard, and a window animation.
 * onStart stretches the window to full width with wrapped height, and onViewCreated passes the
 * inflated view to initView. A confirmation listener can be set from outside and is held for
 * subclasses in onButtonOkClickListener.
 */
package com.lorvitia.wallet.baseview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.utils.LogUtil;

public abstract class BaseDialogFragment extends DialogFragment {

    protected OnButtonOkClickListener onButtonOkClickListener;


    /**
     * Forwards to the framework dismiss only when a dialog exists and is showing, so dismissing a
     * fragment whose dialog is absent or already hidden does nothing.
     */
    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Runs from onCreateView, before the inflated view becomes the dialog content, because
     * requestFeature must be called before content is set; when getDialog() is null no styling is
     * applied.
     */
    protected void initDialog(int gravity) {
        Dialog dialog = getDialog();
        if (dialog != null) {

            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(gravity);
            dialog
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            //动画
            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        initDialog(Gravity.BOTTOM);
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * The window size is set here because the dialog window exists by onStart; any exception, such
     * as a missing activity or dialog, is logged instead of thrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            LogUtil.e("BaseDialogFragment", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * xml布局
     */
    @LayoutRes
    protected abstract int getLayoutResource();

    protected abstract void initView(View view);

    public void setOnButtonOkClickListener(OnButtonOkClickListener onButtonOkClickListener) {
        this.onButtonOkClickListener = onButtonOkClickListener;
    }

    /**
     * Each subclass decides what the two string values carry.
     */
    public interface OnButtonOkClickListener {
        void onOkClick(View view, String value1, String value2);
    }
}
