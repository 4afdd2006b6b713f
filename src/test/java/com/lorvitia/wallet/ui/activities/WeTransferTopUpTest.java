package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Topping up by bank transfer: on the top-up tab the user types an amount, picks the receiving bank
 * from weTransfer/address, types the payer's name, uploads the transfer slip, and
 * weTransfer/recharge is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WeTransferTopUpTest {
    private WalletStubServer stub;
    private WeTransferTopUpNext next;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveUserStatus(new Gson().fromJson(
                "{\"data\":{\"account\":\"6200000000000001\",\"defCurrType\":\"0\"}}", UserStatus.class));
        stub.answer("center/payRecType", "{\"rspcode\":\"000000\",\"data\":[{\"type\":\"00\",\"typeMsg\":\"E-balance\","
                + "\"cardMaskNo\":\"\",\"accountId\":\"2001\",\"currency\":\"USD\",\"validBal\":\"100.00\"},"
                + "{\"type\":\"01\",\"cardMaskNo\":\"6200****0001\",\"accountId\":\"1001\",\"currency\":\"USD\",\"validBal\":\"500.00\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        WeTransferActivity2 screen = Robolectric.buildActivity(WeTransferActivity2.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(1).select();
        // The top-up tab leaves out the e-balance and preselects the first card.
        waitFor(() -> screen.topUpFragment.getView() != null && "6200****0001".equals(
                ((TextView) screen.topUpFragment.getView().findViewById(R.id.et_receive_method)).getText().toString()));
        View tab = screen.topUpFragment.getView();
        ((TextView) tab.findViewById(R.id.et_amount)).setText("30");
        tab.findViewById(R.id.btn_ok).performClick();
        Intent toNext = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeTransferTopUpNext.class.getName(), toNext.getComponent().getClassName());
        assertEquals("30", toNext.getStringExtra("amount"));
        assertEquals("1001", toNext.getStringExtra("cardId"));
        next = Robolectric.buildActivity(WeTransferTopUpNext.class, toNext).setup().get();
        pickBankNameAndSlip();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void submittedTopUpReachesTheServerAndOpensTheSuccessScreen() throws Exception {
        next.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> next.isFinishing());
        assertNotNull(stub.lastRequest("weTransfer/recharge"));
        Intent done = shadowOf(next).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("status"));
    }

    @Test
    public void refusedTopUpShowsTheServerMessage() throws Exception {
        stub.fail("weTransfer/recharge", "300001", "Bank account closed");
        next.findViewById(R.id.btn_ok).performClick();

        waitFor(() -> "Bank account closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bank account closed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
    }

    /** Picks the first bank on the list screen, types the name and uploads a small PNG as the slip. */
    private void pickBankNameAndSlip() throws Exception {
        next.findViewById(R.id.et_bank).performClick();
        Intent request = shadowOf(next).getNextStartedActivity();
        WeTransferRegionsActivity banks = Robolectric.buildActivity(WeTransferRegionsActivity.class, request).setup().get();
        RecyclerView list = banks.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(next).receiveResult(request, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("Sample Bank (United States)", ((TextView) next.findViewById(R.id.et_bank)).getText().toString());
        ((TextView) next.findViewById(R.id.et_name)).setText("Jane Doe");

        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        next.findViewById(R.id.cl_upload).performClick();
        Intent picker = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(next).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> stub.lastRequest("upload/newImage") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(stub.lastRequest("upload/newImage"));
    }
}
