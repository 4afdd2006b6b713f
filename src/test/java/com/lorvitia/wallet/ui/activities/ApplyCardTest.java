package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.findText;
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

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying for a card: the kind list from cardOper/applyCardKind, a tapped kind opens the form,
 * the user pays from the balance with the payment password and cardOper/applyCard is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCardTest {
    private WalletStubServer stub;
    private ApplyCardInfoActivity form;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\","
                + "\"phone\":\"5550100000\",\"phoneArea\":\"1\",\"fullName\":\"Jane Doe\"}}");
        ApplyCardActivity kinds = Robolectric.buildActivity(ApplyCardActivity.class).setup().get();
        RecyclerView list = kinds.findViewById(R.id.recycler_view);
        waitFor(() -> findText(list, "Sample Name") != null);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(kinds).getNextStartedActivity();
        assertEquals(ApplyCardInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        assertEquals("100.00", next.getStringExtra("applyAmt"));
        form = Robolectric.buildActivity(ApplyCardInfoActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void paidApplicationReachesTheServerAndOpensTheReviewScreen() throws Exception {
        payFromBalance("123456");

        waitFor(() -> form.isFinishing());
        assertNotNull(stub.lastRequest("cardOper/applyCard"));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CardUnderReviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedApplicationShowsTheServerMessage() throws Exception {
        stub.fail("cardOper/applyCard", "300012", "Wrong payment password");

        payFromBalance("000000");

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    /** Types the phone, picks the balance, confirms the first pay source and sends the password. */
    private void payFromBalance(String password) throws Exception {
        ((TextView) form.findViewById(R.id.edit_tel)).setText("5550100001");
        form.findViewById(R.id.rb_balance).performClick();
        assertTrue(form.findViewById(R.id.btn_ok).isEnabled());
        form.findViewById(R.id.btn_ok).performClick();
        waitForDialog(form, "DialogConfirmFragment");
        assertNotNull(stub.lastRequest("center/payRecType"));
        confirmAndSendPassword(form, password);
    }
}
