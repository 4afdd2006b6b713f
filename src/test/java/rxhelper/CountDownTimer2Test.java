package rxhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import rxutil.EventBusManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimer2Test {

    private int ticks;

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void ticksEveryPeriodUntilTheManagerIsCleared() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        EventBusManager manager = new EventBusManager();

        CountDownTimer2.start(3000L, manager, count -> ticks++);
        clock.advanceTimeBy(9000, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ticks);

        manager.clear();
        clock.advanceTimeBy(9000, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ticks);
    }
}
