package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.enterImageCode;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Deleting the account: the warning, the image code, code/aSmsCode, the SMS code screen (TYPE 6)
 * typed on its keypad, appLogin/writeOff, then the success screen whose return clears the session.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private WalletStubServer stub;
    private MineImgSmsCodeActivity code;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"phone\":\"5550100000\"}}", UserStatus.class));
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        delete.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        enterImageCode();
        waitFor(() -> shadowOf(delete).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("code/aSmsCode"));
        Intent next = shadowOf(delete).getNextStartedActivity();
        assertEquals(MineImgSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("TYPE", 0));
        assertEquals("sms-token-1", next.getStringExtra("smsToken"));
        code = Robolectric.buildActivity(MineImgSmsCodeActivity.class, next).setup().get();
        for (String digit : new String[]{"6", "5", "4", "3", "2", "1"}) {
            findText(code.findViewById(R.id.keyboard), digit).performClick();
        }
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void deletedAccountEndsTheSessionAndOpensLogin() throws Exception {
        code.findViewById(R.id.regist_button).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("appLogin/writeOff"));
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, next).setup().get();
        success.findViewById(R.id.back_home).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.getProxyCode());
        assertNull(BaseApplication.getUserStatus2());
    }

    @Test
    public void refusedDeletionShowsTheMessageAndKeepsTheSession() throws Exception {
        stub.fail("appLogin/writeOff", "300003", "Wrong verification code");
        code.findViewById(R.id.regist_button).performClick();
        waitFor(() -> findText(code.getWindow().getDecorView(), "Wrong verification code") != null);

        assertNotNull(stub.lastRequest("appLogin/writeOff"));
        assertNotNull(findText(code.getWindow().getDecorView(), "Wrong verification code"));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertEquals("proxy-code-1", BaseApplication.getProxyCode());
    }
}
