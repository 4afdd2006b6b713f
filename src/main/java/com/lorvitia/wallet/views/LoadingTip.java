package com.lorvitia.wallet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;

/**
 * Placeholder shown over a list while it loads, when it is empty or when loading failed. Each
 * state shows its default text; setTips replaces the text of the state shown. finish hides the
 * whole view.
 */
public class LoadingTip extends LinearLayout {
    private ImageView tipImage;
    private ProgressBar progressBar;
    private TextView tipsText;
    private Button operateButton;

    public enum LoadStatus {
        sereverError, error, empty, loading, finish
    }

    public LoadingTip(Context context) {
        super(context);
        init(context);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_loading_tip, this);
        tipImage = findViewById(R.id.img_tip_logo);
        progressBar = findViewById(R.id.progress);
        tipsText = findViewById(R.id.tv_tips);
        operateButton = findViewById(R.id.bt_operate);
        setVisibility(View.GONE);
    }

    public void setLoadingTip(LoadStatus loadStatus) {
        switch (loadStatus) {
            case empty:
                showTip(R.string.no_data);
                break;
            case error:
                showTip(R.string.net_error);
                break;
            case sereverError:
                showTip(R.string.server_error);
                break;
            case loading:
                setVisibility(View.VISIBLE);
                tipImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.loading);
                break;
            case finish:
                setVisibility(View.GONE);
                break;
        }
    }

    private void showTip(int textRes) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
        tipsText.setText(textRes);
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    public void setBtOperateVisibility(boolean visible) {
        operateButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
