package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import constants.ResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Paying a bank card: the form takes the names, card number, picked currency and amount and opens
 * the confirmation page, which asks center/payRecType, then sends transfer/transferCard after the
 * payment password.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferBankTest {
    private WalletStubServer stub;
    private TransferBankDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        TransferBankActivity form = Robolectric.buildActivity(TransferBankActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.edit_first_name)).setText("Ann");
        ((TextView) form.findViewById(R.id.edit_last_name)).setText("Moss");
        ((TextView) form.findViewById(R.id.cardholder_s_card_no)).setText("6222001234");
        form.findViewById(R.id.choose_currency).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectCurrencyActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(picker.intent, ResultCodes.SELECT_CURRENCY,
                new Intent().putExtra("currency_short_name", "USD").putExtra("show_digit", "2"));
        ((TextView) form.findViewById(R.id.amount)).setText("25");
        assertTrue(form.findViewById(R.id.btn_ok).isEnabled());
        form.findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(TransferBankDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6222001234", next.getStringExtra("cardNo"));
        assertEquals("USD", next.getStringExtra("payCurr"));
        assertEquals("25", next.getStringExtra("amount"));
        detail = Robolectric.buildActivity(TransferBankDetailActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedTransferReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        assertEquals("25USD", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.card_num)).getText().toString().endsWith("(1234)"));
        payWithPassword("123456");

        waitFor(() -> detail.isFinishing());
        assertNotNull(stub.lastRequest("transfer/transferCard"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedTransferShowsTheServerMessageOnThePasswordDialog() throws Exception {
        stub.fail("transfer/transferCard", "300012", "Wrong payment password");
        DialogFragment pwd = payWithPassword("000000");

        TextView worn = pwd.getDialog().findViewById(R.id.worn);
        waitFor(() -> "Wrong payment password".equals(worn.getText().toString()));
        assertEquals("Wrong payment password", worn.getText().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    /** Confirms, accepts the first pay source from the stand-in and sends the password. */
    private DialogFragment payWithPassword(String password) throws Exception {
        detail.findViewById(R.id.btn_ok).performClick();
        waitForDialog(detail, "DialogConfirmFragment");
        assertNotNull(stub.lastRequest("center/payRecType"));
        return confirmAndSendPassword(detail, password);
    }
}
