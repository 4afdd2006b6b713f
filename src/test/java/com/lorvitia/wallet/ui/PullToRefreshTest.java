package com.lorvitia.wallet.ui;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.pull;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitUntil;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.MessageActivity;
import com.lorvitia.wallet.ui.activities.TransactionsRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pulling the screens that refresh by a pull: the mine tab fetches the user's status again, the
 * home tab its transactions, and a pull up on the transaction records loads the next page. The
 * screen is tall enough for a pull to pass the header's height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PullToRefreshTest {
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
    public void pullOnTheMineTabShowsTheStatusFetchedAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.mine);
        waitUntil(() -> main.fragments.get(3).getView() != null);
        View mine = main.fragments.get(3).getView();
        waitUntil(() -> "Sample Name".equals(((TextView) mine.findViewById(R.id.name)).getText().toString()));

        stub.answer("user/userStatus", "{\"rspcode\":\"000000\",\"data\":{\"account\":\"6200000000000001\","
                + "\"nickName\":\"Pat Renamed\",\"headImage\":\"\",\"infoStatus\":\"3\",\"payPwdStatus\":\"1\"}}");
        pull(mine.findViewById(R.id.sp), 600);
        waitUntil(() -> "Pat Renamed".equals(((TextView) mine.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void pullOnTheHomeTabFetchesTheTransactionsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.fragments.get(0).getView();
        waitFor(() -> stub.lastRequest("appLogin/newHomePage") != null);

        stub.answer("appLogin/newHomePage", "{\"rspcode\":\"000000\",\"data\":{\"smsSize\":0,\"dataList\":[{"
                + "\"title\":\"Rent paid\",\"createTime\":\"2024-05-06 07:08:09\",\"paymentCurr\":\"USD\","
                + "\"paymentAmt\":\"900\",\"currency\":\"USD\",\"isFeeLog\":\"0\",\"fromLog\":\"1\",\"accVoList\":[]}]}}");
        pull(home.findViewById(R.id.sp), 600);
        waitUntil(() -> findText(home.findViewById(R.id.rv_trans), "Rent paid") != null);
    }

    @Test
    public void pullUpOnTheRecordsAddsTheNextPage() throws Exception {
        stub.answer("translog/newTransLog", page("Sent to Bob"));
        TransactionsRecordActivity records = Robolectric.buildActivity(TransactionsRecordActivity.class).setup().get();
        ExpandableListView list = records.findViewById(R.id.list);
        waitUntil(() -> findText(list, "Sent to Bob") != null);

        stub.answer("translog/newTransLog", page("Paid Alice"));
        pull(records.findViewById(R.id.sp), -600);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
    }

    @Test
    public void pullOnTheNotesClearsThemWhenNoneAreLeft() throws Exception {
        stub.answer("user/notes", "{\"rspcode\":\"000000\",\"data\":[{\"noteId\":\"77\",\"title\":\"Card payment\","
                + "\"sms\":\"You paid 12.50 USD\",\"createT\":\"2024-05-06 07:08:09\",\"ifRead\":\"0\"}]}");
        MessageActivity notes = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = notes.findViewById(R.id.recycleView);
        waitUntil(() -> findText(list, "Card payment") != null);

        stub.answer("user/notes", "{\"rspcode\":\"000000\",\"data\":[]}");
        pull(notes.findViewById(R.id.sp), 600);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    private static String page(String title) {
        return "{\"rspcode\":\"000000\",\"data\":[{\"month\":\"2024-05\",\"transLogList\":[{\"transId\":\"77\","
                + "\"transType\":\"2\",\"isFeeLog\":\"0\",\"status\":\"1\",\"title\":\"" + title + "\",\"paymentAmt\":\"10\","
                + "\"paymentCurr\":\"USD\",\"currency\":\"USD\",\"createTime\":\"2024-05-06 07:08:09\"}]}]}";
    }
}
