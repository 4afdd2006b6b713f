package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.dialog;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock screen's payment-password link: it opens the password dialog, which OK closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void paymentPasswordLinkOpensThePasswordDialogThatOkCloses() {
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        findText(lock.getWindow().getDecorView(), "Payment password").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog(lock, "DialogPwdFragment"));

        sendPassword(lock, "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(lock, "DialogPwdFragment"));
    }
}
