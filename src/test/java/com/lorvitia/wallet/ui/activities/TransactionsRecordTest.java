package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The transaction records: the list shows the months and rows of translog/newTransLog, and a tap
 * on a row opens its detail with that row; a refused list shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsRecordTest {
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
    public void listShowsTheRowsAndARowOpensItsDetail() throws Exception {
        stub.answer("translog/newTransLog", "{\"rspcode\":\"000000\",\"data\":[{\"month\":\"2024-05\",\"transLogList\":[{"
                + "\"transId\":\"77\",\"transType\":\"2\",\"isFeeLog\":\"0\",\"status\":\"1\",\"statusMsg\":\"Done\","
                + "\"title\":\"Sent to Bob\",\"paymentAmt\":\"1234.5\",\"paymentCurr\":\"USD\",\"currency\":\"USD\","
                + "\"changeAccount\":\"6200000000000001\",\"transTarget\":\"bob@mail.example\",\"orderNo\":\"ORD-77\","
                + "\"createT\":\"2024-05-06 07:08:09\",\"createTime\":\"2024-05-06 07:08:09\",\"recType\":\"00\"}]}]}");
        TransactionsRecordActivity records = Robolectric.buildActivity(TransactionsRecordActivity.class).setup().get();
        ExpandableListView list = records.findViewById(R.id.list);
        waitFor(() -> findText(list, "Sent to Bob") != null);

        assertNotNull(stub.lastRequest("translog/newTransLog"));
        assertNotNull(findText(list, "2024-05"));
        assertNotNull(findText(list, "1,234.50 USD"));
        View row = findText(list, "Sent to Bob");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);

        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(TransactionsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("transId"));
        assertEquals("2", next.getStringExtra("transType"));
        TransactionsDetailActivity detail = Robolectric.buildActivity(TransactionsDetailActivity.class, next).setup().get();
        assertEquals("Sent to Bob", text(detail, R.id.tv_type));
        assertEquals("1,234.50 USD", text(detail, R.id.tv_content));
        assertEquals("6200000000000001", text(detail, R.id.tv_payment_method));
        assertEquals("bob@mail.example", text(detail, R.id.tv_transfer_to));
        assertEquals("ORD-77", text(detail, R.id.tv_order_no));
    }

    @Test
    public void refusedListShowsTheServerMessage() throws Exception {
        stub.fail("translog/newTransLog", "900001", "Session expired");
        TransactionsRecordActivity records = Robolectric.buildActivity(TransactionsRecordActivity.class).setup().get();
        View window = records.getWindow().getDecorView();
        waitFor(() -> findText(window, "Session expired") != null);

        assertNotNull(stub.lastRequest("translog/newTransLog"));
        assertNotNull(findText(window, "Session expired"));
        assertEquals(0, ((ExpandableListView) records.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void pageThatFailedToLoadIsAskedForAgain() throws Exception {
        useOwnKeys();
        TransactionsRecordActivity records = Robolectric.buildActivity(TransactionsRecordActivity.class).setup().get();
        View window = records.getWindow().getDecorView();
        waitFor(() -> findText(window, "2024-03") != null);
        stub.fail("translog/newTransLog", "-1", "Network error");
        records.onLoadMore();
        waitFor(() -> findText(window, "Network error") != null);

        stub.clearAnswers();
        records.onLoadMore();
        assertEquals("2", sent(stub, "translog/newTransLog").get("page").getAsString());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
