package rxhelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rxutil.EventBusManager;

/**
 * Calls a listener on the main thread once every period (in milliseconds), first after one
 * period. The ticks go on until the given manager is cleared. start, interval and schedule are
 * the same timer under the names the screens use.
 */
public class CountDownTimer2 {

    public interface OnTickListener {
        /**
         * @param count number of ticks before this one, starting at 0
         */
        void onTick(long count);
    }

    public static void start(long period, EventBusManager manager, OnTickListener listener) {
        manager.add(Observable.interval(period, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onTick));
    }

    public static void interval(long period, EventBusManager manager, OnTickListener listener) {
        start(period, manager, listener);
    }

    public static void schedule(long period, EventBusManager manager, OnTickListener listener) {
        start(period, manager, listener);
    }
}
