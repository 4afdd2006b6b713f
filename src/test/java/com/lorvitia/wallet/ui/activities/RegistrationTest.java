package com.lorvitia.wallet.ui.activities;

import static com.lorvitia.wallet.ui.Screens.findText;
import static com.lorvitia.wallet.ui.Screens.startStub;
import static com.lorvitia.wallet.ui.Screens.enterImageCode;
import static com.lorvitia.wallet.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.stub.WalletStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up by phone as the screens chain it: RegistTelActivity (image code, then the SMS code),
 * RegistCodeActivity (the six digits on its keypad), RegistSetPwdActivity (the password).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private WalletStubServer stub;
    private RegistTelActivity tel;

    @Before
    public void setUp() throws Exception {
        stub = startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void eachStepReachesTheServerAndTheLastOpensLogin() throws Exception {
        Intent code = requestSmsCode();
        assertNotNull(stub.lastRequest("code/imageCode"));
        assertNotNull(stub.lastRequest("code/bSmsCode"));
        assertEquals(RegistCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("5550100000", code.getStringExtra("TEL"));
        assertEquals("sms-token-1", code.getStringExtra("smsToken"));
        assertEquals("0", code.getStringExtra("SEND_TYPE"));

        Intent setPwd = enterSmsCode(code);
        assertNotNull(stub.lastRequest("code/verifSmsCode"));
        assertEquals(RegistSetPwdActivity.class.getName(), setPwd.getComponent().getClassName());
        assertEquals("123456", setPwd.getStringExtra("smsCode"));
        assertEquals("5550100000", setPwd.getStringExtra("TEL"));

        RegistSetPwdActivity pwd = submitPassword(setPwd);
        waitFor(() -> pwd.isFinishing());
        assertNotNull(stub.lastRequest("signUp/quickSignUp"));
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tel.isFinishing());
    }

    @Test
    public void refusedSignUpShowsTheMessageAndStays() throws Exception {
        stub.fail("signUp/quickSignUp", "200011", "Account already registered");
        RegistSetPwdActivity pwd = submitPassword(enterSmsCode(requestSmsCode()));
        waitFor(() -> findText(pwd.getWindow().getDecorView(), "Account already registered") != null);

        assertNotNull(findText(pwd.getWindow().getDecorView(), "Account already registered"));
        assertTrue(pwd.findViewById(R.id.regist_button).isEnabled());
        assertNull(shadowOf(pwd).getNextStartedActivity());
        assertFalse(pwd.isFinishing());
    }

    /** Types the number, sends, answers the image code; returns the intent for the code screen. */
    @Test
    public void agreementPhraseOpensTheTermsAndPrivacyPhraseThePolicy() throws Exception {
        stub.answer("signUp/appInfo", "{\"rspcode\":\"000000\",\"data\":{"
                + "\"privacyPolicy\":\"https://www.example.com/privacy\",\"termsUse\":\"https://www.example.com/terms\"}}");
        tel = Robolectric.buildActivity(RegistTelActivity.class).setup().get();
        waitFor(() -> stub.lastRequest("signUp/appInfo") != null);
        TextView tips = tel.findViewById(R.id.tips);

        assertEquals("https://www.example.com/terms", openedBy(tips, tel.getString(R.string.regist_zcxy)));
        assertEquals("https://www.example.com/privacy", openedBy(tips, tel.getString(R.string.regist_ys)));
    }

    /** Taps the link on phrase, then closes the web dialog; returns the address it loaded. */
    private static String openedBy(TextView tips, String phrase) {
        Spanned text = (Spanned) tips.getText();
        int at = text.toString().indexOf(phrase);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
        Dialog web = ShadowDialog.getLatestDialog();
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        web.findViewById(R.id.btn_cancel).performClick();
        return url;
    }

    private Intent requestSmsCode() throws Exception {
        tel = Robolectric.buildActivity(RegistTelActivity.class).setup().get();
        ((EditText) tel.findViewById(R.id.regist_edit_tel)).setText("5550100000");
        assertTrue(tel.findViewById(R.id.regist_button).isEnabled());
        tel.findViewById(R.id.regist_button).performClick();
        enterImageCode();
        waitFor(() -> shadowOf(tel).peekNextStartedActivity() != null);
        return shadowOf(tel).getNextStartedActivity();
    }

    /** Taps 1..6 and OK on the code screen's keypad; returns the intent for the password screen. */
    private Intent enterSmsCode(Intent code) throws Exception {
        RegistCodeActivity screen = Robolectric.buildActivity(RegistCodeActivity.class, code).setup().get();
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "OK"}) {
            findText(screen.findViewById(R.id.keyboard), key).performClick();
        }
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private RegistSetPwdActivity submitPassword(Intent setPwd) {
        RegistSetPwdActivity pwd = Robolectric.buildActivity(RegistSetPwdActivity.class, setPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.login_edit_password)).setText("Secret123");
        pwd.findViewById(R.id.regist_button).performClick();
        return pwd;
    }
}
