package com.lorvitia.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;
import com.lorvitia.wallet.utils.AppSignature;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * What the screen tests share: waiting for the stand-in's reply, finding a shown text, starting
 * the stand-in, storing the signed-in user, and the confirm/password dialogs of the pay screens.
 */
public final class Screens {
    private Screens() {
    }

    /** RxSchedulers runs the call on io; lets its reply reach the main looper, for at most 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView under view that shows exactly this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the stand-in backend and points Api at it. */
    public static WalletStubServer startStub() throws IOException {
        // the io half of RxSchedulers runs in place, so a reply is on the main looper once the
        // click returns, and waitFor's idling delivers it (schedulers.RxSchedulersTest resets this)
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        WalletStubServer stub = WalletStubServer.start();
        Api.setBaseUrl(stub.url());
        return stub;
    }

    /** Stores the signed-in user's status, given as the userStatus reply's JSON. */
    public static void saveUserStatus(String json) {
        BaseApplication.saveUserStatus(new Gson().fromJson(json, UserStatus.class));
    }

    /** As waitFor, then fails the test when done still does not hold. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        waitFor(done);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The DialogFragment the screen shows under tag, or null. */
    public static DialogFragment dialog(FragmentActivity screen, String tag) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the screen shows the dialog under tag. */
    public static void waitForDialog(FragmentActivity screen, String tag) throws InterruptedException {
        waitFor(() -> dialog(screen, tag) != null);
    }

    /** Accepts the shown DialogConfirmFragment (its pay source), then sends password as sendPassword does. */
    public static DialogFragment confirmAndSendPassword(FragmentActivity screen, String password) {
        dialog(screen, "DialogConfirmFragment").getDialog().findViewById(R.id.button).performClick();
        return sendPassword(screen, password);
    }

    /** Lets the DialogPwdFragment open, types password into it and sends it; returns the dialog. */
    public static DialogFragment sendPassword(FragmentActivity screen, String password) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pwd = dialog(screen, "DialogPwdFragment");
        ((TextView) pwd.getDialog().findViewById(R.id.original_pwd)).setText(password);
        pwd.getDialog().findViewById(R.id.button).performClick();
        return pwd;
    }

    /** Waits for the image-code dialog, types the code a1b2 into it and taps OK. */
    public static void enterImageCode() throws InterruptedException {
        waitFor(() -> imageCodeDialog() != null);
        ((EditText) imageCodeDialog().findViewById(R.id.content)).setText("a1b2");
        imageCodeDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** The shown dialog that holds the image code (R.id.iv_code), or null. */
    public static Dialog imageCodeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_code) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the screen's next start, checks its target and builds it from the intent. */
    public static <T extends Activity> T open(Activity from, Class<T> next) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /**
     * Waits for the DialogConfirmFragment, checks the pay sources were asked for
     * (center/payRecType), then accepts it and sends password as confirmAndSendPassword does.
     */
    public static DialogFragment payWithPassword(FragmentActivity screen, WalletStubServer stub, String password)
            throws InterruptedException {
        waitForDialog(screen, "DialogConfirmFragment");
        assertNotNull(stub.lastRequest("center/payRecType"));
        return confirmAndSendPassword(screen, password);
    }

    /** Waits for the toast message, then checks the screen started nothing and stays open. */
    public static void assertRefusedWithToast(Activity screen, String message) throws InterruptedException {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    private static KeyPair keys;

    /** Gives the app a key pair of the test's own (and drops its cached key), so sent() reads what follows. */
    public static void useOwnKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        AppSignature.pubkey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        Field cached = AppSignature.class.getDeclaredField("publicKey");
        cached.setAccessible(true);
        cached.set(AppSignature.getInstance(), null);
    }

    /** The JSON of the app's last request to path, decrypted in 128-byte blocks with useOwnKeys' key. */
    public static JsonObject sent(WalletStubServer stub, String path) throws Exception {
        String data = JsonParser.parseString(stub.lastRequest(path).bodyText()).getAsJsonObject().get("REQ_DATA").getAsString();
        byte[] bytes = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += 128) {
            plain.write(cipher.doFinal(bytes, offset, 128));
        }
        return JsonParser.parseString(plain.toString("UTF-8")).getAsJsonObject();
    }

    /** Drags a finger dy pixels down (up when negative) across the pull-to-refresh view and lets go. */
    public static void pull(View spring, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = spring.getWidth() / 2f;
        float y = spring.getHeight() / 2f;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
