package com.lorvitia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lorvitia.wallet.utils.AppLanguageUtils;
import com.orhanobut.hawk.Hawk;
import com.valdenix.hcesdk.api.service.HceApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application named in the manifest, started by the Android host, and what its onCreate sets up. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void onCreateSetsUpPreferencesHawkHceAndLanguage() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());

        SharedPreferences preferences = BaseApplication.getPreferences();
        assertNotNull(preferences);
        BaseApplication.saveProxyCode("proxy-1");
        assertEquals("proxy-1", BaseApplication.getProxyCode());
        // stored encrypted: the plain key isn't in the file
        assertTrue(app.getSharedPreferences("shared_preferences_encrypt", 0).getAll().size() > 0);
        assertTrue(!app.getSharedPreferences("shared_preferences_encrypt", 0).contains(constants.AppConstants.KEY_PROXY_CODE));

        Hawk.put("k", "v");
        assertEquals("v", Hawk.get("k"));

        HceApiService hce = HceApiService.getInstance();
        assertNotNull(hce);
        assertNotNull(hce.getContext());
        // the database is open: a query of the token table answers
        assertTrue(hce.getAllTokens().isEmpty());

        // nothing stored under LANGUAGE: the snapshot read in onCreate is "", so the fallback rules apply
        assertEquals(AppLanguageUtils.getSupportLanguage(""), app.getLanguage());
    }
}
