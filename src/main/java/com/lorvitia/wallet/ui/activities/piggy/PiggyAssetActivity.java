/*
 * Serves as the entry screen for the piggy-bank wallet. It binds the views of its layout and sends
 * each of its three buttons to another screen through the inherited navigateTo helper, passing no
 * extras. Each time initData runs it also opens the protocol screen right away, so that screen
 * appears on top of the asset page. The balance text and asset list are only bound here and are
 * never filled.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.TransactionsRecordActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class PiggyAssetActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private ConstraintLayout walletLayout;
    private TextView nameText;
    private AppCompatButton walletManagementButton;
    private TextView balanceText;
    private Button transferOutButton;
    private Button detailsButton;
    private RecyclerView assetsList;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        // initData looks up every view in this layout. If an id is missing, findViewById returns
        // null and the setOnClickListener calls that follow throw NullPointerException.
        return R.layout.activity_piggy_asset;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title_layout);
        walletLayout = findViewById(R.id.cl_wallet);
        nameText = (TextView) findViewById(R.id.tv_name);
        walletManagementButton = (AppCompatButton) findViewById(R.id.btn_wallet_management);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        transferOutButton = (Button) findViewById(R.id.btn_transfer_out);
        detailsButton   = (Button) findViewById(R.id.btn_details);
        assetsList      = (RecyclerView) findViewById(R.id.rv_assets);
        // Listeners are set only after all lookups are done, so each button field is already
        // assigned when its listener is attached.
        transferOutButton.setOnClickListener(this::onTransferOutClick);
        detailsButton.setOnClickListener(this::onDetailsClick);

        // Show the piggy bank protocol screen on entry
        navigateTo(PiggyProtocolActivity.class);

        // This listener is attached after the navigateTo call, so it is wired only if that call
        // returns normally.
        walletManagementButton.setOnClickListener(this::onWalletManagementClick);

    }


    /**
     * Each handler ignores the clicked view and opens a fixed target screen with no bundle. The
     * details button goes to the shared transaction record screen, not a piggy-specific one.
     */
    private void onTransferOutClick(View view){
        navigateTo(PiggyTransferOutActivity.class);
    }

    private void onDetailsClick(View view){
        navigateTo(TransactionsRecordActivity.class);
    }

    private void onWalletManagementClick(View view){
        navigateTo(PiggySettingsActivity.class);
    }

}
