package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.saveUserStatus;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the nickname of a logged-in user: the field shows the stored one, the new one goes to
 * user/setNickName and is stored in the user status on success.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSetNicknameTest {
    private WalletStubServer stub;
    private MineSetNicknameActivity screen;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
        BaseApplication.saveProxyCode("proxy-code-1");
        saveUserStatus("{\"data\":{\"account\":\"6200000000000001\",\"nickName\":\"Jane\"}}");
        screen = Robolectric.buildActivity(MineSetNicknameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.et_name);
        assertEquals("Jane", name.getText().toString());
        name.setText("  Janie ");
        assertTrue(screen.findViewById(R.id.btn_ok).isEnabled());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void newNicknameIsSentStoredAndTheScreenCloses() throws Exception {
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> screen.isFinishing());

        assertNotNull(stub.lastRequest("user/setNickName"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Janie", BaseApplication.getUserStatus2().getData().getNickName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedNicknameShowsTheMessageAndKeepsTheOldOne() throws Exception {
        stub.fail("user/setNickName", "100020", "Nickname not allowed");
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> findText(screen.getWindow().getDecorView(), "Nickname not allowed") != null);

        assertNotNull(stub.lastRequest("user/setNickName"));
        assertNotNull(findText(screen.getWindow().getDecorView(), "Nickname not allowed"));
        assertEquals("Jane", BaseApplication.getUserStatus2().getData().getNickName());
        assertFalse(screen.isFinishing());
    }
}
