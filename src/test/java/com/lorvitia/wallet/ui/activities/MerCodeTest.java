package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The merchant receiving code: enable, password, user/setUserMQR on the stand-in; the code is
 * stored and drawn as a bar code and a QR; a refused request shows the message, nothing stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MerCodeTest {
    private WalletStubServer stub;
    private MerCodeActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson("{\"data\":{\"account\":\"6200000000000001\"}}", UserStatus.class));
        screen = Robolectric.buildActivity(MerCodeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void enabledCodeIsStoredAndShown() throws Exception {
        enable("123456");
        waitFor(() -> screen.findViewById(R.id.ll_enable).getVisibility() == View.GONE);

        assertNotNull(stub.lastRequest("user/setUserMQR"));
        assertEquals("1", Hawk.get("MER_PAY_CODE"));
        String shown = ((TextView) screen.findViewById(R.id.tv_no)).getText().toString();
        assertTrue(shown.startsWith(String.valueOf(1L ^ 0x10f8a9)));
        assertEquals(shown, PayCodeTest.decode(screen.findViewById(R.id.iv_bar_code)));
        assertEquals(shown, PayCodeTest.decode(screen.findViewById(R.id.iv_qr_code)));
    }

    @Test
    public void refusedCodeShowsTheMessageAndStoresNothing() throws Exception {
        stub.fail("user/setUserMQR", "300012", "Wrong payment password");
        DialogFragment pwd = enable("000000");
        TextView worn = pwd.getDialog().findViewById(R.id.worn);
        waitFor(() -> "Wrong payment password".equals(worn.getText().toString()));

        assertNotNull(stub.lastRequest("user/setUserMQR"));
        assertEquals("Wrong payment password", worn.getText().toString());
        assertFalse(Hawk.contains("MER_PAY_CODE"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_enable).getVisibility());
    }

    private DialogFragment enable(String password) {
        screen.findViewById(R.id.btn_enable).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogPwdFragment");
        ((TextView) pwd.getDialog().findViewById(R.id.original_pwd)).setText(password);
        pwd.getDialog().findViewById(R.id.button).performClick();
        return pwd;
    }
}
