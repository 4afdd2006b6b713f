package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

/**
 * The setup shared by the bottom panels: the layout fills the window over a gray background and
 * takes focus and touches. A tap that reaches onClick closes the panel; the panels that offer
 * choices override onClick to also call their listener.
 */
abstract class BottomPanelPopup extends PopupWindow implements View.OnClickListener {

    BottomPanelPopup(Context context, int layoutId) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(layoutId, null);
        // A tap on the gray area around the panel reaches the root and closes the popup.
        menuView.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setContentView(menuView);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.alpha_gray));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
