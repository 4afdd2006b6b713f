package schedulers;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thread switching for requests: the work is subscribed on the io scheduler and its results are
 * delivered on the Android main thread. applySchedulers, io, ioMain, ioToMain and io_main are the
 * same transformer under the names the screens use.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> ioMain() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ioMain();
    }

    public static <T> Observable.Transformer<T, T> io() {
        return ioMain();
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return ioMain();
    }

    public static <T> Observable.Transformer<T, T> io_main() {
        return ioMain();
    }

    /**
     * The Android main thread, for callers that place observeOn themselves.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
