/*
 * Shows the "bar_code" intent extra as text and as a bitmap from QrCodeCreator, with a warning
 * panel the OK button hides, and turns the code layout sideways.
 */
package com.lorvitia.wallet.ui.activities;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

import qrcode.QrCodeCreator;

public class BarCodeActivity extends BaseActivity {

    private AppCompatImageView codeImage;
    private AppCompatTextView codeText;
    private LinearLayoutCompat warningLayout;
    private AppCompatButton okButton;
    private ConstraintLayout rootLayout;
    private LinearLayoutCompat codeLayout;

    /**
     * Hides the warning panel; nothing shown here brings it back.
     */
    private void onWarningOkClick(View view) {
        warningLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_code;
    }

    @Override
    public void initData(final Bundle bundle) {
        codeImage = findViewById(R.id.iv_code);
        codeText = findViewById(R.id.tv_code);
        warningLayout = findViewById(R.id.llc_warning);
        okButton = findViewById(R.id.btn_ok);
        codeLayout = findViewById(R.id.llc_code);
        rootLayout = findViewById(R.id.cl_root);

        okButton.setOnClickListener(view -> onWarningOkClick(view));

        // Throws if the intent has no extras; the same string feeds both the text and the bitmap.
        String barCode = getIntent().getExtras().getString("bar_code");
        codeText.setText(barCode);
        Bitmap bitmap = QrCodeCreator.getInstance().createBitmap(baseContext, barCode, 800, 300);
        codeImage.setImageBitmap(bitmap);

        // A 1 ms animation sets the layout's rotation to 90 degrees almost at once, so the code
        // shows rotated.
        ObjectAnimator animation = ObjectAnimator.ofFloat(codeLayout, "rotation", 0, 90);
        animation.setDuration(1);
        animation.start();
    }
}
