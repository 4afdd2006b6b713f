package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.fragments.LoanPrepayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prepaying a loan: the prepayment tab of the repay screen, ticking the stand-in's loan, the list
 * screen it opens with that loan's id, the confirm dialog and the payment password, then
 * recpayment/goPrepayment and the success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanPrepayTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
        stub.answer("recpayment/findPrepaymentAmt", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":{\"count\":1,"
                + "\"list\":[{\"fee\":\"1.00\",\"interest\":\"2.00\",\"overInterest\":\"0\",\"recAmt\":\"50.00\",\"loanAmt\":\"50.00\","
                + "\"loanDate\":\"2024-03-01\",\"loanLogId\":\"L7\",\"remainNum\":\"3\",\"selected\":false}]}}");
        stub.answer("recpayment/goPrepayment", "{\"rspcode\":\"000000\",\"rspmsg\":\"Loan prepaid\",\"data\":{\"payStatus\":\"1\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void tickedLoanIsPrepaidAndOpensTheSuccessScreen() throws Exception {
        LoanRepayActivity repay = Robolectric.buildActivity(LoanRepayActivity.class).setup().get();
        ((TabLayout) repay.findViewById(R.id.tab)).getTabAt(1).select();
        waitFor(() -> rows(repay) != null && rows(repay).getChildCount() > 0);
        assertNotNull(stub.lastRequest("recpayment/findPrepaymentAmt"));
        rows(repay).getChildAt(0).performClick();
        prepayTab(repay).getView().findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(repay).getNextStartedActivity();
        assertEquals(LoanPrepayListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L7", next.getStringExtra("loanIdList"));

        LoanPrepayListActivity list = Robolectric.buildActivity(LoanPrepayListActivity.class, next).setup().get();
        list.findViewById(R.id.btn_repay).performClick();
        waitFor(() -> LoanRepayTest.dialog(list, "DialogConfirmFragment") != null);
        LoanRepayTest.dialog(list, "DialogConfirmFragment").getDialog().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = LoanRepayTest.dialog(list, "DialogPwdFragment");
        ((TextView) pwd.getDialog().findViewById(R.id.original_pwd)).setText("123456");
        pwd.getDialog().findViewById(R.id.button).performClick();

        SuccessActivity done = open(list, SuccessActivity.class);
        assertNotNull(stub.lastRequest("recpayment/goPrepayment"));
        assertEquals("Loan prepaid", ((TextView) done.findViewById(R.id.text_name)).getText().toString());
    }

    private static Fragment prepayTab(LoanRepayActivity repay) {
        for (Fragment f : repay.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoanPrepayFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView rows(LoanRepayActivity repay) {
        Fragment tab = prepayTab(repay);
        View view = tab == null ? null : tab.getView().findViewById(R.id.recycler_view);
        return (RecyclerView) view;
    }
}
