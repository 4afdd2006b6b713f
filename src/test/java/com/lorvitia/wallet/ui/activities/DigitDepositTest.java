package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A digital currency deposit for a currency the server allows only by blockchain: the way stays
 * shown while the wire transfer part hides, and the deposit address can be copied.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitDepositTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void blockchainDepositShowsItsWayAndCopiesTheAddress() throws Exception {
        stub.answer("currency/transCurr", "{\"rspcode\":\"000000\",\"data\":[{\"shortName\":\"USD\",\"rechargeType\":\"1\"}]}");
        DigitDepositActivity deposit = Robolectric.buildActivity(DigitDepositActivity.class).setup().get();
        TextView way = deposit.findViewById(R.id.et_select_payment_way);
        TextView address = deposit.findViewById(R.id.address);
        waitUntil(() -> deposit.getString(R.string.blockchain_transfer).equals(way.getText().toString())
                && "1 Main Street".equals(address.getText().toString()));

        assertTrue(way.isShown());
        assertFalse(deposit.findViewById(R.id.ll_2).isShown());
        deposit.findViewById(R.id.btn_ok).performClick();
        assertEquals("1 Main Street", deposit.getSystemService(ClipboardManager.class).getText().toString());
    }
}
