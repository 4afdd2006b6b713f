package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CertInfoBean;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The identity document's photo: picked from the album as MineCertificateInfoIdActivity's form
 * asks for it, passed through Luban, sent as multipart to upload/image, then the certificate goes
 * to userCert/setCert and the next selected rule's form opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineUploadTest {
    private WalletStubServer stub;
    private MineUploadActivity upload;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CertStatus.RulesListBean[] rules = new Gson().fromJson("[{\"id\":\"r1\",\"certName\":\"Passport\",\"isSelected\":true,"
                + "\"isUpload\":true},{\"id\":\"r2\",\"certName\":\"Address proof\",\"isSelected\":true}]", CertStatus.RulesListBean[].class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineUploadActivity.class)
                .putExtra("certInfoBean", new CertInfoBean("r1", "Passport", "Jane", "Doe", "P1234567", "", "1", "", "1", "0", "0", "PP"))
                .putExtra("rulesList", new ArrayList<>(Arrays.asList(rules)));
        upload = Robolectric.buildActivity(MineUploadActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedPhotoIsUploadedAndTheCertificateSubmitted() throws Exception {
        pickFrontPhoto();
        // The spinner shown for the upload goes once its reply has been handled.
        waitFor(() -> stub.lastRequest("upload/image") != null && !ShadowDialog.getLatestDialog().isShowing());
        WalletStubServer.Recorded sent = stub.lastRequest("upload/image");
        assertTrue(sent.contentType.startsWith("multipart/form-data"));
        assertTrue(sent.bodyText().contains("name=\"file\""));
        assertTrue(sent.bodyText().contains("PNG"));

        upload.findViewById(R.id.btn_ok).performClick();
        // the next screen the code opens by class (other started intents, such as a permission request, pass by)
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(upload).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        assertNotNull(stub.lastRequest("userCert/setCert"));
        assertEquals(MineCertificateInfoIdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) next[0].getSerializableExtra("rulesList")).size());
    }

    @Test
    public void refusedUploadShowsTheServerMessage() throws Exception {
        stub.fail("upload/image", "500001", "Image too large");
        pickFrontPhoto();
        waitFor(() -> "Image too large".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Image too large", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.btn_ok).performClick();
        assertNull(stub.lastRequest("userCert/setCert"));
        assertFalse(upload.isFinishing());
    }

    /** Taps the front photo, picks the album and hands back a small PNG as the picker's result. */
    private void pickFrontPhoto() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload.findViewById(R.id.tv_frontPhoto).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
