package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Signing out from settings: appLogin/signOut reaches the stand-in, the session is cleared and the
 * login screen opens. The app-lock row leads to the lock settings, whose fingerprint lock makes the
 * next start open the lock screen.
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

    @Test
    public void fingerprintLockChosenFromTheAppLockRowLocksTheNextStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        MineSettingActivity setting = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_security_lock).performClick();
        SecurityLockSettingsActivity lock = open(setting, SecurityLockSettingsActivity.class);

        tap(lock, "Fingerprint");
        sendPassword(lock, "123456");
        Intent verify = shadowOf(lock).getNextStartedActivity();
        assertEquals(VerifyFingerprintActivity.class.getName(), verify.getComponent().getClassName());
        assertFalse("only the stored choice checks a radio button",
                ((RadioButton) lock.findViewById(R.id.rb_finger)).isChecked());
        shadowOf(lock).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(((RadioButton) lock.findViewById(R.id.rb_finger)).isChecked());
        assertEquals("FINGERPRINT", Hawk.get("SECURITY_LOCK"));
        assertEquals(true, Hawk.get("SECURITY_LOCK_ENABLE"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("new_launch", true)).setup().get();
        assertEquals(LockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(lock, "None");
        sendPassword(lock, "123456");
        assertEquals("NONE", Hawk.get("SECURITY_LOCK"));
        assertEquals(false, Hawk.get("SECURITY_LOCK_ENABLE"));
        assertTrue(((RadioButton) lock.findViewById(R.id.rb_none)).isChecked());
        assertFalse(((RadioButton) lock.findViewById(R.id.rb_finger)).isChecked());
    }

    /** Taps the middle of the labelled choice as laid out on the screen, through the window's views. */
    private static void tap(Activity screen, String label) {
        View root = screen.getWindow().getDecorView();
        View choice = findText(root, label);
        int[] at = new int[2];
        choice.getLocationInWindow(at);
        float x = at[0] + choice.getWidth() / 2f;
        float y = at[1] + choice.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
