/*
 * Host card emulation endpoint that hands NFC reader commands to the HCE SDK singleton and returns
 * its responses. processCommandApdu processes a command only while BaseApplication reports active,
 * and falls back to statusBytes otherwise. handleApdu first makes sure a default token exists. A
 * PPSE select command also registers an event-bus listener that can later answer the select again
 * through sendResponseApdu. onDeactivated informs the SDK, clears the active flag, announces
 * HCE_DEACTIVATED and stops the service.
 */
package com.lorvitia.wallet.service;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import constants.AppConstants;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.utils.Commands;
import com.lorvitia.wallet.utils.FormatUtil;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.CVMType;
import com.valdenix.hcesdk.api.CVMVerifyingEntity;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;

import rxutil.EventBusManager;

import java.sql.SQLException;
import java.util.Arrays;

public class NfcHceService extends HostApduService {

    /**
     * Two-byte fallback response, returned whenever a command yields no other response.
     */
    public final static byte[] statusBytes = {0x69, (byte) 0x84};
    private String tag = "NfcHceService";
    EventBusManager client = new EventBusManager();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private byte[] handleApdu(byte[] apdudata) {
        byte[] ret = null;
        try {
            // Fails with NoCardException when no default token is set
            HceApiService.getInstance().getDefaultToken();
        } catch (NoCardException e) {
            e.printStackTrace();
            try {
                // Falls back to the first active token as the default; SDK exceptions here are
                // only printed, and processing continues below either way.
                HceApiService.getInstance().setDefaultoken((Token) HceApiService.getInstance().getAllActiveTokens().get(0));
            } catch (NoMoreTokenException noMoreTokenException) {
                noMoreTokenException.printStackTrace();
            } catch (NoCardException ex) {
                ex.printStackTrace();
            } catch (NoActiveCardException noActiveCardException) {
                noActiveCardException.printStackTrace();
            }
        }
        try {
            CVMVerifyingEntity verifyingEntity = CVMVerifyingEntity.MOBILE_APPLICATION;
            CDCVMResult cvmResult = new CDCVMResult(true, CVMType.PASSCODE, verifyingEntity);
            ret = HceApiService.getInstance().processApdu(apdudata, cvmResult);
        } catch (DBNotInitialisedException | SQLException | ApduProcessingException | NoActiveCardException | NoMoreTokenException e) {
            e.printStackTrace();
            // Any of the listed SDK failures answers the reader with statusBytes rather than null.
            ret = statusBytes;
        }
        return ret;
    }

    private void respondToSelect(String event) {
        try {
            // Runs the stored PPSE select command through the SDK again; the event payload is not
            // used.
            byte[] ret = HceApiService.getInstance().processApdu(Commands.PPSE_APDU_SELECT,
                    new CDCVMResult(true, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION));
            // sendResponseApdu delivers a response outside the return value of processCommandApdu.
            sendResponseApdu(ret);
        } catch (DBNotInitialisedException | SQLException | ApduProcessingException | NoMoreTokenException | NoActiveCardException e) {
            e.printStackTrace();
        }
    }

    private void registerSelectListener() {
        this.client.on(AppConstants.SEND_PPSE_RESPONSE, (String event) -> {
            respondToSelect(event);
        });

    }

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {
        // Registration happens before the active check, so it occurs even when the command itself
        // is answered with statusBytes.
        if (Arrays.equals(Commands.PPSE_APDU_SELECT, apdu)) registerSelectListener();
        byte[] ret = null;
        // When inactive, ret stays null and the reader gets statusBytes; when active, an SDK
        // failure also ends in statusBytes through handleApdu.
        if (BaseApplication.isActive()) {
            ret = handleApdu(apdu);
        }

        if (ret != null) {
            return ret;
        } else {
            return statusBytes;
        }
    }

    @Override
    public void onDeactivated(int i) {
        HceApiService.getInstance().deactivate(i);
        // Cleared so that later commands get statusBytes until the flag is set true again.
        BaseApplication.setActive(false);
        // The event is posted before client.clear() runs.
        client.bus.post(AppConstants.HCE_DEACTIVATED, null);
        client.clear();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
