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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying for a loan: Apply on the loan home, agreeing to the terms, the payment password, then
 * loan/applyLoan on the stand-in and the success screen, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {
    private WalletStubServer stub;
    private LoanApplyActivity apply;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
        LoanHomeActivity home = Robolectric.buildActivity(LoanHomeActivity.class).setup().get();
        home.findViewById(R.id.cv_apply).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoanApplyActivity.class.getName(), next.getComponent().getClassName());
        apply = Robolectric.buildActivity(LoanApplyActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void agreedApplicationReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        applyWithPassword("123456");

        waitFor(() -> apply.isFinishing());
        assertNotNull(stub.lastRequest("loan/applyLoan"));
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedApplicationShowsTheServerMessage() throws Exception {
        stub.fail("loan/applyLoan", "300012", "Wrong payment password");

        DialogFragment pwd = applyWithPassword("000000");

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ((TextView) pwd.getDialog().findViewById(R.id.worn)).getText().toString());
        assertNull(shadowOf(apply).getNextStartedActivity());
        assertFalse(apply.isFinishing());
    }

    /** Ticks the terms, taps Apply and sends the password from the dialog. */
    private DialogFragment applyWithPassword(String password) {
        assertFalse(apply.findViewById(R.id.btn_apply).isEnabled());
        ((CheckBox) apply.findViewById(R.id.cb_agree_policy)).setChecked(true);
        assertTrue(apply.findViewById(R.id.btn_apply).isEnabled());
        apply.findViewById(R.id.btn_apply).performClick();
        return sendPassword(apply, password);
    }
}
