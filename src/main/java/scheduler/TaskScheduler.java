package scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Task {
        void run();
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Runs task on the main thread after delayMillis.
     */
    public void postDelayed(long delayMillis, Task task) {
        handler.postDelayed(task::run, delayMillis);
    }
}
