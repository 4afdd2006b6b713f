package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.open;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.sent;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.useOwnKeys;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CertStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An identity document with no photo: the holder's names, the number and long term on the form,
 * sent to userCert/setCert, then the next selected rule's form with the names filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCertificateInfoIdTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        useOwnKeys();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void documentIsSentWithTheHolderName() throws Exception {
        CertStatus.RulesListBean[] rules = new Gson().fromJson("[{\"id\":\"r1\",\"certName\":\"Passport\",\"isSelected\":true,"
                + "\"paperworkCode\":\"PP\"},{\"id\":\"r2\",\"certName\":\"Address proof\",\"isSelected\":true}]", CertStatus.RulesListBean[].class);
        MineCertificateInfoIdActivity form = Robolectric.buildActivity(MineCertificateInfoIdActivity.class,
                new Intent().putExtra("rulesList", new ArrayList<>(Arrays.asList(rules)))).setup().get();
        assertEquals("", ((TextView) form.findViewById(R.id.et_first_name)).getText().toString());
        ((TextView) form.findViewById(R.id.et_first_name)).setText("Jane");
        ((TextView) form.findViewById(R.id.et_last_name)).setText("Doe");
        ((TextView) form.findViewById(R.id.certificate_number)).setText("P1234567");
        form.findViewById(R.id.ck_islong).performClick();
        form.findViewById(R.id.btn_ok).performClick();

        MineCertificateInfoIdActivity next = open(form, MineCertificateInfoIdActivity.class);
        assertEquals("Doe", ((TextView) next.findViewById(R.id.et_last_name)).getText().toString());
        JsonObject sent = sent(stub, "userCert/setCert");
        assertEquals("Jane Doe", sent.get("name").getAsString());
        assertEquals("P1234567", sent.get("certNo").getAsString());
        assertEquals("1", sent.get("isLongTime").getAsString());
    }
}
