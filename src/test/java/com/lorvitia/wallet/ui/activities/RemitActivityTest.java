package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.assertRefusedWithToast;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Remitting to a union pay card: payee and pay source on RemitActivity, the card check, the
 * amount and rate on RemitAmountActivity, the credit check, then RemitInfoActivity, the
 * payment password and remittance/primaryCredit; and a recent phone contact's account check.
 */
@RunWith(RobolectricTestRunner.class)
public class RemitActivityTest {
    private WalletStubServer stub;
    private RemitActivity remit;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        stub.answer("remittance/cardCheck", "{\"rspcode\":\"000000\",\"data\":{\"recCurr\":\"CNY\",\"digits\":\"2\"}}");
        stub.answer("remittance/exchangeRate", "{\"rspcode\":\"000000\",\"data\":{\"rate\":\"7.10\"}}");
        remit = Robolectric.buildActivity(RemitActivity.class,
                new Intent().putExtra("remit_type", "0")).setup().get();
        waitFor(() -> stub.lastRequest("center/payRecType") != null && stub.lastRequest("remittance/bank") != null);

        remit.findViewById(R.id.et_receive_method).performClick();
        RecyclerView methods = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        clickFirst(methods);
        ((TextView) remit.findViewById(R.id.et_name)).setText("Li Lei");
        ((TextView) remit.findViewById(R.id.et_union_pay_account)).setText("6212340000000001");
        pickPayWay(remit);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void remittanceGoesThroughAmountAndConfirmToTheSuccessScreen() throws Exception {
        RemitInfoActivity info = infoScreen();
        sendPassword(info, "123456");
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StringUtil.formatAmount("USD", "100.60"), next.getStringExtra("content"));
        JsonObject sent = sent(stub, "remittance/primaryCredit");
        assertEquals("123456", sent.get("payPwd").getAsString());
        assertEquals("100", sent.get("payAmt").getAsString());
        assertEquals("1001", sent.get("payAccount").getAsString());
        assertEquals("Li Lei", sent.get("fullName").getAsString());
        assertEquals("6212340000000001", sent.get("cardNo").getAsString());
        assertEquals("CNY", sent.get("recCurr").getAsString());
        assertEquals("1", sent.get("originalMsgId").getAsString());
    }

    @Test
    public void refusedRemittanceShowsTheServerMessage() throws Exception {
        stub.fail("remittance/primaryCredit", "300012", "Wrong payment password");
        RemitInfoActivity info = infoScreen();
        sendPassword(info, "123456");
        assertRefusedWithToast(info, "Wrong payment password");
    }

    @Test
    public void recentPhoneContactSendsItsAreaCodeToTheAccountCheck() throws Exception {
        stub.answer("remittance/expressRecently", "{\"rspcode\":\"000000\",\"data\":[{\"bankName\":\"Bank A\","
                + "\"collectionIns\":\"C01\",\"expressType\":\"0\",\"phone\":\"5550100000\",\"phoneArea\":\"86\",\"unionCard\":\"\"}]}");
        RemitOverviewActivity overview = Robolectric.buildActivity(RemitOverviewActivity.class).setup().get();
        RecyclerView contacts = overview.findViewById(R.id.recycler_view);
        waitFor(() -> contacts.getAdapter() != null);
        clickFirst(contacts);
        RemitActivity phone = Robolectric.buildActivity(RemitActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        pickPayWay(phone);

        phone.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> stub.lastRequest("remittance/accountCheck") != null);
        assertEquals("86", sent(stub, "remittance/accountCheck").get("phoneArea").getAsString());
    }

    @Test
    public void nextStaysOffUntilAReceiveMethodIsChosen() {
        RemitActivity fresh = Robolectric.buildActivity(RemitActivity.class,
                new Intent().putExtra("remit_type", "0")).setup().get();
        assertFalse(fresh.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void refusedCardCheckShowsTheServerMessage() throws Exception {
        stub.fail("remittance/cardCheck", "400021", "Card not supported");
        remit.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> "Card not supported".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(stub.lastRequest("remittance/cardCheck"));
        assertNull(shadowOf(remit).getNextStartedActivity());
        assertFalse(remit.isFinishing());
    }

    @Test
    public void payeePickedFromHistoryIsTheNameTheCardCheckSends() throws Exception {
        remit.findViewById(R.id.iv_history).performClick();
        Intent request = shadowOf(remit).getNextStartedActivity();
        Activity payees = Robolectric.buildActivity(SelectHistoryBankActivity.class, request).setup().get();
        ListView history = payees.findViewById(R.id.historical_payee_lv);
        waitFor(() -> history.getAdapter().getCount() > 0);
        history.performItemClick(null, 0, 0);
        shadowOf(remit).receiveResult(request, shadowOf(payees).getResultCode(), shadowOf(payees).getResultIntent());

        remit.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> stub.lastRequest("remittance/cardCheck") != null);
        assertEquals("Jane Doe", sent(stub, "remittance/cardCheck").get("fullName").getAsString());
    }

    /** From the filled RemitActivity through the card check and the amount to the confirm screen. */
    private RemitInfoActivity infoScreen() throws Exception {
        remit.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(remit).peekNextStartedActivity() != null);
        Intent next = shadowOf(remit).getNextStartedActivity();
        assertEquals("CNY", next.getStringExtra("rec_currency"));
        assertEquals("1001", next.getStringExtra("card_id"));

        RemitAmountActivity amount = Robolectric.buildActivity(RemitAmountActivity.class, next).setup().get();
        TextView rate = amount.findViewById(R.id.tv_rate);
        waitFor(() -> rate.length() > 0);
        ((TextView) amount.findViewById(R.id.et_amount)).setText("100");
        assertEquals("710.00", ((TextView) amount.findViewById(R.id.et_receiving_amount)).getText().toString());
        amount.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(amount).peekNextStartedActivity() != null);
        assertNotNull(stub.lastRequest("remittance/creditVerify"));
        next = shadowOf(amount).getNextStartedActivity();
        assertEquals(RemitInfoActivity.class.getName(), next.getComponent().getClassName());

        RemitInfoActivity info = Robolectric.buildActivity(RemitInfoActivity.class, next).setup().get();
        info.findViewById(R.id.btn_ok).performClick();
        return info;
    }

    /** Picks the first pay source on SelectPayMethodActivity, as the pay-way field asks for it. */
    private static void pickPayWay(RemitActivity remit) {
        remit.findViewById(R.id.et_pay_way).performClick();
        Intent request = shadowOf(remit).getNextStartedActivity();
        Activity payWays = Robolectric.buildActivity(SelectPayMethodActivity.class, request).setup().get();
        ((ListView) payWays.findViewById(R.id.legal_tender_lv)).performItemClick(null, 0, 0);
        shadowOf(remit).receiveResult(request, shadowOf(payWays).getResultCode(), shadowOf(payWays).getResultIntent());
        assertTrue(remit.findViewById(R.id.btn_ok).isEnabled());
    }

    /** Lays the list out and taps its first row. */
    private static void clickFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }
}
