package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The credit card overview with the stand-in's account and bill, the bill screen it opens, and
 * the available credit screen with its pie chart of used against available quota.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardOverviewTest {
    private WalletStubServer stub;
    private CreditCardOverviewActivity overview;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void overviewShowsTheAccountAndOpensTheBill() throws Exception {
        openOverview();
        assertEquals("$100.0", text(overview, R.id.tv_available));
        assertEquals("Repayment date 03/10", text(overview, R.id.tv_repay_day));
        assertEquals("$100.0", text(overview, R.id.tv_total_bill));
        assertEquals("Current bill", text(overview, R.id.tv_bill_title));
        assertEquals(View.VISIBLE, overview.findViewById(R.id.cv_repay).getVisibility());
        assertNotNull(stub.lastRequest("creditCard/trans"));

        overview.findViewById(R.id.tv_total_bill).performClick();
        CreditBillActivity bill = Robolectric.buildActivity(CreditBillActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        waitFor(() -> bill.findViewById(R.id.tv_bill_amount) != null && "$100.0".equals(text(bill, R.id.tv_bill_amount)));
        assertEquals("$100.0", text(bill, R.id.tv_bill_amount));
    }

    @Test
    public void yuanAccountShowsItsOwnSymbol() throws Exception {
        stub.answer("creditCard/account", "{\"rspcode\":\"000000\",\"data\":{\"curr\":\"CNY\",\"remainingAmount\":250.0,"
                + "\"availableQuota\":80.0,\"integral\":1,\"repaymentDay\":\"2024-03-10\"}}");
        openOverview();
        assertEquals("￥250.0", text(overview, R.id.tv_amount_bill));
        assertEquals("￥80.0", text(overview, R.id.tv_available));
    }

    @Test
    public void availableCreditDrawsUsedAgainstAvailableQuota() throws Exception {
        stub.answer("creditCard/quota", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":"
                + "{\"curr\":\"USD\",\"id\":1,\"totalQuota\":5000.0,\"fixedQuota\":5000.0,\"availableQuota\":1200.0}}");
        openOverview();
        overview.findViewById(R.id.tv_available_activity).performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        CreditAvailableActivity available = Robolectric.buildActivity(CreditAvailableActivity.class, next).setup().get();
        PieChart chart = available.findViewById(R.id.pie_chart);
        waitFor(() -> "$1200.0".equals(text(available, R.id.tv_available)));

        assertNotNull(stub.lastRequest("creditCard/quota"));
        assertEquals("$1200.0", text(available, R.id.tv_available));
        assertEquals("$5000.0", text(available, R.id.tv_fixed_amount));
        // The chart keeps what the screen gave it; no caller reads it back, so it is read here.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        PieDataSet slices = ((PieData) data.get(chart)).getDataSet();
        assertEquals(3800f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals(1200f, slices.getEntryForIndex(1).getValue(), 0f);
    }

    @Test
    public void failedBillLoadShowsTheUnbilledTitleWithoutRepay() throws Exception {
        stub.fail("creditCard/trans", "500001", "No bill");
        openOverview();
        waitFor(() -> "Unbilled bill amount".equals(text(overview, R.id.tv_bill_title)));
        assertEquals("Unbilled bill amount", text(overview, R.id.tv_bill_title));
        assertEquals(View.GONE, overview.findViewById(R.id.cv_repay).getVisibility());
    }

    private void openOverview() throws Exception {
        overview = Robolectric.buildActivity(CreditCardOverviewActivity.class).setup().get();
        waitFor(() -> "1".equals(text(overview, R.id.tv_score)));
        assertNotNull(stub.lastRequest("creditCard/account"));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
