package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.stub.WalletStubServer;

import constants.ResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A digital currency deposit for a currency the server allows only by blockchain: the way stays
 * shown while the wire transfer part hides, and the deposit address can be copied. A top-up
 * record's detail shows its type and payment method.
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

    @Test
    public void changedCurrencyGetsItsOwnRate() throws Exception {
        DigitDepositActivity deposit = Robolectric.buildActivity(DigitDepositActivity.class).setup().get();
        TextView rate = deposit.findViewById(R.id.tv_exchange_rate);
        deposit.findViewById(R.id.et_payment_currency).performClick();
        shadowOf(deposit).receiveResult(shadowOf(deposit).getNextStartedActivityForResult().intent, ResultCodes.selectPayCurrency,
                new Intent().putExtra("currency_short_name", "EUR").putExtra("show_digit", "2"));
        waitUntil(() -> rate.getText().toString().endsWith(" = 1.00EUR"));

        stub.answer("center/findRate", "{\"rspcode\":\"000000\",\"data\":{\"rate\":\"0.50\"}}");
        deposit.findViewById(R.id.choose_currency).performClick();
        shadowOf(deposit).receiveResult(shadowOf(deposit).getNextStartedActivityForResult().intent, ResultCodes.selectCurrency,
                new Intent().putExtra("currType", "1").putExtra("currency_short_name", "GBP"));
        waitUntil(() -> rate.getText().toString().endsWith("1GBP = 0.50EUR"));
    }

    @Test
    public void topUpDetailKeepsTheTypeAndPaymentMethodItsTypeShows() throws Exception {
        Transaction record = new Gson().fromJson("{\"transType\":\"7\",\"title\":\"Top up\",\"currency\":\"USD\","
                + "\"amount\":\"10.00\",\"paymentAmt\":\"0\",\"payTypeMsg\":\"Balance\"}", Transaction.class);
        DigitTopUpDetailActivity detail = Robolectric.buildActivity(DigitTopUpDetailActivity.class,
                new Intent().putExtra("transaction", record).putExtra("rechargeId", "1")).setup().get();
        waitUntil(() -> "1001".equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));

        assertTrue(detail.findViewById(R.id.tv_type).isShown());
        assertTrue(detail.findViewById(R.id.iv_type).isShown());
        assertTrue(detail.findViewById(R.id.rl_payment_method).isShown());
    }
}
