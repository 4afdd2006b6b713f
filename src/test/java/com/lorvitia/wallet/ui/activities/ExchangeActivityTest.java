package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.ExchangeBean;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Exchanging currency: pick USD then EUR on the exchange tab, the rate comes from the stand-in,
 * type an amount, go on to ExchangeDetailActivity, confirm with the payment password; a done
 * exchange clears the exchange form.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private WalletStubServer stub;
    private ExchangeActivity exchange;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        stub.answer("currency/transCurr", "{\"rspcode\":\"000000\",\"data\":[{\"shortName\":\"USD\",\"currType\":\"0\",\"showDigit\":\"2\"}]}");
        stub.answer("currency/targetCurr", "{\"rspcode\":\"000000\",\"data\":[{\"shortName\":\"EUR\",\"currType\":\"0\",\"showDigit\":\"2\"}]}");
        stub.answer("center/findRate", "{\"rspcode\":\"000000\",\"data\":{\"rate\":\"0.5\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedExchangeReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        ExchangeDetailActivity detail = confirmWithPassword();

        waitFor(detail::isFinishing);
        assertNotNull(stub.lastRequest("exchange/execute"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("40USD / 20.00EUR", next.getStringExtra("content"));
        assertEquals("", ((TextView) exchange.findViewById(R.id.left_choose_currency)).getText().toString());
        assertEquals("", ((TextView) exchange.findViewById(R.id.left_amount)).getText().toString());
    }

    @Test
    public void refusedExchangeShowsTheServerMessage() throws Exception {
        stub.fail("exchange/execute", "300012", "Wrong payment password");
        ExchangeDetailActivity detail = confirmWithPassword();

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.findViewById(R.id.btn_ok).isEnabled());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
        assertEquals("USD", ((TextView) exchange.findViewById(R.id.left_choose_currency)).getText().toString());
    }

    @Test
    public void typingTheTargetAmountConvertsEveryKeystroke() throws Exception {
        exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        pick(exchange, R.id.left_choose_currency, SelectCurrencyActivity.class);
        pick(exchange, R.id.right_choose_currency, SelectExchangeCurrActivity.class);
        TextView rate = exchange.findViewById(R.id.exchange);
        waitFor(() -> rate.getText().toString().endsWith("EUR"));

        TextView right = exchange.findViewById(R.id.right_amount);
        right.requestFocus();
        right.setText("1");
        right.setText("10");
        assertEquals("20.00", ((TextView) exchange.findViewById(R.id.left_amount)).getText().toString());
    }

    /** The user's steps from the exchange tab to the password on the detail screen. */
    private ExchangeDetailActivity confirmWithPassword() throws Exception {
        exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        pick(exchange, R.id.left_choose_currency, SelectCurrencyActivity.class);
        pick(exchange, R.id.right_choose_currency, SelectExchangeCurrActivity.class);
        TextView rate = exchange.findViewById(R.id.exchange);
        waitFor(() -> rate.getText().toString().endsWith("EUR") && stub.lastRequest("transfee/payfee") != null);
        assertEquals("Rate: 1USD≈0.5EUR", rate.getText().toString());

        TextView left = exchange.findViewById(R.id.left_amount);
        left.requestFocus();
        left.setText("40");
        assertEquals("20.00", ((TextView) exchange.findViewById(R.id.right_amount)).getText().toString());
        assertTrue(exchange.findViewById(R.id.btn_go).isEnabled());
        exchange.findViewById(R.id.btn_go).performClick();
        Intent next = shadowOf(exchange).getNextStartedActivity();
        ExchangeBean bean = (ExchangeBean) next.getSerializableExtra("exchangeBean");
        assertEquals("EUR", bean.getR_curr());
        assertEquals("0.5", bean.getRate());

        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.btn_ok).performClick();
        sendPassword(detail, "123456");
        return detail;
    }

    /** Opens a currency picker from the field, taps its first row and hands the choice back. */
    private void pick(ExchangeActivity exchange, int field, Class<? extends Activity> picker) throws Exception {
        exchange.findViewById(field).performClick();
        Intent request = shadowOf(exchange).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        ListView list = screen.findViewById(R.id.legal_tender_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(exchange).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
