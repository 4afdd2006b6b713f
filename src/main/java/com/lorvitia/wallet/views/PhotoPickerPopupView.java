package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;

/**
 * A bottom panel offering the album or the camera. Either choice closes the panel and
 * calls the listener.
 */
public class PhotoPickerPopupView extends PopupWindow implements View.OnClickListener {
    private final PhotoSelectListener listener;

    public interface PhotoSelectListener {
        void selectFromAlbum();

        void selectFromCamera();
    }

    public PhotoPickerPopupView(Context context, PhotoSelectListener listener) {
        super(context);
        this.listener = listener;
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_photo_picker, null);
        // A tap on the gray area around the panel reaches the root and closes the popup.
        menuView.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setContentView(menuView);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.alpha_gray));

        menuView.findViewById(R.id.tv_album).setOnClickListener(this);
        menuView.findViewById(R.id.tv_camera).setOnClickListener(this);
        menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_album) {
            listener.selectFromAlbum();
        } else if (v.getId() == R.id.tv_camera) {
            listener.selectFromCamera();
        }
    }
}
