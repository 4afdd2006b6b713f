package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A transfer link's record opened from the history list: a finished one shows its amount, state
 * and order, a pending one its code and the receipt e-mail, which goes to weTransfer/recEmail.
 */
@RunWith(RobolectricTestRunner.class)
public class WeTransferDetailTest {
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
    public void finishedTransferShowsItsAmountStateAndOrder() throws Exception {
        WeTransferDetailActivity detail = openRecord("2", "Received");

        assertFalse(detail.findViewById(R.id.sv_1).isShown());
        assertShows(detail, R.id.tv_content, "30.00 USD");
        assertShows(detail, R.id.tv_state, "Received");
        assertShows(detail, R.id.tv_order_no, "WT-5");
        assertShows(detail, R.id.tv_receive_method, "6200000000000001");
    }

    @Test
    public void pendingTransferSendsItsReceiptByEmail() throws Exception {
        WeTransferDetailActivity detail = openRecord("0", "Waiting");
        assertTrue(detail.findViewById(R.id.iv_qr).isShown());
        assertFalse(detail.findViewById(R.id.tv_order_no).isShown());

        ((TextView) detail.findViewById(R.id.et_email)).setText("bob@mail.example");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> stub.lastRequest("weTransfer/recEmail") != null);
        assertNotNull(stub.lastRequest("weTransfer/recEmail"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    /** Lists one record with status from translog/weTransfer, taps it and opens its detail. */
    private WeTransferDetailActivity openRecord(String status, String statusMsg) throws Exception {
        stub.answer("translog/weTransfer", "{\"rspcode\":\"000000\",\"data\":[{\"status\":\"" + status + "\","
                + "\"statusMsg\":\"" + statusMsg + "\",\"recAmt\":\"30\",\"recCurr\":\"USD\",\"orderNo\":\"WT-5\","
                + "\"recAccount\":\"6200000000000001\",\"transTypeMsg\":\"Link\",\"createTime\":\"2024-05-06 07:08:09\","
                + "\"payUrl\":\"https://pay.example/WT-5\",\"expTime\":\"2099-01-01 00:00:00\"}]}");
        WeTransferHistoryActivity history = Robolectric.buildActivity(WeTransferHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return open(history, WeTransferDetailActivity.class);
    }

    private static void assertShows(WeTransferDetailActivity detail, int id, String text) {
        TextView view = detail.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertTrue(view.isShown());
    }
}
