package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.enterImageCode;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.robolectric.Robolectric;

import java.util.function.Supplier;

/**
 * The verification chain MineChangeEmailTest and MineChangePhoneTest both walk: the change screen
 * opened from settings, the code to the old address (image code, code/aSmsCode), its check on the
 * keypad, the pay password (password/valPayPwd, code/verPhone), and the new address's own code.
 */
final class MineChangeSteps {
    private MineChangeSteps() {
    }

    /** Stores the signed-in user, taps row on the settings screen and opens the change screen. */
    static <T extends Activity> T openFromSettings(int row, Class<T> change) throws Exception {
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\","
                + "\"phone\":\"5550100000\",\"phoneArea\":\"44\",\"email\":\"jane@mail.example\"}}");
        MineSettingActivity setting = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        setting.findViewById(row).performClick();
        return open(setting, change);
    }

    /** Taps OK on the change screen, enters the image code and opens the code screen (code/aSmsCode). */
    static MineInputCodeActivity sendOldCode(WalletStubServer stub, Activity change) throws Exception {
        change.findViewById(R.id.btn_ok).performClick();
        enterImageCode();
        MineInputCodeActivity code = open(change, MineInputCodeActivity.class);
        assertNotNull(stub.lastRequest("code/aSmsCode"));
        return code;
    }

    /**
     * Types 654321 on the code screen's keypad, then the pay password 112233, and opens the
     * screen for the new address (password/valPayPwd, code/verPhone).
     */
    static <T extends Activity> T passCodeAndPassword(WalletStubServer stub, MineInputCodeActivity code,
            Class<T> next) throws Exception {
        for (String digit : new String[]{"6", "5", "4", "3", "2", "1"}) {
            findText(code.findViewById(R.id.keyboard), digit).performClick();
        }
        code.findViewById(R.id.regist_button).performClick();
        MineInputPwdActivity pwd = open(code, MineInputPwdActivity.class);
        assertEquals("654321", pwd.getSmsCode());
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("112233");
        pwd.findViewById(R.id.btn_ok).performClick();
        T screen = open(pwd, next);
        assertNotNull(stub.lastRequest("password/valPayPwd"));
        assertNotNull(stub.lastRequest("code/verPhone"));
        return screen;
    }

    /**
     * Types address on the new-address screen, asks for its code (image code, code/bSmsCode)
     * and types the code 777888; smsToken reads the screen's token.
     */
    static void sendNewCode(WalletStubServer stub, Activity screen, String address, Supplier<String> smsToken)
            throws Exception {
        ((EditText) screen.findViewById(R.id.regist_edit_tel)).setText(address);
        screen.findViewById(R.id.tv_sms_send).performClick();
        enterImageCode();
        waitFor(() -> !smsToken.get().isEmpty());
        assertNotNull(stub.lastRequest("code/bSmsCode"));
        ((EditText) screen.findViewById(R.id.regist_sms_code)).setText("777888");
    }
}
