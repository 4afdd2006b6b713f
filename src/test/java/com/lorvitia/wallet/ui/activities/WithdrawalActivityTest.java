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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import constants.ResultCodes;

/**
 * Withdrawing to a bank card: the screen loads the card and the wallet balance for the default
 * currency, the user types an amount and the payment password, withdraw/cardOrAddr is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
    private WalletStubServer stub;
    private WithdrawalActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":["
                + "{\"cardMaskNo\":\"6200****0001\",\"accountId\":\"1001\",\"currency\":\"USD\"},"
                + "{\"cardMaskNo\":\"\",\"accountId\":\"2001\",\"currency\":\"USD\",\"validBal\":\"100.00\"}]}");
        activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.balance_num);
        waitFor(() -> balance.getText().toString().endsWith("100.00")
                && ((TextView) activity.findViewById(R.id.choose_payway)).length() > 0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedWithdrawalReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        withdrawWithPassword("123456");

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(stub.lastRequest("withdraw/cardOrAddr"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedWithdrawalShowsTheServerMessage() throws Exception {
        stub.fail("withdraw/cardOrAddr", "300012", "Wrong payment password");

        DialogFragment pwd = withdrawWithPassword("000000");

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ((TextView) pwd.getDialog().findViewById(R.id.worn)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void currencyWithoutWalletEntryDropsTheOldBalance() throws Exception {
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":[]}");
        activity.findViewById(R.id.choose_currency).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), ResultCodes.SELECT_CURRENCY,
                new Intent().putExtra("currency_short_name", "EUR").putExtra("show_digit", "2").putExtra("currType", "0"));

        TextView balance = activity.findViewById(R.id.balance_num);
        waitFor(() -> !balance.getText().toString().endsWith("100.00"));
        assertEquals(activity.getString(R.string.balance_yue) + " : 0", balance.getText().toString());
    }

    @Test
    public void switchingToACurrencyWithoutDecimalsCutsTheDecimalsOfTheAmount() throws Exception {
        stub.answer("currency/transCurr", "{\"rspcode\":\"000000\",\"data\":[{\"shortName\":\"JPY\",\"currType\":\"0\",\"showDigit\":\"0\"}]}");
        TextView amount = activity.findViewById(R.id.amount);
        amount.setText("12.34");

        activity.findViewById(R.id.choose_currency).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        SelectCurrencyActivity currencies = Robolectric.buildActivity(SelectCurrencyActivity.class, request).setup().get();
        ListView list = currencies.findViewById(R.id.legal_tender_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(request, shadowOf(currencies).getResultCode(), shadowOf(currencies).getResultIntent());

        assertEquals("12", amount.getText().toString());
    }

    /** Types the amount, confirms and sends the password from the password dialog. */
    private DialogFragment withdrawWithPassword(String password) {
        assertEquals("USD", ((TextView) activity.findViewById(R.id.choose_currency)).getText().toString());
        ((TextView) activity.findViewById(R.id.amount)).setText("40");
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
        activity.findViewById(R.id.btn_ok).performClick();
        return sendPassword(activity, password);
    }
}
