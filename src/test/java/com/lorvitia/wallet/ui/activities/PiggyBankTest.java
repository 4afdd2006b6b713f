package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.piggy.PiggyAssetActivity;
import com.lorvitia.wallet.ui.activities.piggy.PiggyProtocolActivity;
import com.lorvitia.wallet.ui.activities.piggy.PiggyTransferOutActivity;

import constants.ResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The piggy bank: the asset screen opens its consent screen on entry and leads to the transfer-out
 * form, whose OK opens the success screen. None of these screens calls the server: the first
 * commit's piggy screens load and send nothing, so the stand-in gets no request.
 */
@RunWith(RobolectricTestRunner.class)
public class PiggyBankTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void transferOutFromTheAssetScreenOpensTheSuccessScreen() {
        PiggyAssetActivity asset = Robolectric.buildActivity(PiggyAssetActivity.class).setup().get();
        assertEquals(PiggyProtocolActivity.class.getName(),
                shadowOf(asset).getNextStartedActivity().getComponent().getClassName());

        asset.findViewById(R.id.btn_transfer_out).performClick();
        Intent open = shadowOf(asset).getNextStartedActivity();
        assertEquals(PiggyTransferOutActivity.class.getName(), open.getComponent().getClassName());

        PiggyTransferOutActivity out = Robolectric.buildActivity(PiggyTransferOutActivity.class, open).setup().get();
        out.findViewById(R.id.et_currency).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(out).getNextStartedActivityForResult();
        assertEquals(SelectCurrencyActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(out).receiveResult(picker.intent, ResultCodes.OK, new Intent().putExtra("currency_short_name", "USD"));
        assertEquals("USD", ((TextView) out.findViewById(R.id.et_currency)).getText().toString());
        ((TextView) out.findViewById(R.id.et_amount)).setText("3.75");
        out.findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(out).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("Success", next.getStringExtra("msg"));
        assertTrue(out.isFinishing());
        assertTrue(stub.requests().isEmpty());
    }
}
