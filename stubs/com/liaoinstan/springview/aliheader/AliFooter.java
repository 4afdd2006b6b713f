// Stand-in for AliFooter of SpringView (com.liaoinstan.springview), which no package registry
// serves: a pull-up footer with a spinner while loading and a hint text.
package com.liaoinstan.springview.aliheader;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;

public class AliFooter extends BaseFooter {
    private final ProgressBar progressBar;
    private final TextView hintView;

    public AliFooter(Context context) {
        super(context);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        row.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        hintView = new TextView(context);
        hintView.setText("Pull up to load more");
        hintView.setPadding(dp(8), 0, 0, 0);
        row.addView(hintView);
        addView(row);
    }

    @Override
    public void onLimitDes(boolean beyondLimit) {
        hintView.setText(beyondLimit ? "Release to load more" : "Pull up to load more");
    }

    @Override
    public void onStartAnim() {
        hintView.setText("Loading");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        hintView.setText("Pull up to load more");
        progressBar.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
