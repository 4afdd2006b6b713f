package com.lorvitia.wallet.ui;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvitia.cardwiser.R;
import com.google.gson.Gson;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.CardWriteOffActivity;
import com.lorvitia.wallet.ui.activities.MessageDetailActivity;
import com.lorvitia.wallet.ui.activities.MineAccountSettingActivity;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.fragments.CardPageFragment;
import com.lorvitia.wallet.ui.fragments.HomeFragment;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import constants.AppConstants;
import rxutil.RxBus;

/**
 * The home screen as it opens after a login: MainActivity with a stored session, its tabs, and
 * the home tab's transactions loaded from the stand-in backend; the tabs reload when other screens
 * post their events.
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
        String stored = Hawk.get(AppConstants.KEY_ACCOUNT);
        assertEquals(BaseApplication.getUserStatus2().getData().getAccount(), EncryptUtils.DataConvDec(stored));
        BaseApplication.saveUserStatus(BaseApplication.getUserStatus2());
        assertNotEquals(stored, Hawk.get(AppConstants.KEY_ACCOUNT));
    }

    @Test
    public void paymentAndReadNoteReloadTheHomeList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_trans);
        waitFor(() -> list.getAdapter() != null);

        stub.answer("appLogin/newHomePage", homePage("Coffee at the corner"));
        // as SuccessActivity posts it after a payment
        RxBus.getInstance().post(AppConstants.EVENT_PAYMENT_DONE, null);
        waitUntil(() -> findText(list, "Coffee at the corner") != null);

        stub.answer("appLogin/newHomePage", homePage("Lunch with Sam"));
        Robolectric.buildActivity(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageDetailActivity.class).putExtra("id", "77").putExtra("title", "Card payment")).setup();
        waitUntil(() -> findText(list, "Lunch with Sam") != null);
        assertNotNull(stub.lastRequest("user/readNotes"));
    }

    @Test
    public void referralCodeMakesMainFetchTheStatusAndTheMineTabAndSettingsFollow() throws Exception {
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"infoStatus\":\"3\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.mine);
        MineAccountSettingActivity settings = Robolectric.buildActivity(MineAccountSettingActivity.class).setup().get();
        waitFor(() -> BaseApplication.getUserStatus2().getData().getNickName() != null);
        UserStatus changed = BaseApplication.getUserStatus2();
        changed.getData().setReferredBy("2436");
        changed.getData().setNickName("Jane Q");
        changed.getData().setInfoStatus("2");
        changed.getData().setInfoMsg("Under review");
        stub.answer("user/userStatus", new Gson().toJson(changed));

        RepCodeActivity rep = Robolectric.buildActivity(RepCodeActivity.class).setup().get();
        ((TextView) rep.findViewById(R.id.cet_rep_code)).setText("2436");
        rep.findViewById(R.id.btn_next).performClick();
        TextView infoState = settings.findViewById(R.id.tv_information_authentication_state);
        // MainActivity fetches and posts, the Mine tab fetches, the settings read the cache; were
        // MainActivity to answer its own post, the looper would never settle
        waitUntil(() -> "Under review".equals(infoState.getText().toString())
                && findText(main.fragments.get(3).getView(), "Jane Q") != null);

        assertNotNull(stub.lastRequest("cardOper/checkRepCode"));
        assertEquals("2436", BaseApplication.getUserStatus2().getData().getReferredBy());
    }

    @Test
    public void writtenOffCardReloadsTheCardTab() throws Exception {
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("fragment", 1)).setup().get();
        waitUntil(() -> cards(main) == 2);
        stub.answer("card/findCard", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":[]}");

        CardWriteOffActivity off = Robolectric.buildActivity(CardWriteOffActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CardWriteOffActivity.class).putExtra("cardId", "1001")).setup().get();
        ((TextView) off.findViewById(R.id.et_reason)).setText("Lost it");
        off.findViewById(R.id.btn_ok).performClick();
        sendPassword(off, "123456");
        waitUntil(() -> cards(main) == 1);

        assertNotNull(stub.lastRequest("card/cardCancellation"));
    }

    /** The rows of the cards tab's bank card page (the cards and the add tile), or 0 before it shows. */
    private static int cards(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CardPageFragment && page.getView() != null) {
                return ((RecyclerView) page.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount();
            }
        }
        return 0;
    }

    private static String homePage(String title) {
        return "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":{\"smsSize\":0,\"dataList\":[{\"title\":\""
                + title + "\",\"createTime\":\"2024-05-06 07:08:09\",\"paymentCurr\":\"USD\",\"paymentAmt\":\"1\","
                + "\"currency\":\"USD\",\"isFeeLog\":\"0\",\"fromLog\":\"1\",\"accVoList\":[]}]}}";
    }
}
