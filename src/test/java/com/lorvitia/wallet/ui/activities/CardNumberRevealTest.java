package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Revealing a card's full number from its detail screen: the view link asks for the payment
 * password, card/displayCardNo answers, and a sheet shows the number while the screen is secured.
 */
@RunWith(RobolectricTestRunner.class)
public class CardNumberRevealTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void passwordRevealsTheFullNumberInASheet() throws Exception {
        stub.answer("card/displayCardNo", "{\"rspcode\":\"000000\",\"data\":{\"cardNo\":\"6200123456780001\",\"cardCvn\":\"321\"}}");
        CardMyList.DataListBean card = new Gson().fromJson("{\"cardId\":\"c-7\",\"cardMaskNo\":\"6200 **** 0001\"}",
                CardMyList.DataListBean.class);
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("Card", card)).setup().get();

        detail.findViewById(R.id.tv_view).performClick();
        sendPassword(detail, "123456");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_card_no) != null);

        assertNotNull(stub.lastRequest("card/displayCardNo"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("6200123456780001", ((TextView) sheet.findViewById(R.id.tv_card_no)).getText().toString());
        assertEquals("321", ((TextView) sheet.findViewById(R.id.tv_cvn)).getText().toString());
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
