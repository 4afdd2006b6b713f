package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.cardemulation.HostApduService;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.service.NfcHceService;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.activities.hce.HceSelectCardActivity3;
import com.valdenix.hcesdk.api.service.HceApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tap-to-pay screen the "more" menu opens: it marks the app active for the NFC service,
 * starts that service and pairs the SDK's active HCE tokens with cams/card/cardList. No token is
 * provisioned on a fresh device (provisioning needs the HCE SDK's own server), so the user is
 * told so and the screen closes; a refused card list shows the server's message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HcePayScreenTest {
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
    public void withoutProvisionedCardsTheScreenSaysSoAndCloses() throws Exception {
        assertTrue(HceApiService.getInstance().getAllActiveTokens().isEmpty());
        ActivityController<HceSelectCardActivity3> controller = Robolectric.buildActivity(HceSelectCardActivity3.class).setup();
        HceSelectCardActivity3 screen = controller.get();
        assertTrue(BaseApplication.isActive());
        assertEquals(NfcHceService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        waitFor(() -> screen.isFinishing());

        assertNotNull(stub.lastRequest("cams/card/cardList"));
        assertEquals(screen.getString(R.string.no_any_hce), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        assertFalse(BaseApplication.isActive());
        assertEquals(NfcHceService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void refusedCardListShowsTheMessageAndCloses() throws Exception {
        stub.fail("cams/card/cardList", "500001", "Card service unavailable");
        ActivityController<HceSelectCardActivity3> controller = Robolectric.buildActivity(HceSelectCardActivity3.class).setup();
        waitFor(() -> controller.get().isFinishing());

        assertNotNull(stub.lastRequest("cams/card/cardList"));
        assertEquals("Card service unavailable", ShadowToast.getTextOfLatestToast());
        // no screen stays subscribed to the NFC service's stop event after its test
        controller.pause().stop().destroy();
    }

    @Test
    public void endedNfcSessionStopsTheServiceAndTheScreenWaitsForTheTransaction() throws Exception {
        ActivityController<HceSelectCardActivity3> controller = Robolectric.buildActivity(HceSelectCardActivity3.class).setup();
        HceSelectCardActivity3 screen = controller.get();
        assertEquals(NfcHceService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(NfcHceService.class).create().get().onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);

        assertEquals(NfcHceService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        controller.pause().stop().destroy();
    }
}
