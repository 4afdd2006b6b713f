package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.stub.WalletStubServer;

import constants.ResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A card's transactions, as the card detail opens them with "card_id": the records tab asks
 * cardTrans/newCardTransLog for that card and shows its rows; a refused list shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTransTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void cardRowsAreShown() throws Exception {
        CardTransActivity screen = openWithCoffeeRow();
        View window = screen.getWindow().getDecorView();

        assertNotNull(stub.lastRequest("cardTrans/newCardTransLog"));
        assertEquals(screen.getString(R.string.transaction), ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
        assertNotNull(findText(window, "Coffee House"));
        assertNotNull(findText(window, "-4.50 USD"));
    }

    @Test
    public void monthWithoutTransactionsLeavesNoRowsOfTheEarlierList() throws Exception {
        CardTransActivity screen = openWithCoffeeRow();
        View window = screen.getWindow().getDecorView();

        stub.answer("cardTrans/newCardTransLog", "{\"rspcode\":\"000000\",\"data\":[]}");
        screen.transFragment.getView().findViewById(R.id.date).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), ResultCodes.SELECT_MONTH,
                new Intent().putExtra("startDate", "2024-01").putExtra("endDate", ""));
        waitFor(() -> findText(window, "Coffee House") == null);

        assertNull(findText(window, "Coffee House"));
    }

    @Test
    public void refusedListShowsTheServerMessage() throws Exception {
        stub.fail("cardTrans/newCardTransLog", "900001", "Session expired");
        CardTransActivity screen = open();
        waitFor(() -> "Session expired".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(stub.lastRequest("cardTrans/newCardTransLog"));
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
        assertNull(findText(screen.getWindow().getDecorView(), "Coffee House"));
    }

    /** Opens the screen on one card row, "Coffee House", and waits until it shows. */
    private CardTransActivity openWithCoffeeRow() throws Exception {
        stub.answer("cardTrans/newCardTransLog", "{\"rspcode\":\"000000\",\"data\":[{\"title\":\"Coffee House\","
                + "\"paymentAmt\":\"-4.5\",\"paymentCurr\":\"USD\",\"currency\":\"USD\",\"amount\":\"-4.5\","
                + "\"createTime\":\"2024-05-06 07:08:09\",\"status\":\"1\",\"accVoList\":[]}]}");
        CardTransActivity screen = open();
        waitFor(() -> findText(screen.getWindow().getDecorView(), "Coffee House") != null);
        return screen;
    }

    private CardTransActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardTransActivity.class).putExtra("card_id", "card-7");
        return Robolectric.buildActivity(CardTransActivity.class, intent).setup().get();
    }
}
