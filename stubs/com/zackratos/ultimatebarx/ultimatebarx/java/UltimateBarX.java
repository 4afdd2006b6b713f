// Stand-in for the Java entry of UltimateBarX (com.zackratos.ultimatebarx), which no package
// registry serves. It does the same job in the plainest way, on the activity's window: a
// transparent status bar that the content runs under, or a coloured one above the content, with
// light or dark status bar icons.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class UltimateBarX {

    /**
     * Settings for the status bar of activity. Until changed, the content stays below a
     * transparent bar with light icons.
     */
    public static Operator statusBar(FragmentActivity activity) {
        return new Operator(activity);
    }

    /**
     * The same settings; the real library leaves the navigation bar alone here, and so does
     * statusBar in this stand-in.
     */
    public static Operator statusBarOnly(FragmentActivity activity) {
        return new Operator(activity);
    }

    public static class Operator {
        private final FragmentActivity activity;
        private boolean fitWindow = true;
        private int color = Color.TRANSPARENT;
        private boolean light;

        Operator(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * A see-through status bar with the content drawn under it.
         */
        public Operator transparent() {
            this.color = Color.TRANSPARENT;
            this.fitWindow = false;
            return this;
        }

        /**
         * true keeps the content below the status bar; false lets it run under the bar.
         */
        public Operator fitWindow(boolean fitWindow) {
            this.fitWindow = fitWindow;
            return this;
        }

        public Operator colorRes(int colorRes) {
            this.color = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * true for a light bar with dark icons, false for light icons.
         */
        public Operator light(boolean light) {
            this.light = light;
            return this;
        }

        public void apply() {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (fitWindow) {
                flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
