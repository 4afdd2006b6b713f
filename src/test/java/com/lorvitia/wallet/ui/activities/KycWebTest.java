package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowToast;

/**
 * KYC: the guide (opened from the account settings with the KYC state) fetches the access token
 * from kyc/accessTokens once the camera and media permissions are granted; the web authentication
 * row opens the page whose address kyc/h5 gives.
 */
@RunWith(RobolectricTestRunner.class)
public class KycWebTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"infoStatus\":\"6\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private KycWebGuideActivity openGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KycWebGuideActivity.class)
                .putExtra("state_code", "6").putExtra("state_msg", "Not verified").putExtra("msg", "");
        KycWebGuideActivity guide = Robolectric.buildActivity(KycWebGuideActivity.class, intent).setup().get();
        assertNotNull(findText(guide.getWindow().getDecorView(), "Not verified"));
        guide.findViewById(R.id.btn_ok).performClick();
        return guide;
    }

    @Test
    public void guideFetchesTheAccessToken() throws Exception {
        KycWebGuideActivity guide = openGuide();
        waitFor(() -> guide.sumsubToken != null);

        assertNotNull(stub.lastRequest("kyc/accessTokens"));
        assertEquals("1", guide.sumsubToken);
    }

    @Test
    public void refusedTokenShowsTheServerMessage() throws Exception {
        stub.fail("kyc/accessTokens", "400010", "KYC service unavailable");
        KycWebGuideActivity guide = openGuide();
        waitFor(() -> "KYC service unavailable".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(stub.lastRequest("kyc/accessTokens"));
        assertEquals("KYC service unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(guide.sumsubToken);
    }

    @Test
    public void webAuthenticationRowOpensTheKycPage() throws Exception {
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"infoStatus\":\"6\",\"questionStatus\":\"1\","
                + "\"payPwdStatus\":\"1\",\"threeBindStatus\":\"0\"}}");
        MineAccountSettingActivity settings = Robolectric.buildActivity(MineAccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_web_authentication).performClick();
        KYCWebActivity web = open(settings, KYCWebActivity.class);

        assertNotNull(stub.lastRequest("kyc/h5"));
        assertEquals("https://www.example.com/kyc", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNotNull(findText(web.getWindow().getDecorView(), web.getString(R.string.web_authentication)));
    }
}
