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
 * Changing the phone number from settings: the code to the old number (image code, code/aSmsCode),
 * its check on the keypad (code/verifSmsCode), the pay password (password/valPayPwd, code/verPhone),
 * then the new number with its own code and user/updatePhone.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChangePhoneTest {
    private WalletStubServer stub;
    private MineNewPhoneActivity newPhone;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        MineChangePhoneActivity change = openFromSettings(R.id.rl_mobile_phone, MineChangePhoneActivity.class);
        assertNotNull(findText(change.getWindow().getDecorView(), "+44-5550100000"));
        MineInputCodeActivity code = sendOldCode(stub, change);
        assertEquals("5550100000", code.getTel());
        assertEquals("sms-token-1", code.getSmsToken());
        newPhone = passCodeAndPassword(stub, code, MineNewPhoneActivity.class);
        assertEquals("112233", newPhone.getKeyPwd());
        sendNewCode(stub, newPhone, "5550199999", newPhone::getSmsToken3);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void newNumberIsSentAndStored() throws Exception {
        newPhone.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "5550199999".equals(BaseApplication.getUserStatus2().getData().getPhone()));

        assertNotNull(stub.lastRequest("user/updatePhone"));
        assertEquals("5550199999", BaseApplication.getUserStatus2().getData().getPhone());
        assertEquals(newPhone.getAreaCode(), BaseApplication.getUserStatus2().getData().getPhoneArea());
    }

    @Test
    public void refusedNumberShowsTheMessageAndKeepsTheOldOne() throws Exception {
        stub.fail("user/updatePhone", "300003", "Phone already in use");
        newPhone.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> findText(newPhone.getWindow().getDecorView(), "Phone already in use") != null);

        assertNotNull(stub.lastRequest("user/updatePhone"));
        assertNotNull(findText(newPhone.getWindow().getDecorView(), "Phone already in use"));
        assertEquals("5550100000", BaseApplication.getUserStatus2().getData().getPhone());
    }
}
