package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lorvitia.cardwiser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tax overview's bill, Q&A and coupon buttons each open their screen under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxScreensTest {

    @Test
    public void overviewButtonsOpenTheirTitledScreens() throws Exception {
        TaxOverviewActivity overview = Robolectric.buildActivity(TaxOverviewActivity.class).setup().get();
        assertOpens(overview, R.id.btn_bill, TaxHistoryBillActivity.class, overview.getString(R.string.history_bill));
        assertOpens(overview, R.id.btn_q_a, TaxQAActivity.class, overview.getString(R.string.q_and_a));
        assertOpens(overview, R.id.btn_coupon, TaxCouponActivity.class, "Coupons");
    }

    private static void assertOpens(Activity overview, int button, Class<? extends Activity> screen, String title)
            throws Exception {
        overview.findViewById(button).performClick();
        assertNotNull(findText(open(overview, screen).getWindow().getDecorView(), title));
    }
}
