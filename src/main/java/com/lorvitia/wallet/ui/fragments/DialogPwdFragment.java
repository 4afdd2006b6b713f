/*
 * Password prompt shown as a dialog: the confirm button hides the keyboard and passes the typed
 * text to onButtonOkClickListener as the first string, with an empty second. The dialog does not
 * check the password itself; callers react to the callback and can call setWorn to show an error
 * and clear the field. Other setters change the title, hint, maximum length or forgot-password
 * link. All the setters return silently unless the dialog is currently showing, so they must be
 * called after it is shown. onResume focuses the field and raises the keyboard, and dismiss clears
 * what was typed.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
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

public class DialogPwdFragment extends BaseDialogFragment{

    private RelativeLayout rlTitleBar;
    private ImageView titleBack;
    private TextView titleText;
    private ClearEditText originalPwd;
    private TextView worn;
    private TextView forgetPassword;
    private Button button;

    private TextView tvHint;
    @Override
    protected void initView(View view) {
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleText = (TextView) view.findViewById(R.id.title_text);
        tvHint = view.findViewById(R.id.tv_hint);
        originalPwd = (ClearEditText) view.findViewById(R.id.original_pwd);
        worn = (TextView) view.findViewById(R.id.worn);
        forgetPassword = (TextView) view.findViewById(R.id.forget_password);
        button = (Button) view.findViewById(R.id.button);
        new EditTextChangeListener(button).setEditText(originalPwd);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineFindSecurityPwdActivity.class);
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the activity's decor view token before the
                // callback, so it is already down if the caller opens another screen or dialog.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                        .getWindowToken(), 0);

                if (onButtonOkClickListener != null) {
                    onButtonOkClickListener.onOkClick(
                            v, originalPwd.getText().toString(), "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        originalPwd.requestFocus();
        // Focus is requested first, and the keyboard is forced open 100 ms later. If the keyboard
        // is already up when this runs it stays up.
        new Handler().postDelayed(() -> {
            InputMethodManager inputManager =
                    (InputMethodManager) originalPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(originalPwd, InputMethodManager.SHOW_FORCED);
        }, 100);

    }


    public void setForgetPasswordVisibility(int visibility){
        // The guard returns when the dialog is not showing, or when worn is still null because
        // initView has not run yet, so an early call is dropped rather than queued.
        if(getDialog() == null || !getDialog().isShowing() || worn == null ) return;
        forgetPassword.setVisibility(visibility);
    }

    public void setHint(String text){
        if(getDialog() == null || !getDialog().isShowing() || worn == null ) return;
        originalPwd.setHint(text);
    }
    public void setMaxLength(int maxLenght){
        if(getDialog() == null || !getDialog().isShowing() || worn == null ) return;
        // setFilters replaces every filter on the field with this single LengthFilter; for example
        // 6 stops input at six characters and drops any filter set before.
        InputFilter inputFilters[] = new InputFilter[1];
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLenght){};
        inputFilters[0] = lengthFilter;
        originalPwd.setFilters(inputFilters);
    }

    public void setTitle(String text){
        if(getDialog() == null || !getDialog().isShowing() || worn == null ) return;
        titleText.setText(text);
    }
    public void setWorn(String text) {
        if(getDialog() == null || !getDialog().isShowing() || worn == null ) return;
        // Null or empty text clears both the message and its warning icon, while other text shows
        // it with the caveat icon on the left.
        if (TextUtils.isEmpty(text)) {
            worn.setText("");
            worn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            worn.setText(text);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_my_caveat);
            worn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The field is cleared in both branches, so after any setWorn call the user types the
        // password again.
        originalPwd.setText("");
    }



    public void setWarning(String text){
        new StringBuilder().append("setWarning: ").append(getDialog() != null);
        // Unlike the other setters, this guard checks only the dialog and not whether the views
        // exist.
        if(getDialog() == null || !getDialog().isShowing()) return;
        tvHint.setVisibility(View.VISIBLE);
        // The text goes into tvHint's hint, which is displayed only while tvHint has no text of
        // its own.
        tvHint.setHint(text);
    }


    @Override
    public void dismiss() {
        // The field is cleared after the dialog closes, so a reopened dialog starts empty.
        super.dismiss();
        originalPwd.setText("");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_pwd_fragment;
    }

}
