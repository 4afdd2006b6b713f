package com.lorvitia.wallet.ui;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.fragments.HomeFragment;
import com.lorvitia.wallet.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen as it opens after a login: MainActivity with a stored session, its tabs, and
 * the home tab's transactions loaded from the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private WalletStubServer stub;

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
    public void homeTabShowsTheTransactionsFromTheBackend() throws Exception {
        stub.answer("appLogin/newHomePage", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":{"
                + "\"smsSize\":2,\"dataList\":[{\"title\":\"Coffee at the corner\",\"createTime\":\"2024-05-06 07:08:09\","
                + "\"paymentCurr\":\"USD\",\"paymentAmt\":\"1234.5\",\"currency\":\"USD\",\"isFeeLog\":\"0\","
                + "\"fromLog\":\"1\",\"accVoList\":[]}]}}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_trans);
        waitFor(() -> list.getAdapter() != null && findText(list, "Coffee at the corner") != null);

        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.home, nav.getSelectedItemId());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
        assertEquals(4, main.fragments.size());
        assertFalse(main.fragments.get(1).isAdded());

        assertNotNull(stub.lastRequest("appLogin/newHomePage"));
        assertNotNull(stub.lastRequest("user/userStatus"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "Coffee at the corner"));
        assertNotNull(findText(list, "2024-05-06 07:08:09"));
        assertNotNull(findText(list, StringUtil.formatAmount("USD", "1234.5")));
        assertFalse(main.isFinishing());
    }
}
