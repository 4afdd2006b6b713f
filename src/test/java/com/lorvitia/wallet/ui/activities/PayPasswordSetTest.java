package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.enterImageCode;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting the payment password as the account settings open it: the PIN twice, the image code,
 * code/aSmsCode, then the SMS code screen (TYPE 4) typed on its keypad and password/newPayPwd.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordSetTest {
    private WalletStubServer stub;
    private MineImgSmsCodeActivity code;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\","
                + "\"phone\":\"5550100000\",\"questionStatus\":\"1\",\"payPwdStatus\":\"0\"}}");
        MineSetSecurityPwdActivity set = Robolectric.buildActivity(MineSetSecurityPwdActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.security_password)).setText("123456");
        ((EditText) set.findViewById(R.id.confirm)).setText("123456");
        set.findViewById(R.id.btn_ok).performClick();
        enterImageCode();
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("code/aSmsCode"));
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(MineImgSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("TYPE", 0));
        assertEquals("123456", next.getStringExtra("KEY_PWD"));
        assertEquals("sms-token-1", next.getStringExtra("smsToken"));
        code = Robolectric.buildActivity(MineImgSmsCodeActivity.class, next).setup().get();
        View keyboard = code.findViewById(R.id.keyboard);
        for (String digit : new String[]{"6", "5", "4", "3", "2", "1"}) {
            findText(keyboard, digit).performClick();
        }
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedSmsCodeSetsThePasswordAndMarksItInTheStatus() throws Exception {
        code.findViewById(R.id.regist_button).performClick();
        waitFor(() -> "1".equals(BaseApplication.getUserStatus2().getData().getPayPwdStatus()));

        assertNotNull(stub.lastRequest("password/newPayPwd"));
        assertEquals("1", BaseApplication.getUserStatus2().getData().getPayPwdStatus());
    }

    @Test
    public void refusedSmsCodeShowsTheMessageAndLeavesThePasswordUnset() throws Exception {
        stub.fail("password/newPayPwd", "300003", "Wrong verification code");
        code.findViewById(R.id.regist_button).performClick();
        waitFor(() -> findText(code.getWindow().getDecorView(), "Wrong verification code") != null);

        assertNotNull(stub.lastRequest("password/newPayPwd"));
        assertNotNull(findText(code.getWindow().getDecorView(), "Wrong verification code"));
        assertEquals("0", BaseApplication.getUserStatus2().getData().getPayPwdStatus());
    }
}
