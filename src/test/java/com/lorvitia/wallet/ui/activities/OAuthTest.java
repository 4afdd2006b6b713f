package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app asking this wallet to authorize it: both screens are open to other apps; the web
 * screen checks the caller with center/checkAuthorize and opens the page it answers, and the
 * allow screen hands the result back.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"nickName\":\"Jane\",\"headImage\":\"\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anotherAppOpensTheAuthorizationPageOfItsClient() throws Exception {
        Intent start = fromAnotherApp(OAuthWebActivity.class).putExtra("client_id", "client-9")
                .putExtra("pkg_name", "com.example.shop").putExtra("md5_signature", "ab12cd34");
        OAuthWebActivity web = Robolectric.buildActivity(OAuthWebActivity.class, start).setup().get();
        WebView page = web.findViewById(R.id.webView);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        assertNotNull(stub.lastRequest("center/checkAuthorize"));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://auth.example/authorize") && url.contains("client_id=client-9"));
    }

    @Test
    public void allowHandsTheResultBackToTheCallingApp() throws Exception {
        OAuthActivity allow = Robolectric.buildActivity(OAuthActivity.class, fromAnotherApp(OAuthActivity.class)).setup().get();
        allow.findViewById(R.id.btn_allow).performClick();

        assertTrue(allow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(allow).getResultCode());
        assertNotNull(shadowOf(allow).getResultIntent().getStringExtra("nickname"));
    }

    /** An explicit intent from outside the app, which only an exported screen accepts. */
    private static Intent fromAnotherApp(Class<? extends Activity> screen) throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported);
        return new Intent().setComponent(name);
    }
}
