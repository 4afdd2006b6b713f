package com.lorvitia.wallet.ui;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.dialog;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CodeCollectBean;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.ui.activities.TransferAccountDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying another wallet account: amount, confirm, the pay-source dialog, the payment password,
 * then transfer/transferAccount on the stand-in and the success screen, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAccountDetailTest {
    private WalletStubServer stub;
    private TransferAccountDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAccountDetailActivity.class)
                .putExtra("data", new Gson().toJson(new CodeCollectBean("2002", "Bob", "", "Bob", "Lee", "USD", "2", "", "0")))
                .putExtra("account", "bob@mail.example");
        activity = Robolectric.buildActivity(TransferAccountDetailActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedTransferReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        payWithPassword("123456");

        waitUntil(() -> activity.isFinishing());
        assertNotNull(stub.lastRequest("transfer/transferAccount"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedTransferShowsTheServerMessage() throws Exception {
        stub.fail("transfer/transferAccount", "300012", "Wrong payment password");

        DialogFragment pwd = payWithPassword("000000");

        waitUntil(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ((TextView) pwd.getDialog().findViewById(R.id.worn)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Types the amount, confirms, accepts the first pay source and sends the password. */
    private DialogFragment payWithPassword(String password) throws Exception {
        ((TextView) activity.findViewById(R.id.payment_amount)).setText("12.50");
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
        activity.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> dialog(activity, "DialogConfirmFragment") != null);
        assertNotNull(stub.lastRequest("center/payRecType"));
        return confirmAndSendPassword(activity, password);
    }
}
