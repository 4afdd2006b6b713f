package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a UnionPay card for QR payment: card number, cams/card/cvmInfo, the card details
 * screen and cams/card/cardVerify, the SMS code and cams/card/checkOtp, then the success screen;
 * the card list then shows the stand-in's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayBindCardTest {
    private WalletStubServer stub;
    private UnionPayBindCardActivity bind;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"userId\":\"42\",\"defCurrType\":\"0\"}}", UserStatus.class));
        bind = Robolectric.buildActivity(UnionPayBindCardActivity.class).setup().get();
        ((TextView) bind.findViewById(R.id.cet_rep_code)).setText("6200000000000001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void boundCardIsVerifiedByCodeAndListed() throws Exception {
        bind.findViewById(R.id.btn_next).performClick();
        Intent toInfo = next(bind);
        assertNotNull(stub.lastRequest("cams/card/cvmInfo"));
        assertEquals(UnionPayInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        assertEquals("6200000000000001", toInfo.getStringExtra("card_no"));
        UnionPayInfoActivity info = Robolectric.buildActivity(UnionPayInfoActivity.class, toInfo).setup().get();
        info.findViewById(R.id.btn_ok).performClick();

        Intent toVerify = next(info);
        assertNotNull(stub.lastRequest("cams/card/cardVerify"));
        assertEquals(UnionPayVerifyActivity.class.getName(), toVerify.getComponent().getClassName());
        UnionPayVerifyActivity verify = Robolectric.buildActivity(UnionPayVerifyActivity.class, toVerify).setup().get();
        ((TextView) verify.findViewById(R.id.tv_sms_code)).setText("123456");
        verify.findViewById(R.id.regist_button).performClick();

        Intent done = next(verify);
        assertNotNull(stub.lastRequest("cams/card/checkOtp"));
        assertNotNull(stub.lastRequest("cams/card/tokenStaus"));
        assertEquals(SuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("status"));

        UnionPayCardListActivity list = Robolectric.buildActivity(UnionPayCardListActivity.class).setup().get();
        waitFor(() -> findText(list.getWindow().getDecorView(), "6200000000000001") != null);
        assertNotNull(stub.lastRequest("cams/card/cardList"));
        assertNotNull(findText(list.getWindow().getDecorView(), "6200000000000001"));
    }

    @Test
    public void refusedCardShowsTheServerMessage() throws Exception {
        stub.fail("cams/card/cvmInfo", "300001", "Card not supported");
        bind.findViewById(R.id.btn_next).performClick();

        waitFor(() -> "Card not supported".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Card not supported", ShadowToast.getTextOfLatestToast());
        assertNotNull(stub.lastRequest("cams/card/cvmInfo"));
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void mobileCheckSendsTheShownAreaCodeWhenNoneIsPicked() throws Exception {
        useOwnKeys();
        stub.answer("cams/card/cvmInfo", "{\"rspcode\":\"000000\",\"data\":{\"cvm\":[\"mobileNo\"],\"enrolId\":\"enrol-1\"}}");
        bind.findViewById(R.id.btn_next).performClick();
        UnionPayInfoActivity info = Robolectric.buildActivity(UnionPayInfoActivity.class, next(bind)).setup().get();
        ((TextView) info.findViewById(R.id.et_mobile_phone)).setText("5550100000");
        info.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> stub.lastRequest("cams/card/cardVerify") != null);

        TextView shown = info.findViewById(R.id.et_area_code);
        assertEquals(shown.getText().toString(), sent(stub, "cams/card/cardVerify").get("areaCode").getAsString());
    }

    private static Intent next(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
