package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.dialog;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.PrePayRsp;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying a scanned pre-order: H5PayActivity with the order, H5PayNextActivity converting its
 * total into the currency picked, the confirm dialog and the password, then merchant/userPay.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        stub.answer("currency/transCurr", "{\"rspcode\":\"000000\",\"data\":[{\"shortName\":\"EUR\",\"currType\":\"0\",\"showDigit\":\"2\"}]}");
        stub.answer("center/findRate", "{\"rspcode\":\"000000\",\"data\":{\"rate\":\"0.92\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmShowsWhatThePaymentSends() throws Exception {
        PrePayRsp order = new Gson().fromJson("{\"data\":{\"id\":\"1001\",\"totalAmount\":\"40.00\",\"curr\":\"USD\"}}", PrePayRsp.class);
        H5PayActivity pay = Robolectric.buildActivity(H5PayActivity.class,
                new Intent().putExtra("data", order).putExtra("code", "PRE-1")).setup().get();
        pay.findViewById(R.id.btn_ok).performClick();
        H5PayNextActivity next = open(pay, H5PayNextActivity.class);

        next.findViewById(R.id.et_currency).performClick();
        Intent request = shadowOf(next).getNextStartedActivity();
        SelectCurrencyActivity currencies = Robolectric.buildActivity(SelectCurrencyActivity.class, request).setup().get();
        ListView list = currencies.findViewById(R.id.legal_tender_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(next).receiveResult(request, shadowOf(currencies).getResultCode(), shadowOf(currencies).getResultIntent());
        waitFor(() -> next.findViewById(R.id.btn_ok).isEnabled());

        next.findViewById(R.id.btn_ok).performClick();
        waitForDialog(next, "DialogConfirmFragment");
        TextView shown = dialog(next, "DialogConfirmFragment").getDialog().findViewById(R.id.num);
        assertEquals(StringUtil.formatAmount("EUR", "36.80"), shown.getText().toString());
        confirmAndSendPassword(next, "123456");
        waitFor(next::isFinishing);
        JsonObject sent = sent(stub, "merchant/userPay");
        assertEquals("36.80", sent.get("payAmt").getAsString());
        assertEquals("EUR", sent.get("payCurr").getAsString());
        assertEquals("PRE-1", sent.get("prePayId").getAsString());
    }
}
