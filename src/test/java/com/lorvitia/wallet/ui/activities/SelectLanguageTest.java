package com.lorvitia.wallet.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a language stores it, the app reports it, the app restarts from its launch screen,
 * and every screen opened after that is shown in it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageTest {

    @Test
    public void pickedLanguageIsStoredAndApplied() {
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        assertNotEquals("ja", select.getResources().getConfiguration().getLocales().get(0).getLanguage());

        select.findViewById(R.id.japanese).performClick();

        assertEquals("ja", SPUtils.getData("LANGUAGE", ""));
        assertEquals("ja", BaseApplication.getInstance().getLanguage());
        assertEquals("ja", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(select).getNextStartedActivity();
        Intent launch = select.getPackageManager().getLaunchIntentForPackage(select.getPackageName());
        assertEquals(launch.getComponent(), restart.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        SelectLanguageActivity reopened = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        assertEquals("ja", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
