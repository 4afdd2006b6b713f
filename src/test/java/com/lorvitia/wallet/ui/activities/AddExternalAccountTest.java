package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.ui.fragments.ExternalAccountFragment;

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
 * Binding an external bank account: the cards tab lists the accounts from card/eCardList and its
 * add tile opens the form; the country comes from the country picker, the typed account goes to
 * card/addECard, and the finish screen follows with the bind-success text.
 */
@RunWith(RobolectricTestRunner.class)
public class AddExternalAccountTest {
    private WalletStubServer stub;
    private AddExternalAccountActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"infoStatus\":\"3\"}}");
        screen = Robolectric.buildActivity(AddExternalAccountActivity.class).setup().get();
        screen.findViewById(R.id.et_bank_country).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCountryListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, ResultCodes.RESULT_SELECTED,
                new Intent().putExtra("KEY_AREA_ID", "1001").putExtra("KEY_COUNTRY_Name", "United States"));
        assertEquals("United States", ((EditText) screen.findViewById(R.id.et_bank_country)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_bank_account_holder_name)).setText("Jane Doe");
        ((EditText) screen.findViewById(R.id.et_bank_account)).setText("123456789012");
        ((EditText) screen.findViewById(R.id.et_bank)).setText("Sample Bank");
        ((EditText) screen.findViewById(R.id.et_bank_swift_code)).setText("BANKUS33");
        ((EditText) screen.findViewById(R.id.et_bank_address)).setText("1 Main Street");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void cardsTabListsTheAccountsAndItsAddTileOpensTheForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("fragment", 1)).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals(main.getString(R.string.external_account), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitUntil(() -> accounts(main) != null && findText(accounts(main), "Sample Bank") != null);

        assertNotNull(stub.lastRequest("card/eCardList"));
        RecyclerView list = accounts(main);
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        open(main, AddExternalAccountActivity.class);
    }

    /** The external accounts page's list, once the page is shown. */
    private static RecyclerView accounts(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ExternalAccountFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    @Test
    public void countryPickerListsEveryCountryAgainWhenTheSearchIsCleared() throws Exception {
        SelectCountryListActivity pick = Robolectric.buildActivity(SelectCountryListActivity.class).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        int all = list.getAdapter().getItemCount();
        EditText search = pick.findViewById(R.id.searchView);
        search.setText("United");
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemCount() < all);
        search.setText("");
        waitUntil(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void boundAccountOpensTheFinishScreen() throws Exception {
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("card/addECard"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getString(R.string.bind_success), next.getStringExtra("massage"));
        assertEquals(screen.getString(R.string.bind_account), next.getStringExtra("titleText"));
        assertEquals(R.mipmap.ic_success, next.getIntExtra("drawableId", 0));
    }

    @Test
    public void refusedAccountShowsTheMessageAndStays() throws Exception {
        stub.fail("card/addECard", "200015", "Account already bound");
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "Account already bound".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(stub.lastRequest("card/addECard"));
        assertEquals("Account already bound", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
