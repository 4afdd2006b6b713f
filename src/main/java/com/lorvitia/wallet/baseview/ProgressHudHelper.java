/*
 * Keeps one current KProgressHUD per helper instance. Each create method first dismisses the
 * previous HUD, then builds a spinner with the requested label, size and cancel setting, shows it
 * and returns it. showHud and dismissHud always act on the main thread: they run directly when
 * called there and otherwise post to a main-looper Handler, so callers may use them from any
 * thread. Callers can dismiss a HUD either by passing it to dismissHud or by calling
 * dismissCurrent.
 */
package com.lorvitia.wallet.baseview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kaopiz.kprogresshud.KProgressHUD;

public class ProgressHudHelper {
    private static final KProgressHUD.Style pieStyle = KProgressHUD.Style.PIE_DETERMINATE;
    private static final KProgressHUD.Style annularStyle = KProgressHUD.Style.ANNULAR_DETERMINATE;
    private static final KProgressHUD.Style barStyle = KProgressHUD.Style.BAR_DETERMINATE;

    /**
     * Holds the most recently created HUD; it is replaced on each create and never cleared, so
     * dismissCurrent on an already dismissed HUD just finds it not showing.
     */
    private KProgressHUD hud = null;

    private void dismissIfShowing(KProgressHUD hud) {
        // The isShowing check turns a second dismiss into a no-op.
        if ((hud != null) && hud.isShowing()) {
            hud.dismiss();
        }
    }

    private boolean isMainThread() {
        // A thread without a looper gets null here, which never equals the main looper, so such
        // calls take the posting path.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void showNow(KProgressHUD hud) {
        if (hud != null) {
            hud.show();
        }
    }

    public void dismissCurrent() {
        dismissHud(this.hud);
    }

    public KProgressHUD createSpinner(Context context) {
        // Dismissing first means at most one HUD from this helper is on screen.
        dismissCurrent();
        this.hud = new KProgressHUD(context);
        this.hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        this.hud.setCancellable(true);
        this.hud.setAnimationSpeed(2);
        this.hud.setDimAmount(0.5F);

        // This is a compact size, against the 80 by 80 of createLargeSpinner.
        this.hud.setSize(25, 30);

        showHud(this.hud);
        return this.hud;
    }

    public KProgressHUD createLabeledSpinner(Context context, String label) {
        dismissCurrent();
        this.hud = new KProgressHUD(context);
        this.hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hud.setLabel(label);
        this.hud.setCancellable(true);
        this.hud.setAnimationSpeed(2);
        this.hud.setDimAmount(0.5F);
        showHud(this.hud);
        return this.hud;
    }

    public KProgressHUD createCancelableLabeledSpinner(Context context, String label, boolean cancelable) {
        dismissCurrent();
        this.hud = new KProgressHUD(context);
        this.hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hud.setLabel(label);
        // This is the same as createLabeledSpinner, except that the caller chooses whether the HUD
        // can be cancelled.
        this.hud.setCancellable(cancelable);
        this.hud.setAnimationSpeed(2);
        this.hud.setDimAmount(0.5F);
        showHud(this.hud);
        return this.hud;
    }

    public KProgressHUD createLargeSpinner(Context context, boolean cancelable) {
        dismissCurrent();
        this.hud = new KProgressHUD(context);
        this.hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        this.hud.setCancellable(cancelable);
        this.hud.setAnimationSpeed(2);
        this.hud.setDimAmount(0.5F);

        this.hud.setSize(80, 80);

        showHud(this.hud);
        return this.hud;
    }



    public void dismissHud(final KProgressHUD hud) {
        if (hud != null) {
            if (isMainThread()) {
                dismissIfShowing(hud);
            } else {
                // The posted runnable runs later, so the HUD may still be visible when this method
                // returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHudHelper.this.dismissIfShowing(hud);
                    }
                });
            }
        }
    }

    public void showHud(final KProgressHUD hud) {
        // A null HUD is ignored on both the direct and the posted path.
        if (hud != null)
            if (isMainThread()) {
                showNow(hud);
            } else
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHudHelper.this.showNow(hud);
                    }
                });
    }
}
