package com.lorvitia.wallet.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.UserStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import constants.ResultCodes;

/**
 * Receiving money by QR: the screen draws the user's collection code, the user fixes an amount
 * on the amount screen, and the code and the shown amount take it. No server call is made.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectCodeTest {

    @Test
    public void setAmountIsHandedBackShownAndPutIntoTheCode() throws Exception {
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"userId\":\"2002\",\"nickName\":\"Bob\"}}", UserStatus.class));
        CodeCollectActivity collect = Robolectric.buildActivity(CodeCollectActivity.class).setup().get();
        assertEquals("RC,2002,USD,", PayCodeTest.decode(collect.findViewById(R.id.iv_qr_code)));

        collect.findViewById(R.id.set_amount).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(collect).getNextStartedActivityForResult();
        assertEquals(SetAmountNumActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(ResultCodes.SET_AMOUNT, asked.requestCode);
        SetAmountNumActivity amountScreen = Robolectric.buildActivity(SetAmountNumActivity.class, asked.intent).setup().get();
        ((TextView) amountScreen.findViewById(R.id.payment_amount)).setText("25.00");
        amountScreen.findViewById(R.id.btn_ok).performClick();
        assertEquals(ResultCodes.RESULT_AMOUNT, shadowOf(amountScreen).getResultCode());
        Intent answer = shadowOf(amountScreen).getResultIntent();
        assertEquals("25.00", answer.getStringExtra("amount"));

        shadowOf(collect).receiveResult(asked.intent, shadowOf(amountScreen).getResultCode(), answer);
        assertEquals("25.00 USD", ((TextView) collect.findViewById(R.id.money)).getText().toString());
        assertEquals(collect.getString(R.string.clear_amount), ((TextView) collect.findViewById(R.id.set_amount)).getText().toString());
        assertEquals("RC,2002,USD,25.00", PayCodeTest.decode(collect.findViewById(R.id.iv_qr_code)));
    }
}
