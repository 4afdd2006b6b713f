package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.Screens;
import com.lorvitia.wallet.ui.fragments.LoanRepayOnTimeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Repaying the loan's due instalment: the on-time tab of the repay screen shows the stand-in's
 * due amount, the list screen it opens, the confirm dialog and the payment password, then
 * recpayment/scheduleRecpay and the success screen, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRepayTest {
    private WalletStubServer stub;
    private LoanRepayListActivity list;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
        LoanRepayActivity repay = Robolectric.buildActivity(LoanRepayActivity.class).setup().get();
        waitFor(() -> onTime(repay) != null
                && "100.00".equals(((TextView) onTime(repay).getView().findViewById(R.id.tv_amount)).getText().toString()));
        View tab = onTime(repay).getView();
        assertNotNull(stub.lastRequest("recpayment/findScheduleRecpayAmt"));
        assertEquals("100.00", ((TextView) tab.findViewById(R.id.tv_amount)).getText().toString());
        tab.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(repay).getNextStartedActivity();
        assertEquals(LoanRepayListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100.00", next.getStringExtra("amount"));
        assertEquals(1, ((ArrayList<?>) next.getSerializableExtra("list")).size());
        list = Robolectric.buildActivity(LoanRepayListActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void repaymentReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        stub.answer("recpayment/scheduleRecpay", "{\"rspcode\":\"000000\",\"rspmsg\":\"Instalment repaid\",\"data\":{\"payStatus\":\"1\"}}");
        payWithPassword("123456");
        waitFor(list::isFinishing);
        assertNotNull(stub.lastRequest("recpayment/scheduleRecpay"));
        SuccessActivity done = Screens.open(list, SuccessActivity.class);
        assertEquals("Instalment repaid", ((TextView) done.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void refusedRepaymentShowsTheServerMessage() throws Exception {
        stub.fail("recpayment/scheduleRecpay", "300012", "Wrong payment password");
        payWithPassword("000000");
        Screens.assertRefusedWithToast(list, "Wrong payment password");
    }

    /** Taps Repay, confirms the first pay source and sends the password. */
    private void payWithPassword(String password) throws Exception {
        list.findViewById(R.id.btn_repay).performClick();
        Screens.payWithPassword(list, stub, password);
    }

    static DialogFragment dialog(FragmentActivity screen, String tag) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment onTime(FragmentActivity repay) {
        for (Fragment f : repay.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoanRepayOnTimeFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
