package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.service.MessageService;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.views.TitleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The help center: the user's tickets from center/opinionList are listed, a tapped ticket opens its
 * conversation, and a typed message goes to center/userOpinion; the feedback form sends there too.
 * The message service that the home screen starts tells of a new reply with a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
    private WalletStubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\"}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void ticketListShowsAndAMessageInItsConversationReachesTheServer() throws Exception {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertNotNull(stub.lastRequest("center/opinionList"));
        assertNotNull(findText(list, "Sample text"));

        list.getChildAt(0).performClick();
        waitFor(() -> stub.lastRequest("center/opinionInfo") != null);
        Fragment chat = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(chat instanceof TicketConversationFragment);
        EditText message = chat.getView().findViewById(R.id.et_message);
        message.setText("My card was declined");
        chat.getView().findViewById(R.id.btn_send).performClick();
        waitFor(() -> stub.lastRequest("center/userOpinion") != null);

        assertNotNull(stub.lastRequest("center/userOpinion"));
        assertEquals("", message.getText().toString());
        assertNotNull(findText(chat.getView(), "My card was declined"));
    }

    @Test
    public void firstMessageInAnEmptyConversationShows() throws Exception {
        stub.answer("center/opinionInfo", "{\"rspcode\":\"000000\",\"data\":[]}");
        Fragment chat = sendHelloInTheFirstConversation();
        waitFor(() -> stub.lastRequest("center/userOpinion") != null);

        assertNotNull(findText(chat.getView(), "Hello"));
    }

    @Test
    public void refusedMessageIsToldAndLeavingTheConversationEndsItsPolling() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            stub.fail("center/userOpinion", "100030", "Message not accepted");
            Fragment chat = sendHelloInTheFirstConversation();
            waitFor(() -> "Message not accepted".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Message not accepted", ShadowToast.getTextOfLatestToast());

            int polls = polls();
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            waitFor(() -> polls() > polls);
            assertEquals(polls + 1, polls());
            chat.getView().findViewById(R.id.bar_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clock.advanceTimeBy(9, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(polls + 1, polls());
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    /** Opens the help center, then the first ticket's conversation, and sends "Hello" there. */
    private Fragment sendHelloInTheFirstConversation() throws InterruptedException {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        waitFor(() -> stub.lastRequest("center/opinionInfo") != null);
        Fragment chat = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ((EditText) chat.getView().findViewById(R.id.et_message)).setText("Hello");
        chat.getView().findViewById(R.id.btn_send).performClick();
        return chat;
    }

    private int polls() {
        return (int) stub.requests().stream().filter(r -> r.path.equals("center/opinionInfo")).count();
    }

    @Test
    public void refusedFeedbackShowsTheMessageAndKeepsTheForm() throws Exception {
        stub.fail("center/userOpinion", "100030", "Feedback not accepted");
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_content)).setText("The app is slow");
        form.findViewById(R.id.btn_ok).performClick();
        View root = form.getWindow().getDecorView();
        waitFor(() -> findText(root, "Feedback not accepted") != null);

        assertNotNull(stub.lastRequest("center/userOpinion"));
        assertNotNull(findText(root, "Feedback not accepted"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void acceptedFeedbackShowsTheServerMessageAndCloses() throws Exception {
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_content)).setText("The app is slow");
        form.findViewById(R.id.btn_ok).performClick();
        waitFor(form::isFinishing);

        assertNotNull(stub.lastRequest("center/userOpinion"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bugReportAttachesTheCrashLogAsAContentUriTheMailAppMayRead() {
        MineFeedbackActivity form = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        ((TitleLayout) form.findViewById(R.id.title)).getRightButton().performClick();

        Intent chooser = shadowOf(form).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        assertTrue(log.getPath().endsWith("/Crash.log"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void newReplyFoundByTheStartedServiceShowsANotificationThatOpensTheHelpCenter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
        stub.answer("center/opinionList", "{\"rspcode\":\"000000\",\"data\":[{\"createT\":\"2024-05-06 07:08:09\","
                + "\"isRead\":\"0\",\"opinion\":\"Your card is unlocked\",\"opinionId\":\"31\"}]}");
        Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(manager).size() == 1);

        assertNotNull(stub.lastRequest("center/opinionList"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your card is unlocked", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HelpCenterActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void readTicketFoundByTheFirstFetchShowsNoNotification() throws Exception {
        stub.answer("center/opinionList", "{\"rspcode\":\"000000\",\"data\":[{\"createT\":\"2024-05-06 07:08:09\","
                + "\"isRead\":\"1\",\"opinion\":\"Your card is unlocked\",\"opinionId\":\"31\"}]}");
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        waitFor(() -> stub.lastRequest("center/opinionList") != null);

        assertNotNull(stub.lastRequest("center/opinionList"));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
    }
}
