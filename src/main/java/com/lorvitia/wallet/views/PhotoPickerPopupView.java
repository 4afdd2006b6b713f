package com.lorvitia.wallet.views;

import android.content.Context;
import android.view.View;

import com.lorvitia.cardwiser.R;

/**
 * A bottom panel offering the album or the camera. Either choice closes the panel and
 * calls the listener.
 */
public class PhotoPickerPopupView extends BottomPanelPopup {
    private final PhotoSelectListener listener;

    public interface PhotoSelectListener {
        void selectFromAlbum();

        void selectFromCamera();
    }

    public PhotoPickerPopupView(Context context, PhotoSelectListener listener) {
        super(context, R.layout.layout_photo_picker);
        this.listener = listener;
        View menuView = getContentView();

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
