package com.lorvitia.wallet.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.Api;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.stub.WalletStubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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
}
