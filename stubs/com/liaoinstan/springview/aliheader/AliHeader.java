// Stand-in for AliHeader of SpringView (com.liaoinstan.springview), which no package registry
// serves: a pull-down header with an optional logo on top, an optional arrow, a spinner while
// refreshing and an optional hint text.
package com.liaoinstan.springview.aliheader;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

public class AliHeader extends BaseHeader {
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public AliHeader(Context context) {
        this(context, 0, 0, 0, true);
    }

    /**
     * logoSrc, arrowSrc and progressSrc are drawable ids; 0 leaves out the logo and the arrow,
     * and keeps the default spinner.
     */
    public AliHeader(Context context, int logoSrc, int arrowSrc, int progressSrc, boolean isShowText) {
        super(context);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        if (logoSrc != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(logoSrc);
            addView(logo);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        arrowView = new ImageView(context);
        if (arrowSrc != 0) {
            arrowView.setImageResource(arrowSrc);
        } else {
            arrowView.setVisibility(GONE);
        }
        row.addView(arrowView);
        progressBar = new ProgressBar(context);
        if (progressSrc != 0) {
            progressBar.setIndeterminateDrawable(context.getDrawable(progressSrc));
        }
        progressBar.setVisibility(GONE);
        row.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        hintView = new TextView(context);
        hintView.setText("Pull to refresh");
        hintView.setPadding(dp(8), 0, 0, 0);
        hintView.setVisibility(isShowText ? VISIBLE : GONE);
        row.addView(hintView);
        addView(row);
    }

    @Override
    public void onLimitDes(boolean beyondLimit) {
        hintView.setText(beyondLimit ? "Release to refresh" : "Pull to refresh");
        arrowView.setRotation(beyondLimit ? 180f : 0f);
    }

    @Override
    public void onStartAnim() {
        hintView.setText("Refreshing");
        if (arrowView.getDrawable() != null) {
            arrowView.setVisibility(GONE);
        }
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        hintView.setText("Pull to refresh");
        arrowView.setRotation(0f);
        if (arrowView.getDrawable() != null) {
            arrowView.setVisibility(VISIBLE);
        }
        progressBar.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
