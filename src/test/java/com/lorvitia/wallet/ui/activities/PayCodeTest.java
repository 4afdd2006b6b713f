package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import constants.ResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting up a payment code: amount, password, transcode/payCode on the stand-in, then the code
 * screen draws the returned order number as a QR; a refused request shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {
    private WalletStubServer stub;
    private CodeSetPayActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\",\"userId\":\"2002\"}}", UserStatus.class));
        screen = Robolectric.buildActivity(CodeSetPayActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("center/payRecType") != null
                && ((TextView) screen.findViewById(R.id.choose_payway)).getText().toString().equals("6200000000000001"));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void fetchedOrderNumberIsShownAsTheQrCode() throws Exception {
        pay("123456");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertNotNull(stub.lastRequest("transcode/payCode"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CodePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("orderNo"));
        assertEquals("12.50", next.getStringExtra("amount"));
        CodePayActivity code = Robolectric.buildActivity(CodePayActivity.class, next).setup().get();
        assertEquals("1001", decode(code.findViewById(R.id.iv_qr_code)));
        assertEquals("6200000000000001", ((TextView) code.findViewById(R.id.tv_way)).getText().toString());
        assertEquals("USD", ((TextView) code.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void refusedCodeShowsTheServerMessage() throws Exception {
        stub.fail("transcode/payCode", "300012", "Wrong payment password");
        DialogFragment pwd = pay("000000");
        TextView worn = pwd.getDialog().findViewById(R.id.worn);
        waitFor(() -> "Wrong payment password".equals(worn.getText().toString()));

        assertNotNull(stub.lastRequest("transcode/payCode"));
        assertEquals("Wrong payment password", worn.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void currencyWithoutPayMethodsIsNotPaidFromTheEarlierSource() throws Exception {
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":[]}");
        screen.findViewById(R.id.choose_currency).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, ResultCodes.CURRENCY_REQUEST, new Intent()
                .putExtra("currency_short_name", "EUR").putExtra("currType", "0").putExtra("show_digit", "2"));
        TextView payWay = screen.findViewById(R.id.choose_payway);
        waitFor(() -> screen.getString(R.string.select_payment_method).equals(payWay.getText().toString()));

        ((TextView) screen.findViewById(R.id.payment_amount)).setText("12.50");
        screen.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the balance of the earlier currency's source must not let the payment go on
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DialogPwdFragment"));
    }

    private DialogFragment pay(String password) {
        ((TextView) screen.findViewById(R.id.payment_amount)).setText("12.50");
        screen.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogPwdFragment");
        ((TextView) pwd.getDialog().findViewById(R.id.original_pwd)).setText(password);
        pwd.getDialog().findViewById(R.id.button).performClick();
        return pwd;
    }

    static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
