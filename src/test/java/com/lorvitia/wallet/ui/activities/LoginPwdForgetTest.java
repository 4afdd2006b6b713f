package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.enterImageCode;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten login password, reset from the login screen's link: the phone number, the image
 * code, the SMS code it brings, the new password, then password/restLoginPwd on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdForgetTest {
    private WalletStubServer stub;
    private LoginPwdForgetActivity forget;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        forget = Robolectric.buildActivity(LoginPwdForgetActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_mobile_phone)).setText("5550100000");
        forget.findViewById(R.id.tv_sms_send).performClick();
        enterImageCode();
        waitFor(() -> !forget.getSmsToken3().isEmpty());
        ((EditText) forget.findViewById(R.id.sms_code)).setText("123456");
        ((EditText) forget.findViewById(R.id.regist_edit_password)).setText("NewSecret123");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void resetWithTheSmsCodeClosesTheScreen() throws Exception {
        assertNotNull(stub.lastRequest("code/imageCode"));
        assertNotNull(stub.lastRequest("code/bSmsCode"));
        assertEquals("sms-token-1", forget.getSmsToken3());
        assertTrue(forget.findViewById(R.id.regist_button).isEnabled());
        forget.findViewById(R.id.regist_button).performClick();
        waitFor(() -> forget.isFinishing());

        assertNotNull(stub.lastRequest("password/restLoginPwd"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void refusedResetShowsTheMessageAndStays() throws Exception {
        stub.fail("password/restLoginPwd", "300003", "Wrong verification code");
        forget.findViewById(R.id.regist_button).performClick();
        waitFor(() -> findText(forget.getWindow().getDecorView(), "Wrong verification code") != null);

        assertNotNull(stub.lastRequest("password/restLoginPwd"));
        assertNotNull(findText(forget.getWindow().getDecorView(), "Wrong verification code"));
        assertTrue(forget.findViewById(R.id.regist_button).isEnabled());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(forget.isFinishing());
    }
}
