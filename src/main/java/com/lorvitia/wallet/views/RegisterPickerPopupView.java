/*
 * Shows a full-screen popup over a translucent gray background that offers email or phone
 * registration. Each choice starts its registration activity from the context given to the
 * constructor and then dismisses the popup. Cancel and taps on the root view only dismiss. When
 * shown, the bottom panel slides up into place.
 */
package com.lorvitia.wallet.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.ui.activities.RegistTelActivity;
import com.lorvitia.wallet.ui.activities.RegisterEmailActivity;
import com.lorvitia.wallet.utils.DensityUtil;

/**
 * 注册方式选择
 */
public class RegisterPickerPopupView extends PopupWindow
        implements View.OnClickListener {
    private LinearLayout llSms, llEmail, llPhoneNumber;
    private Context mContext;
    private View mBottomView;

    public RegisterPickerPopupView(final Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View mMenuView = mLayoutInflater.inflate(R.layout.layout_register_switch, null);
        mMenuView.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setContentView(mMenuView);
        // The background is set after the content view and gives the gray backdrop.
        this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.alpha_gray));

        mBottomView = mMenuView.findViewById(R.id.photo_picker_layout_bottom);
        llEmail = mMenuView.findViewById(R.id.log_in_with_email);
        llPhoneNumber = mMenuView.findViewById(R.id.log_in_with_tel);

        llEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Uses the constructor's context, so an Activity context keeps the new screen in
               // the caller's task.
               Intent mIntent = new Intent(context, RegisterEmailActivity.class);
               context.startActivity(mIntent);
               dismiss();
            }
        });

        llPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, RegistTelActivity.class);
                context.startActivity(mIntent);
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消失
                dismiss();
            }
        });
    }

    /**
     * 添加指定透明的背景
     *
     * @param alpha
     */
    private void backgroundAlpha(Context context, Float alpha) {
        // Casts mContext to Activity, so the popup must be built with an Activity context for this
        // to run; alpha is between 0 and 1 and applies to the whole host window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        //消失
        this.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The panel's height is read right after showing and can still be 0 before layout, in
        // which case 80dp converted to pixels is used instead.
        float height = 0;
        height = height + mBottomView.getHeight();
        if (height <= 0) {
            height = DensityUtil.dip2px(mContext, 80);
        }
        // Animates translationY from the height to 0, moving the panel from just below its place
        // up into position. Example: a measured 240px panel starts 240px lower and eases up over
        // 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBottomView, "translationY", height, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }
}
