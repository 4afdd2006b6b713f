package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing out from settings: appLogin/signOut reaches the stand-in, the session is cleared and the
 * login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingLogoutTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"phone\":\"5550100000\"}}", UserStatus.class));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void signOutClearsTheSessionAndOpensLogin() throws Exception {
        MineSettingActivity setting = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        setting.findViewById(R.id.login_out).performClick();
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("appLogin/signOut"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.getProxyCode());
        assertNull(BaseApplication.getUserStatus2());
    }
}
