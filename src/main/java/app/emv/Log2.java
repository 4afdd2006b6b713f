package app.emv;

import android.util.Log;

/**
 * Debug log of the HCE SDK.
 */
public class Log2 {

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
