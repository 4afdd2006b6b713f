package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.View;

import com.lorvitia.cardwiser.R;

/**
 * A bottom panel offering male or female. Either choice closes the panel and calls the
 * listener.
 */
public class GenderPoupupView extends BottomPanelPopup {
    private final GSelectListener listener;

    public interface GSelectListener {
        void selectMale();

        void selectFemale();
    }

    public GenderPoupupView(Context context, GSelectListener listener) {
        super(context, R.layout.layout_gender_picker);
        this.listener = listener;
        View menuView = getContentView();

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
