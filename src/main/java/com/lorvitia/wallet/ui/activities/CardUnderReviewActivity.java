/*
 * Shows the notice that a card application is being reviewed, with two underlined text links. One
 * link hands control to ActivityStack with MainActivity as the target, and the other opens
 * CardRecordActivity; the screen itself loads no data.
 */
package com.lorvitia.wallet.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ActivityStack;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class CardUnderReviewActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ImageView photoImage;
    private TextView nameText;
    private TextView lookRecordText;
    private TextView backHomeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_under_review;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        nameText = (TextView) findViewById(R.id.text_name);
        lookRecordText = (TextView) findViewById(R.id.look_record);
        backHomeText = (TextView) findViewById(R.id.back_home);

        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so the next line turns it back on; the same pair is repeated for the record link.
        backHomeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backHomeText.getPaint().setAntiAlias(true);

        lookRecordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lookRecordText.getPaint().setAntiAlias(true);
        backHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ActivityStack to return to MainActivity instead of starting a new screen.
                ActivityStack.getInstance().returnToActivity(MainActivity.class);
            }
        });
        lookRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CardRecordActivity.class);
            }
        });
    }

    /**
     * Empty because the screen has no server data to refresh.
     */
    @Override
    protected void onRefreshData() {

    }
}
