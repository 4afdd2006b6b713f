package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The notification list from the stand-in, and a tapped row opening its detail, which marks the
 * note read on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void listShowsTheNotesAndARowOpensItsDetail() throws Exception {
        stub.answer("user/notes", "{\"rspcode\":\"000000\",\"rspmsg\":\"Success\",\"data\":[{\"noteId\":\"77\","
                + "\"title\":\"Card payment\",\"sms\":\"You paid 12.50 USD\",\"createT\":\"2024-05-06 07:08:09\",\"ifRead\":\"0\"}]}");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycleView);
        waitFor(() -> findText(list, "Card payment") != null);

        assertNotNull(stub.lastRequest("user/notes"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "You paid 12.50 USD"));
        assertNotNull(findText(list, "2024-05-06 07:08:09"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_red).getVisibility());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(messages).getNextStartedActivityForResult();
        assertEquals(MessageDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
        assertEquals("77", next.intent.getStringExtra("id"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next.intent).setup().get();
        waitFor(() -> stub.lastRequest("user/readNotes") != null);
        assertNotNull(stub.lastRequest("user/readNotes"));
        assertEquals("Card payment", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("You paid 12.50 USD", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }
}
