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

import android.app.Activity;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the three security questions: each question and answer is picked on the list screens
 * the field opens, then password/setScurity on the stand-in marks them set in the user status.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionSetTest {
    private WalletStubServer stub;
    private MineSecurityQuestionActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"questionStatus\":\"0\"}}");
        screen = Robolectric.buildActivity(MineSecurityQuestionActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("password/findQuestion") != null);
        pick(R.id.question_one, "First pet's name?");
        pick(R.id.answer_one, "Rex");
        pick(R.id.question_two, "Town of birth?");
        pick(R.id.answer_two, "Springfield");
        pick(R.id.question_there, "Favourite colour?");
        pick(R.id.answer_there, "Blue");
        assertTrue(screen.findViewById(R.id.btn_ok).isEnabled());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void chosenQuestionsAreSentAndMarkedSet() throws Exception {
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> screen.isFinishing());

        assertNotNull(stub.lastRequest("password/setScurity"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("1", BaseApplication.getUserStatus2().getData().getQuestionStatus());
    }

    @Test
    public void refusedQuestionsShowTheMessageAndStayUnset() throws Exception {
        stub.fail("password/setScurity", "300020", "Questions not saved");
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> findText(screen.getWindow().getDecorView(), "Questions not saved") != null);

        assertNotNull(stub.lastRequest("password/setScurity"));
        assertNotNull(findText(screen.getWindow().getDecorView(), "Questions not saved"));
        assertEquals("0", BaseApplication.getUserStatus2().getData().getQuestionStatus());
        assertFalse(screen.isFinishing());
    }

    /** Taps the field, taps the row with this text on the list screen it opens, hands back its result. */
    private void pick(int field, String text) throws Exception {
        screen.findViewById(field).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        Class<? extends Activity> list = field == R.id.question_one || field == R.id.question_two
                || field == R.id.question_there ? SelectQuestionActivity.class : SelectAnswersActivity.class;
        assertEquals(list.getName(), opened.intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(list, opened.intent).setup().get();
        waitFor(() -> findText(select.getWindow().getDecorView(), text) != null);
        View row = findText(select.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(opened.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertNotNull(findText(screen.getWindow().getDecorView(), text));
    }
}
