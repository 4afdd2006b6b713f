/*
 * Shows toasts through one Toast object held per ToastUtil instance. The show, showShort and
 * showLong variants all end in show(CharSequence, int, Context), which creates a centered toast on
 * first use and afterwards only updates its text and duration. showToast uses the same field but
 * sets its own gravity only when it creates the toast. It keeps the last text and timestamps in
 * static fields shared by all instances. cancelToast hides the held toast without clearing the
 * field, so later calls keep reusing it.
 */
package com.lorvitia.wallet.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 消息显示汇总
 */
public class ToastUtil {
    protected Toast toast = null;

    public void show(CharSequence content, int duration, Context context) {
        Toast toast = initToast(content, duration, context);
        toast.show();
    }

    public void show(Context context, int resId, int duration) {
        CharSequence content = context.getResources().getText(resId);
        show(content, duration, context);
    }

    public void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public void showShort(Context context, CharSequence content) {
        show(content, Toast.LENGTH_SHORT, context);
    }

    //the default long toast
    public void showLong(Context context, CharSequence content) {
        show(content, Toast.LENGTH_LONG, context);
    }

    public void showLong(int resId, Context context) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldStr;

    /**
     * 快速点击提示框覆盖问题
     * 当两次 Toast 显示的内容不一样时，能够立即更换内容显示
     */

    public void showToast(Context content, String str, int gravity, int xOffset, int yOffset) {
        if (toast == null) {
            toast = Toast.makeText(content, str, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeated text is shown again without setText only if the clock has moved past the
            // time recorded by the previous call; a different text is swapped in immediately.
            // oldStr is set only in that branch, so the first repeat after the toast is created
            // still goes through setText.
            if (str.equals(oldStr)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldStr = str;
                toast.setText(str);
                toast.show();
            }
        }

        oneTime = twoTime;
    }

    private Toast initToast(CharSequence content, int duration, Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, content, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
            toast.setDuration(duration);
        }
        return toast;

    }

    private Toast initToast2(CharSequence content, int duration, Context context) {
        return Toast.makeText(context, content, duration);

    }

    public void cancelToast() {
        if (toast != null)
            toast.cancel();
    }
}
