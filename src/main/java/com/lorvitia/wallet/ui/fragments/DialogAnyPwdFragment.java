/*
 * Shows a password-entry dialog with one masked text field, limited to 100 characters by default.
 * The confirm button hides the soft keyboard and passes the typed text to the
 * onButtonOkClickListener inherited from BaseDialogFragment, with an empty third argument. The
 * back arrow dismisses the dialog, and the forget-password link starts hidden and unclickable. The
 * public setters, except setTitle, act only while the dialog is showing, so calls made before it
 * is shown are silently ignored.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.ui.activities.settings.MineFindSecurityPwdActivity;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;

public class DialogAnyPwdFragment extends BaseDialogFragment {

    private RelativeLayout rlTitleBar;
    private ImageView titleBack;
    private TextView titleText;
    private TextView tvHint;
    private TextView worn;
    private ClearEditText originalPwd;
    private Button button;
    private TextView forgetPassword;
    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_pwd_fragment;
    }

    @Override
    protected void initView(View rootView) {
        rlTitleBar = rootView.findViewById(R.id.rl_title_bar);
        titleBack = rootView.findViewById(R.id.title_back);
        titleText = rootView.findViewById(R.id.title_text);
        tvHint = rootView.findViewById(R.id.tv_hint);
        originalPwd = rootView.findViewById(R.id.original_pwd);
        worn = rootView.findViewById(R.id.worn);
        forgetPassword = rootView.findViewById(R.id.forget_password);
        button = rootView.findViewById(R.id.button);
        EditTextChangeListener listener=new EditTextChangeListener(button);
        listener.setEditText(originalPwd);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Opens MineFindSecurityPwdActivity, but only after
        // setForgetPasswordVisibility(View.VISIBLE) has made the link visible and clickable.
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineFindSecurityPwdActivity.class);
                startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the callback runs, so whatever the callback shows
                // is not covered by it.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                if (onButtonOkClickListener != null) {
                    onButtonOkClickListener.onOkClick(view, originalPwd.getText().toString(), "");
                }
            }
        });
        titleText.setText(getString(R.string.login_password));
        originalPwd.setHint(getString(R.string.pls_enter_password));
        forgetPassword.setVisibility(View.INVISIBLE);
        forgetPassword.setClickable(false);
        // A text password input masks the typed characters.
        originalPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setMaxLength replaces this whole filter array, so the 100-character limit no longer
        // applies after it is called.
        InputFilter[] filters = { new InputFilter.LengthFilter(100) {}};
        originalPwd.setFilters(filters);
    }

    /**
     * Clickability follows visibility: only VISIBLE makes the link clickable, while INVISIBLE or
     * GONE disables it.
     */
    public void setForgetPasswordVisibility(int visibility){
        if (getDialog() != null && getDialog().isShowing()) {
            if (worn != null) {
                forgetPassword.setVisibility(visibility);
                forgetPassword.setClickable(visibility == View.VISIBLE);
            }
        }
    }

    public void setHint(String hint){
        if (getDialog() != null && getDialog().isShowing()) {
                originalPwd.setHint(hint);
        }
    }

    /**
     * Installs a single length filter with the given limit, replacing the one set in initView.
     */
    public void setMaxLength(int maxLength){
        if (getDialog() != null && getDialog().isShowing()) {
            if (worn != null) {
                InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) {}};
                originalPwd.setFilters(filters);
            }
        }
    }

    /**
     * Needs only an existing dialog, not a showing one, so the title can be set once the dialog
     * exists but before it is shown.
     */
    public void setTitle(String  title){
        String str = (getDialog() != null) + "";
         if (getDialog() != null ) {
            titleText.setText(title);
        }
    }

    /**
     * A null or empty text clears both the warning text and its icon; any other text is shown with
     * the caveat icon on its left.
     */
    public void setWorn(String  wornText){
        if (getDialog() != null && getDialog().isShowing()) {
            if (worn != null) {
                if (TextUtils.isEmpty(wornText)) {
                    worn.setText("");
                    worn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }else {
                    worn.setText(wornText);
                    worn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.mipmap.ic_my_caveat), null, null, null);
                }
            }
        }
    }
}
