package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.activities.MineChangeSteps.openFromSettings;
import static com.lorvitia.wallet.ui.activities.MineChangeSteps.passCodeAndPassword;
import static com.lorvitia.wallet.ui.activities.MineChangeSteps.sendNewCode;
import static com.lorvitia.wallet.ui.activities.MineChangeSteps.sendOldCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the email from settings: the code to the old email (image code, code/aSmsCode), its
 * check on the keypad (code/verifSmsCode), the pay password (password/valPayPwd, code/verPhone),
 * then the new email with its own code and user/setUserEmail.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChangeEmailTest {
    private WalletStubServer stub;
    private MineNewEmailActivity newEmail;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        MineChangeEmailActivity change = openFromSettings(R.id.rl_email, MineChangeEmailActivity.class);
        assertNotNull(findText(change.getWindow().getDecorView(), "jane@mail.example"));
        MineInputCodeActivity code = sendOldCode(stub, change);
        assertEquals("jane@mail.example", code.getEmail());
        assertEquals("1", code.getSendType());
        assertEquals("sms-token-1", code.getSmsToken());
        newEmail = passCodeAndPassword(stub, code, MineNewEmailActivity.class);
        sendNewCode(stub, newEmail, "jane.new@mail.example", newEmail::getSmsToken3);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void newEmailIsSentAndStored() throws Exception {
        newEmail.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "jane.new@mail.example".equals(BaseApplication.getUserStatus2().getData().getEmail()));

        assertNotNull(stub.lastRequest("user/setUserEmail"));
        assertEquals("jane.new@mail.example", BaseApplication.getUserStatus2().getData().getEmail());
    }

    @Test
    public void refusedEmailShowsTheMessageAndKeepsTheOldOne() throws Exception {
        stub.fail("user/setUserEmail", "300003", "Email already in use");
        newEmail.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> findText(newEmail.getWindow().getDecorView(), "Email already in use") != null);

        assertNotNull(stub.lastRequest("user/setUserEmail"));
        assertNotNull(findText(newEmail.getWindow().getDecorView(), "Email already in use"));
        assertEquals("jane@mail.example", BaseApplication.getUserStatus2().getData().getEmail());
    }
}
