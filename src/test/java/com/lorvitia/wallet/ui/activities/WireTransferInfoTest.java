package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.TelAccount;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The wire top-up's slip: the order from the top-up screen, the remitting account, a slip picked
 * from the album and sent to upload/image, then newRecharge/updateRWire and the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WireTransferInfoTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void slipIsSentAsTheNameTheUploadReturned() throws Exception {
        sendSlip(WireTransferInfoActivity.class);
    }

    @Test
    public void topUpSlipIsSentAsTheNameTheUploadReturned() throws Exception {
        sendSlip(WireTransferInfoforTopUpActivity.class);
    }

    private void sendSlip(Class<? extends Activity> screen) throws Exception {
        stub.answer("upload/image", "{\"rspcode\":\"000000\",\"data\":\"slip-77.jpg\"}");
        TelAccount.TelAccountBean account = new Gson().fromJson("{\"beneficiary\":\"Wallet Ltd\",\"account\":\"1001\"}", TelAccount.TelAccountBean.class);
        Intent order = new Intent().putExtra("telAccountBean", account).putExtra("payAmount", "250.00").putExtra("payCurrency", "USD")
                .putExtra("rechargeAmount", "230.00").putExtra("currency", "EUR").putExtra("orderNo", "R1001");
        Activity wire = Robolectric.buildActivity(screen, order).setup().get();
        ((TextView) wire.findViewById(R.id.et_remittance_account)).setText("6200000000000009");

        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        wire.findViewById(R.id.iv_certificate).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(wire).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(wire).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> wire.findViewById(R.id.v_add).getVisibility() == View.INVISIBLE);

        wire.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(wire).peekNextStartedActivity() != null);
        assertEquals(FinishActivity.class.getName(), shadowOf(wire).getNextStartedActivity().getComponent().getClassName());
        JsonObject sent = sent(stub, "newRecharge/updateRWire");
        assertEquals("slip-77.jpg", sent.get("certImage").getAsString());
        assertEquals("R1001", sent.get("orderNo").getAsString());
        assertEquals("6200000000000009", sent.get("outAccount").getAsString());
    }
}
