package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Buying a voucher (currency picked in the field, amount, paying currency converted on the pay
 * screen, voucher/recharge, payment page) and starting a digital currency top-up (currency picked
 * in the field, amount, policy, next screen).
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"referredBy\":\"agent-3\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void voucherIsPaidInThePickedCurrencyOnItsPaymentPage() throws Exception {
        stub.answer("voucher/recharge", "{\"rspcode\":\"000000\",\"data\":{\"paywiserUrl\":\"https://www.example.com/\","
                + "\"orderId\":\"1001\",\"redirectUrl\":\"https://shop.example/back?order=1001&status=ok\","
                + "\"email\":\"jane+voucher@mail.example\"}}");
        VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        waitUntil(() -> "USD".equals(text(voucher, R.id.et_currency)));
        pickFirstCurrency(voucher);
        ((TextView) voucher.findViewById(R.id.fet_amount)).setText("150");
        voucher.findViewById(R.id.btn_ok).performClick();

        ShadowActivity.IntentForResult toPay = shadowOf(voucher).getNextStartedActivityForResult();
        assertEquals(TransCurrency2PayActivity.class.getName(), toPay.intent.getComponent().getClassName());
        assertEquals("150", toPay.intent.getStringExtra("amount"));
        TransCurrency2PayActivity pay = Robolectric.buildActivity(TransCurrency2PayActivity.class, toPay.intent).setup().get();
        pickFirstCurrency(pay);
        waitFor(() -> stub.lastRequest("center/findRate") != null);
        assertEquals("150.00", text(pay, R.id.fet_amount));
        pay.findViewById(R.id.btn_ok).performClick();
        shadowOf(voucher).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> shadowOf(voucher).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("voucher/recharge"));
        Intent page = shadowOf(voucher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.contains("amount=150.00") && url.contains("currency=USD") && url.contains("order_id=1001"));
        Uri query = Uri.parse(url);
        assertEquals("https://shop.example/back?order=1001&status=ok", query.getQueryParameter("redirect_url"));
        assertEquals("jane+voucher@mail.example", query.getQueryParameter("email"));
        assertTrue(query.getQueryParameter("ref1"), query.getQueryParameter("ref1").startsWith("{"));
    }

    @Test
    public void digitalTopUpGoesOnWithThePickedCurrencyAndAmount() throws Exception {
        DigitalTopUpActivity topUp = Robolectric.buildActivity(DigitalTopUpActivity.class).setup().get();
        waitUntil(() -> "USD".equals(text(topUp, R.id.et_currency)));
        pickFirstCurrency(topUp);
        ((TextView) topUp.findViewById(R.id.fet_amount)).setText("150");
        topUp.findViewById(R.id.cb_policy).performClick();
        topUp.findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(topUp).getNextStartedActivity();
        assertEquals(DigitalTopUpNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("USD", next.getStringExtra("currency"));
        assertEquals("150", next.getStringExtra("amount"));
        assertEquals("1001", next.getStringExtra("rechargeId"));
    }

    /** Taps the screen's currency field, picks the picker's first row and hands it back. */
    private static void pickFirstCurrency(Activity screen) throws Exception {
        screen.findViewById(R.id.et_currency).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectVoucherCurrencyActivity.class.getName(), asked.intent.getComponent().getClassName());
        SelectVoucherCurrencyActivity picker = Robolectric.buildActivity(SelectVoucherCurrencyActivity.class, asked.intent).setup().get();
        ListView list = picker.findViewById(R.id.legal_tender_lv);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertEquals("USD", ((VoucherCurrency.DataListBean) shadowOf(picker).getResultIntent().getSerializableExtra("DATA")).getCurrName());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
