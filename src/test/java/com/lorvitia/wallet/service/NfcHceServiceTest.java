package com.lorvitia.wallet.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.HostApduService;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.utils.Commands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.CardDatabase;

/**
 * A reader's PPSE SELECT as the card service gets it. The HCE SDK is set up by BaseApplication's
 * onCreate; the APDU is only handled while a pay screen has set the application active.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcHceServiceTest {

    @After
    public void tearDown() {
        BaseApplication.setActive(false);
        // the next application start opens the database again, as the app does
        CardDatabase.instance.provider.close();
        CardDatabase.instance = null;
    }

    @Test
    public void manifestHandsTheReaderToTheService() {
        Intent bind = new Intent(HostApduService.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0);
        assertEquals(NfcHceService.class.getName(), info.serviceInfo.name);
    }

    @Test
    public void withNoPayScreenOpenTheSelectIsRefusedWith6984() {
        NfcHceService service = Robolectric.buildService(NfcHceService.class).create().get();

        byte[] answer = service.processCommandApdu(Commands.PPSE_APDU_SELECT, null);

        assertArrayEquals(new byte[]{0x69, (byte) 0x84}, answer);
    }

    @Test
    public void deactivationEndsTheActiveStateAndLaterSelectsAreRefused() {
        NfcHceService service = Robolectric.buildService(NfcHceService.class).create().get();
        BaseApplication.setActive(true);

        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);

        assertFalse(BaseApplication.isActive());
        assertArrayEquals(NfcHceService.statusBytes, service.processCommandApdu(Commands.PPSE_APDU_SELECT, null));
    }
}
