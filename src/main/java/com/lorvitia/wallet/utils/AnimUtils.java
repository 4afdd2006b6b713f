/*
 * Two one-shot view animations built from ObjectAnimator, each running 1000 ms after a 500 ms
 * delay. shake rocks the view with shrinking rotation swings; zoom runs a smaller rotation wobble
 * together with a slight scale pulse.
 */
package com.lorvitia.wallet.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    //抖动
    public static void shake(View v) {
        // Angles are in degrees, swinging 10, 6 and 3 either way, and ending at 0 so the view
        // returns upright.
        float[] values = {0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f};
        ObjectAnimator mAnim6 = ObjectAnimator.ofFloat(v, View.ROTATION, values);
        mAnim6.setDuration(1000);
        mAnim6.setStartDelay(500);
        mAnim6.start();
    }

    public static void zoom(View v) {
        // 缩放
        float[] values;
        values = new float[]{0.0f, 6.0f, -6.0f, 3.0f, -3.0f, 1.0f, -1.0f, 0.0f};
        ObjectAnimator mAnim0 = ObjectAnimator.ofFloat(v, View.ROTATION, values);
        mAnim0.setDuration(1000);
        mAnim0.setStartDelay(500);
        mAnim0.start();

        // Y scales to 1.1 and X to 1.05 at the midpoint; all three animators share the same delay
        // and duration, so they run together.
        values = new float[]{1f, 1.1f, 1f};
        ObjectAnimator ObjectAnimator7 = ObjectAnimator.ofFloat(v, View.SCALE_Y, values);
        ObjectAnimator7.setDuration(1000);
        ObjectAnimator7.setStartDelay(500);
        ObjectAnimator7.start();

        values = new float[]{1f, 1.05f, 1f};
        ObjectAnimator mAnim8 = ObjectAnimator.ofFloat(v, View.SCALE_X, values);
        mAnim8.setDuration(1000);
        mAnim8.setStartDelay(500);
        mAnim8.start();
    }
}
