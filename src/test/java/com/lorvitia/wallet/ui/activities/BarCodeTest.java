package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A card's payment code: cams/card/paymentQrc gives the codes, the screen draws them as a QR and
 * a bar code, and a tap on the bar code opens it full size; a refused code shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeTest {
    private WalletStubServer stub;
    private UnionPayActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson("{\"data\":{\"account\":\"6200000000000001\"}}", UserStatus.class));
        Hawk.put("UNION_PAY_CHINA_MAINLAND", true);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void fetchedCodeIsShownAsQrAndFullSizeBarCode() throws Exception {
        open();
        waitFor(() -> screen.findViewById(R.id.tv_bar_code).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.tv_bar_code)).length() > 0);

        assertNotNull(stub.lastRequest("cams/card/paymentQrc"));
        assertEquals("6200000000000000001", PayCodeTest.decode(screen.findViewById(R.id.iv_qr_code)));
        assertEquals("6200000000000000001", PayCodeTest.decode(screen.findViewById(R.id.iv_bar_code)));
        screen.findViewById(R.id.iv_bar_code).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
        BarCodeActivity full = Robolectric.buildActivity(BarCodeActivity.class, next).setup().get();
        assertEquals("6200000000000000001", ((TextView) full.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("6200000000000000001", PayCodeTest.decode(full.findViewById(R.id.iv_code)));
    }

    @Test
    public void refusedCodeShowsTheServerMessage() throws Exception {
        stub.fail("cams/card/paymentQrc", "500001", "Card not enabled");
        open();
        waitFor(() -> "Card not enabled".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Card not enabled", ShadowToast.getTextOfLatestToast());
        assertFalse(((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionPayActivity.class)
                .putExtra("cardTokenId", "card-7").putExtra("cardNoMasked", "6200****0001");
        screen = Robolectric.buildActivity(UnionPayActivity.class, intent).setup().get();
    }
}
