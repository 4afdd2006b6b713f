package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.piggy.PiggyAssetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "more" hub's grids: remittance, WeTransfer, the wire top-up and tax among the transfers, the
 * bank account among the cards, the piggy bank beside the voucher; each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreHubTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\",\"infoStatus\":\"3\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MoreActivity2 hub = Robolectric.buildActivity(MoreActivity2.class).setup().get();
        tap(hub, R.id.recycler_view_1, R.string.remittance, RemitOverviewActivity.class);
        tap(hub, R.id.recycler_view_1, R.string.we_transfer, WeTransferActivity2.class);
        tap(hub, R.id.recycler_view_1, R.string.wire_transfer, TempWireTransferActivity.class);
        tap(hub, R.id.recycler_view_1, R.string.tax, TaxOverviewActivity.class);
        tap(hub, R.id.recycler_view_2, R.string.bank_account, BindBankAccountActivity.class);
        tap(hub, R.id.recycler_view_3, R.string.digital_piggy_bank, PiggyAssetActivity.class);
    }

    /** Taps the grid's cell that shows label and opens the screen it starts, which must be screen. */
    private static void tap(MoreActivity2 hub, int grid, int label, Class<? extends Activity> screen) throws Exception {
        RecyclerView cells = hub.findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            int position = i;
            cells.scrollToPosition(position);
            waitFor(() -> cells.findViewHolderForAdapterPosition(position) != null);
            View cell = cells.findViewHolderForAdapterPosition(position).itemView;
            if (findText(cell, hub.getString(label)) != null) {
                cell.performClick();
                assertNotNull(open(hub, screen));
                return;
            }
        }
        throw new AssertionError("no cell " + hub.getString(label));
    }
}
