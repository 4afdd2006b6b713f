/*
 * Shows the "results" string from the launching intent's extras and copies it to the clipboard
 * when the text is tapped.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class ScanResultActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView resultTextView;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        resultTextView = (TextView) findViewById(R.id.tv_result);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a missing "results" key leaves the text view
        // empty.
        String results = bundle.getString("results");

        resultTextView.setText(results);
        resultTextView.setOnClickListener(this::onResultClick);
    }

    private void onResultClick(View view) {
        copyResultToClipboard();
    }


    /**
     * Copies whatever the text view currently shows, under the clip label "Label"; the
     * confirmation toast appears only when the clipboard service was obtained.
     */
    public void copyResultToClipboard()
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", (CharSequence) resultTextView.getText().toString());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showShortToast(getString(R.string.copy_to_clipboard));
        }
    }
}
