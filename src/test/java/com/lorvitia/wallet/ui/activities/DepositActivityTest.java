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

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Topping up the e-balance from a bank card: the screen shows the balance, the user picks the
 * card on the pay-card screen, types an amount and the payment password, and
 * newRecharge/rechargeAccount is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {
    private WalletStubServer stub;
    private DepositActivity deposit;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":["
                + "{\"type\":\"00\",\"cardNo\":\"\",\"accountId\":\"2001\",\"currency\":\"USD\",\"validBal\":\"100.00\"},"
                + "{\"type\":\"01\",\"cardNo\":\"6200000000000001\",\"cardMaskNo\":\"6200****0001\",\"accountId\":\"1001\",\"currency\":\"USD\",\"validBal\":\"500.00\"}]}");
        deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        waitFor(() -> "100.00".equals(((TextView) deposit.findViewById(R.id.balance_num)).getText().toString()));

        deposit.findViewById(R.id.et_pay_way).performClick();
        Intent request = shadowOf(deposit).getNextStartedActivity();
        DepositPayCardActivity cards = Robolectric.buildActivity(DepositPayCardActivity.class, request).setup().get();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(deposit).receiveResult(request, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedTopUpReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        topUpWithPassword("123456");

        waitFor(() -> deposit.isFinishing());
        assertNotNull(stub.lastRequest("newRecharge/rechargeAccount"));
        Intent next = shadowOf(deposit).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedTopUpShowsTheServerMessageInThePasswordDialog() throws Exception {
        stub.fail("newRecharge/rechargeAccount", "300012", "Wrong payment password");

        DialogFragment pwd = topUpWithPassword("000000");

        TextView worn = pwd.getDialog().findViewById(R.id.worn);
        waitFor(() -> "Wrong payment password".equals(worn.getText().toString()));
        assertEquals("Wrong payment password", worn.getText().toString());
        assertNull(shadowOf(deposit).getNextStartedActivity());
        assertFalse(deposit.isFinishing());
    }

    /** Checks the chosen card, types the amount, confirms and sends the password. */
    private DialogFragment topUpWithPassword(String password) {
        assertEquals("6200****0001 [500.00]", ((TextView) deposit.findViewById(R.id.et_pay_way)).getText().toString());
        ((TextView) deposit.findViewById(R.id.amount)).setText("50");
        assertTrue(deposit.findViewById(R.id.btn_ok).isEnabled());
        deposit.findViewById(R.id.btn_ok).performClick();
        return sendPassword(deposit, password);
    }
}
