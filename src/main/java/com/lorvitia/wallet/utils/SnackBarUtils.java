package com.lorvitia.wallet.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds a Snackbar under a view and colours it by the kind of message before it is shown:
 * SnackBarUtils.Short(button, msg).warning().show(). Without a colour call the Snackbar keeps its
 * default look.
 */
public class SnackBarUtils {
    private static final int COLOR_INFO = 0xFF2196F3;
    private static final int COLOR_CONFIRM = 0xFF4CAF50;
    private static final int COLOR_WARNING = 0xFFFF9800;
    private static final int COLOR_DANGER = 0xFFF44336;

    private final Snackbar snackbar;

    private SnackBarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackBarUtils Short(View view, CharSequence message) {
        return new SnackBarUtils(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    public static SnackBarUtils Long(View view, CharSequence message) {
        return new SnackBarUtils(Snackbar.make(view, message, Snackbar.LENGTH_LONG));
    }

    /**
     * A short Snackbar that sits just above the given view instead of at the bottom edge, so the
     * view stays visible while the message shows.
     */
    public static SnackBarUtils Short2(View view, CharSequence message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.setAnchorView(view);
        return new SnackBarUtils(snackbar);
    }

    public SnackBarUtils info() {
        return background(COLOR_INFO);
    }

    public SnackBarUtils confirm() {
        return background(COLOR_CONFIRM);
    }

    public SnackBarUtils warning() {
        return background(COLOR_WARNING);
    }

    public SnackBarUtils danger() {
        return background(COLOR_DANGER);
    }

    public void show() {
        snackbar.show();
    }

    private SnackBarUtils background(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }
}
