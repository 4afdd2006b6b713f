// Stand-in for QrManager of the zbar QR scanner library (cn.bertsir.zbar), which no package
// registry serves. The real library opens a camera screen and reports the decoded text. A camera
// is a device, so here the run plays the scanner: it hands in the text a scan reads with
// QrManager.supplyScanResult, and the waiting (or the next) startScan callback gets it, on the
// main thread, as the library's callback would.
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();

    private final Queue<String> scans = new ArrayDeque<>();
    private QrConfig config;
    private OnScanResultCallback pending;

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Starts a scan for activity. The callback gets the next text the scanner reads, once.
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        String result;
        synchronized (this) {
            result = scans.poll();
            pending = result == null ? callback : null;
        }
        if (result != null) {
            deliver(callback, result);
        }
    }

    /**
     * What the scanner reads: the text goes to the scan that is waiting, or else to the next
     * scan started.
     */
    public static void supplyScanResult(String result) {
        OnScanResultCallback callback;
        synchronized (INSTANCE) {
            callback = INSTANCE.pending;
            INSTANCE.pending = null;
            if (callback == null) {
                INSTANCE.scans.add(result);
            }
        }
        if (callback != null) {
            deliver(callback, result);
        }
    }

    private static void deliver(OnScanResultCallback callback, String result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onScanSuccess(result);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanSuccess(result));
        }
    }
}
