package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.assertRefusedWithToast;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.payWithPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Repaying the credit card bill: Repay on the overview, the bill's total and minimum from the
 * stand-in, the minimum chosen, the confirm dialog and the payment password, then
 * creditCard/backPay and the success screen, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditRepayTest {
    private WalletStubServer stub;
    private CreditRepayActivity repay;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
        CreditCardOverviewActivity overview = Robolectric.buildActivity(CreditCardOverviewActivity.class).setup().get();
        waitFor(() -> overview.findViewById(R.id.cv_repay).getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(CreditRepayActivity.class.getName(), next.getComponent().getClassName());
        repay = Robolectric.buildActivity(CreditRepayActivity.class, next).setup().get();
        waitFor(() -> "$100.0".equals(((TextView) repay.findViewById(R.id.tv_total)).getText().toString()));
        assertEquals("$100.0", ((TextView) repay.findViewById(R.id.tv_min)).getText().toString());
        assertEquals("100.0", ((TextView) repay.findViewById(R.id.et_amount)).getText().toString());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void minimumRepaymentReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        stub.answer("creditCard/backPay", "{\"rspcode\":\"000000\",\"rspmsg\":\"Bill repaid\",\"data\":{\"payStatus\":\"1\"}}");
        payMinimum("123456");
        waitFor(repay::isFinishing);
        assertNotNull(stub.lastRequest("creditCard/backPay"));
        SuccessActivity done = open(repay, SuccessActivity.class);
        assertEquals("Bill repaid", ((TextView) done.findViewById(R.id.text_name)).getText().toString());
        assertEquals("$100.0", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void refusedRepaymentShowsTheServerMessage() throws Exception {
        stub.fail("creditCard/backPay", "300012", "Wrong payment password");
        payMinimum("000000");
        assertRefusedWithToast(repay, "Wrong payment password");
    }

    /** Picks the minimum row, taps OK, confirms the first pay source and sends the password. */
    private void payMinimum(String password) throws Exception {
        repay.findViewById(R.id.cl_min).performClick();
        repay.findViewById(R.id.btn_ok).performClick();
        payWithPassword(repay, stub, password);
    }
}
