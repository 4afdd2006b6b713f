package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.entity.WeTransferResult;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Asking for a payment by transfer link: on the receipt tab the user types a fixed amount,
 * confirms with the payment password, weTransfer/rec is sent and the result screen shows the link.
 */
@RunWith(RobolectricTestRunner.class)
public class WeTransferReceiveTest {
    private WalletStubServer stub;
    private WeTransferActivity2 screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":[{\"type\":\"00\",\"typeMsg\":\"E-balance\","
                + "\"cardMaskNo\":\"\",\"accountId\":\"2001\",\"currency\":\"USD\",\"validBal\":\"100.00\"}]}");
        screen = Robolectric.buildActivity(WeTransferActivity2.class).setup().get();
        View tab = screen.receiveFragment.getView();
        waitFor(() -> "E-balance".equals(((TextView) tab.findViewById(R.id.et_receive_method)).getText().toString()));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void confirmedRequestOpensTheResultScreenWithTheLink() throws Exception {
        requestWithPassword("123456");

        waitFor(() -> screen.isFinishing());
        assertNotNull(stub.lastRequest("weTransfer/rec"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeTransferResultActivity.class.getName(), next.getComponent().getClassName());
        WeTransferResult.Data data = (WeTransferResult.Data) next.getSerializableExtra("data");
        assertEquals("1001", data.getOrderNo());
        WeTransferResultActivity result = Robolectric.buildActivity(WeTransferResultActivity.class, next).setup().get();
        result.findViewById(R.id.btn_copy).performClick();
        assertEquals(data.getPayUrl(), result.getSystemService(android.content.ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusedRequestShowsTheServerMessage() throws Exception {
        stub.fail("weTransfer/rec", "300012", "Wrong payment password");

        requestWithPassword("000000");

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong payment password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closingTheModeSheetUnchosenKeepsConfirmOnForFilledFields() {
        WeTransferActivity form = Robolectric.buildActivity(WeTransferActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_receive_method)).setText("E-balance");
        ((TextView) form.findViewById(R.id.et_amount)).setText("30");
        assertTrue(form.findViewById(R.id.btn_ok).isEnabled());

        form.findViewById(R.id.et_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        shadowOf(form.getMainLooper()).idle();
        assertTrue(form.findViewById(R.id.btn_ok).isEnabled());
    }

    /** Types the amount on the receipt tab, confirms and sends the password. */
    private void requestWithPassword(String password) {
        View tab = screen.receiveFragment.getView();
        ((TextView) tab.findViewById(R.id.et_amount)).setText("30");
        assertTrue(tab.findViewById(R.id.btn_ok).isEnabled());
        tab.findViewById(R.id.btn_ok).performClick();
        shadowOf(screen.getMainLooper()).idle();
        DialogFragment pwd = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogPwdFragment");
        ((TextView) pwd.getDialog().findViewById(R.id.original_pwd)).setText(password);
        pwd.getDialog().findViewById(R.id.button).performClick();
    }
}
