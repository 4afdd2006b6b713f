package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

/**
 * A bottom panel offering male or female. Either choice closes the panel and calls the
 * listener.
 */
public class GenderPoupupView extends PopupWindow implements View.OnClickListener {
    private final GSelectListener listener;

    public interface GSelectListener {
        void selectMale();

        void selectFemale();
    }

    public GenderPoupupView(Context context, GSelectListener listener) {
        super(context);
        this.listener = listener;
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_gender_picker, null);
        // A tap on the gray area around the panel reaches the root and closes the popup.
        menuView.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setContentView(menuView);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.alpha_gray));

        menuView.findViewById(R.id.tv_male).setOnClickListener(this);
        menuView.findViewById(R.id.tv_female).setOnClickListener(this);
        menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_male) {
            listener.selectMale();
        } else if (v.getId() == R.id.tv_female) {
            listener.selectFemale();
        }
    }
}
