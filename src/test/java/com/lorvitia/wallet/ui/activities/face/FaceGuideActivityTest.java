package com.lorvitia.wallet.ui.activities.face;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sendPassword;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Face registration: the payment password is checked on the server, then the face SDK starts.
 * The SDK checks a licence, which its stand-in always refuses: the screen shows the refusal and
 * goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceGuideActivityTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"isBindFace\":\"0\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void passwordAcceptedThenTheFaceSdkRefusesItsLicence() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceGuideActivity.class)
                .putExtra("title", "Face").putExtra("target", "register");
        FaceGuideActivity activity = Robolectric.buildActivity(FaceGuideActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_ok).performClick();
        sendPassword(activity, "123456");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(stub.lastRequest("password/valPayPwd"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("licence"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
