package com.lorvitia.wallet.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Password login as a user does it on LoginActivity, against the stand-in backend. first_run is
 * false as after an earlier launch, so the screen does not open the SMS login first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private WalletStubServer stub;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("");
        Hawk.put("first_run", false);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("appLogin/regCountry") != null);
        ((EditText) login.findViewById(R.id.login_edit_tel)).setText("5550100000");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("secret-123");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() throws Exception {
        login.findViewById(R.id.login_button_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("appLogin/phonePwd"));
        assertNotNull(stub.lastRequest("user/userStatus"));
        assertEquals("proxy-code-1", BaseApplication.getProxyCode());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginStaysAndShowsTheMessage() throws Exception {
        stub.fail("appLogin/phonePwd", "100002", "Wrong password");
        login.findViewById(R.id.login_button_login).performClick();
        waitFor(() -> login.findViewById(R.id.login_button_login).isEnabled());

        assertNotNull(stub.lastRequest("appLogin/phonePwd"));
        assertNotNull(findText(login.getWindow().getDecorView(), "Wrong password"));
        assertEquals("", BaseApplication.getProxyCode());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedStatusAfterLoginLetsTheUserTryAgain() throws Exception {
        stub.fail("user/userStatus", "100001", "Service busy");
        login.findViewById(R.id.login_button_login).performClick();
        waitFor(() -> login.findViewById(R.id.login_button_login).isEnabled());

        assertNotNull(stub.lastRequest("user/userStatus"));
        assertNotNull(findText(login.getWindow().getDecorView(), "Service busy"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleButtonStartsTheSignInOfPlayServices() throws Exception {
        // The screen only prints the sign-in's failure; no Play services app is on this device,
        // so the library answers the request with its "not available" error.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(printed, true));
        try {
            login.findViewById(R.id.btn_google).performClick();
            waitFor(() -> printed.toString().contains("ApiException"));
        } finally {
            System.setErr(err);
        }

        assertTrue(printed.toString(), printed.toString().contains("Auth.Api.Identity.SignIn.API is not available"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
