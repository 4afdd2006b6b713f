package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.ui.fragments.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account settings reached from the mine tab's settings: the screen shows each step's state and
 * the linked accounts from the user's status the server gives (user/userStatus), and its delete
 * row opens the account deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountSettingTest {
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
    public void statusFromTheServerIsShownAndDeleteAccountOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> BaseApplication.getUserStatus2() != null);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.mine);
        waitUntil(() -> mine(main) != null && mine(main).getView() != null);
        mine(main).getView().findViewById(R.id.bar_right_icon).performClick();
        MineSettingActivity setting = open(main, MineSettingActivity.class);
        setting.findViewById(R.id.account_settings).performClick();
        MineAccountSettingActivity account = open(setting, MineAccountSettingActivity.class);

        ImageView question = account.findViewById(R.id.iv_security_question_state);
        waitUntil(() -> question.getDrawable() != null);
        assertEquals(R.mipmap.ic_my_certified, shadowOf(question.getDrawable()).getCreatedFromResId());
        ImageView certificate = account.findViewById(R.id.iv_certificate_authentication_state);
        assertEquals(R.mipmap.ic_my_certified, shadowOf(certificate.getDrawable()).getCreatedFromResId());
        assertFalse(((SwitchCompat) account.findViewById(R.id.switch_google)).isChecked());
        assertFalse(account.findViewById(R.id.tv_title_link_account).isShown());
        account.findViewById(R.id.rl_delete_account).performClick();
        open(account, DeleteAccountActivity.class);
    }

    private static Fragment mine(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                return tab;
            }
        }
        return null;
    }
}
