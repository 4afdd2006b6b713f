package schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxSchedulersTest {

    private volatile Thread workThread;
    private Thread deliveryThread;

    @Test
    public void ioMainWorksOffTheMainThreadAndDeliversOnIt() throws InterruptedException {
        // the screen tests run io in place (ui.Screens.startStub); this test needs the real io
        RxJavaHooks.reset();
        Thread main = Looper.getMainLooper().getThread();
        Observable.fromCallable(() -> workThread = Thread.currentThread())
                .compose(RxSchedulers.ioMain())
                .subscribe(t -> deliveryThread = Thread.currentThread());

        for (int i = 0; i < 200 && deliveryThread == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(deliveryThread);
        assertNotEquals(main, workThread);
        assertEquals(main, deliveryThread);
    }
}
