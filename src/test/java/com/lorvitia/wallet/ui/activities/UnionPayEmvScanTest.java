package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.confirmAndSendPassword;
import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static com.lorvitia.wallet.ui.Screens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.bertsir.zbar.QrManager;
import constants.ResultCodes;
import emvco.EmvTag;
import java.util.HashMap;

/**
 * Paying a merchant's EMVCo QR code: the home screen's scan reads the code, the pay screen shows
 * the merchant and currency, the user types an amount, confirms the source and the password, and
 * up/payQrc is sent; the result screen shows the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayEmvScanTest {
    /** Merchant category 5812, currency 840, merchant "Corner Cafe", CRC16 in tag 63. */
    private static final String QR = "0002010102125204581253038405802US5911Corner Cafe6011Springfield6304B243";
    private WalletStubServer stub;
    private UnionPayEmvActivity pay;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"userId\":\"42\",\"defCurrType\":\"0\"}}");
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":[{\"type\":\"00\",\"cardMaskNo\":\"\","
                + "\"accountId\":\"2001\",\"currency\":\"USD\",\"validBal\":\"100.00\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QrManager.supplyScanResult(QR);
        main.findViewById(R.id.rl_scan).performClick();
        shadowOf(main.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UnionPayEmvActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(QR, next.getStringExtra("qr_code"));
        pay = Robolectric.buildActivity(UnionPayEmvActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void scannedMerchantCodeIsPaidAndOpensTheResultScreen() throws Exception {
        stub.answer("up/payQrc", "{\"rspcode\":\"000000\",\"rspmsg\":\"Paid to Corner Cafe\","
                + "\"data\":{\"trxAmt\":\"20.00\",\"trxCurrency\":\"USD\",\"originalAmount\":\"20.00\",\"discountDetails\":[]}}");
        payWithPassword("123456");

        // the payer sends the server's text under "massage"
        SuccessUnionPayActivity result = open(pay, SuccessUnionPayActivity.class);
        assertNotNull(stub.lastRequest("up/payQrc"));
        assertEquals("Paid to Corner Cafe", ((TextView) result.findViewById(R.id.text_name)).getText().toString());
        assertEquals("20.00 USD", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void paymentWithoutDiscountDetailsOpensTheResultScreen() throws Exception {
        stub.answer("up/payQrc", "{\"rspcode\":\"000000\",\"rspmsg\":\"Paid to Corner Cafe\","
                + "\"data\":{\"trxAmt\":\"20.00\",\"trxCurrency\":\"USD\",\"originalAmount\":\"20.00\"}}");
        payWithPassword("123456");

        SuccessUnionPayActivity result = open(pay, SuccessUnionPayActivity.class);
        assertEquals("20.00 USD", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void refusedPaymentShowsTheServerMessage() throws Exception {
        stub.fail("up/payQrc", "300012", "Wrong payment password");

        payWithPassword("000000");

        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(stub.lastRequest("up/payQrc"));
        assertEquals("Wrong payment password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void codeWithoutACurrencyIsPaidInThePickedOne() throws Exception {
        useOwnKeys();
        HashMap<Integer, EmvTag> map = new HashMap<>();
        map.put(59, new EmvTag(59, "Corner Cafe"));
        UnionPayEmvActivity screen = Robolectric.buildActivity(UnionPayEmvActivity.class,
                new Intent().putExtra("qr_code", "QR-1").putExtra("map", map)).setup().get();
        screen.findViewById(R.id.et_currency).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, ResultCodes.SUCCESS, new Intent().putExtra("currency_short_name", "EUR"));
        ((TextView) screen.findViewById(R.id.fet_amount)).setText("20");
        assertTrue(screen.findViewById(R.id.btn_ok).isEnabled());

        screen.findViewById(R.id.btn_ok).performClick();
        waitForDialog(screen, "DialogConfirmFragment");
        assertEquals("EUR", sent(stub, "center/payRecType").get("currency").getAsString());
    }

    @Test
    public void scanAsksForTheCameraAndOpensThePayScreenOnceGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_scan).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // an array of zeros: every permission PERMISSION_GRANTED
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        QrManager.supplyScanResult(QR);
        shadowOf(main.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UnionPayEmvActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Checks the merchant shown, types the amount, accepts the source and sends the password. */
    private void payWithPassword(String password) throws Exception {
        assertEquals("Corner Cafe", ((TextView) pay.findViewById(R.id.tv_merchant)).getText().toString());
        assertEquals("USD", ((TextView) pay.findViewById(R.id.et_currency)).getText().toString());
        ((TextView) pay.findViewById(R.id.fet_amount)).setText("20");
        assertTrue(pay.findViewById(R.id.btn_ok).isEnabled());
        pay.findViewById(R.id.btn_ok).performClick();
        waitForDialog(pay, "DialogConfirmFragment");
        confirmAndSendPassword(pay, password);
    }
}
