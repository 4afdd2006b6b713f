package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Locking and unlocking a card from its detail screen's service tab: the label follows the card's
 * status, the tap opens the lock or unlock screen with the card id, and the credential goes to
 * card/cardLocak or card/cardUnLocak; the server's answer is shown and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardLockTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void lockWithReasonAndPasswordReachesTheServerAndCloses() throws Exception {
        CardLockActivity lock = Robolectric.buildActivity(CardLockActivity.class, openFromDetail("0", "Lock card", CardLockActivity.class)).setup().get();
        stub.answer("card/cardLocak", "{\"rspcode\":\"000000\",\"rspmsg\":\"Card locked\"}");
        ((TextView) lock.findViewById(R.id.et_reason)).setText("Lost it");
        lock.findViewById(R.id.btn_ok).performClick();
        sendPassword(lock, "123456");

        waitFor(() -> lock.isFinishing());
        assertNotNull(stub.lastRequest("card/cardLocak"));
        assertEquals("Card locked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockWithPasswordReachesTheServerAndCloses() throws Exception {
        CardUnlockCardActivity unlock = Robolectric.buildActivity(CardUnlockCardActivity.class, openFromDetail("11", "Unlock card", CardUnlockCardActivity.class)).setup().get();
        stub.answer("card/cardUnLocak", "{\"rspcode\":\"000000\",\"rspmsg\":\"Card unlocked\"}");
        ((TextView) unlock.findViewById(R.id.et_name)).setText("123456");
        unlock.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> unlock.isFinishing());
        assertNotNull(stub.lastRequest("card/cardUnLocak"));
        assertEquals("Card unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUnlockStaysAndShowsTheMessage() throws Exception {
        CardUnlockCardActivity unlock = Robolectric.buildActivity(CardUnlockCardActivity.class, openFromDetail("11", "Unlock card", CardUnlockCardActivity.class)).setup().get();
        stub.fail("card/cardUnLocak", "300012", "Wrong security password");
        ((TextView) unlock.findViewById(R.id.et_name)).setText("000000");
        unlock.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> findText(unlock.getWindow().getDecorView(), "Wrong security password") != null);
        assertNotNull(findText(unlock.getWindow().getDecorView(), "Wrong security password"));
        assertFalse(unlock.isFinishing());
    }

    /** Opens the card's detail, goes to its service tab and taps the lock row, which must read label. */
    private Intent openFromDetail(String status, String label, Class<?> screen) throws Exception {
        CardMyList.DataListBean card = new Gson().fromJson("{\"cardId\":\"c-7\",\"cardNo\":\"6200000000000001\","
                + "\"cardMaskNo\":\"6200 **** 0001\",\"cardType\":\"0\",\"status\":\"" + status + "\"}", CardMyList.DataListBean.class);
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("Card", card)).setup().get();
        TabLayout tabs = detail.findViewById(R.id.tab);
        waitFor(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        waitFor(() -> detail.findViewById(R.id.lock_card) != null);
        TextView lockRow = detail.findViewById(R.id.lock_card);
        assertEquals(label, lockRow.getText().toString());
        lockRow.performClick();
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("c-7", next.getStringExtra("cardId"));
        return next;
    }
}
