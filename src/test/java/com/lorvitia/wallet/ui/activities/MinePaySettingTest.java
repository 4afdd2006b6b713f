package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import constants.AppConstants;

/** Turning on fingerprint payment: the payment password is checked by password/valPayPwd and kept. */
@RunWith(RobolectricTestRunner.class)
public class MinePaySettingTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"payPwdStatus\":\"1\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void checkedPayPasswordIsKeptOnlyInTheEncryptedPreferences() throws Exception {
        MinePaySettingActivity settings = Robolectric.buildActivity(MinePaySettingActivity.class).setup().get();
        settings.findViewById(R.id.iv_touch).performClick();
        sendPassword(settings, "123456");
        waitFor(() -> BaseApplication.getPreferences().contains(AppConstants.KEY_PAY_PWD));

        assertEquals("123456", BaseApplication.getPreferences().getString(AppConstants.KEY_PAY_PWD, ""));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_encrypt", 0)
                .contains(AppConstants.KEY_PAY_PWD));
    }
}
