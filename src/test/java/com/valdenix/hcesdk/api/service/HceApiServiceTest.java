package com.valdenix.hcesdk.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.db.CardDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HceApiServiceTest {

    @After
    public void tearDown() {
        CardDatabase.instance.provider.close();
        CardDatabase.instance = null;
        HceApiService.SINGLETON = null;
    }

    @Test
    public void initializeOpensTheDatabaseOnce() throws Exception {
        CardDatabase.instance = null;
        HceApiService.SINGLETON = null;
        Application app = RuntimeEnvironment.getApplication();

        HceApiService service = HceApiService.initialize(app, "YOUR_HCE_APP_ID");

        assertSame(service, HceApiService.getInstance());
        assertNotNull(service.getCardService());
        // the database file exists and holds the storage key DekCipher.initialize made
        assertTrue(app.getDatabasePath("hcesdk.db").exists());
        assertEquals(1, CardDatabase.getInstance().provider.getSystemParamDao().countOf());
        CardDatabase database = CardDatabase.getInstance();
        assertSame(service, HceApiService.initialize(app, "YOUR_HCE_APP_ID"));
        assertSame(database, CardDatabase.getInstance());
    }
}
