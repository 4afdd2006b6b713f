package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
        BaseApplication.saveUserStatus(new Gson().fromJson("{\"data\":{\"account\":\"6200000000000001\","
                + "\"phone\":\"5550100000\",\"phoneArea\":\"44\",\"email\":\"jane@mail.example\"}}", UserStatus.class));
        MineSettingActivity setting = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_mobile_phone).performClick();
        MineChangePhoneActivity change = (MineChangePhoneActivity) open(setting, MineChangePhoneActivity.class);
        assertNotNull(findText(change.getWindow().getDecorView(), "+44-5550100000"));
        change.findViewById(R.id.btn_ok).performClick();
        enterImageCode();
        MineInputCodeActivity code = (MineInputCodeActivity) open(change, MineInputCodeActivity.class);
        assertNotNull(stub.lastRequest("code/aSmsCode"));
        assertEquals("5550100000", code.getTel());
        assertEquals("sms-token-1", code.getSmsToken());
        for (String digit : new String[]{"6", "5", "4", "3", "2", "1"}) {
            findText(code.findViewById(R.id.keyboard), digit).performClick();
        }
        code.findViewById(R.id.regist_button).performClick();
        MineInputPwdActivity pwd = (MineInputPwdActivity) open(code, MineInputPwdActivity.class);
        assertEquals("654321", pwd.getSmsCode());
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("112233");
        pwd.findViewById(R.id.btn_ok).performClick();
        newPhone = (MineNewPhoneActivity) open(pwd, MineNewPhoneActivity.class);
        assertNotNull(stub.lastRequest("password/valPayPwd"));
        assertNotNull(stub.lastRequest("code/verPhone"));
        assertEquals("112233", newPhone.getKeyPwd());
        ((EditText) newPhone.findViewById(R.id.regist_edit_tel)).setText("5550199999");
        newPhone.findViewById(R.id.tv_sms_send).performClick();
        enterImageCode();
        waitFor(() -> !newPhone.getSmsToken3().isEmpty());
        assertNotNull(stub.lastRequest("code/bSmsCode"));
        ((EditText) newPhone.findViewById(R.id.regist_sms_code)).setText("777888");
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

    /** Waits for the screen's next start, checks its target and builds it from the intent. */
    private static Activity open(Activity from, Class<? extends Activity> next) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static void enterImageCode() throws Exception {
        waitFor(() -> imageCodeDialog() != null);
        ((EditText) imageCodeDialog().findViewById(R.id.content)).setText("a1b2");
        imageCodeDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static Dialog imageCodeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_code) != null) {
                return d;
            }
        }
        return null;
    }
}
