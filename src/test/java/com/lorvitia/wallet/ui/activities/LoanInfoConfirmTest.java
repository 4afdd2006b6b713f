package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking a granted loan: amount, term and repayment method on LoanInfoActivity (quoted by the
 * stand-in, the plan on LoanModeActivity), a receiving account, then LoanInfoConfirmActivity,
 * the payment password and loan/goLoan, with the success screen or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanInfoConfirmTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void chosenLoanIsConfirmedAndOpensTheSuccessScreen() throws Exception {
        Activity confirm = confirmScreen();
        assertEquals("500", ((TextView) confirm.findViewById(R.id.tv_loan_amount)).getText().toString());
        assertEquals("Sample Name", ((TextView) confirm.findViewById(R.id.tv_loan_term)).getText().toString());
        assertEquals("0001", ((TextView) confirm.findViewById(R.id.tv_recipient)).getText().toString());

        sendPassword(confirm);
        waitFor(confirm::isFinishing);
        assertEquals("123456", sent(stub, "loan/goLoan").get("payPwd").getAsString());
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Success", next.getStringExtra("msg"));
    }

    @Test
    public void refusedLoanShowsTheServerMessage() throws Exception {
        stub.fail("loan/goLoan", "300012", "Wrong payment password");
        Activity confirm = confirmScreen();

        sendPassword(confirm);
        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** From the credit overview through the loan form to the confirm screen, as a user goes. */
    private Activity confirmScreen() throws Exception {
        LoanCreditOverviewActivity overview = Robolectric.buildActivity(LoanCreditOverviewActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("loan/findLoanInfo") != null);
        overview.findViewById(R.id.btn_next).performClick();
        LoanInfoActivity info = Robolectric.buildActivity(LoanInfoActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        waitFor(() -> stub.lastRequest("center/payRecType") != null);
        ((TextView) info.findViewById(R.id.amount)).setText("500");
        pick(info, R.id.rl_loan_term);
        pick(info, R.id.rl_repay_method);
        waitFor(() -> "100.00".equals(((TextView) info.findViewById(R.id.tv_total_interest)).getText().toString()));
        assertNotNull(stub.lastRequest("recpayment/findLoanMode"));

        info.findViewById(R.id.rl_repayment_plan).performClick();
        Intent plan = shadowOf(info).getNextStartedActivity();
        assertEquals("500", plan.getStringExtra("amount"));
        LoanModeActivity mode = Robolectric.buildActivity(LoanModeActivity.class, plan).setup().get();
        RecyclerView rows = mode.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && findText(rows, "200.00") != null);

        info.findViewById(R.id.rl_recipient).performClick();
        Intent select = shadowOf(info).getNextStartedActivity();
        SelectPayMethodActivity method = Robolectric.buildActivity(SelectPayMethodActivity.class, select).setup().get();
        ((ListView) method.findViewById(R.id.legal_tender_lv)).performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(select, shadowOf(method).getResultCode(), shadowOf(method).getResultIntent());

        info.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoanInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoanInfoConfirmActivity.class, next).setup().get();
    }

    /** Opens the row's choice panel and picks its first entry. */
    private static void pick(Activity screen, int row) {
        screen.findViewById(row).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
    }

    private static void sendPassword(Activity confirm) {
        confirm.findViewById(R.id.btn_ok).performClick();
        Screens.sendPassword((LoanInfoConfirmActivity) confirm, "123456");
    }
}
