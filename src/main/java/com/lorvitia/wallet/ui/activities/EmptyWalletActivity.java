/*
 * Shows the screen for a user with no blockchain wallet, offering create and import cards and an
 * underlined link to a detailed description. Each time it resumes it reads the wallet list stored
 * in Hawk under "blockchain_wallet" and finishes itself as soon as that list holds any wallet.
 */
package com.lorvitia.wallet.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.WalletBean;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class EmptyWalletActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private CardView createWalletCard;
    private CardView importWalletCard;
    private TextView descriptionText;
    private TextView detailedDescriptionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_wallet;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        createWalletCard = findViewById(R.id.cv_create_wallet);
        importWalletCard = findViewById(R.id.cv_import_wallet);
        descriptionText = findViewById(R.id.tv_description);
        detailedDescriptionText = findViewById(R.id.tv_detailed_description);

        // Underlining is added to the existing paint flags, so anti-aliasing and the others stay
        // on this text.
        detailedDescriptionText.getPaint().setFlags(detailedDescriptionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        detailedDescriptionText.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Checked in onResume rather than once at start, so a wallet saved while another screen was on
     * top is noticed when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<WalletBean> walletData = new ArrayList<>();
        walletData = (ArrayList<WalletBean>) Hawk.get("blockchain_wallet");
        // A missing key (null) or an empty list keeps this screen open.
        if (walletData != null && walletData.size() > 0) {
            this.finish();
        }
    }

    /**
     * Only the detailed description link is wired to this handler; any other view id does nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_detailed_description) {
            navigateTo(DetailedDescriptionActivity.class);
        }
    }
}
